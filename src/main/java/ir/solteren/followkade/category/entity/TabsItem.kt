/*
 * Holds one tab's categories, banner, id and text, which Gson fills from JSON and Android passes
 * between components as a Parcelable. The nullable list and banner are each written after a 0/1
 * presence flag, and the list also carries its size. The Creator reads the fields back in exactly
 * the order they were written.
 */
package ir.solteren.followkade.category.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TabsItem(

	@field:SerializedName("cats")
	val cats: List<CatsItem>?,

	@field:SerializedName("banner")
	val banner: Banner?,

	@field:SerializedName("id")
	val id: Int = 0,

	@field:SerializedName("text")
	val text: String = ""
): Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		if (cats == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			// Each item is written inline after the count, so CatsItem's creator must read exactly
			// what its writeToParcel wrote, or every later field shifts.
			out.writeInt(cats.size)
			for (item in cats) {
				item.writeToParcel(out, flags)
			}
		}
		if (banner == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			banner.writeToParcel(out, flags)
		}
		out.writeInt(id)
		out.writeString(text)
	}

	class Creator : Parcelable.Creator<TabsItem> {
		override fun createFromParcel(parcel: Parcel): TabsItem {
			val catsFlag  = parcel.readInt()
			val cats =
				if (catsFlag == 0)
					null
				else {
					val catsSize = parcel.readInt()
					val cats = ArrayList<CatsItem>(catsSize)
					repeat(catsSize) {
						cats.add(CatsItem.CREATOR.createFromParcel(parcel))
					}
					cats
				}
			val banner : Banner? = if (parcel.readInt() == 0) null else Banner.CREATOR.createFromParcel(parcel)
			// Kotlin evaluates constructor arguments left to right, so id is read before text,
			// which matches the write order.
			return TabsItem(cats, banner, parcel.readInt(), parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<TabsItem?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<TabsItem> =  Creator()
	}
}
