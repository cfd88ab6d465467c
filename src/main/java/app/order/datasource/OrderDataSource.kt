/*
 * Adapts the order endpoints to plain parameters; both methods return the Retrofit Single
 * untouched, so no request is sent and no scheduler is chosen until the caller subscribes.
 */
package app.order.datasource

import app.api.OrderApi
import io.reactivex.Single
import ir.solteren.followkade.App
import ir.solteren.followkade.history.entity.OrderListResponse
import ir.solteren.followkade.order.entity.SubmitOrderRequest
import ir.solteren.followkade.order.entity.SubmitOrderResponse

/**
 * Constructing one needs App.instance to exist, since the api field reads it at once.
 */
class OrderDataSource {

    /**
     * One Retrofit proxy per data source, built from the app-wide Retrofit instance.
     */
    private val api: OrderApi = App.instance.retrofit.create(OrderApi::class.java)

    fun getOrderList(): Single<OrderListResponse> = api.getOrderList()

    /**
     * The values go into the request in the order they are given.
     */
    fun createOrder(
        type: Int,
        categoryId: Int,
        serviceId: Int,
        packageId: Int,
        link: String
    ): Single<SubmitOrderResponse> =
        api.submitOrder(SubmitOrderRequest(type, categoryId, serviceId, packageId, link))
}
