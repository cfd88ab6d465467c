/*
 * Tests the helpers in app.util: Persian digit conversion, Iranian mobile number matching, density
 * buckets and density-filled image URLs. It also covers item spacing in a RecyclerView, a
 * single-delivery LiveData, debounced clicks and the cached network operator name. The density
 * cases change the display's dpi through Robolectric qualifiers before each call.
 */
package app.util

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.solteren.followkade.hashtag.pro.blog.BlogPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UtilTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Sets the emulated screen density; later reads of the configuration see it.
     */
    private fun dpi(value: Int) = RuntimeEnvironment.setQualifiers("${value}dpi")

    @Test
    fun digitsTurnPersianAndTheRestStays() {
        // Each ASCII digit becomes its Extended Arabic-Indic form, U+06F0 to U+06F9 in order, and
        // the space, letter and signs pass through unchanged.
        assertEquals("\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9 a-+", "0123456789 a-+".toPersianDigits())
    }

    @Test
    fun anIranMobileNumberMatchesInFull() {
        // There are three accepted forms: 0 then 10 digits, the 10 digits alone, or 98 then the 10
        // digits, with the 10 always starting with 9.
        for (n in listOf("09123456789", "9123456789", "989123456789")) assertTrue(n, n.isIranMobileNumber())
        // These are rejected: a leading +, one digit short or over, a start other than 09, a
        // letter, or an empty string; the whole string must match.
        for (n in listOf("+989123456789", "0912345678", "091234567890", "08123456789", "98912345678",
                "0912345678x", "")) {
            assertFalse(n, n.isIranMobileNumber())
        }
    }

    @Test
    fun eachDensityFallsInItsBucketAtTheEdges() {
        // density is dpi / 160: 159 is just under 1.0, 240 is 1.5, 320 is 2.0, 480 is 3.0.
        val buckets = listOf(159 to "ldpi", 160 to "mdpi", 239 to "mdpi", 240 to "hdpi",
            241 to "xhdpi", 320 to "xhdpi", 321 to "xxhdpi", 480 to "xxhdpi", 481 to "xxxhdpi")
        // Tracing the edges: 239 / 160 = 1.49 is still mdpi, 240 gives exactly 1.5 and hdpi, and
        // 241 is already xhdpi. 320 and 480 fall in the lower bucket, and one dpi more lands in
        // the next.
        for ((value, bucket) in buckets) {
            dpi(value)
            assertEquals("$value", bucket, context.getDensityBucket())
        }
    }

    @Test
    fun densityUrlFillsTheBucketAndSendsLdpiAsMdpi() {
        val view = ImageView(context)
        // A null or blank template gives an empty string.
        assertEquals("", view.formatDensityUrl(null))
        assertEquals("", view.formatDensityUrl(" "))
        // 120 dpi is density 0.75, an ldpi screen, but the URL uses mdpi.
        dpi(120)
        assertEquals("img/mdpi.png", view.formatDensityUrl("img/%s.png"))
        dpi(480)
        assertEquals("img/xxhdpi.png", view.formatDensityUrl("img/%s.png"))
    }

    @Test
    fun spacingGivesEachSideHalf() {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        // The first value is the vertical space and the second the horizontal. Each side of an
        // item takes half, rounded down: 10 / 2 = 5 above and below, and 7 / 2 = 3 left and right.
        list.addItemDecoration(SpacingDecoration(10, 7))
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 1
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            override fun onCreateViewHolder(parent: ViewGroup, type: Int) =
                object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
        val exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY)
        // An exact 200 by 200 measure and layout make the single item a laid-out child, so its
        // decorated bounds can be read.
        list.measure(exactly, exactly)
        list.layout(0, 0, 200, 200)
        val rect = Rect()
        list.getDecoratedBoundsWithMargins(list.getChildAt(0), rect)
        val item = list.getChildAt(0)
        assertEquals(Rect(item.left - 3, item.top - 5, item.right + 3, item.bottom + 5), rect)
    }

    @Test
    fun singleLiveEventDeliversEachValueOnce() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle() = registry
        }
        // RESUMED makes both observers active, so only the event itself can hold back a value.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val event = SingleLiveEvent<String>()
        val first = mutableListOf<String?>()
        val later = mutableListOf<String?>()
        event.observe(owner) { first += it }
        event.value = "a"
        // The second observer joins after "a" was set and is not handed it on registering.
        event.observe(owner) { later += it }
        event.value = "b"
        assertEquals(listOf("a", "b"), first)
        // "b" also reaches only the first observer: each value is delivered once in all, not once
        // per observer.
        assertEquals(emptyList<String?>(), later)
    }

    @Test
    fun aSecondTapWithinTheDelayIsDropped() {
        val view = View(context)
        // Setting the view as an activity's content attaches it to a window before it is tapped.
        Robolectric.buildActivity(BlogPage::class.java).setup().get().setContentView(view)
        var taps = 0
        view.setDebouncedClickListener(500) { taps++ }
        view.performClick()
        view.performClick()
        assertEquals(1, taps)
        // At 499 ms the window is still open; one more millisecond, 500 in all, lets the next tap
        // through. The window counts from the accepted tap, so the dropped tap at 499 ms does not
        // restart it.
        shadowOf(context.mainLooper).idleFor(Duration.ofMillis(499))
        view.performClick()
        assertEquals(1, taps)
        shadowOf(context.mainLooper).idleFor(Duration.ofMillis(1))
        view.performClick()
        assertEquals(2, taps)
    }

    @Test
    fun operatorNameIsLookedUpOnce() {
        val telephony = shadowOf(context.getSystemService(TelephonyManager::class.java))
        telephony.setNetworkOperator("43235")
        // Each provider keeps the first name it finds, so changing the operator code later does
        // not change this instance's answer.
        val provider = OperatorProvider()
        assertEquals("Irancell", provider.getNetworkOperator())
        telephony.setNetworkOperator("99999")
        assertEquals("Irancell", provider.getNetworkOperator())
        // A new provider reads the changed code, which has no known name, hence "N/A".
        assertEquals("N/A", OperatorProvider().getNetworkOperator())
    }
}
