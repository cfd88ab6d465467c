/*
 * Checks that the order and category entities survive a trip through a Parcel, including null and
 * empty lists. Each test hands a set of entities to assertRoundTrips, which writes them all into
 * one Parcel and then reads them back in the same order. Every read must equal its original. The
 * small builders pkg and cat keep the entity constructors short and vary only the fields the cases
 * need.
 */
package ir.solteren.followkade.category.entity

import android.os.Parcel
import android.os.Parcelable
import ir.solteren.followkade.order.entity.OrderPageEntity
import ir.solteren.followkade.order.entity.PromotionEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The entities that travel between screens in bundles come back whole, nulls and empty lists too. */
@RunWith(RobolectricTestRunner::class)
class EntityParcelsTest {

    /** Each value is written with a marker after it, so a reader that takes too much or too little shows. */
    private fun assertRoundTrips(vararg values: Parcelable) {
        // The marker -7 written after each value sits at a known offset, so a reader that consumes
        // too many or too few bytes makes the following readInt fail.
        val parcel = Parcel.obtain()
        for (value in values) {
            parcel.writeParcelable(value, 0)
            parcel.writeInt(-7)
        }
        // Writing leaves the position at the end, so it must be rewound before any value can be
        // read back.
        parcel.setDataPosition(0)
        for (value in values) {
            // The test's class loader lets the Parcel find the entity classes. The check relies on
            // each entity's equals comparing every field.
            assertEquals(value, parcel.readParcelable<Parcelable>(javaClass.classLoader))
            assertEquals(-7, parcel.readInt())
        }
        parcel.recycle()
    }

    /**
     * The id sets both the first field and a later one, so pkg(1) starts with 1001. The vip flag
     * also sets a later boolean to its opposite, so the two flags never match.
     */
    private fun pkg(id: Int, vip: Boolean = false) = PackageItem(
        1000 + id, vip, 3, 50, 10, id, 4, "i$id", "t", "td", "h", "lh", !vip, "d", "b", "bl"
    )

    /**
     * Only the services list and the header flag vary. The other nullable fields stay null, which
     * tests the null paths for those fields too.
     */
    private fun cat(services: List<ServicesItem>?, hasHeader: Boolean?) =
        CatsItem(true, "icon", 9, services, "t", null, "page", null, hasHeader, null, null)

    @Test
    fun packagesAndTheirListsRoundTrip() {
        assertRoundTrips(
            pkg(1, vip = true), pkg(2),
            ServicesItem(5, "s", null, "d"),
            ServicesItem(5, "s", emptyList(), "d"),
            ServicesItem(5, "s", listOf(pkg(1), pkg(2, vip = true)), "d"),
            PackageListPageEntity(1, 2, 3, "p", "sd", null, null),
            PackageListPageEntity(1, 2, 3, "p", "sd", emptyList(), "#fff"),
            PackageListPageEntity(1, 2, 3, "p", "sd", listOf(pkg(1), pkg(2)), null)
        )
    }

    @Test
    fun categoriesRoundTripWithNullsAndServices() {
        // The last category fills every nullable field, so the non-null path is covered alongside
        // the two mostly-null ones.
        assertRoundTrips(
            cat(null, null),
            cat(emptyList(), false),
            CatsItem(false, "", 1, listOf(ServicesItem(5, "s", listOf(pkg(1)), "d")),
                "t", "ft", "p", "sub", true, "head", "#000")
        )
    }

    /** The reader once took the null flag for the size of the categories. */
    @Test
    fun tabsRoundTripWithTheirCategoriesAndBanner() {
        // The cases run from a tab with null categories and banner, to empty values, to two
        // categories with a full banner.
        assertRoundTrips(
            TabsItem(null, null, 1, "a"),
            TabsItem(emptyList(), Banner("", 0, 0), 2, ""),
            TabsItem(listOf(cat(null, true), cat(emptyList(), null)), Banner("img", 4, 6), 3, "c")
        )
    }

    @Test
    fun orderEntitiesRoundTrip() {
        assertRoundTrips(
            OrderPageEntity(pkg(1, vip = true), 1, 2, 3),
            PromotionEntity(4, null, null, null),
            PromotionEntity(5, "t", "d", "l")
        )
    }
}
