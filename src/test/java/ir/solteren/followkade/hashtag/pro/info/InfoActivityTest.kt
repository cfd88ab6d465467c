/*
 * Checks that tapping the share row on the info screen starts an ACTION_VIEW intent for the app's
 * store page.
 */
package ir.solteren.followkade.hashtag.pro.info

import android.content.Intent
import android.net.Uri
import android.view.View
import com.ariana.followkade.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InfoActivityTest {

    @Test
    fun shareRowOpensTheStorePage() {
        val info = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        val share = ArrayList<View>()
        // The row is found by its text. single() then fails if there is none or more than one.
        info.window.decorView.findViewsWithText(share, info.getString(R.string.share), View.FIND_VIEWS_WITH_TEXT)
        share.single().performClick()

        val intent = shadowOf(info).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ariana.followkade"), intent.data)
    }
}
