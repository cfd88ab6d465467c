/*
 * Describes one service with its id, title, description and optional packages. It parcels the list
 * with the same flag, count and items layout as PackageListPageEntity. Reads and writes must keep
 * the order id, title, list, desc.
 */
package ir.solteren.followkade.category.entity

import android.os.Parcel
import android.os.Parcelable

data class ServicesItem(
    val id: Int = 0,
    val title: String = "",
    val packages: List<PackageItem>?,
    val desc: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ServicesItem> {
        override fun createFromParcel(parcel: Parcel): ServicesItem {
            return ServicesItem(
                parcel.readInt(), parcel.readString()!!,
                // a zero flag marks a null list, otherwise the size and the items follow
                if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    PackageItem.createFromParcel(parcel)
                }, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ServicesItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        if (packages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(packages.size)
            // Each item appends its fields through PackageItem.writeToParcel, and createFromParcel
            // consumes them in sequence, so nothing separates one item from the next.
            for (item in packages) {
                item.writeToParcel(dest, flags)
            }
        }
        dest.writeString(desc)
    }


}
