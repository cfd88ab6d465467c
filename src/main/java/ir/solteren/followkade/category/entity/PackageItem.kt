/*
 * Holds one purchasable package and lets Android pass it between components by flattening it into
 * a Parcel. writeToParcel writes seven ints, five strings, an isPost flag stored as an int and
 * three more strings in a fixed order. CREATOR.createFromParcel reads them back in exactly that
 * order, so adding, removing or reordering a field means changing both places together.
 */
package ir.solteren.followkade.category.entity

import android.os.Parcel
import android.os.Parcelable

data class PackageItem(
    val price: Int = 0,
    val isVip: Boolean,
    val orgId: Int = 0,
    val count: Int = 0,
    val discount: Int = 0,
    val id: Int = 0,
    val orgCat: Int = 0,
    val icon: String,
    val title: String = "",
    val titleDetails: String = "",
    val inputHint: String = "",
    val inputLinkHelp: String = "",
    val isPost: Boolean,
    val desc: String,
    val hintButtonText: String,
    val hintButtonLink: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PackageItem> {
        override fun createFromParcel(parcel: Parcel): PackageItem {
            // Arguments are positional, so each read must line up with the matching constructor
            // parameter and write; each !! throws if a string slot held null.
            return PackageItem(
                parcel.readInt(), parcel.readInt() != 0, parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PackageItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(price)
        // Booleans are stored as 1 or 0 and read back as true for any nonzero int.
        dest.writeInt(if (isVip) 1 else 0)
        dest.writeInt(orgId)
        dest.writeInt(count)
        dest.writeInt(discount)
        dest.writeInt(id)
        dest.writeInt(orgCat)
        dest.writeString(icon)
        dest.writeString(title)
        dest.writeString(titleDetails)
        dest.writeString(inputHint)
        dest.writeString(inputLinkHelp)
        dest.writeInt(if (isPost) 1 else 0)
        dest.writeString(desc)
        dest.writeString(hintButtonText)
        dest.writeString(hintButtonLink)
    }
}
