/*
 * Keeps the display density read at startup for dp conversion, and offers two intent helpers: one
 * views a URL, the other shares plain text through the system chooser.
 */
package app.util

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri

object DimenUtils {

    /**
     * Pixels per dp of the device's display, read once in init when the app starts.
     */
    private var density = 0f

    fun init(app: Application) {
        density = app.resources.displayMetrics.density
    }

    /**
     * Rounds to the nearest pixel with the density read in init, which must have run first. For
     * example, 16 dp at a density of 2.625 gives 42 px.
     */
    fun dpToPx(context: Context, dp: Int): Int = Math.round(dp * density)

    fun openLink(context: Context, url: String) {
        // If no installed app can view the URL, startActivity throws ActivityNotFoundException to
        // the caller.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun shareText(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND)
        send.type = "text/plain"
        send.putExtra(Intent.EXTRA_TEXT, text)
        // A null title leaves the chooser's heading to the system.
        context.startActivity(Intent.createChooser(send, null))
    }
}
