/*
 * Holds a promotion's id with an optional title, description and link, as a Parcelable value.
 */
package ir.solteren.followkade.order.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PromotionEntity(
    val id: Int,
    val title: String?,
    val description: String?,
    val link: String?
) :
    Parcelable
