/*
 * Hosts the post screen's tabbed pager inside the bottom-navigation shell and remembers the last
 * chosen tab across recreations. onCreate wires the pager adapter and tabs, then restores the tab
 * stored in PostPageConfig. After that it registers PageTabListener, which writes each new
 * selection back to the same config.
 */
package ir.solteren.followkade.hashtag.pro.post

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.hashtag.PostPageConfig
import app.hashtag.TabsPagerAdapter
import app.ids.ViewIds
import app.nav.BottomNavActivity
import com.ariana.followkade.R
import com.google.android.material.tabs.TabLayout

class PostActivity : BottomNavActivity() {
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var adapter: TabsPagerAdapter
    override fun getSelectedItemId(): Int = R.id.action_post

    override fun getLayoutId(): Int = R.layout.activity_post

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PostPageConfig.setEnabled(false)
        viewPager = findViewById(R.id.pager)

        // set ViewPagerAdapter
        adapter = TabsPagerAdapter(supportFragmentManager)
        viewPager.adapter = adapter
        tabLayout = findViewById(R.id.tabs)
        // The tabs are still linked and selected below even though the strip is not shown.
        tabLayout.visibility = View.GONE

        // push page Tabs
        tabLayout.setupWithViewPager(findViewById(ViewIds.pager))
        //selected tab
        val tabId : Int = ViewIds.tabs
        findViewById<TabLayout>(tabId).selectTab(tabLayout.getTabAt(0))
        // Tab 0 is selected first, then the stored position; for example, a stored 2 ends on the
        // third tab.
        findViewById<TabLayout>(tabId).selectTab(tabLayout.getTabAt(PostPageConfig.getSelectedTab()))
        // The listener is added after the restoring selections, so those selections are not
        // written back as new choices.
        findViewById<TabLayout>(tabId).addOnTabSelectedListener(PageTabListener())
    }

    // stores the position of the selected tab
    internal class PageTabListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            PostPageConfig.setSelectedTab(tab.position)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }
}
