/*
 * Shows one tab's categories in a vertical list and navigates when the view model reports a
 * package list or a chosen category. newInstance stores the tab id and TabsItem in the arguments.
 * onViewCreated reads them back, hands them to CategoryListViewModel, starts loading and observes
 * three LiveData streams. Category rows arrive as MenuItemViewHolderFactory items and are pushed
 * into the ItemAdapter that is set up before loading starts.
 */
package app.category.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.category.CategoryListViewModel
import app.ids.AppDirections
import app.ids.ViewIds
import app.menu.holder.MenuItemViewHolderFactory
import app.util.DimenUtils
import app.util.ItemAdapter
import app.util.SpacingDecoration
import androidx.navigation.fragment.findNavController
import com.ariana.followkade.R
import ir.solteren.followkade.App
import ir.solteren.followkade.category.entity.CatsItem
import ir.solteren.followkade.category.entity.PackageListPageEntity
import ir.solteren.followkade.category.entity.TabsItem

class CategoryItemFragment : Fragment() {

    /**
     * Assigned in onCreate, so it is ready before onViewCreated uses it.
     */
    private lateinit var tabViewModel: CategoryListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A custom factory is needed because CategoryListViewModel takes the application in its
        // constructor.
        val factory = ViewModelFactory()
        tabViewModel = ViewModelProviders.of(this, factory)[CategoryListViewModel::class.java]

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_category_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // If the arguments or the TAB_ID entry are missing, the tab position falls back to 0.
        tabViewModel.tabPosition = arguments?.getInt("TAB_ID", 0) ?: 0
        // Without TAB_DATA the method returns here, so nothing is loaded or observed and the list
        // stays empty.
        val data: TabsItem = arguments?.getParcelable("TAB_DATA") ?: return
        tabViewModel.tabData = data
        tabViewModel.loadCategories()
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even
        // if the fragment lives on.
        tabViewModel.categories.observe(viewLifecycleOwner) { updateCategories(it) }
        tabViewModel.packageList.observe(viewLifecycleOwner) { openPackage(it) }
        tabViewModel.catEvent.observe(viewLifecycleOwner) {
            openCategory(tabViewModel, it)
        }
    }

    /**
     * view is non-null here because this runs from onViewCreated. The spacing values are 12 dp and
     * 16 dp converted to pixels.
     */
    private fun setupRecyclerView() {
        view?.findViewById<RecyclerView>(ViewIds.categoryList)?.let { recycler ->
            recycler.adapter = ItemAdapter<CatsItem>()
            recycler.addItemDecoration(
                SpacingDecoration(
                    DimenUtils.dpToPx(requireContext(), 12),
                    DimenUtils.dpToPx(requireContext(), 16)
                )
            )
            recycler.setHasFixedSize(true)
            recycler.layoutManager = LinearLayoutManager(activity)
        }
    }

    private fun updateCategories(categories: List<MenuItemViewHolderFactory>) {
        // The cast checks only the ItemAdapter class, because the type argument is erased at
        // runtime.
        val adapter = requireView().findViewById<RecyclerView>(ViewIds.categoryList).adapter
        (adapter as? ItemAdapter<CatsItem>)?.setItems(categories)
    }

    private fun openPackage(packageList: PackageListPageEntity) {

        findNavController().navigate(
            AppDirections.actionGlobalPackageListFragment(packageList)
        )
    }

    private fun openCategory(viewModel: CategoryListViewModel, category: CatsItem?) {
        // A null category is ignored, so no navigation happens.
        if (category != null) findNavController().navigate(
            AppDirections.actionGlobalServiceListFragment(
                category,
                viewModel.getTabId()
            ), )
    }

    /**
     * Each call builds a new CategoryListViewModel whatever modelClass is. The unchecked cast
     * holds only when CategoryListViewModel is requested, as it is in onCreate.
     */
    class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            CategoryListViewModel(App.instance) as T
    }

    companion object {
        /**
         * The keys must match the ones onViewCreated reads: TAB_ID for the id and TAB_DATA for the
         * parcelable tab.
         */
        fun newInstance(tabId: Int, data: TabsItem): CategoryItemFragment {
            val fragment = CategoryItemFragment()
            val bundle = Bundle().apply {
                putInt("TAB_ID", tabId)
                putParcelable("TAB_DATA", data)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
