/*
 * Shows the notifications held by an activity-scoped NotificationsViewModel in a single-column
 * RecyclerView. onCreate obtains the view model. onViewCreated wires the back button, builds the
 * list with setupRecycler, and then observes notifications. Each emission calls markReadUpTo and
 * pushes the list, wrapped as NotificationItem values, into the adapter. The order matters because
 * the adapter must already exist when the observer looks it up.
 */
package ir.solteren.followkade.notification.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.NotificationsViewModel
import app.ids.ViewIds
import app.notification.NotificationItem
import app.util.DimenUtils
import app.util.ItemAdapter
import app.util.SpacingDecoration
import androidx.navigation.fragment.findNavController
import com.ariana.followkade.R
import ir.solteren.followkade.App
import ir.solteren.followkade.MainActivity

class NotificationsListFragment : Fragment() {

    private lateinit var viewModel: NotificationsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory ignores modelClass and always builds a NotificationsViewModel from
        // App.instance, so the unchecked cast to T holds only when that class is requested.
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return NotificationsViewModel(App.instance) as T
            }
        }

        // Scoping to the hosting MainActivity lets the view model outlive this fragment and be
        // shared with other fragments of the same activity. The cast throws if the fragment is
        // attached to any other activity.
        viewModel = ViewModelProvider(activity as MainActivity, factory)
            .get(NotificationsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_notifications_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatImageView>(ViewIds.backButton)
            .setOnClickListener { navigateBack() }

        setupRecycler()

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // requireView inside the lambda has a view to work on. markReadUpTo runs on every
        // emission, before the new list is shown.
        viewModel.notifications.observe(viewLifecycleOwner, { list ->
            viewModel.markReadUpTo()
            val adapter =
                requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter as? ItemAdapter<NotificationItem>
            adapter?.setItems(list.map { NotificationItem(it) })
        })
    }

    private fun setupRecycler() {
        // A new, empty adapter is created for each view and stays empty until the first
        // notifications emission fills it.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)?.apply {
            adapter = ItemAdapter<NotificationItem>()

            // Both arguments are 8 dp, converted to pixels for the current screen density.
            val spacing = SpacingDecoration(
                DimenUtils.dpToPx(requireContext(), 8),
                DimenUtils.dpToPx(requireContext(), 8)
            )

            addItemDecoration(spacing)
            setHasFixedSize(true)
            // One span in a vertical grid gives a plain single-column list.
            layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
        }
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }
}
