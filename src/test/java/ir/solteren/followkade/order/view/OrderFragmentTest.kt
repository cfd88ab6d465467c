/*
 * Tests the order screen reached through the global order action on the categories tab. Each test
 * stores a random member token, then open() loads a real service through CategoryRepository, takes
 * one package (optionally with a changed id), and navigates to the order fragment with it.
 * submit() types a link, clicks, and waits for the button label to return, which marks the end of
 * the request. Results are read from the orders the backend recorded under the token, the started
 * intent, the latest toast, or the message sheet.
 */
package ir.solteren.followkade.order.view

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.category.data.CategoryRepository
import app.dialog.MessageDialog
import app.ids.AppDirections
import app.util.findNavControllerById
import com.ariana.followkade.R
import ir.solteren.followkade.App
import ir.solteren.followkade.MainActivity
import ir.solteren.followkade.order.entity.OrderPageEntity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import orderviewmodel.OrderViewModel
import testing.AppTest
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class OrderFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() { AppTest.backend }
    }

    /**
     * A random token per test instance keeps ordersFor(token) limited to this test's orders.
     */
    private val token = UUID.randomUUID().toString()
    private lateinit var activity: MainActivity
    private lateinit var order: OrderFragment
    private lateinit var screen: View

    @Before fun setUp() {
        AppTest.createProviders()
        App.instance.memberDataSource.setToken(token)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Opens the order screen of a catalog package, as the package list does, ordering from [server] if given. */
    private fun open(appId: Int, catId: Int, serviceId: Int, packageId: Int, newId: Int = packageId, server: MockWebServer? = null) {
        val item = CategoryRepository().loadService(appId, catId, serviceId).blockingGet()
            .packages!!.first { it.id == packageId }.copy(id = newId)
        // Swapped after the catalog load, so only the order screen's requests reach the mock
        // server.
        server?.let { App.instance.retrofit = App.instance.retrofit.newBuilder().baseUrl(it.url("/api/v1/")).build() }
        activity.findNavControllerById(R.id.categoryTab)
            .navigate(AppDirections.actionGlobalOrderFragment(OrderPageEntity(item, appId, catId, serviceId)))
        // An always-true condition, letting the navigation finish before the fragment is looked
        // up.
        AppTest.idleUntil { true }
        val host = activity.supportFragmentManager.findFragmentById(R.id.categoryTab) as NavHostFragment
        order = host.childFragmentManager.primaryNavigationFragment as OrderFragment
        screen = order.requireView()
    }

    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Submits the link and waits until the button's title is back. */
    private fun submit(link: String) {
        screen.findViewById<TextView>(R.id.linkInput).text = link
        screen.findViewById<View>(R.id.submitButton).performClick()
        // The label is empty while the request runs, so a non-empty label means the response has
        // been handled.
        AppTest.idleUntil { text(R.id.submitButton).isNotEmpty() }
        assertEquals(activity.getString(R.string.order_button_text), text(R.id.submitButton))
    }

    @Test fun showsThePackageAndOpensThePaymentPageOfTheSubmittedOrder() {
        open(1, 11, 101, 1002)
        assertEquals("۵۰۰ فالوور", text(R.id.titleText))
        assertEquals("۷۲,۰۰۰ تومان", text(R.id.priceText))

        submit("https://instagram.com/someone")

        val order = AppTest.backend.ordersFor(token).single()
        // Every id passed to open() and the package price 72000, shown formatted above, reached
        // the backend.
        assertEquals(listOf(1, 11, 101, 1002, 72000), listOf(order.appId, order.catId, order.serviceId, order.packageId, order.price))
        assertEquals("https://instagram.com/someone", order.link)
        // The started activity's data is the button link the backend returned with the order.
        assertEquals(order.buttonLink, shadowOf(activity).nextStartedActivity.dataString)

        // Leaving the page for another of the tab ends the observers of its view.
        activity.findNavControllerById(R.id.categoryTab).navigate(R.id.notificationsListFragment)
        AppTest.idleUntil { true }
        // this.order is the fragment field, since the local val above shadows it. The fragment
        // stays on the back stack while its view is destroyed.
        assertFalse(ViewModelProvider(this.order).get(OrderViewModel::class.java).title.hasObservers())
    }

    @Test fun anEmptyLinkOrAnAppTwoPostLinkWithoutHttpIsRefusedAndQueuedOrdersShowAToast() {
        open(2, 21, 211, 2101)
        submit("")
        assertEquals("لینک را وارد نکرده\u200cاید.", ShadowToast.getTextOfLatestToast())
        // For app 2, a post link without http is refused on the device, so the backend count stays
        // 0.
        submit("instagram.com/p/1")
        assertEquals("لینک پست وارد شده معتبر نمیباشد.لطفا راهنمای کپی کردن لینک را ملاحظه کنید.", ShadowToast.getTextOfLatestToast())
        assertEquals(0, AppTest.backend.ordersFor(token).size)

        // With App.instance.enabled false, the order is still sent and recorded, but the queued
        // message is shown and no payment page opens.
        App.instance.enabled = false
        submit("http://instagram.com/p/1")
        assertEquals(1, AppTest.backend.ordersFor(token).size)
        assertEquals("سفارش شما در صف انجام قرار گرفت", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test fun aRefusedOrderShowsItsMessageInTheSheetAndOtherFailuresAToast() {
        // Id 9999 is not in the catalog, so the backend refuses the order and the sheet shows the
        // refusal message.
        open(1, 11, 101, 1002, newId = 9999)
        submit("https://instagram.com/someone")
        val sheet = ShadowDialog.getLatestDialog() as MessageDialog
        assertEquals("این بسته در دسترس نیست.", sheet.findViewById<TextView>(R.id.description)!!.text)

        // Replacing the token makes the next submit fail in some other way than a refusal, which
        // ends in the general error as a toast.
        App.instance.memberDataSource.setToken("")
        submit("https://instagram.com/someone")
        assertEquals(activity.getString(R.string.general_error_text), ShadowToast.getTextOfLatestToast())
    }

    @Test fun aRefusalWithoutAReadableBodyShowsTheGeneralTextInTheSheet() {
        val server = MockWebServer()
        // A refusal whose body is plain text has no message to read, so the sheet falls back to
        // the general error text.
        server.enqueue(MockResponse().setResponseCode(403).setBody("Forbidden"))
        open(1, 11, 101, 1002, server = server)
        submit("https://instagram.com/someone")
        val sheet = ShadowDialog.getLatestDialog() as MessageDialog
        assertEquals(activity.getString(R.string.general_error_text), sheet.findViewById<TextView>(R.id.description)!!.text)
        server.shutdown()
    }
}
