/*
 * Retrofit endpoints for orders. Each call returns an RxJava Single that emits one parsed response
 * or an error.
 */
package app.api

import ir.solteren.followkade.history.entity.OrderListResponse
import ir.solteren.followkade.order.entity.SubmitOrderRequest
import ir.solteren.followkade.order.entity.SubmitOrderResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface OrderApi {
  @GET("order/list")
  fun getOrderList(): Single<OrderListResponse>

  /**
   * The request object is sent as the JSON body by the converter set on the shared Retrofit
   * instance.
   */
  @POST("request")
  fun submitOrder(@Body orderRequest: SubmitOrderRequest): Single<SubmitOrderResponse>
}
