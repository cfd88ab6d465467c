/*
 * Opens each of the three bottom-navigation screens and checks that its own item is selected. It
 * then taps the next screen in a cycle and checks that the chosen activity was started and the
 * current one is finishing.
 */
package app.nav

import android.os.Looper
import com.ariana.followkade.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.solteren.followkade.hashtag.pro.blog.BlogActivity
import ir.solteren.followkade.hashtag.pro.info.InfoActivity
import ir.solteren.followkade.hashtag.pro.post.PostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomNavActivityTest {

    @Test
    fun eachScreenChecksItsItemAndOpensTheChosenOne() {
        val screens = listOf(
            PostActivity::class.java to R.id.action_post,
            BlogActivity::class.java to R.id.action_blog,
            InfoActivity::class.java to R.id.action_info,
        )
        for ((i, screen) in screens.withIndex()) {
            val activity = Robolectric.buildActivity(screen.first).setup().get()
            val bar = activity.findViewById<BottomNavigationView>(R.id.navigation)
            assertEquals(screen.second, bar.selectedItemId)

            // The index wraps, so the last screen (i = 2) taps the first: (2 + 1) % 3 = 0.
            val next = screens[(i + 1) % screens.size]
            bar.findViewById<android.view.View>(next.second).performClick()
            // Drains the main looper so any posted handling of the tap has run before the started
            // intent is read.
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(next.first.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
        }
    }
}
