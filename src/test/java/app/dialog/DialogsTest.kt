package app.dialog

import android.content.Intent
import android.os.Looper.getMainLooper
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.CompoundButtonCompat
import app.widget.MaterialCheckBox
import com.ariana.followkade.R
import ir.solteren.followkade.App
import ir.solteren.followkade.order.entity.PromotionEntity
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

    private fun lastPromotionId() = App.instance.memberDataSource.getLastPromotionId().blockingGet()

    private fun RateDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun RateDialog.box() = findViewById<MaterialCheckBox>(R.id.dontShowAgainCheckBox)!!

    @Test
    fun rateShowsThePromotionOpensItsLinkAndRemembersIt() {
        val dialog = RateDialog(activity, PromotionEntity(7, "title", "text", "https://example.org/rate"))
        dialog.show()
        shadowOf(getMainLooper()).idle()
        assertEquals("title", dialog.text(R.id.promotionTitle))
        assertEquals("text", dialog.text(R.id.description))
        // The box tints from the theme: checked and enabled in colorControlActivated.
        val value = TypedValue()
        activity.theme.resolveAttribute(R.attr.colorControlActivated, value, true)
        val tint = CompoundButtonCompat.getButtonTintList(dialog.box())!!
        assertEquals(value.data, tint.getColorForState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked), 0))

        dialog.findViewById<TextView>(R.id.rateButton)!!.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/rate", opened.dataString)
        assertEquals(7, lastPromotionId())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cancelRemembersThePromotionOnlyWhenTheBoxIsChecked() {
        val unchecked = RateDialog(activity, PromotionEntity(8, "t", "d", "https://example.org"))
        unchecked.show()
        unchecked.findViewById<TextView>(R.id.cancelButton)!!.performClick()
        assertFalse(unchecked.isShowing)
        assertEquals(-1, lastPromotionId())

        // Without a promotion the texts are empty, rate does nothing and cancel stores nothing.
        val empty = RateDialog(activity, null)
        empty.show()
        assertEquals("", empty.text(R.id.promotionTitle) + empty.text(R.id.description))
        empty.findViewById<TextView>(R.id.rateButton)!!.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(empty.isShowing)
        empty.box().isChecked = true
        empty.findViewById<TextView>(R.id.cancelButton)!!.performClick()
        assertEquals(-1, lastPromotionId())

        val checked = RateDialog(activity, PromotionEntity(9, "t", "d", "https://example.org"))
        checked.show()
        checked.box().isChecked = true
        checked.findViewById<TextView>(R.id.cancelButton)!!.performClick()
        assertFalse(checked.isShowing)
        assertEquals(9, lastPromotionId())
    }

    @Test
    fun checkBoxKeepsATintSetInItsLayout() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.buttonTint, "@color/colorAccent").build()
        val box = MaterialCheckBox(activity, attrs)
        activity.setContentView(FrameLayout(activity).apply { addView(box) })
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
