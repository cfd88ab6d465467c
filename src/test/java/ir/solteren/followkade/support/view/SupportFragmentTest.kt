/*
 * Walks the rows of the support screen in one test. The free-followers row stays hidden, the
 * channel row opens a view intent with the channel link, share opens a chooser around a plain-text
 * send starting with the install message, and the questions row navigates inside the support tab.
 */
package ir.solteren.followkade.support.view

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import app.util.findNavControllerById
import com.ariana.followkade.R
import ir.solteren.followkade.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class SupportFragmentTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startTheBackend() {
            AppTest.backend
        }
    }

    @Test
    fun rowsOpenQuestionsChannelAndShareSheetAndFreeFollowersStaysHidden() {
        AppTest.createProviders()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_tab_support).performClick()
        // Runs queued main-looper work so the tab switch completes before its views are read.
        shadowOf(getMainLooper()).idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.freeFlwButton).visibility)

        main.findViewById<View>(R.id.telegramButton).performClick()
        // nextStartedActivity removes what it returns, so each click's intent is read right after
        // that click.
        val channel = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, channel.action)
        assertEquals("https://telegram.me/example_channel", channel.dataString)

        main.findViewById<View>(R.id.shareButton).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual share intent in EXTRA_INTENT, as Intent.createChooser
        // builds it.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("اپ نمونه رو میتونی از لینک زیر نصب کنی:"))

        main.findViewById<View>(R.id.questionsButton).performClick()
        shadowOf(getMainLooper()).idle()
        // The row navigates within the supportTab graph, so that tab's controller is asked for its
        // current destination.
        assertEquals(R.id.questionListFragment, main.findNavControllerById(R.id.supportTab).currentDestination?.id)
    }
}
