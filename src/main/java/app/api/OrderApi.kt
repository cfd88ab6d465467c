package app.api

import ir.solteren.followkade.history.entity.OrderListResponse
import ir.solteren.followkade.order.entity.SubmitOrderRequest
import ir.solteren.followkade.order.entity.SubmitOrderResponse
import t4.k_2
import x7.a_2
import x7.f_2
import x7.o_2

interface OrderApi {
  /**
   * Paths have no leading slash, so they resolve under the base URL's path.
   */
  @f_2("order/list")
  fun getOrderList(): k_2<OrderListResponse>

  @o_2("request")
  fun submitOrder(@a_2 orderRequest: SubmitOrderRequest): k_2<SubmitOrderResponse>
}
