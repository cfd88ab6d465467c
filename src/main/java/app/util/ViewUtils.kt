/*
 * View and context extensions: a click listener that drops fast repeats, a NavController lookup by
 * host view id, and helpers that fill a URL template with this screen's density bucket.
 */
package app.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation

/**
 * delayMs is 500 unless given, so a double tap 200 ms apart runs click once.
 */
fun View.setDebouncedClickListener(delayMs: Long = 500, click: (View) -> Unit) {
    // Each listener keeps its own flag. Clicks within delayMs of an accepted one are dropped.
    var debounce = false
    setOnClickListener { view ->
        if (!debounce) {
            debounce = true
            // The reset is posted before click runs, so it still happens if click throws.
            postDelayed({ debounce = false }, delayMs)
            click(view)
        }
    }
}

inline fun FragmentActivity.findNavControllerById(id: Int): NavController =
    Navigation.findNavController(this, id)

fun ImageView.formatDensityUrl(input: String?): String{
    // Null or blank input gives an empty string.
    if (input.isNullOrBlank())
        return ""
    // The bucket comes from the application context's metrics, not from this view's context.
    var density = context.getDensityBucket()
    // ldpi is sent as mdpi.
    if (density == "ldpi")
        density = "mdpi"
    // input must contain one %s placeholder, which is filled with the bucket name.
    return String.format(input, density)
}

fun Context.getDensityBucket(): String{
    val density = applicationContext.resources.displayMetrics.density
    // Exactly 1.5 gives hdpi. For example, 2.625 gives xxhdpi and 3.5 gives xxxhdpi.
    return when {
        // Boundaries: 1.0 is mdpi, 2.0 is xhdpi and 3.0 is xxhdpi, since from xhdpi up each upper
        // bound is inclusive.
        density < 1.0f -> "ldpi"
        density >= 1.0f && density < 1.5f -> "mdpi"
        density == 1.5f -> "hdpi"
        density > 1.5f && density <= 2.0f -> "xhdpi"
        density > 2.0f && density <= 3.0f -> "xxhdpi"
        else -> "xxxhdpi"
    }
}
