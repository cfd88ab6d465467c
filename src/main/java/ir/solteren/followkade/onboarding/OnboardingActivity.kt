/*
 * Runs a four-page onboarding pager and then sends the user onward. Three parallel lists give each
 * page its title, description and icon by position, and PagerAdapter passes these to
 * OnboardingFragment.newInstance. onCreate wires the buttons and the pager, and updateButtons
 * resets button visibility at start and on every page selection. The start button opens
 * IntroActivity and the skip button opens MainActivity, and each of them finishes this activity.
 */
package ir.solteren.followkade.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ids.ViewIds
import app.onboarding.OnboardingFragment
import com.ariana.followkade.R
import ir.solteren.followkade.MainActivity
import ir.solteren.followkade.intro.view.IntroActivity

class OnboardingActivity : AppCompatActivity() {

    /**
     * Titles, descriptions and icons are parallel lists, where index n belongs to page n. All
     * three need exactly four entries to match getItemCount and the hardcoded last position in
     * updateButtons.
     */
    private val titles = listOf(
        "افزایش فالوئر با کیفیت و لایک و ویو کامنت",
        "تضمین جبران ریزش به مدت ۷ روز",
        "پشتیبانی ۲۴ ساعته",
        "پرداخت سریع و امن"
    )

    private val descriptions = listOf(
        "خدمات ما توسط کاربران حقیقی و واقعی هستند.\nما از شما رمز عبور اکانت اینستاگرامتونو نمی پرسیم.",
        "چون کاربران واقعی هستند ممکن است سفارش شما با ریزش همراه شود.ما به مدت یک هفته این ریزش را جبران می\u200cکنیم.",
        "اگر در مورد خدمات ما سوالی دارید و یا مشکلی در رابطه با سفارشتان دارید کافی است به پشتیبانی ۲۴ ساعته\u200cی ما پیام دهید.",
        "پرداخت های شما ار طریق درگاه های بانکی ایمن و سریع ایران انجام خواهد شد."
    )

    private val icons = listOf(
        R.drawable.ic_board_follower,
        R.drawable.ic_board_refill,
        R.drawable.ic_board_support,
        R.drawable.ic_board_payment
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        findViewById<AppCompatTextView>(ViewIds.nextButton).setOnClickListener { goNext() }
        findViewById<AppCompatTextView>(ViewIds.previousButton).setOnClickListener { goPrevious() }
        findViewById<AppCompatTextView>(ViewIds.startButton).setOnClickListener { openIntro() }
        findViewById<AppCompatTextView>(ViewIds.skipButton).setOnClickListener { openMain() }

        val viewPager: ViewPager2 = findViewById(ViewIds.viewPager)
        viewPager.adapter = PagerAdapter(this)
        // This explicit call sets the first page's buttons without waiting for a page-change
        // callback.
        updateButtons(0)

        // Right-to-left direction puts page 0 at the right, with later pages following to its
        // left.
        ViewCompat.setLayoutDirection(findViewById<ViewPager2>(ViewIds.viewPager), ViewPager2.LAYOUT_DIRECTION_RTL)

        findViewById<ViewPager2>(ViewIds.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // Every selected page refreshes the button visibility, whether it was reached by a
            // swipe or by the next or previous buttons.
            override fun onPageSelected(position: Int) {
                updateButtons(position)
            }
        })
    }


    private fun goNext() {
        val viewPager = findViewById<ViewPager2>(ViewIds.viewPager)
        // Adds one to the current index. updateButtons hides next on page 3, so the button is not
        // offered past the last page.
        viewPager.currentItem = viewPager.currentItem + 1
    }

    private fun goPrevious() {
        val viewPager = findViewById<ViewPager2>(ViewIds.viewPager)
        // Subtracts one from the current index. Previous is hidden on page 0, so the button is not
        // offered below the first page.
        viewPager.currentItem = viewPager.currentItem - 1
    }

    private fun openIntro() {
        startActivity(Intent(this, IntroActivity::class.java))
        // Finishing removes onboarding from the back stack, so pressing back from the intro does
        // not return here.
        finish()
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun updateButtons(position: Int) {
        // Skip is hidden and start is shown on every page, whatever the position.
        findViewById<AppCompatTextView>(ViewIds.skipButton).visibility = View.GONE
        findViewById<AppCompatTextView>(ViewIds.startButton).visibility = View.VISIBLE
        // 0 is the first page and 3 the last, matching getItemCount of 4. Page 0 shows only next,
        // page 3 shows only previous, and pages 1 and 2 show both. Adding a page means changing 3
        // here as well.
        when (position) {
            0 -> {
                findViewById<AppCompatTextView>(ViewIds.previousButton).visibility = View.GONE
                findViewById<AppCompatTextView>(ViewIds.nextButton).visibility = View.VISIBLE
            }

            3 -> {
                findViewById<AppCompatTextView>(ViewIds.previousButton).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(ViewIds.nextButton).visibility = View.GONE
            }

            else -> {
                findViewById<AppCompatTextView>(ViewIds.previousButton).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(ViewIds.nextButton).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Declared inner so that createFragment can read the activity's lists. FragmentStateAdapter
     * requests fragments by position as pages are needed, so each page must be rebuilt from its
     * position alone.
     */
    private inner class PagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int = 4

        override fun createFragment(position: Int): Fragment {
            // position indexes all three lists directly. For example, position 2 passes the third
            // title, the third description and the third icon.
            return OnboardingFragment.newInstance(
                position,
                titles[position],
                descriptions[position],
                icons[position]
            )
        }
    }
}
