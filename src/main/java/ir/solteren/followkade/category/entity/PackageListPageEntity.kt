/*
 * Carries one page of packages, keyed by tab, category and service ids, and parcels it with the
 * nested PackageItem records inlined. writeToParcel and createFromParcel share one field order.
 * The package list goes out as a presence flag, then a count, then each item's fields. color is
 * the only string read back as possibly null.
 */
package ir.solteren.followkade.category.entity

import android.os.Parcel
import android.os.Parcelable

data class PackageListPageEntity(
    val tabId: Int,
    val categoryId: Int,
    val serviceId: Int,
    val pageTitle: String = "",
    val serviceDescription: String = "",
    val packages: List<PackageItem>? = null,
    val color: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PackageListPageEntity> {
        override fun createFromParcel(parcel: Parcel): PackageListPageEntity {
            return PackageListPageEntity(
                parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readString()!!, parcel.readString()!!,
                // a zero flag marks a null list, otherwise the size and the items follow
                if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    PackageItem.createFromParcel(parcel)
                }, parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PackageListPageEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(tabId)
        dest.writeInt(categoryId)
        dest.writeInt(serviceId)
        dest.writeString(pageTitle)
        dest.writeString(serviceDescription)
        // For example, two items write 1, 2, then both items back to back; an empty list writes 1,
        // 0 and reads back as an empty list, not null.
        if (packages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(packages.size)
            for (item in packages) {
                item.writeToParcel(dest, flags)
            }
        }
        dest.writeString(color)

    }
}
