/*
 * Lists the packages for a category and tab given by navigation arguments and opens the order
 * screen when one is picked. onCreate gets PackageListViewModel through the nested factory.
 * onViewCreated sets up the recycler, copies the ids and page entity into the view model, attaches
 * observers, and then calls loadPackages. Each selectedPackage emission is wrapped in an
 * OrderPageEntity for actionGlobalOrderFragment. Views come from an id-keyed cache that
 * onDestroyView clears.
 */
package ir.solteren.followkade.packagelist.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ariana.followkade.R
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import app.ids.AppDirections
import app.ids.BaseFragment
import app.ids.ViewIds
import app.packages.PackageListViewModel
import app.util.DimenUtils
import app.util.ItemAdapter
import app.util.SpacingDecoration
import androidx.navigation.fragment.findNavController
import ir.solteren.followkade.App
import ir.solteren.followkade.category.entity.PackageItem
import ir.solteren.followkade.order.entity.OrderPageEntity
import packageadapter.PackageListArgs

class PackageListFragment : BaseFragment() {

    class ViewModelFactory : ViewModelProvider.Factory {

        /**
         * modelClass is ignored, so this factory always returns a PackageListViewModel built on
         * App.instance.
         */
        override fun <U : ViewModel> create(modelClass: Class<U>): U {
            return PackageListViewModel(App.instance) as U
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_package_list, container, false)
    }

    private lateinit var packageListViewModel: PackageListViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findView<AppCompatImageView>(ViewIds.backButton)!!.setOnClickListener {
            findNavController().navigateUp()
        }

        // The adapter must exist before packages is observed, because that observer only fills an
        // ItemAdapter. With no adapter, the items are dropped.
        setupRecyclerView()

        // These are copied before any observer runs. The selectedPackage observer later reads
        // tabId and categoryId back from the view model, and the packages observer reads
        // packageListPageEntity.
        packageListViewModel.categoryId = args.packageListPageEntity.categoryId
        packageListViewModel.tabId = args.packageListPageEntity.tabId
        packageListViewModel.packageListPageEntity = args.packageListPageEntity

        packageListViewModel.packages.observe(viewLifecycleOwner) {

            val pageTitleText = findView<AppCompatTextView>(ViewIds.pageTitleText)!!
            pageTitleText.text = packageListViewModel.packageListPageEntity.pageTitle

            // Items replace the adapter contents on every emission. The page title is refreshed
            // from packageListPageEntity at the same time.
            findView<RecyclerView>(ViewIds.packagesRecycler)!!.adapter.let { adapter ->
                (adapter as? ItemAdapter<PackageItem>)?.setItems(it)
            }
        }

        packageListViewModel.loading.observe(viewLifecycleOwner) { show ->
            if (show) findView<DilatingDotsProgressBar>(ViewIds.progressBar)!!.showNow()
            else findView<DilatingDotsProgressBar>(ViewIds.progressBar)!!.hideNow()
        }

        // The package comes from the emission, tabId and categoryId from the view model, and
        // serviceId straight from args.
        packageListViewModel.selectedPackage.observe(viewLifecycleOwner) {
            findNavController().navigate(
                AppDirections.actionGlobalOrderFragment(
                    OrderPageEntity(
                        it,
                        packageListViewModel.tabId,
                        packageListViewModel.categoryId,
                        args.packageListPageEntity.serviceId
                    )
                )
            )
        }

        packageListViewModel.error.observe(viewLifecycleOwner) {
            // The error Group is shown only while the flag is true, and the retry button below
            // reloads through the same loadPackages call.
            findView<Group>(ViewIds.errorState)!!.visibility = if (it) View.VISIBLE else View.GONE
        }

        // The first load starts only after all observers are attached, so its loading, packages
        // and error values reach them.
        packageListViewModel.loadPackages()

        findView<AppCompatButton>(ViewIds.retryButton)!!.setOnClickListener {
            packageListViewModel.loadPackages()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageListViewModel =
            ViewModelProviders.of(this, ViewModelFactory()).get(PackageListViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    private fun setupRecyclerView() {
        // The safe call skips all setup if the recycler is not in the layout.
        findView<RecyclerView>(ViewIds.packagesRecycler)?.apply {
            adapter = ItemAdapter<PackageItem>()
            // Both spacing arguments are 16dp, converted to pixels for the current display.
            addItemDecoration(
                SpacingDecoration(
                    DimenUtils.dpToPx(requireContext(), 16),
                    DimenUtils.dpToPx(requireContext(), 16)
                )
            )
            setHasFixedSize(true)
            // A GridLayoutManager with a span count of 1 lays the items out in a single vertical
            // column.
            layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }
    }

    /**
     * Read lazily from the fragment's arguments the first time onViewCreated uses them.
     */
    private val args: PackageListArgs by navArgs()

    val views = mutableMapOf<Int, View>()

    // Looks views up by id once and caches them until the view is destroyed.
    fun <V : View> findView(id: Int): V? {
        // A missing view or id returns null and is not cached, so the lookup is repeated on the
        // next call. The cast to V is unchecked.
        return views.getOrPut(id) {
            this.view?.findViewById(id) ?: return null
        } as V
    }
}
