/*
 * Shows one category in a bottom sheet: its icon, its title and a one-column list of its services,
 * all read from the navigation arguments. onViewCreated fills in the icon and title and prepares
 * the list through setupRecyclerView. It then wraps each service in a ServiceWidget whose click
 * logs an analytics event and opens the package list for that service. The adapter is created in
 * setupRecyclerView and fetched again by a cast when the items are handed over, so
 * setupRecyclerView has to run first.
 */
package ir.solteren.followkade.servicelist.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ariana.followkade.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.picasso.Picasso
import ir.solteren.followkade.App
import ir.solteren.followkade.category.entity.PackageListPageEntity
import app.ids.AppDirections
import app.ids.ViewIds
import app.category.service.ServiceListArgs
import app.category.service.ServiceWidget
import app.util.ItemAdapter
import androidx.navigation.fragment.findNavController
import app.util.formatDensityUrl

class ServiceListFragment : BottomSheetDialogFragment() {

    /**
     * Read from the navigation arguments: the category and the id of its tab.
     */
    private val args by navArgs<ServiceListArgs>()

    private fun setupRecyclerView() {

        requireView().findViewById<RecyclerView>(ViewIds.services_recyclerview)?.let { rView ->

            rView.adapter = ItemAdapter<ServiceWidget>()

            // The list's own size does not change when its content changes, so RecyclerView can
            // skip relayout of the list itself on item updates.
            rView.setHasFixedSize(true)
            // A grid with a span count of 1 laid out vertically works as a plain single-column
            // list.
            rView.layoutManager = GridLayoutManager(
                activity,
                1, RecyclerView.VERTICAL,
                false
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The icon address goes through formatDensityUrl on this image view before Picasso loads
        // it into the same view.
        requireView().findViewById<ImageView>(ViewIds.iconView).let { imageView ->

            Picasso.get().load(
                imageView.formatDensityUrl(
                    args.categoryItem.icon
                )
            ).into(
                imageView
            )
        }

        requireView().findViewById<TextView>(ViewIds.category_title).text =
            args.categoryItem.pageTitle

        setupRecyclerView()

        // A category whose services is null yields an empty list, so nothing is shown rather than
        // failing. Each widget's callback gets a position and looks the service up again by that
        // index in args.categoryItem.services, so positions must follow the order of this mapped
        // list. Missing fields fall back to an empty package list, id 0 and an empty title and
        // description.
        val items = args.categoryItem.services?.map { sItem ->
            ServiceWidget(sItem) { position ->
                App.instance.analytics?.logEvent("Service_clicked", Bundle().apply {
                    putString("service", sItem.title)
                })
                // The global action opens the package list and carries the tab id and category id
                // from the arguments along with the chosen service's data.
                findNavController().navigate(
                    AppDirections
                        .actionGlobalPackageListFragment(
                            PackageListPageEntity(
                                tabId = args.tabId,
                                categoryId = args.categoryItem.id,
                                packages = args.categoryItem
                                    .services?.get(position)?.packages ?: listOf(),
                                serviceId = args.categoryItem
                                    .services?.get(position)?.id ?: 0,
                                pageTitle = args.categoryItem
                                    .services?.get(position)?.title ?: "",
                                serviceDescription = args.categoryItem
                                    .services?.get(position)?.desc ?: ""
                            )
                        )
                )
            }
        } ?: listOf()


        (requireView().findViewById<RecyclerView>(ViewIds.services_recyclerview)
            .adapter as? ItemAdapter<ServiceWidget>)?.setItems(
            items
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_service_list, container, false)


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
