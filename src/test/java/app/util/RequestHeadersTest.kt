/*
 * Sends a real intro request through MemberRemoteDataSource to the test backend and checks the
 * headers the app adds. These are the stored token, the version fields, the operator name looked
 * up from the telephony service, the default time zone id under ssid, and a proxy flag.
 */
package app.util

import android.telephony.TelephonyManager
import app.data.MemberRemoteDataSource
import ir.solteren.followkade.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import java.util.TimeZone

/** AuthInterceptor and OperatorHeaderInterceptor, as App puts them on every request. */
@RunWith(RobolectricTestRunner::class)
class RequestHeadersTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startTheBackend() {
            // Only the read matters and its value is discarded: the backend must be up before the
            // first request of this class.
            AppTest.backend
        }
    }

    @Test
    fun requestCarriesStoredTokenAndDeviceHeaders() {
        // The operator code is set before the request, because the header is read from
        // TelephonyManager.
        shadowOf(App.instance.getSystemService(TelephonyManager::class.java)).setNetworkOperator("43235")
        App.instance.memberDataSource.setToken("header-token")
        // blockingGet waits for the response, so the backend has recorded the headers before they
        // are read.
        MemberRemoteDataSource().getIntro().blockingGet()

        val headers = AppTest.backend.lastHeaders("intro")
        assertEquals("header-token", headers["x-access-token"])
        assertEquals("1402020", headers["sub_version"])
        assertEquals("3.4.0", headers["version_name"])
        assertEquals("Irancell", headers["operator"])
        assertEquals(TimeZone.getDefault().id, headers["ssid"])
        // Only the form of the proxy header is checked: it must be a boolean string.
        assertTrue(headers["proxy"] in setOf("true", "false"))
    }

    @Test
    fun withoutTokenNoTokenHeaderAndUnknownOperatorIsNA() {
        // No token is stored in this test, so the header is left out instead of being sent empty.
        MemberRemoteDataSource().getIntro().blockingGet()

        val headers = AppTest.backend.lastHeaders("intro")
        assertFalse(headers.containsKey("x-access-token"))
        assertEquals("N/A", headers["operator"])
    }
}
