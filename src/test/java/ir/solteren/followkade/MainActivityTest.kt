/*
 * Drives MainActivity under Robolectric. Three tab containers, each with its own navigation host,
 * are switched by the custom BottomNavBar, whose icons and title colours must follow the selected
 * tab. The tests check which container is visible, where each host stands, how back moves between
 * and out of tabs, and that this state survives recreation. They also check how service and
 * success deep links, arriving at launch or through newIntent, drive the category host, the
 * receipt dialog and a reload of the order list from the test backend.
 */
package ir.solteren.followkade

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.dialog.ReceiptDialog
import app.ids.AppDirections
import app.util.findNavControllerById
import com.ariana.followkade.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ir.solteren.followkade.category.entity.PackageItem
import ir.solteren.followkade.category.entity.PackageListPageEntity
import ir.solteren.followkade.component.navigation.BottomNavBar
import ir.solteren.followkade.order.entity.OrderPageEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import packageadapter.PackageListArgs
import testing.AppTest
import java.time.Duration

/** Taps a tab of the bottom bar, past the bar's click debounce. */
private fun MainActivity.tap(tabId: Int) {
    findViewById<View>(tabId).performClick()
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
}

private fun MainActivity.back() {
    // Drains the looper so any work the back press posted has run before the state is checked.
    onBackPressed()
    shadowOf(getMainLooper()).idle()
}

/**
 * Gives where the given tab's navigation host stands now, or null if it has no destination.
 */
private fun MainActivity.at(host: Int) = findNavControllerById(host).currentDestination?.id

/** The ids of the visible tab containers. */
private fun Drawable.bitmap() = (this as BitmapDrawable).bitmap

/**
 * Lists the tab containers that are VISIBLE, in this fixed order; INVISIBLE and GONE both count as
 * hidden.
 */
private fun MainActivity.shown() = listOf(R.id.categoryTabContainer, R.id.historyTabContainer, R.id.supportTabContainer)
    .filter { findViewById<View>(it).visibility == View.VISIBLE }

/**
 * NATIVE graphics render real pixels, which sameAs in assertSelected needs to tell the on and off
 * icons apart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startTheBackend() {
            // Only the read matters: the backend must be up before this class's first test.
            AppTest.backend
        }
    }

    @Before
    fun setUp() = AppTest.createProviders()

    /**
     * Pairs of off and on icons by bar position: support at 0, history at 1 and categories at 2,
     * matching the titles list below.
     */
    private val icons = listOf(R.drawable.ic_support_disable to R.drawable.ic_support,
        R.drawable.ic_bag_disable to R.drawable.ic_bag, R.drawable.ic_category_disable to R.drawable.ic_category)

    /**
     * The bar must hold exactly three items, each with an icon at child 0 and a title at child 1.
     * The selected item shows its on icon and a colorPrimary title, and the others show their off
     * icon and a window_level_2 title.
     */
    private fun assertSelected(main: MainActivity, index: Int) {
        val bar = main.findViewById<BottomNavBar>(R.id.bottomNavigation)
        assertEquals(3, bar.childCount)
        for (i in 0 until 3) {
            val item = bar.getChildAt(i) as ViewGroup
            val icon = item.getChildAt(0) as ImageView
            val title = item.getChildAt(1) as TextView
            val on = i == index
            val res = if (on) icons[i].second else icons[i].first
            // Icons are compared by pixels because the view's drawable is not the instance that
            // getDrawable returns; both must be BitmapDrawables.
            assertTrue(icon.drawable.bitmap().sameAs(main.getDrawable(res)!!.bitmap()))
            val color = if (on) R.color.colorPrimary else R.color.window_level_2
            assertEquals(main.getColor(color), title.currentTextColor)
            // Icon and title both lie within the bar.
            assertTrue(icon.height > 0 && icon.top >= 0 && title.height > 0 && title.bottom <= item.height)
        }
        val titles = listOf(R.string.tab_support, R.string.tab_history, R.string.tab_category)
        // The selected item's title must also be its tab's string.
        assertEquals(main.getString(titles[index]), ((bar.getChildAt(index) as ViewGroup).getChildAt(1) as TextView).text)
    }

    @Test
    fun tabsShowTheirOwnHostsAndBackAtAStartReturnsToCategoriesThenCloses() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // At launch the category tab, at position 2, is selected and only its container shows.
        assertSelected(main, 2)
        assertEquals(listOf(R.id.categoryTabContainer), main.shown())

        main.tap(R.id.navigation_tab_history)
        assertSelected(main, 1)
        assertEquals(listOf(R.id.historyTabContainer), main.shown())
        assertEquals(R.id.historyFragment, main.at(R.id.historyTab))

        // Back at history's first page returns to categories instead of closing the activity.
        main.back()
        assertSelected(main, 2)
        assertEquals(listOf(R.id.categoryTabContainer), main.shown())
        assertFalse(main.isFinishing)

        // Each tab's host keeps its page after back has left it.
        main.tap(R.id.navigation_tab_history)
        assertEquals(R.id.historyFragment, main.at(R.id.historyTab))
        main.tap(R.id.navigation_tab_support)
        assertEquals(listOf(R.id.supportTabContainer), main.shown())
        assertEquals(R.id.supportFragment, main.at(R.id.supportTab))
        main.tap(R.id.navigation_tab_categories)
        // After other tabs were visited, back at categories does not close the activity yet, and
        // the category host is still at its first page.
        main.back()
        assertEquals(R.id.categoryFragment, main.at(R.id.categoryTab))
        assertFalse(main.isFinishing)

        // Now back at the first page of categories closes the activity.
        main.back()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backInsideATabPopsItAndTheOrderPageHidesTheBar() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The icon is a URL template on the test backend with a %s slot.
        val item = PackageItem(isVip = false, icon = AppTest.backend.rootUrl() + "/img/%s/a.png", isPost = false,
            desc = "", hintButtonText = "", hintButtonLink = "")
        main.findNavControllerById(R.id.categoryTab)
            .navigate(AppDirections.actionGlobalOrderFragment(OrderPageEntity(item, 1, 1, 1)))
        // Drains the looper so the navigation and any destination listener have run before the bar
        // is checked.
        shadowOf(getMainLooper()).idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.bottomNavigation).visibility)

        // Back pops the order page within the category host, which shows the bar again, and the
        // activity stays open.
        main.back()
        assertEquals(R.id.categoryFragment, main.at(R.id.categoryTab))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomNavigation).visibility)
        assertFalse(main.isFinishing)
    }

    @Test
    fun tabHistorySurvivesRecreation() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().tap(R.id.navigation_tab_history)
        // recreate replaces the activity, so main is read from the controller afterwards instead
        // of being kept from before.
        controller.recreate()
        val main = controller.get()

        // History still holds the visited tab, so back first returns to categories.
        main.back()
        assertFalse(main.isFinishing)
        main.back()
        assertTrue(main.isFinishing)
    }

    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    /**
     * Fails unless the category host is on the package list, then reads the entity from its
     * back-stack entry's arguments.
     */
    private fun MainActivity.packageListEntity(): PackageListPageEntity {
        assertEquals(R.id.packageListFragment, at(R.id.categoryTab))
        val args = findNavControllerById(R.id.categoryTab).currentBackStackEntry!!.arguments!!
        return PackageListArgs.fromBundle(args).packageListPageEntity
    }

    @Test
    fun serviceLinkOnLaunchOpensItsPackageList() {
        // The launch intent is a service link, and its app_id, cat_id and service_id fill the
        // entity's three numbers in that order.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            link("followkade://service?app_id=1&cat_id=2&service_id=3")).setup().get()
        assertEquals(PackageListPageEntity(1, 2, 3), main.packageListEntity())
        assertSelected(main, 2)
    }

    @Test
    fun serviceLinkLaterSelectsCategoriesReadsMissingOrBadNumbersAsZeroAndOtherLinksAreIgnored() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.tap(R.id.navigation_tab_history)

        // The link arrives while history is selected and switches to categories; the missing
        // app_id and service_id become 0.
        controller.newIntent(link("followkade://service?cat_id=2"))
        shadowOf(getMainLooper()).idle()
        assertSelected(main, 2)
        assertEquals(listOf(R.id.categoryTabContainer), main.shown())
        assertEquals(PackageListPageEntity(0, 2, 0), main.packageListEntity())

        // Neither a link to another host nor an intent with no data changes where the category
        // host stands.
        controller.newIntent(link("followkade://other?app_id=5"))
        controller.newIntent(Intent())
        shadowOf(getMainLooper()).idle()
        assertEquals(PackageListPageEntity(0, 2, 0), main.packageListEntity())
        main.back()
        assertEquals(R.id.categoryFragment, main.at(R.id.categoryTab))

        // app_id=x is not a number, so it is read as 0.
        controller.newIntent(link("followkade://service?app_id=x&cat_id=4"))
        shadowOf(getMainLooper()).idle()
        assertEquals(PackageListPageEntity(0, 4, 0), main.packageListEntity())
    }

    @Test
    fun theLaunchLinkIsNotHandledAgainWhenTheActivityIsRecreated() {
        // Launched with the success link, then recreated: the new activity gets the same intent,
        // yet only one ReceiptDialog is ever shown, so the link is handled once.
        val controller = Robolectric.buildActivity(MainActivity::class.java, link("followkade://success")).setup()
        shadowOf(getMainLooper()).idle()
        controller.recreate()
        shadowOf(getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is ReceiptDialog })
    }

    @Test
    fun successLinkReturnsToCategoriesShowsTheReceiptAndReloadsTheOrders() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val backend = AppTest.backend
        // The last recorded headers of the order list request serve as a marker. They are compared
        // by identity, so a wait ends on any newer request, even one with equal headers.
        val old = backend.lastHeaders("order/list")
        main.tap(R.id.navigation_tab_history)
        // Opening history loads the order list, and the wait ends once that request has been
        // recorded.
        AppTest.idleUntil { backend.lastHeaders("order/list") !== old }
        val loaded = backend.lastHeaders("order/list")
        main.tap(R.id.navigation_tab_categories)
        // The service link opens the package list in the category host, so the success link below
        // has a page to leave.
        controller.newIntent(link("followkade://service?app_id=1&cat_id=2&service_id=3"))

        controller.newIntent(link("followkade://success"))
        shadowOf(getMainLooper()).idle()
        // The success link brings the category host back to its first page.
        assertEquals(R.id.categoryFragment, main.at(R.id.categoryTab))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ReceiptDialog && dialog.isShowing)
        // The receipt opens fully expanded.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, (dialog as ReceiptDialog).behavior.state)
        // emit() makes the order list load again.
        AppTest.idleUntil { backend.lastHeaders("order/list") !== loaded }
        // The close button dismisses the receipt.
        dialog.findViewById<View>(R.id.closeButton)!!.performClick()
        assertFalse(dialog.isShowing)
    }
}
