/*
 * Checks the order history tab against the shared test backend. openHistory opens MainActivity,
 * switches to the history tab and keeps its NavHostFragment and list view. Orders are placed
 * through OrderDataSource under a random token, so that each test sees only its own orders.
 * Without a token the list fails and shows the error state. With a token and no orders, retry
 * shows the empty-list message. The tests also check the payment deep link and that the view
 * model's observers end when the view goes.
 */
package ir.solteren.followkade.history.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.order.datasource.OrderDataSource
import app.order.viewmodel.OrderListViewModel
import app.util.toPersianDigits
import com.ariana.followkade.R
import ir.solteren.followkade.App
import ir.solteren.followkade.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testing.AppTest
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class OrderListFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() { AppTest.backend }
    }

    /**
     * A new random token for each test instance keeps orders from other tests out of the list.
     */
    private val token = UUID.randomUUID().toString()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var host: NavHostFragment
    private lateinit var screen: View

    @Before fun setUp() {
        AppTest.createProviders()
    }

    private fun openHistory() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.navigation_tab_history).performClick()
        // One idle pass lets the tab switch and the navigation settle before the fragments are
        // looked up.
        AppTest.idleUntil { true }
        host = controller.get().supportFragmentManager.findFragmentById(R.id.historyTab) as NavHostFragment
        // The list is the host's primary navigation fragment, the start destination of the history
        // graph.
        screen = (host.childFragmentManager.primaryNavigationFragment as OrderListFragment).requireView()
    }

    private fun placeOrder() =
        OrderDataSource().createOrder(1, 11, 101, 1002, "https://instagram.com/someone").blockingGet()

    private fun rows() = screen.findViewById<RecyclerView>(R.id.recyclerView)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test fun showsTheCallersOrdersAndReloadsAfterThePaymentSuccessLink() {
        // The token must be set before the order is placed and before the list loads, so that both
        // use it.
        App.instance.memberDataSource.setToken(token)
        placeOrder()
        openHistory()
        AppTest.idleUntil { rows().childCount == 1 }

        val order = AppTest.backend.ordersFor(token).single()
        val row = rows().getChildAt(0)
        // The expected texts are the title, the order id in Persian digits, the pending status, an
        // empty message, the price and the pay button label.
        assertEquals(
            listOf(order.title, order.orderId.toPersianDigits(),
                "در انتظار پرداخت", "", "۷۲,۰۰۰ تومان", "پرداخت"),
            listOf(R.id.orderTitle, R.id.orderId, R.id.orderStatus, R.id.orderMessage, R.id.orderPrice, R.id.orderButton)
                .map { text(row, it) })
        row.findViewById<View>(R.id.orderButton).performClick()
        // The pay button toasts the order's button link.
        assertEquals(order.buttonLink, ShadowToast.getTextOfLatestToast())

        placeOrder()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("followkade://success")))
        AppTest.idleUntil { rows().adapter!!.itemCount == 2 }
    }

    @Test fun aFailureShowsTheErrorStateAndRetryLoadsTheEmptyListMessage() {
        openHistory()
        val errorState = screen.findViewById<View>(R.id.errorState)
        // There is no token yet, so the load fails and the error state appears.
        AppTest.idleUntil { errorState.visibility == View.VISIBLE }

        App.instance.memberDataSource.setToken(token)
        screen.findViewById<View>(R.id.retryButton).performClick()
        // Retry runs with a token and no orders, so it hides the error state and shows the
        // empty-list text.
        AppTest.idleUntil { errorState.visibility == View.GONE && text(screen, R.id.errorText).isNotEmpty() }
        assertEquals("شما هنوز سفارشی ثبت نکرده\u200cاید.", text(screen, R.id.errorText))
        assertEquals(0, rows().childCount)

        // Leaving the page for another of the tab ends the observers of its view.
        val list = host.childFragmentManager.primaryNavigationFragment!!
        host.navController.navigate(R.id.notificationsListFragment)
        AppTest.idleUntil { true }
        // The list's view is gone after the navigation, so ordersData keeps no observer from it.
        assertFalse(ViewModelProvider(list).get(OrderListViewModel::class.java).ordersData.hasObservers())
    }
}
