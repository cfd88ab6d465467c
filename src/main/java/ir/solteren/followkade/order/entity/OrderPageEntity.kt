/*
 * Bundles a package item with its app, category and service ids into one Parcelable value.
 */
package ir.solteren.followkade.order.entity

import android.os.Parcelable
import ir.solteren.followkade.category.entity.PackageItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderPageEntity(
    val packageItem: PackageItem,
    val appId:Int,
    val catId:Int,
    val serviceId:Int
) :
    Parcelable
