/*
 * Shows a single-column list of orders loaded by OrderListViewModel, along with a progress
 * indicator and an error group that has a retry button. The ViewModel is created once in onCreate
 * and outlives any rebuild of the view. onViewCreated builds the RecyclerView, then binds each
 * LiveData to views found by ViewIds, scoped to viewLifecycleOwner. Each new view starts
 * loadOrders, and the retry button calls it again. Results come back only through the observers.
 */
package ir.solteren.followkade.history.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.BaseFragment
import app.ids.ViewIds
import app.order.viewmodel.OrderListViewModel
import app.util.ItemAdapter
import app.util.SpacingDecoration
import app.util.DimenUtils
import app.util.showToast
import com.ariana.followkade.R
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import ir.solteren.followkade.App

class OrderListFragment : BaseFragment() {
    private lateinit var viewModel: OrderListViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creating the ViewModel here rather than in onViewCreated keeps the same instance, and
        // its loaded data, when the view is destroyed and rebuilt.
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(OrderListViewModel::class.java)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before the ordersData observer is added, because that observer expects the
        // adapter set here. If the adapter were not an ItemAdapter, the safe cast would turn each
        // update into a no-op.
        setupRecyclerView()
        viewModel.ordersData.observe(viewLifecycleOwner) { orders ->
            val adapter = requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter
            (adapter as? ItemAdapter<Any>)?.setItems(orders.toList())
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it)
                requireView().findViewById<DilatingDotsProgressBar>(ViewIds.progressBar).showNow()
            else
                requireView().findViewById<DilatingDotsProgressBar>(ViewIds.progressBar).hideNow()
        }
        viewModel.openLink.observe(viewLifecycleOwner) { showToast(requireContext(), it) }
        viewModel.error.observe(viewLifecycleOwner) { requireView().findViewById<Group>(ViewIds.errorState).visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.errorMessage.observe(viewLifecycleOwner) { requireView().findViewById<AppCompatTextView>(ViewIds.errorText).text = it }
        // This runs on every view creation, so coming back to this fragment fetches the orders
        // again even if ordersData already holds a list.
        viewModel.loadOrders()
        requireView().findViewById<AppCompatButton>(ViewIds.retryButton).setOnClickListener { viewModel.loadOrders() }
    }


    private fun setupRecyclerView() {
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.apply {
            adapter = ItemAdapter<Any>()
            addItemDecoration(SpacingDecoration(DimenUtils.dpToPx(context, 4), DimenUtils.dpToPx(context, 0)))
            setHasFixedSize(true)
            // A span count of 1 makes the grid a plain vertical list.
            layoutManager = GridLayoutManager(this@OrderListFragment.activity, 1, GridLayoutManager.VERTICAL, false)
        }
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds an OrderListViewModel on App.instance, so it only
         * serves the get call in onCreate.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return OrderListViewModel(App.instance) as T
        }
    }
}
