/*
 * Robolectric tests of the promotion RateDialog that MainActivity shows, run against a test
 * backend with the io and computation schedulers made synchronous. Each test launches MainActivity
 * one or more times and reads the login preferences file to see when the dialog shows and what
 * rate and cancel store as last_promotion_id.
 */
package app.dialog

import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import com.ariana.followkade.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import ir.solteren.followkade.App
import ir.solteren.followkade.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest

/** The promotion offered on the categories tab. Rx runs in place, so each open has finished when asserted. */
@RunWith(RobolectricTestRunner::class)
class RateDialogTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startTheBackend() {
            // Reading AppTest.backend makes it exist before any test in the class runs.
            AppTest.backend
        }
    }

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private val prefs get() = App.instance.getSharedPreferences("PREFERENCES_LOGIN_FILENAME", 0)

    @Before
    fun setUp() {
        AppTest.createProviders()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /** Opens the app's main screen and returns the promotion dialog it showed, if any. */
    private fun openShop(): RateDialog? {
        // Taken before launching, so a dialog left by an earlier open is not taken for a new one.
        val before = ShadowDialog.getLatestDialog()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Null unless the latest dialog is a RateDialog, new since this open and still showing.
        return (ShadowDialog.getLatestDialog() as? RateDialog)?.takeIf { it !== before && it.isShowing }
    }

    @Test
    fun fromTheSecondOpenTheNewPromotionShowsAndRateOpensItsLinkAndStoresIt() {
        // The first launch shows no dialog; the second shows the promotion.
        assertNull(openShop())
        val dialog = openShop()!!
        assertEquals("تخفیف ویژه", dialog.findViewById<TextView>(R.id.promotionTitle)!!.text.toString())

        dialog.findViewById<TextView>(R.id.rateButton)!!.performClick()
        val link = shadowOf(App.instance).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(AppTest.backend.rootUrl() + "/promo/5", link.dataString)
        assertEquals(5, prefs.getInt("last_promotion_id", -1))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cancelStoresThePromotionOnlyWithDontShowAgainChecked() {
        // APP_OPENED set to 1 makes this first launch count as a later open, so the dialog shows
        // at once.
        prefs.edit().putInt("APP_OPENED", 1).commit()
        openShop()!!.findViewById<TextView>(R.id.cancelButton)!!.performClick()
        assertEquals(-1, prefs.getInt("last_promotion_id", -1))

        val dialog = openShop()!!
        dialog.findViewById<CheckBox>(R.id.dontShowAgainCheckBox)!!.isChecked = true
        dialog.findViewById<TextView>(R.id.cancelButton)!!.performClick()
        assertEquals(5, prefs.getInt("last_promotion_id", -1))
        assertFalse(dialog.isShowing)
        // Once the id is stored, the same promotion no longer shows.
        assertNull(openShop())
    }
}
