/*
 * Describes a category with titles, icon, colour, header options and nested service items, and
 * moves it between Android components as a Parcel. Creator rebuilds it by reading the exact
 * sequence writeToParcel writes, so a change to one side must be mirrored in the other.
 */
package ir.solteren.followkade.category.entity

import android.os.Parcel
import android.os.Parcelable

data class CatsItem(
    val isVip: Boolean = false,
    val icon: String = "",
    val id: Int = 0,
    val services: List<ServicesItem>?,
    val title: String = "",
    val fullTitle:String?="",
    val pageTitle: String,
    val subtitle:String? = "",
    val hasHeader:Boolean? = false,
    val headerText:String? = "",
    val color : String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // isVip is stored as an int, 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(
            if(isVip)1
            else 0
        )
        out.writeString(icon)
        out.writeInt(id)
        // A leading 0 marks a null list; otherwise 1 is written, then the count, then each item's
        // own parcel data, so two services write 1, 2, item, item.
        if (services == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(services.size)
            for (service in services) {
                service.writeToParcel(out, flags)
            }
        }
        out.writeString(title)
        out.writeString(fullTitle)
        out.writeString(pageTitle)
        out.writeString(subtitle)
        // The nullable hasHeader takes a 0 flag for null, or a 1 flag followed by 1 or 0 for the
        // value.
        if (hasHeader == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(
                if (hasHeader)1
                    else 0
            )
        }
        out.writeString(headerText)
        out.writeString(color)
    }

    class Creator : Parcelable.Creator<CatsItem> {
        override fun createFromParcel(parcel: Parcel): CatsItem {
            return CatsItem(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0)
                    null
                else {
                    // The size was written right after the non-null flag, so it sets how many
                    // ServicesItem records are read next.
                    val size = parcel.readInt()
                    ArrayList<ServicesItem>(size).apply {
                        for (i in 0 until size) {
                            add(ServicesItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0)
                    null
                else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CatsItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatsItem> = Creator()
    }
}
