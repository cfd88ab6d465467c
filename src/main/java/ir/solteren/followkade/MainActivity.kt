/*
 * Hosts the tabbed main screen: a bottom navigation bar with three tabs, whose selection is
 * forwarded to a TabNavigator that holds the per-tab navigation controllers and their saved state.
 * A deep link with host "service" opens the package list in the categories tab. Host "success"
 * returns that tab to its root screen, shows a receipt and calls emit on the preferences store.
 * Each onCreate asks a NotificationsViewModel, built by the local factory, to load notifications,
 * and back and up navigation go wholly to the navigator.
 */
package ir.solteren.followkade

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.dialog.ReceiptDialog
import app.ids.AppDirections
import app.ids.NotificationsViewModel
import app.ids.ViewIds
import app.menu.MenuItem
import app.menu.TabNavigator
import app.menu.TitledMenuItem
import app.util.findNavControllerById
import com.ariana.followkade.R
import ir.solteren.followkade.category.entity.PackageListPageEntity
import ir.solteren.followkade.component.navigation.BottomNavBar

class MainActivity : AppCompatActivity() {

    private lateinit var viewModel: NotificationsViewModel
    private val navigator by lazy {
        TabNavigator(this)
    }

    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Only non-null results are cached and entries are never cleared, which holds as long as the
     * content view is set once.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The provider keeps the same view model across configuration changes, but
        // loadNotifications below still runs on every onCreate.
        viewModel = ViewModelProviders.of(this, ViewModelFactory())[NotificationsViewModel::class.java]

        // On recreation the navigator's controller comes from restoreState in
        // onRestoreInstanceState instead.
        if (savedInstanceState == null) {
            navigator.setNavController(navigator.categoryNavController)
        }

        setupBottomNavigation()
        // Deep links are handled on the launch intent as well as in onNewIntent, but not again
        // when the activity is recreated with the same intent.
        if (savedInstanceState == null) handleDeepLink()
        viewModel.loadNotifications()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The stored intent must be replaced because handleDeepLink reads intent; without this the
        // original launch intent would be handled again.
        setIntent(intent)
        handleDeepLink()
    }

    private fun handleDeepLink() {
        val data = intent?.data ?: return
        when (data.host) {
            "service" -> {
                // Missing or non-numeric parameters become 0. A link with only app_id=5 gives
                // PackageListPageEntity(5, 0, 0).
                val serviceId = data.getQueryParameter("service_id")?.toIntOrNull()
                val appId = data.getQueryParameter("app_id")?.toIntOrNull()
                val categoryId = data.getQueryParameter("cat_id")?.toIntOrNull()
                (findCachedView(ViewIds.bottomNavigation) as BottomNavBar)
                    .selectTab(R.id.navigation_tab_categories)
                // Switching the navigator as well as the bar keeps the shown stack in step with
                // the highlighted tab before the package list is pushed onto categoryTab.
                navigator
                    .selectTab(R.id.navigation_tab_categories)
                findNavControllerById(R.id.categoryTab)
                    .navigate(AppDirections.actionGlobalPackageListFragment(
                            PackageListPageEntity(appId ?: 0, categoryId ?: 0, serviceId ?: 0)))
            }
            "success" -> {
                // Pops back to categoryFragment but keeps it (inclusive false), so the categories
                // tab shows that screen under the receipt.
                findNavControllerById(R.id.categoryTab)
                    .popBackStack(R.id.categoryFragment, false)
                ReceiptDialog(this@MainActivity).show()
                App.instance.memberDataSource.emit()
            }
        }
    }

    private fun setupBottomNavigation() {
        // The click callback selects the tapped tab on both the bar and the navigator. Categories
        // is selected at start, matching the controller chosen in onCreate.
        val items = arrayListOf<MenuItem>()
        items.add(TitledMenuItem(R.id.navigation_tab_support,
                R.drawable.ic_support_disable,
                R.drawable.ic_support,
                getString(R.string.tab_support)))
        items.add(TitledMenuItem(R.id.navigation_tab_history,
                R.drawable.ic_bag_disable,
                R.drawable.ic_bag,
                getString(R.string.tab_history)))
        items.add(TitledMenuItem(R.id.navigation_tab_categories,
                R.drawable.ic_category_disable,
            R.drawable.ic_category,
            getString(R.string.tab_category)))
        (findCachedView(ViewIds.bottomNavigation) as BottomNavBar)
                .setTabs(items) { item ->
                    (findCachedView(ViewIds.bottomNavigation) as BottomNavBar).selectTab(item)
                    navigator.selectTab(item)
                }

        (findCachedView(ViewIds.bottomNavigation) as BottomNavBar).selectTab(R.id.navigation_tab_categories)
    }



    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Navigator state is written after the superclass state and read back in
        // onRestoreInstanceState below.
        navigator.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        navigator.restoreState(savedInstanceState)
    }

    override fun onBackPressed() {
        // super is not called, so the navigator alone decides what back does.
        navigator.onBackPressed()
    }

    override fun supportNavigateUpTo(upIntent: Intent) {
        navigator.onNavigateUp(upIntent)
    }

    fun setBottomNavVisible(visible: Boolean) {
        (findCachedView(ViewIds.bottomNavigation) as BottomNavBar).visibility = if (visible) View.VISIBLE else View.GONE
    }

    class ViewModelFactory: ViewModelProvider.Factory {
        /**
         * Returns a NotificationsViewModel whatever class is asked for, through an unchecked cast,
         * so this factory is only used for that type.
         */
        override fun <U : ViewModel?> create(modelClass: Class<U>): U {
            return NotificationsViewModel(App.instance) as U
        }
    }

}
