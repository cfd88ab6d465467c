/*
 * Runs the shop against its own MockWebServer, where a chosen path fails once with a 500 that is
 * held back until the test releases it. While the reply is held, the test sees the loading state.
 * After the release it sees the error state, and retry then gets the normal reply. The dispatcher
 * serves one tab with one category, and one service under it. Retrofit is rebased onto the mock
 * server before each test, and the server is shut down after.
 */
package ir.solteren.followkade.category.view

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ariana.followkade.R
import ir.solteren.followkade.App
import ir.solteren.followkade.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppTest
import testing.ShopTab
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Category and package loads that fail once: a held reply, then a 500. */
@RunWith(RobolectricTestRunner::class)
class ShopFailureTest {

    private val server = MockWebServer()
    /**
     * Holds the paths that should fail. remove returns true only the first time, so each listed
     * path fails exactly once and the retry succeeds.
     */
    private val failOnce = ConcurrentHashMap.newKeySet<String>()
    /**
     * Keeps the 500 reply waiting until the test counts down, with a limit of 5 seconds, so the
     * test can see the progress state first.
     */
    private val hold = CountDownLatch(1)

    @Before
    fun setUp() {
        AppTest.createProviders()
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Strips the base path so the cases below match on the short path only.
                val path = request.path.removePrefix("/api/v1/")
                return when {
                    failOnce.remove(path) -> MockResponse().setResponseCode(500).also { hold.await(5, TimeUnit.SECONDS) }
                    // is_enable false and has_validation true drive the App flags checked at the
                    // end of the first test. The single tab's banner points at tab 1, category 11,
                    // service 101.
                    path == "list" -> MockResponse().setBody("""{"is_enable":false,"has_validation":true,"tabs":[
                        {"id":1,"text":"T","banner":{"image":"http://127.0.0.1:9/b.png","service_id":101,"cat_id":11},
                        "cats":[{"id":11,"title":"C","icon":"http://127.0.0.1:9/%s.png","full_title":null,"page_title":"P","services":[]}]}]}""")
                    path == "product/1/11/101" -> MockResponse().setBody("""{"id":101,"title":"S","desc":"D"}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        })
        // Only the base URL changes. The rest of the client setup is kept through newBuilder.
        App.instance.retrofit = App.instance.retrofit.newBuilder().baseUrl(server.url("/api/v1/")).build()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aFailedCategoryLoadShowsTheErrorStateAndRetryReloads() {
        failOnce += "list"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val progress = activity.findViewById<View>(R.id.progressBar)
        // While the list load is held, the progress bar is showing and the pager is INVISIBLE.
        assertTrue(progress.isShown && activity.findViewById<View>(R.id.viewPager).visibility == View.INVISIBLE)
        hold.countDown()
        val error = activity.findViewById<View>(R.id.errorStateText)
        // The 500 arrives off the main thread, so the test idles until the error replaces the
        // progress bar.
        AppTest.idleUntil { error.isShown && !progress.isShown }

        activity.findViewById<View>(R.id.retryButton).performClick()
        AppTest.idleUntil { activity.findViewById<ViewPager>(R.id.viewPager).adapter != null }
        assertFalse(error.isShown)
        // With one tab from the server, the tab strip is GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tabLayout).visibility)
        assertEquals(listOf("C"), ShopTab.texts(ShopTab.page(activity, 0)))
        // The App flags mirror is_enable and has_validation from the reply served on retry.
        assertTrue(!App.instance.enabled && App.instance.configured)
    }

    @Test
    fun aFailedPackageLoadShowsTheErrorStateAndRetryReloads() {
        failOnce += "product/1/11/101"
        val activity = ShopTab.open()
        // Child 0 is the banner, which opens the package screen for product/1/11/101.
        ShopTab.page(activity, 0).getChildAt(0).performClick()
        // A single idle pass lets navigation finish, while the held reply keeps the screen in its
        // loading state.
        AppTest.idleUntil { true }
        val screen = ShopTab.screen(activity).requireView()
        val progress = screen.findViewById<View>(R.id.progressBar)
        assertTrue(progress.isShown)
        hold.countDown()
        val error = screen.findViewById<View>(R.id.errorStateText)
        AppTest.idleUntil { error.isShown && !progress.isShown }

        screen.findViewById<View>(R.id.retryButton).performClick()
        // After retry the screen shows the title and description of the service.
        AppTest.idleUntil { ShopTab.texts(screen) == listOf("S", "D") }
        assertFalse(error.isShown)
    }
}
