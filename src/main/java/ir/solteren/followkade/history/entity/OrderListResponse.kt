/*
 * Order list response; the list itself may be null, not just empty.
 */
package ir.solteren.followkade.history.entity

data class OrderListResponse(
    val orderList: List<OrderItem>?
)
