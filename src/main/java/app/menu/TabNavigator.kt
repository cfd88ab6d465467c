/*
 * Runs three bottom-navigation tabs, each with its own NavController in its own container, and
 * keeps a history of selected tabs. selectTab makes one controller current and shows only its
 * container, and by default it appends the tab to the history. onBackPressed pops inside the
 * current controller. At a tab's start screen, it returns to the categories tab when the history
 * holds more than one entry, and finishes the activity otherwise. The history survives recreation
 * through saveState and restoreState under one bundle key.
 */
package app.menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.ariana.followkade.R
import app.ids.ViewIds
import ir.solteren.followkade.MainActivity
import ir.solteren.followkade.component.navigation.BottomNavBar

class TabNavigator(private val activity: MainActivity)
{
    /**
     * This holds the current tab's controller. It is null until selectTab or setNavController sets
     * it, and while it is null a back press finishes the activity.
     */
    private var navController: NavController? = null
    private var history: TabHistory = TabHistory()
    /**
     * The value must be a key of tabFragmentIds, because onBackPressed looks it up with getValue,
     * which throws NoSuchElementException for any other id.
     */
    private var selectedTabId = R.id.navigation_tab_categories

    /**
     * Maps each bottom-bar tab id to the fragment used as that tab's start destination.
     */
    private val tabFragmentIds = mapOf(
        R.id.navigation_tab_categories to R.id.categoryFragment,
        R.id.navigation_tab_history to R.id.historyFragment,
        R.id.navigation_tab_support to R.id.supportFragment
    )

    // Each tab's NavController is created on first use
    val categoryNavController: NavController by lazy {
        activity.findNavController(R.id.categoryTab).apply {
            // All three controllers inflate the same graph and differ only in start destination.
            // That destination comes from tabFragmentIds, so the start check in onBackPressed
            // matches it.
            val graph = navInflater.inflate(R.navigation.navigation_graph_main).apply {
                this.startDestination = tabFragmentIds.getValue(R.id.navigation_tab_categories)
            }
            setGraph(graph)
        }
    }

    private val historyNavController: NavController by lazy {
        activity.findNavController(R.id.historyTab).apply {
            val graph = navInflater.inflate(R.navigation.navigation_graph_main).apply {
                this.startDestination = tabFragmentIds.getValue(R.id.navigation_tab_history)
            }
            setGraph(graph)
        }
    }

    private val supportNavController: NavController by lazy {
        activity.findNavController(R.id.supportTab).apply {
            val graph = navInflater.inflate(R.navigation.navigation_graph_main).apply {
                this.startDestination = tabFragmentIds.getValue(R.id.navigation_tab_support)
            }
            setGraph(graph)
        }
    }

    // Lazily initialize view references
    private val categoryTabContainer: FrameLayout by lazy {
        activity.findCachedView(ViewIds.categoryTabContainer) as FrameLayout
    }

    private val historyTabContainer: FrameLayout by lazy {
        activity.findCachedView(ViewIds.historyTabContainer) as FrameLayout
    }

    private val supportTabContainer: FrameLayout by lazy {
        activity.findCachedView(ViewIds.supportTabContainer) as FrameLayout
    }


    // Show only the container for the selected tab
    private fun showOnly(view: View)
    {
        // INVISIBLE rather than GONE keeps the hidden containers in the layout.
        categoryTabContainer.visibility = View.INVISIBLE
        historyTabContainer.visibility = View.INVISIBLE
        supportTabContainer.visibility = View.INVISIBLE

        view.visibility = View.VISIBLE
    }

    fun onBackPressed()
    {
        navController?.let { controller ->
            // At the tab's start destination (or without one), go back to the first tab or finish.
            if (controller.currentDestination == null || controller.currentDestination?.id == tabFragmentIds.getValue(selectedTabId)
            ) {
                // Example: a history of [categories, support] has size 2, so it is reset to
                // [categories]. The categories tab is then shown without appending, and the bottom
                // bar is told to highlight it. A later back press at its start finds size 1 and
                // finishes.
                if (history.size() > 1) {
                    history.clear()
                    history.add(R.id.navigation_tab_categories)
                    selectTab(R.id.navigation_tab_categories, false)
                    (activity.findCachedView(ViewIds.bottomNavigation) as BottomNavBar).selectTab(R.id.navigation_tab_categories)
                } else {
                    activity.finish()
                }
            } else {
                controller.popBackStack()
            }
        } ?: run {
            activity.finish()
        }
    }

    fun restoreState(state: Bundle?)
    {
        state?.let {
            // This replaces the history with the one saveState wrote under the same key. It then
            // reselects whatever tab the bottom bar reports, passing false so the restored history
            // is not extended. A null bundle keeps the initial history.
            history = it.getSerializable("key_tab_history") as TabHistory
            selectTab((activity.findCachedView(ViewIds.bottomNavigation) as BottomNavBar).currentTabId, false)
        }
    }

    fun saveState(outState: Bundle?)
    {
        outState?.putSerializable("key_tab_history", history)
    }

    fun setNavController(navController: NavController?)
    {
        this.navController = navController
    }

    fun onNavigateUp(upIntent: Intent)
    {
        // Nothing happens when no controller has been set yet.
        navController?.let {
            // Navigate up in the current container
            it.navigateUp()
        }
    }

    /**
     * An unknown id leaves the controller and the visible container unchanged, but still updates
     * selectedTabId and, by default, the history.
     */
    fun selectTab(tabId: Int, addToBackStack: Boolean = true)
    {

        selectedTabId = tabId

        when (tabId)

        {
            R.id.navigation_tab_categories ->
            {

                navController = categoryNavController
                showOnly(categoryTabContainer)

            }

            R.id.navigation_tab_history ->
            {

                navController = historyNavController
                showOnly(historyTabContainer)

            }

            R.id.navigation_tab_support ->
            {

                navController = supportNavController
                showOnly(supportTabContainer)

            }
        }

        // onBackPressed and restoreState pass false, so resetting or restoring does not grow the
        // history.
        if (addToBackStack)
        {
            history.add(tabId)
        }
    }

    init
    {
        // This seeds the history with the categories tab, matching selectedTabId's default. A back
        // press at that tab's start therefore finds size 1 and finishes.
        history.add(R.id.navigation_tab_categories)
    }

    companion object
}
