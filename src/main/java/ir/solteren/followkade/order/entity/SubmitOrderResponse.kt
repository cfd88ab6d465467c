/*
 * Holds the single url string returned for a submitted order.
 */
package ir.solteren.followkade.order.entity

data class SubmitOrderResponse(
    val url:String
)
