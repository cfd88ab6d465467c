/*
 * Checks where the intro screen sends the user after the splash, from the backend's need-to-auth
 * and force-login answers, the stored token and, when calls fail, the time zone. launch records an
 * app open, starts the splash, runs the intro from the splash's intent and returns the class of
 * the next screen. The backend's intro flags and the default time zone are put back after each
 * test, since both are global.
 */
package ir.solteren.followkade.intro.view

import android.content.Intent
import ir.solteren.followkade.App
import ir.solteren.followkade.MainActivity
import ir.solteren.followkade.hashtag.pro.post.PostActivity
import ir.solteren.followkade.login.LoginActivity
import ir.solteren.followkade.splash.SplashActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startTheBackend() {
            AppTest.backend
        }
    }

    /**
     * Saved at construction so the time zone changes in the failure test can be undone.
     */
    private val zone = TimeZone.getDefault()
    private val member get() = App.instance.memberDataSource

    @After
    fun restore() {
        AppTest.backend.setIntro(false, false)
        TimeZone.setDefault(zone)
    }

    /** Starts an opened app from its launcher and returns the screen the intro screen opens. */
    private fun launch(): String {
        // Records an app open first, so the launch runs as it would for an app that has been
        // opened before.
        member.trackAppOpen().blockingAwait()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intro = Robolectric.buildActivity(IntroActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().get()
        var next: Intent? = null
        // The intro routes asynchronously, so the test polls the shadow until a started intent
        // shows up.
        AppTest.idleUntil { next = shadowOf(intro).nextStartedActivity; next != null }
        assertTrue(intro.isFinishing)
        return next!!.component!!.className
    }

    @Test
    fun withoutTokenRegistersAndOpensMain() {
        assertEquals(MainActivity::class.java.name, launch())
        // Without a stored token, the intro registers and keeps a token the backend has issued.
        assertTrue(AppTest.backend.isIssued(member.getToken()))
    }

    @Test
    fun storedTokenOpensMainAndNeedToAuthOpensPost() {
        AppTest.backend.setNeedToAuth(true)
        assertEquals(PostActivity::class.java.name, launch())
        // When need-to-auth sends the user to PostActivity, no token is registered.
        assertFalse(member.hasToken())

        member.setToken("stored")
        assertEquals(MainActivity::class.java.name, launch())
        // A stored token is kept as it is, not replaced by a new registration.
        assertEquals("stored", member.getToken())
    }

    @Test
    fun forceToLoginOpensLoginUnlessNeedToAuth() {
        AppTest.backend.setIntro(false, true)
        // With the force-login flag alone, the intro opens login and registers no token.
        assertEquals(LoginActivity::class.java.name, launch())
        assertFalse(member.hasToken())
        AppTest.backend.setIntro(true, true)
        // With need-to-auth also on, PostActivity wins over login.
        assertEquals(PostActivity::class.java.name, launch())
    }

    @Test
    fun failuresRouteByTimeZoneOrToMain() {
        val server = MockWebServer()
        App.instance.retrofit = App.instance.retrofit.newBuilder().baseUrl(server.url("/api/v1/")).build()
        // One queued 500 per launch makes the intro call fail. The route then depends only on the
        // default time zone.
        repeat(2) { server.enqueue(MockResponse().setResponseCode(500)) }
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        assertEquals(PostActivity::class.java.name, launch())
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"))
        assertEquals(MainActivity::class.java.name, launch())

        // The intro answers, but register fails: main without a token.
        server.enqueue(MockResponse().setBody("{\"need_to_auth\":false}"))
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals(MainActivity::class.java.name, launch())
        assertFalse(member.hasToken())
        server.shutdown()
    }
}
