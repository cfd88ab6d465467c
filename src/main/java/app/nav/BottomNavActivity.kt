/*
 * Base for screens that share a bottom navigation bar, where each subclass supplies its layout and
 * the menu item id that stands for itself. onCreate inflates that layout, finds the bar with id
 * navigation and registers this activity as its listener. onStart then checks the subclass's own
 * item so the bar shows the current screen. Picking an item defers a step that starts the matching
 * activity and finishes this one, and onPause turns off the transition animation.
 */
package app.nav

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import base.BaseActivity
import com.ariana.followkade.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.solteren.followkade.hashtag.pro.blog.BlogActivity
import ir.solteren.followkade.hashtag.pro.info.InfoActivity
import ir.solteren.followkade.hashtag.pro.post.PostActivity

abstract class BottomNavActivity :
    BaseActivity(),
    BottomNavigationView.OnNavigationItemSelectedListener {
    private var navigationView: BottomNavigationView? = null

    abstract fun getLayoutId(): Int

    abstract fun getSelectedItemId(): Int

    private fun selectMenuItem(itemId: Int) {
        navigationView!!.menu.findItem(itemId).isChecked = true
    }

    private fun syncSelectedItem() {
        selectMenuItem(getSelectedItemId())
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Zero delay still defers navigation to a later main-thread message, after this listener
        // has returned true.
        navigationView!!.postDelayed({ navigateToItem(item, this) }, 0)
        return true
    }


    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Must be set here: onStart and the listener dereference it with !!.
        navigationView = findViewById<BottomNavigationView>(R.id.navigation)
        navigationView!!.setOnNavigationItemSelectedListener(this)
    }


    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }


    protected override fun onStart() {
        super.onStart()
        syncSelectedItem()
    }

    companion object {
        private fun navigateToItem(item: MenuItem, activity: BottomNavActivity) {
            when (item.getItemId()) {
                R.id.action_post -> activity.startActivity(Intent(activity, PostActivity::class.java))
                R.id.action_blog -> activity.startActivity(Intent(activity, BlogActivity::class.java))
                R.id.action_info -> activity.startActivity(Intent(activity, InfoActivity::class.java))
            }
            // Runs for any item id, matched or not, so screens replace one another instead of
            // stacking.
            activity.finish()
        }
    }
}
