/*
 * Shows the category screen: a ViewPager of tabs with a TabLayout, a progress indicator, an error
 * state with retry, a rate dialog and an unread-notifications badge. Both view models are scoped
 * to the host activity, so they outlive the fragment's view. The category model's LiveData drive
 * the UI, and its load is started in onViewCreated. The current page is saved into the view model
 * in onDestroyView and restored the next time the tab list is observed.
 */
package ir.solteren.followkade.category.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.category.MainCategoryViewModel
import app.category.ui.TabsPagerAdapter
import app.dialog.RateDialog
import app.ids.BaseFragment
import app.ids.NotificationsViewModel
import app.ids.ViewIds
import androidx.navigation.fragment.findNavController
import com.ariana.followkade.R
import com.google.android.material.tabs.TabLayout
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import ir.solteren.followkade.MainActivity

class CategoryFragment : BaseFragment() {

    private lateinit var viewModel: MainCategoryViewModel
    private lateinit var mainViewModel: NotificationsViewModel

    companion object {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity scope keeps the loaded tabs and selectedIndex across view recreation, for
        // example after opening notifications and coming back.
        viewModel =
            ViewModelProviders.of(requireActivity(), CategoryViewModelFactory()).get(MainCategoryViewModel::class.java)
        mainViewModel = ViewModelProviders.of(
            activity as MainActivity,
            ActivityViewModelFactory()
        )[NotificationsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.tabList.observe(viewLifecycleOwner) { items ->
            val viewpager = requireView().findViewById<ViewPager>(ViewIds.viewPager)
            // A new adapter is built on every emission and replaces any earlier pages.
            viewpager.adapter = TabsPagerAdapter(items, this)
            val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)
            tabLayout.setupWithViewPager(viewpager)
            // -1 means no tab was selected before, so the last tab is shown
            val selectedIndex =
                if (viewModel.selectedIndex == -1)
                    // With 4 tabs and no earlier selection, page 3 opens.
                    items.size - 1
                else
                    viewModel.selectedIndex
            // Passing false skips the scroll animation, so the restored page appears at once.
            viewpager.setCurrentItem(selectedIndex, false)
            // A single tab needs no tab strip, so the strip is hidden.
            tabLayout.visibility = if (items.size <= 1) View.GONE else View.VISIBLE
        }
        viewModel.progress.observe(viewLifecycleOwner) { isInProgress ->
            val progressBar = requireView().findViewById<DilatingDotsProgressBar>(ViewIds.progressBar)
            val content = requireView().findViewById<Group>(ViewIds.contentGroup)
            if (isInProgress) {
                progressBar.showNow()
                // INVISIBLE rather than GONE keeps the content's layout space while loading.
                content.visibility = View.INVISIBLE
            } else {
                progressBar.hideNow()
                content.visibility = View.VISIBLE
            }
        }
        viewModel.error.observe(viewLifecycleOwner) {
            requireView().findViewById<Group>(ViewIds.errorState).visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.promotion.observe(viewLifecycleOwner) {
            // The dialog opens only when the flag is true and a value comes with it.
            if (it.first && it.second != null) {
                val dialog = RateDialog(requireContext(), it.second!!)
                dialog.show()
            }
        }
        // This runs on every view creation, including a return from the back stack.
        viewModel.loadCategories()
        mainViewModel.hasUnread.observe(viewLifecycleOwner) {
            requireView().findViewById<View>(ViewIds.badge).visibility = if (it) View.VISIBLE else View.GONE
        }
        requireView().findViewById<AppCompatButton>(ViewIds.retryButton).setOnClickListener {
            viewModel.loadCategories()
        }
        requireView().findViewById<AppCompatImageView>(ViewIds.notificationsButton).setOnClickListener {
            findNavController().navigate(R.id.notificationsListFragment)
        }
    }

    override fun onDestroyView() {
        // This is saved before super while the view still exists; if the view is already gone, the
        // index becomes 0, not -1, so the first tab is shown next time.
        viewModel.selectedIndex = view?.findViewById<ViewPager>(ViewIds.viewPager)?.currentItem ?: 0
        super.onDestroyView()
    }

}
