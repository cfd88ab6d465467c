/*
 * Info screen in the bottom-navigation shell whose share action opens the app's store page through
 * a view intent.
 */
package ir.solteren.followkade.hashtag.pro.info

import android.content.Intent
import android.net.Uri
import android.view.View
import app.nav.BottomNavActivity
import com.ariana.followkade.R

class InfoActivity : BottomNavActivity() {
    override fun getSelectedItemId(): Int = R.id.action_info

    override fun getLayoutId(): Int = R.layout.activity_info

    /**
     * Takes a View so a layout onClick attribute can call it.
     */
    fun shareClick(view: View) {
        openUrl("https://play.google.com/store/apps/details?id=com.ariana.followkade")
    }

    private fun openUrl(url: String) {
        val uri = Uri.parse(url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
