/*
 * Carries a banner's image, service id (Gson reads it from service_id) and category id, and copies
 * them through a Parcel so Android components can pass it along.
 */
package ir.solteren.followkade.category.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Banner(
    val image:String = "",
    @field:SerializedName("service_id")
    val serviceId:Int,
    val catId:Int = 0
): Parcelable{
    override fun describeContents(): Int  = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(image)
        out.writeInt(serviceId)
        out.writeInt(catId)
    }

    class Creator : Parcelable.Creator<Banner> {
        /**
         * Reads the fields in the exact order writeToParcel wrote them; a null image throws at the
         * !! check.
         */
        override fun createFromParcel(parcel: Parcel): Banner {
            return Banner(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Banner?> = arrayOfNulls<Banner>(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Banner> = Creator()
    }
}
