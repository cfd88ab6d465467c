package testing

import android.os.Looper
import backend.BackendStandIn
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the tests share: the backend stand-in, the host's providers, and waiting on the app. */
object AppTest {

    private val started: BackendStandIn by lazy { BackendStandIn.start("stubs/backend/catalog.json") }

    /**
     * Started once in each Robolectric sandbox, and the app pointed at it: the app reads its URL in
     * App.onCreate, so call it from a @BeforeClass (it runs in the test class's sandbox).
     */
    val backend: BackendStandIn
        get() = started.also { System.setProperty("followkade.baseUrl", it.baseUrl()) }

    /** As Android does at the process's start, creates the providers of the manifest. */
    fun createProviders() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** Runs the main looper until [done] holds, while the app's requests go on in the background. */
    fun idleUntil(timeoutMillis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            // Idling runs only what is already posted, and the sleep gives the background request
            // threads time to post their results. done is checked before the deadline, so a
            // condition that already holds returns even with a timeout of 0.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }
}
