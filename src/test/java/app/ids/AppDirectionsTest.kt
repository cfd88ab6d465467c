/*
 * Checks that each global action in AppDirections points at the right destination of the main
 * navigation graph. Its argument bundle must hold exactly the keys and types the destination
 * declares. The matching args class must read the same values back after a parcel round trip. The
 * graph is inflated once per test instance, and an activity from BlogPage supplies the fragment
 * manager that the fragment and dialog navigators need.
 */
package app.ids

import android.os.Bundle
import android.os.Parcel
import androidx.navigation.NavDirections
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import app.category.service.ServiceListArgs
import app.dialog.OrderArgs
import com.ariana.followkade.R
import ir.solteren.followkade.category.entity.CatsItem
import ir.solteren.followkade.category.entity.PackageItem
import ir.solteren.followkade.category.entity.PackageListPageEntity
import ir.solteren.followkade.hashtag.pro.blog.BlogPage
import ir.solteren.followkade.order.entity.OrderPageEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import packageadapter.PackageListArgs

@RunWith(RobolectricTestRunner::class)
class AppDirectionsTest {

    /**
     * The field values are arbitrary; only equality after the round trip matters.
     */
    private val cats = CatsItem(false, "i", 3, null, "t", null, "p", null, null, null, null)
    private val pkg = PackageItem(9, true, 1, 2, 3, 4, 5, "i", "t", "", "", "", false, "d", "b", "l")

    /**
     * Inflation needs a navigator registered for every kind of destination the graph uses, hence
     * the navigation, fragment and dialog navigators on one provider.
     */
    private val graph by lazy {
        val activity = Robolectric.buildActivity(BlogPage::class.java).setup().get()
        val provider = NavigatorProvider().apply {
            addNavigator(NavGraphNavigator(this))
            addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, 1))
            addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        }
        NavInflater(activity, provider).inflate(R.navigation.navigation_graph_main)
    }

    /** The direction's action leads to [destination], whose arguments are the bundle's keys and types. */
    private fun NavDirections.checkedArguments(destination: Int): Bundle {
        // The !! fails the test on an action id that the graph does not define.
        assertEquals(destination, graph.getAction(actionId)!!.destinationId)
        val declared = graph.findNode(destination)!!.arguments
        assertEquals(declared.keys, arguments.keySet())
        for (key in arguments.keySet()) {
            val value = arguments.get(key)!!
            // An Int argument is declared with the type name "integer", while other values are
            // matched by their class's full name, so the value's exact class is compared.
            val type = if (value is Int) "integer" else value.javaClass.name
            // The key is the assertion message, so a failure names the argument that differs.
            assertEquals(key, type, declared.getValue(key).type.name)
        }
        // As a fragment's saved arguments come back: parcelled, classes not yet loaded.
        val parcel = Parcel.obtain()
        parcel.writeBundle(arguments)
        parcel.setDataPosition(0)
        // The parcel is recycled only after readBundle has returned its bundle.
        return parcel.readBundle()!!.also { parcel.recycle() }
    }

    @Test
    fun eachDirectionLeadsToItsDestinationWithTheKeysItsArgsRead() {
        val none = AppDirections.actionGlobalQuestionListFragment().checkedArguments(R.id.questionListFragment)
        // The question list action carries no arguments at all.
        assertEquals(0, none.size())

        val services = AppDirections.actionGlobalServiceListFragment(cats, 7)
        // Equal args objects mean every field survived the trip, including the 7 passed as the
        // second value.
        assertEquals(ServiceListArgs(cats, 7),
            ServiceListArgs.fromBundle(services.checkedArguments(R.id.serviceListFragment)))

        val page = PackageListPageEntity(1, 2, 3, "p", "d", listOf(pkg), null)
        val packages = AppDirections.actionGlobalPackageListFragment(page)
        assertEquals(PackageListArgs(page),
            PackageListArgs.fromBundle(packages.checkedArguments(R.id.packageListFragment)))

        val order = OrderPageEntity(pkg, 1, 2, 3)
        val orderDirection = AppDirections.actionGlobalOrderFragment(order)
        assertEquals(OrderArgs(order), OrderArgs.fromBundle(orderDirection.checkedArguments(R.id.orderFragment)))
    }

    @Test
    fun aNullArgumentIsRefused() {
        // Each of these actions refuses a null object argument by throwing.
        assertThrows(IllegalArgumentException::class.java) { AppDirections.actionGlobalServiceListFragment(null, 1) }
        assertThrows(IllegalArgumentException::class.java) { AppDirections.actionGlobalPackageListFragment(null) }
        assertThrows(IllegalArgumentException::class.java) { AppDirections.actionGlobalOrderFragment(null) }
    }
}
