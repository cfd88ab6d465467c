/*
 * Checks where the splash activity routes and that every layout file inflates. launch() builds a
 * splash, asserts it finishes at once, and returns the class it started. Recording one app open
 * through memberDataSource switches the target from onboarding to intro.
 */
package ir.solteren.followkade.splash

import android.widget.FrameLayout
import com.ariana.followkade.R
import ir.solteren.followkade.App
import ir.solteren.followkade.hashtag.pro.blog.BlogPage
import ir.solteren.followkade.intro.view.IntroActivity
import ir.solteren.followkade.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun launch(): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.isFinishing)
        // nextStartedActivity removes the intent it returns, so each launch() reads only its own
        // splash's start.
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun launcherHandsOnToOnboardingOnFirstOpenElseToIntro() {
        assertEquals(OnboardingActivity::class.java.name, launch())
        App.instance.memberDataSource.trackAppOpen().blockingAwait()
        assertEquals(IntroActivity::class.java.name, launch())
    }

    @Test
    fun everyLayoutOfTheAppInflates() {
        val activity = Robolectric.buildActivity(BlogPage::class.java).setup().get()
        // The path is relative to the working directory, and list() returns null when the folder
        // is missing, which makes !! throw. Names are sorted so failures come in a stable order.
        val names = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()
        for (name in names) {
            // Each file name maps by reflection to its static R.layout field, read with a null
            // receiver.
            val id = R.layout::class.java.getField(name).getInt(null)
            // Inflates into a FrameLayout parent without attaching, so layout params resolve. The
            // layout name is the assertion message.
            assertNotNull(name, activity.layoutInflater.inflate(id, FrameLayout(activity), false))
        }
    }
}
