/*
 * Drives the login activity against the shared test backend. Each test types a phone number,
 * clicks submit, and checks the result through the next started intent, the latest toast, the
 * submit button's visibility, or the code the backend recorded for the number. Waits go through
 * AppTest.idleUntil with a condition that turns true once the asynchronous request has been
 * handled.
 */
package ir.solteren.followkade.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.hint.HintBottomSheetDialog
import app.ids.ViewIds
import ir.solteren.followkade.App
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startTheBackend() {
            // Reading AppTest.backend once per class, before any test, makes its initialization
            // run before the first activity is built.
            AppTest.backend
        }
    }

    /**
     * Built lazily with setup() (create, start, resume), so an activity exists only in tests that
     * use it. JUnit makes a new test instance per method, so each test gets a fresh activity.
     */
    private val login by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }

    private fun submit(phone: String) {
        login.findViewById<EditText>(ViewIds.phoneInput).setText(phone)
        login.findViewById<TextView>(ViewIds.submitButton).performClick()
    }

    @Test
    fun validNumberGetsCodeAndOpensConfirm() {
        submit("09121110001")
        var next: Intent? = null
        // Polls until the activity starts another one. nextStartedActivity removes the intent it
        // returns, so it is kept in next for the assertions below.
        AppTest.idleUntil { next = shadowOf(login).nextStartedActivity; next != null }
        assertEquals(ConfirmActivity::class.java.name, next!!.component!!.className)
        assertEquals("09121110001", next!!.getStringExtra("phone"))
        // A code stored for exactly this number shows that the request went out with the number as
        // typed.
        assertNotNull(AppTest.backend.codeFor("09121110001"))
        // The login screen finishes itself after handing over to the confirm screen.
        assertTrue(login.isFinishing)
    }

    @Test
    fun invalidNumbersShowToastAndSendNothing() {
        // Rejected cases are a country-code prefix, a number one digit short, a wrong second
        // digit, and a letter. All are refused before any request.
        for (phone in listOf("+989121110002", "0912111000", "08121110002", "912111000a")) {
            submit(phone)
            // A request would first hide the button while it loads.
            assertEquals(View.VISIBLE, login.findViewById<TextView>(ViewIds.submitButton).visibility)
            assertEquals("شماره موبایل معتبر نمی\u200cباشد.", ShadowToast.getTextOfLatestToast())
            assertNull(AppTest.backend.codeFor(phone))
        }
        // None of the four attempts navigated anywhere.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun failedRequestShowsToastAndStays() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setResponseCode(500))
        // Points Retrofit at the mock server, so the request gets the queued 500 instead of
        // reaching the shared backend.
        App.instance.retrofit = App.instance.retrofit.newBuilder().baseUrl(server.url("/api/v1/")).build()
        // A ten-digit number without the leading zero passes validation, so a request is sent and
        // fails on the 500.
        submit("9121110003")
        AppTest.idleUntil { ShadowToast.shownToastCount() > 0 }
        assertEquals("خطا در برقراری ارتباط با سرور", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
        server.shutdown()
    }

    @Test
    fun helpOpensHintSheetAndCloseDismissesIt() {
        login.findViewById<TextView>(ViewIds.helpButton).performClick()
        // The help click shows the dialog synchronously, so the latest dialog is already the hint
        // sheet without idling.
        val hint = ShadowDialog.getLatestDialog() as HintBottomSheetDialog
        assertTrue(hint.isShowing)
        hint.findViewById<TextView>(ViewIds.closeButton)!!.performClick()
        assertFalse(hint.isShowing)
    }
}
