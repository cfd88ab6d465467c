/*
 * Drives the shop tab of MainActivity against the shared test backend. It checks the tabs and
 * cards that come back, the navigation from a banner or a card, and recovery after the activity is
 * recreated. ShopTab helpers open the screen, read page texts, tap rows and return the arguments
 * of the screen that was reached. AppTest.createProviders runs before each test. The backend is
 * touched once per class so that it exists before any activity starts.
 */
package ir.solteren.followkade.category.view

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.category.MainCategoryViewModel
import com.ariana.followkade.R
import com.google.android.material.tabs.TabLayout
import ir.solteren.followkade.App
import ir.solteren.followkade.MainActivity
import ir.solteren.followkade.category.entity.PackageListPageEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppTest
import testing.ShopTab

@RunWith(RobolectricTestRunner::class)
class CategoryFragmentTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startTheBackend() {
            // Reading the property is enough to bring up the backend for every test in the class.
            AppTest.backend
        }
    }

    @Before
    fun setUp() = AppTest.createProviders()

    @Test
    fun tabsAndCardsFromTheServerLastTabFirstBannerAboveTheCards() {
        // The tab order comes from the server. The pager starts on the last tab, index 1, not the
        // first.
        val activity = ShopTab.open()

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("اینستاگرام", "تلگرام"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(1, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(listOf("بازدید پست تلگرام", "ممبر کانال تلگرام"), ShopTab.texts(ShopTab.page(activity, 1)))
        val instagram = ShopTab.page(activity, 0)
        // On the first page the banner is child 0, above the category cards.
        assertEquals(R.id.bannerImage, instagram.getChildAt(0).id)
        assertEquals(listOf("خرید فالوور اینستاگرام", "پرفروش‌ترین‌ها", "خرید لایک و بازدید اینستاگرام"),
            ShopTab.texts(instagram))
        assertTrue(App.instance.enabled && App.instance.configured)
    }

    @Test
    fun bannerAndOneServiceCardOpenPackagesSeveralServicesOpenTheSheet() {
        val activity = ShopTab.open()
        // Passing false skips the smooth scroll, so the first page is current at once without
        // waiting for an animation.
        activity.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, false)

        ShopTab.page(activity, 0).getChildAt(0).performClick()
        // The package screen loads asynchronously, so the test idles until its price text appears.
        AppTest.idleUntil { "۱۲۰,۰۰۰ تومان" in ShopTab.texts(ShopTab.screen(activity).requireView()) }
        // The banner carries tab 1, category 11 and service 101 straight to the package list.
        assertEquals(PackageListPageEntity(1, 11, 101), ShopTab.arg(activity, "packageListPageEntity"))
        // The categories' view is gone, and so are its observers.
        assertFalse(ViewModelProvider(activity).get(MainCategoryViewModel::class.java).tabList.hasObservers())
        ShopTab.back(activity)
        // Going back restores the page that was open, not the server's default of the last tab.
        assertEquals(0, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)

        // A category with a single service skips the service list and opens its packages, so the
        // arguments hold the ids 1, 11 and 101 followed by the package ids.
        ShopTab.tapRow(ShopTab.page(activity, 0), "خرید فالوور اینستاگرام")
        val page: PackageListPageEntity = ShopTab.arg(activity, "packageListPageEntity")
        assertEquals(listOf(1, 11, 101, 1001, 1002, 1003),
            listOf(page.tabId, page.categoryId, page.serviceId) + page.packages!!.map { it.id })
        ShopTab.back(activity)

        // A category with several services opens the service list instead of the packages.
        ShopTab.tapRow(ShopTab.page(activity, 0), "خرید لایک و بازدید اینستاگرام")
        assertEquals(R.id.serviceListFragment, ShopTab.nav(activity).currentDestination!!.id)
    }

    @Test
    fun theTabComesBackWhenTheActivityIsRestoredFromItsSavedState() {
        val state = Bundle()
        // The first activity saves its state into the bundle. The second is built from that
        // bundle, so the restore path runs, not a fresh start.
        Robolectric.buildActivity(MainActivity::class.java).setup().saveInstanceState(state)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup(state).get()
        // Restoring reloads the tabs asynchronously, so the test waits for the pager adapter
        // before reading the page.
        AppTest.idleUntil { activity.findViewById<ViewPager>(R.id.viewPager)?.adapter != null }
        assertEquals(listOf("بازدید پست تلگرام", "ممبر کانال تلگرام"), ShopTab.texts(ShopTab.page(activity, 1)))
    }
}
