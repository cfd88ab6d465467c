/*
 * Declares the Retrofit endpoints used by the category screens. Each method returns an ApiCall for
 * the caller to run, and each path is relative to the Retrofit base URL.
 */
package app.category.api

import app.network.ApiCall
import ir.solteren.followkade.category.entity.CategoryResponse
import ir.solteren.followkade.category.entity.ServicesItem
import ir.solteren.followkade.order.entity.NotificationsResponse
import ir.solteren.followkade.order.entity.PromotionEntity
import retrofit2.http.GET
import retrofit2.http.Path

interface CategoryApi {

    @GET("list")
    fun getCategories(): ApiCall<CategoryResponse>

    @GET("promotion")
    fun getPromotion(): ApiCall<PromotionEntity>

    @GET("notifications")
    fun getNotifications(): ApiCall<NotificationsResponse>

    /**
     * The three ids fill the path in the order appId, catId, serviceId, so 1, 5 and 9 request
     * product/1/5/9.
     */
    @GET("product/{appId}/{catId}/{serviceId}")
    fun getService(
        @Path("appId") appId: Int,
        @Path("catId") catId: Int,
        @Path("serviceId") serviceId: Int
    ): ApiCall<ServicesItem>

}
