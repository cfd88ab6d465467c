/*
 * Checks the four-page onboarding pager. It is laid out right to left; each page shows its title,
 * a subtitle containing a key phrase, and its drawable; and the previous, next, skip and start
 * buttons appear according to the page. titles, words and images are indexed by page position, and
 * buttons fixes the order of the booleans from shownButtons(). click() also advances the main
 * looper one second, so the pager's scroll settles before the next check.
 */
package ir.solteren.followkade.onboarding

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ariana.followkade.R
import ir.solteren.followkade.MainActivity
import ir.solteren.followkade.intro.view.IntroActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

    private val titles = listOf("افزایش فالوئر با کیفیت و لایک و ویو کامنت", "تضمین جبران ریزش به مدت ۷ روز",
        "پشتیبانی ۲۴ ساعته", "پرداخت سریع و امن")
    private val words = listOf("کاربران حقیقی", "یک هفته", "پیام دهید", "درگاه های بانکی")
    private val images = listOf(R.drawable.ic_board_follower, R.drawable.ic_board_refill,
        R.drawable.ic_board_support, R.drawable.ic_board_payment)
    private val buttons = listOf(R.id.previousButton, R.id.nextButton, R.id.skipButton, R.id.startButton)

    private fun OnboardingActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * One boolean per entry of buttons, in order: previous, next, skip, start.
     */
    private fun OnboardingActivity.shownButtons() = buttons.map { findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun fourPagesRightToLeftWithTheirButtonsAndStartOpensIntro() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(View.LAYOUT_DIRECTION_RTL, pager.layoutDirection)
        for (i in 0..3) {
            if (i > 0) activity.click(R.id.nextButton)
            assertEquals(i, pager.currentItem)
            // FragmentStateAdapter tags its fragments "f" plus the item id, which equals the
            // position with the default ids.
            val page = activity.supportFragmentManager.findFragmentByTag("f$i")!!.requireView()
            assertEquals(titles[i], page.findViewById<TextView>(R.id.onboardingTitle).text)
            assertTrue(page.findViewById<TextView>(R.id.onboardingSubtitle).text.contains(words[i]))
            val image = page.findViewById<ImageView>(R.id.onboardingImage).drawable
            // shadowOf on the drawable gives the resource it was created from, so the image is
            // compared by id.
            assertEquals(images[i], shadowOf(image).createdFromResId)
            // Previous shows after the first page, next before the last, skip never, start always.
            // Page 0, for example, gives false, true, false, true.
            assertEquals(listOf(i > 0, i < 3, false, true), activity.shownButtons())
        }
        activity.click(R.id.previousButton)
        assertEquals(2, pager.currentItem)
        // Back on page 2 both arrows show again, the same as the forward pass at i = 2.
        assertEquals(listOf(true, true, false, true), activity.shownButtons())

        activity.click(R.id.startButton)
        assertEquals(IntroActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Start hands over to the intro screen and finishes onboarding.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun skipOpensMain() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        activity.click(R.id.skipButton)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
