/*
 * Groups an id, category, service and package ids with a link for one order submission.
 */
package ir.solteren.followkade.order.entity

data class SubmitOrderRequest(
    val id:Int,
    val catId:Int,
    val serviceId:Int,
    val packageId:Int,
    val link:String
)
