/*
 * Robolectric tests of dialogs over a plain AppCompatActivity: a RateDialog with no promotion, how
 * MaterialCheckBox gets its tint, and MessageDialog closing. JUnit makes a new test object per
 * test, so each test gets its own activity.
 */
package app.dialog

import android.os.Looper.getMainLooper
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.CompoundButtonCompat
import app.widget.MaterialCheckBox
import com.ariana.followkade.R
import ir.solteren.followkade.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Reads the stored last promotion id, blocking until the Single answers.
     */
    private fun lastPromotionId() = App.instance.memberDataSource.getLastPromotionId().blockingGet()

    private fun RateDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun RateDialog.box() = findViewById<MaterialCheckBox>(R.id.dontShowAgainCheckBox)!!

    /** The promotion flow itself is RateDialogTest's; here the dialog without one, and its box. */
    @Test
    fun withoutAPromotionRateDoesNothingAndTheBoxTintsFromTheTheme() {
        val empty = RateDialog(activity, null)
        empty.show()
        // Runs the main looper's pending work so whatever show posted has happened.
        shadowOf(getMainLooper()).idle()
        // The texts are joined, so the check passes only when both are empty.
        assertEquals("", empty.text(R.id.promotionTitle) + empty.text(R.id.description))
        // The box tints from the theme: checked and enabled in colorControlActivated.
        val value = TypedValue()
        // true resolves references, so value.data holds the final color.
        activity.theme.resolveAttribute(R.attr.colorControlActivated, value, true)
        val tint = CompoundButtonCompat.getButtonTintList(empty.box())!!
        assertEquals(value.data, tint.getColorForState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked), 0))

        empty.findViewById<TextView>(R.id.rateButton)!!.performClick()
        // Nothing is started: without a promotion rate has no link to open, and the dialog stays
        // up.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(empty.isShowing)
        empty.box().isChecked = true
        empty.findViewById<TextView>(R.id.cancelButton)!!.performClick()
        // Even with the box checked, cancel stores nothing and the id keeps its -1 default.
        assertEquals(-1, lastPromotionId())
    }

    @Test
    fun checkBoxKeepsATintSetInItsLayout() {
        // buttonTint is given in the attribute set, as a layout would give it.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.buttonTint, "@color/colorAccent").build()
        val box = MaterialCheckBox(activity, attrs)
        activity.setContentView(FrameLayout(activity).apply { addView(box) })
        // The color set in the layout wins over the theme's.
        assertEquals(activity.getColor(R.color.colorAccent), CompoundButtonCompat.getButtonTintList(box)!!.defaultColor)
    }

    @Test
    fun messageShowsItsMessageAndCloses() {
        val dialog = MessageDialog("پیام", activity)
        dialog.show()
        assertEquals("پیام", dialog.findViewById<TextView>(R.id.description)!!.text.toString())
        dialog.findViewById<TextView>(R.id.closeButton)!!.performClick()
        assertFalse(dialog.isShowing)
    }
}
