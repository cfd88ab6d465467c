/*
 * Opens the login screen, taps its help button and checks that the latest dialog is a
 * HintBottomSheetDialog. The dialog must show the service title and four descriptions, matched by
 * prefix only so their wording can run on, and its close button must dismiss it.
 */
package app.hint

import android.widget.TextView
import com.ariana.followkade.R
import ir.solteren.followkade.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HintBottomSheetDialogTest {

    @Test
    fun loginHelpShowsTheFourHintsAndCloses() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.helpButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as HintBottomSheetDialog
        assertTrue(dialog.isShowing)
        // The !! fails the test if the dialog's layout lacks the id.
        fun text(id: Int) = dialog.findViewById<TextView>(id)!!.text.toString()
        assertEquals("فالوکده", text(R.id.service))
        assertTrue(text(R.id.description).startsWith("در این برنامه محصولات"))
        assertTrue(text(R.id.description2).startsWith("قبل از ثبت سفارش"))
        assertTrue(text(R.id.description3).startsWith("دریافت شماره موبایل"))
        assertTrue(text(R.id.description4).startsWith("این برنامه به هیچ عنوان"))

        dialog.findViewById<TextView>(R.id.closeButton)!!.performClick()
        assertFalse(dialog.isShowing)
    }
}
