/*
 * Drives MainActivity in tests the way a user does. open starts it and waits until the category
 * pager has an adapter, and nav, arg and screen read the categories tab's navigation state and its
 * top fragment. page finds a category page's list through its pager tag, and tapRow clicks a row
 * by the text it shows, then idles the main looper once so that what the click posted has run.
 */
package testing

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.util.findNavControllerById
import com.ariana.followkade.R
import ir.solteren.followkade.MainActivity
import org.robolectric.Robolectric

/** The shop as a user reaches it: MainActivity's categories tab, its pages, rows and screens. */
object ShopTab {

    /** Starts MainActivity and waits for the category tabs from the server. */
    fun open(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTest.idleUntil { activity.findViewById<ViewPager>(R.id.viewPager)?.adapter != null }
        return activity
    }

    fun nav(activity: MainActivity): NavController = activity.findNavControllerById(R.id.categoryTab)

    /** The argument [key] of the categories tab's current destination. */
    fun <T : Parcelable> arg(activity: MainActivity, key: String): T =
        nav(activity).currentBackStackEntry!!.arguments!!.getParcelable(key)!!

    /** Presses Back and runs what it posted. */
    fun back(activity: MainActivity) {
        activity.onBackPressed()
        // Since done holds at once, this is a single idle pass, and requests that the press
        // started in the background are not waited for.
        AppTest.idleUntil { true }
    }

    /** The fragment on top of the categories tab (a dialog destination included). */
    fun screen(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.categoryTab)!!.childFragmentManager.fragments.last()

    /** The card list of the category page at [position]. */
    fun page(activity: MainActivity, position: Int): RecyclerView {
        val category = screen(activity)
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>.
        // So only a page the pager has already created is found, and any other page makes the !!
        // throw.
        val tag = "android:switcher:${R.id.viewPager}:$position"
        return category.childFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById(R.id.categoryList)
    }

    /** Clicks the row of [list] that shows [text], then runs what the click posted. */
    fun tapRow(list: RecyclerView, text: String) {
        // Only rows that are laid out now (childCount) are searched, so a row scrolled off screen
        // is not found and first throws NoSuchElementException.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }
        clickable(row, text).performClick()
        AppTest.idleUntil { true }
    }

    /**
     * Walks down from the row into the first child that shows the text, until it reaches a view
     * with a click listener. A leaf without a listener fails the cast to ViewGroup.
     */
    private fun clickable(view: View, text: String): View =
        if (view.hasOnClickListeners()) view
        else (0 until (view as ViewGroup).childCount).map { view.getChildAt(it) }
            .first { text in texts(it) }.let { clickable(it, text) }

    /** Texts shown in [view], in layout order. */
    fun texts(view: View): List<String> = when {
        // isShown also checks the ancestors, so a hidden view and everything under it add no text,
        // and blank TextViews are skipped as well.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
