/*
 * Walks the app's chain of activities. Each pass builds the activity named by the last intent,
 * runs the looper until that activity starts another, then reports it. Screens are numbered from 1
 * in the order shown and capped at eight, so a cycle between activities cannot loop forever, and
 * the backend is stopped at the end.
 */
package ir.solteren.followkade.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ir.solteren.followkade.splash.SplashActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.AppTest
import testing.ShopTab
import java.io.File
import java.io.FileOutputStream

/**
 * Not a test: the app's start in its host. `mvn -B test -Pstart` runs it: it brings up the backend
 * stand-in, starts the launcher activity under Robolectric, follows each activity that one starts,
 * and for each screen prints its class and the texts it shows and saves a PNG under target/start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startTheBackend() {
            AppTest.backend
        }
    }

    @Test
    fun start() {
        AppTest.createProviders()
        // The first intent names the splash activity, which the launcher starts.
        var intent: Intent? = Intent(ApplicationProvider.getApplicationContext(), SplashActivity::class.java)
        var screen = 0
        while (intent != null && screen < 8) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // The intent is passed to buildActivity so its extras reach the new activity.
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // The next intent is found before the screen is reported, so the report reflects the
            // screen after its background work.
            intent = runUntilNextActivity(activity)
            show(activity, ++screen)
        }
        AppTest.backend.stop()
    }

    /** Runs the main looper while the app's background work goes on, for a few seconds at most. */
    private fun runUntilNextActivity(activity: Activity): Intent? {
        // Five seconds of wall time. A screen that starts nothing within that time returns null
        // and ends the walk.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns, so the first one found is
            // returned at once.
            shadowOf(activity).nextStartedActivity?.let { return it }
            // Sleeping gives work on other threads time to post results before the looper runs
            // again.
            Thread.sleep(50)
        }
        return null
    }

    private fun show(activity: Activity, screen: Int) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}")
        ShopTab.texts(root).forEach { println("   $it") }
        // A view not yet laid out has zero size, and createBitmap rejects zero width or height, so
        // such screens are printed but not saved.
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The name joins the screen number and the class, for example 1-SplashActivity.png for
            // the first screen.
            val file = File("target/start/$screen-${activity.javaClass.simpleName}.png")
            file.parentFile!!.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   (${file.path})")
        }
    }
}
