/*
 * Tests the package list opened from the first page of the shop tab. Its packages arrive in the
 * navigation argument, so rows appear without a request. ShopTab helpers open the main activity's
 * shop tab, tap a row by its text, collect a view's texts, and read the current destination's
 * arguments. The test follows one path from category to list to order page, back, and to another
 * order.
 */
package ir.solteren.followkade.packagelist.view

import android.graphics.Paint
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.menu.holder.MenuItemViewHolder
import app.packages.PackageListViewModel
import com.ariana.followkade.R
import ir.solteren.followkade.category.entity.PackageListPageEntity
import ir.solteren.followkade.order.entity.OrderPageEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import packageadapter.PackageVipWidget
import testing.AppTest
import testing.ShopTab

@RunWith(RobolectricTestRunner::class)
class PackageListFragmentTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startTheBackend() {
            AppTest.backend
        }
    }

    @Before
    fun setUp() = AppTest.createProviders()

    @Test
    fun packagesThatCameWithThePageShowAtOnceAndATapOpensTheirOrderPage() {
        val activity = ShopTab.open()
        ShopTab.tapRow(ShopTab.page(activity, 0), "خرید فالوور اینستاگرام")

        // No waiting: the rows are there without a request.
        val screen = ShopTab.screen(activity).requireView()
        // With no request to wait for, the progress bar is not shown.
        assertFalse(screen.findViewById<android.view.View>(R.id.progressBar).isShown)
        // Header title and description, then three packages. The third, a VIP row, also shows a
        // discount and both its old and new prices.
        assertEquals(listOf("فالوور ایرانی", "فالوور ایرانی با کیفیت بالا، شروع تا ۲۴ ساعت.",
            "۱۰۰", "فالوور", "۲۰,۰۰۰ تومان", "۵۰۰", "فالوور", "۸۰,۰۰۰ تومان",
            "۱۰۰۰", "فالوور ویژه", "۲۰٪ تخفیف", "۱۵۰,۰۰۰ تومان", "۱۲۰,۰۰۰ تومان"), ShopTab.texts(screen))
        val rows = screen.findViewById<RecyclerView>(R.id.packagesRecycler)
        val oldPrice = rows.getChildAt(3).findViewById<TextView>(R.id.oldPriceText)
        // Child 3 carries the old price, which must be drawn struck through.
        assertTrue(oldPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // A recycled VIP row shows the discount of the package it is bound to next.
        val vip = ShopTab.arg<PackageListPageEntity>(activity, "packageListPageEntity").packages!!.last()
        val holder = rows.getChildViewHolder(rows.getChildAt(3)) as MenuItemViewHolder
        // Binding a copy with discount 30 to the same holder must replace the label the holder
        // showed before.
        PackageVipWidget(null, "", vip.copy(discount = 30), {}).bind(holder, 3)
        assertEquals("۳۰٪ تخفیف", holder.itemView.findViewById<TextView>(R.id.discountText).text.toString())

        val list = ShopTab.screen(activity)
        ShopTab.tapRow(rows, "۵۰۰")
        // The 500 package's id 1002, with app 1, category 11 and service 101.
        assertEquals(listOf(1002, 1, 11, 101), order(ShopTab.arg(activity, "orderPageEntity")))
        // The list's view is gone, and so are its observers.
        assertFalse(ViewModelProvider(list).get(PackageListViewModel::class.java).packages.hasObservers())
        ShopTab.back(activity)
        // After back, the list is rebuilt, so the recycler is looked up again before tapping the
        // 1000 package.
        ShopTab.tapRow(ShopTab.screen(activity).requireView().findViewById(R.id.packagesRecycler), "۱۰۰۰")
        assertEquals(listOf(1003, 1, 11, 101), order(ShopTab.arg(activity, "orderPageEntity")))
    }

    private fun order(page: OrderPageEntity) = listOf(page.packageItem.id, page.appId, page.catId, page.serviceId)
}
