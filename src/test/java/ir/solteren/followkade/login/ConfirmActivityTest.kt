/*
 * Checks the confirm-code screen. It covers a right code, which stores the issued token and opens
 * MainActivity, and the toasts for an empty code, a wrong code, a resend and failed requests.
 * confirmScreen reaches the screen as a user would, by asking for a code on the login screen. The
 * tap extension enters a code and presses verify, or presses resend, and then waits for a new
 * toast. The last test skips the login screen and points Retrofit at a mock server with three
 * queued replies.
 */
package ir.solteren.followkade.login

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.ids.ViewIds
import ir.solteren.followkade.App
import ir.solteren.followkade.MainActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class ConfirmActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startTheBackend() {
            AppTest.backend
        }
    }

    /** Asks for a code on the login screen, as the user does, and opens the screen it starts. */
    private fun confirmScreen(phone: String): ConfirmActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(ViewIds.phoneInput).setText(phone)
        login.findViewById<TextView>(ViewIds.submitButton).performClick()
        var next: Intent? = null
        // The login request runs asynchronously, so the test polls until the login screen starts
        // the confirm screen.
        AppTest.idleUntil { next = shadowOf(login).nextStartedActivity; next != null }
        return Robolectric.buildActivity(ConfirmActivity::class.java, next).setup().get()
    }

    /** Enters the code and taps verify, or taps resend for null; returns the toast it gives. */
    private fun ConfirmActivity.tap(code: String?, toast: Boolean = true): String? {
        // The toast count is taken before the tap, so the wait below stops only on a toast the tap
        // itself caused.
        val toasts = ShadowToast.shownToastCount()
        if (code == null) {
            findViewById<TextView>(ViewIds.resendButton).performClick()
        } else {
            findViewById<EditText>(ViewIds.codeInput).setText(code)
            findViewById<TextView>(ViewIds.verifyButton).performClick()
        }
        // With toast false it does not wait, for actions that show no toast.
        AppTest.idleUntil { !toast || ShadowToast.shownToastCount() > toasts }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun rightCodeStoresTokenAndOpensMain() {
        val confirm = confirmScreen("989121110004")
        // The backend gives the code it sent to this phone. A right code opens main without a
        // toast, hence toast false.
        confirm.tap(AppTest.backend.codeFor("989121110004"), toast = false)
        var next: Intent? = null
        AppTest.idleUntil { next = shadowOf(confirm).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(AppTest.backend.isIssued(App.instance.memberDataSource.getToken()))
    }

    @Test
    fun emptyOrWrongCodeShowsToastAndResendShowsNotice() {
        val confirm = confirmScreen("09121110005")
        assertEquals("لطفا کد تایید را وارد نمایید.", confirm.tap(""))
        assertEquals("کد تایید اشتباه است.", confirm.tap("000000"))
        assertEquals("کد تایید مجددا ارسال شد.", confirm.tap(null))
        // None of the three taps leads anywhere, and no token is stored.
        assertNull(shadowOf(confirm).nextStartedActivity)
        assertFalse(App.instance.memberDataSource.hasToken())
    }

    @Test
    fun failedRequestsShowConnectionErrors() {
        val server = MockWebServer()
        // The replies are used in order: the first verify gets a 500, the second gets a body that
        // is not JSON, and the resend gets a 500.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("not json"))
        server.enqueue(MockResponse().setResponseCode(500))
        App.instance.retrofit = App.instance.retrofit.newBuilder().baseUrl(server.url("/api/v1/")).build()
        // Building the intent with the phone extra directly keeps the login call off the queue, so
        // each queued reply reaches a confirm request.
        val intent = Intent(App.instance, ConfirmActivity::class.java).putExtra("phone", "09121110006")
        val confirm = Robolectric.buildActivity(ConfirmActivity::class.java, intent).setup().get()
        assertEquals("خطا در برقراری ارتباط", confirm.tap("12345"))
        assertEquals("خطا در برقراری ارتباط", confirm.tap("12345"))
        // A failed resend shows a different message from a failed verify.
        assertEquals("خطا در برقراری ارتباط با سرور", confirm.tap(null))
        server.shutdown()
    }
}
