/*
 * Tests the notifications list reached from the categories tab of the main activity, and the badge
 * that shows while the backend has notifications newer than the id stored in memberDataSource.
 * start() builds the activity, optionally from a saved bundle, then waits for hasUnread on the
 * activity-scoped NotificationsViewModel before any badge check. screen() reads the current
 * destination of the categoryTab nav host on every call, so it follows navigation done since. The
 * served list holds three notifications whose newest id is 3, and opening the list stores that id.
 */
package ir.solteren.followkade.notification.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ids.NotificationsViewModel
import app.notification.NotificationItem
import app.util.ItemAdapter
import com.ariana.followkade.R
import ir.solteren.followkade.App
import ir.solteren.followkade.MainActivity
import ir.solteren.followkade.order.entity.NotificationEntity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class NotificationsListFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() { AppTest.backend }
    }

    private lateinit var activity: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    @Before fun setUp() {
        AppTest.createProviders()
    }

    private fun start(state: Bundle? = null) {
        controller = Robolectric.buildActivity(MainActivity::class.java)
            .let { if (state == null) it.setup() else it.setup(state) }
        activity = controller.get()
        val model = ViewModelProvider(activity)[NotificationsViewModel::class.java]
        // The view model is scoped to the activity, so this is the instance the screen observes.
        // Waiting for a value keeps badge checks from racing the request.
        AppTest.idleUntil { model.hasUnread.value != null }
    }

    private fun screen(): View {
        val host = activity.supportFragmentManager.findFragmentById(R.id.categoryTab) as NavHostFragment
        // The host's primary navigation fragment is whichever destination is current.
        return host.childFragmentManager.primaryNavigationFragment!!.requireView()
    }

    /**
     * blockingGet makes the stored id readable synchronously inside idleUntil conditions.
     */
    private fun lastNotifId() = App.instance.memberDataSource.getLastNotifId().blockingGet()

    @Test fun theCategoriesButtonOpensTheServersNotificationsAndOpeningThemClearsTheBadge() {
        start()
        assertEquals(View.VISIBLE, screen().findViewById<View>(R.id.badge).visibility)
        screen().findViewById<View>(R.id.notificationsButton).performClick()
        // An always-true condition, used here to let the work queued by the click run before the
        // new screen is read.
        AppTest.idleUntil { true }
        val rows = screen().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for all three rows, at least one laid-out child, and the newest id (3) being
        // stored, which opening the list triggers.
        AppTest.idleUntil { rows.adapter!!.itemCount == 3 && rows.childCount > 0 && lastNotifId() == 3 }

        val row = rows.getChildAt(0)
        assertEquals(listOf("خوش آمدید", "به برنامه خوش آمدید.", "مشاهده"),
            listOf(R.id.notificationTitle, R.id.description, R.id.linkButton)
                .map { row.findViewById<TextView>(it).text.toString() })
        row.findViewById<View>(R.id.linkButton).performClick()
        // The row's link resolves against the backend's root URL and is handed to another activity
        // as its data.
        assertEquals(AppTest.backend.rootUrl() + "/news/1", shadowOf(activity).nextStartedActivity.dataString)

        screen().findViewById<View>(R.id.backButton).performClick()
        AppTest.idleUntil { true }
        // Back on the categories screen, the badge is gone because the stored id now equals the
        // newest.
        assertEquals(View.GONE, screen().findViewById<View>(R.id.badge).visibility)
    }

    @Test fun theBadgeStaysHiddenOnceTheNewestIdIsStored() {
        // Storing 3 before the activity starts marks every served notification as already seen.
        App.instance.memberDataSource.setLastNotifId(3).blockingAwait()
        start()
        assertEquals(View.GONE, screen().findViewById<View>(R.id.badge).visibility)
    }

    @Test fun theBadgeAndTheListComeBackInANewProcess() {
        start()
        // saved() runs before start() replaces controller, so the new activity restores from the
        // first one's state.
        start(saved())
        assertEquals(View.VISIBLE, screen().findViewById<View>(R.id.badge).visibility)

        screen().findViewById<View>(R.id.notificationsButton).performClick()
        AppTest.idleUntil { true }
        // Recreating while the list is open must come back to the list with its three rows.
        start(saved())
        val rows = screen().findViewById<RecyclerView>(R.id.recyclerView)
        AppTest.idleUntil { rows.adapter!!.itemCount == 3 }
    }

    /**
     * Reads the current controller, so it must be called before start() replaces it.
     */
    private fun saved() = Bundle().also { controller.saveInstanceState(it) }

    @Test fun aNotificationWithoutALinkHasNoButton() {
        start()
        val adapter = ItemAdapter<NotificationItem>()
        // With empty strings in the last two fields, the bound row must hide its link button.
        adapter.setItems(listOf(NotificationItem(NotificationEntity(4, "t", "d", "", ""))))
        // Creates and binds a single holder directly, without a RecyclerView, using a FrameLayout
        // parent in the activity's context.
        val holder = adapter.createViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.linkButton).visibility)
    }
}
