/*
 * Opens the shop tab, taps a category row on its first page, and checks the service sheet that
 * follows. The sheet shows its header and service names and loads its icon, and tapping a service
 * passes the tab, category and service ids, plus that service's packages, on to the package list.
 */
package ir.solteren.followkade.servicelist.view

import android.widget.ImageView
import com.ariana.followkade.R
import ir.solteren.followkade.category.entity.PackageListPageEntity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTest
import testing.ShopTab

@RunWith(RobolectricTestRunner::class)
class ServiceListFragmentTest {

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
    fun sheetShowsTheCategoryAndItsServicesAndATapOpensThatServicesPackages() {
        val activity = ShopTab.open()
        ShopTab.tapRow(ShopTab.page(activity, 0), "خرید لایک و بازدید اینستاگرام")

        val sheet = ShopTab.screen(activity).requireView()
        assertEquals(listOf("لایک و بازدید", "لایک ایرانی", "لایک خارجی", "بازدید ویدیو"), ShopTab.texts(sheet))
        // The icon arrives asynchronously, so the test waits for a drawable instead of asserting
        // at once.
        AppTest.idleUntil { sheet.findViewById<ImageView>(R.id.iconView).drawable != null }

        ShopTab.tapRow(sheet.findViewById(R.id.services_recyclerview), "لایک خارجی")
        val page: PackageListPageEntity = ShopTab.arg(activity, "packageListPageEntity")
        // Tab 1, category 12 and service 122, followed by the ids of its two packages, 1221 and
        // 1222.
        assertEquals(listOf(1, 12, 122, 1221, 1222),
            listOf(page.tabId, page.categoryId, page.serviceId) + page.packages!!.map { it.id })
    }
}
