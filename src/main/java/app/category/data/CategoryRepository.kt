/*
 * Gives callers ApiCall objects for the category endpoints without exposing Retrofit. Each load
 * method forwards to one endpoint and adds no caching or transformation.
 */
package app.category.data

import app.category.api.CategoryApi
import app.network.ApiCall
import ir.solteren.followkade.App
import ir.solteren.followkade.category.entity.CategoryResponse
import ir.solteren.followkade.category.entity.ServicesItem
import ir.solteren.followkade.order.entity.NotificationsResponse
import ir.solteren.followkade.order.entity.PromotionEntity

class CategoryRepository {

    /**
     * Created once per repository from the application-wide Retrofit, so App.instance must be set
     * up before a repository is built.
     */
    private val api: CategoryApi = App.instance
        .retrofit.create(CategoryApi::class.java)
    
    fun loadCategories(): ApiCall<CategoryResponse> = api.getCategories()

    fun loadNotifications(): ApiCall<NotificationsResponse> = api.getNotifications()
    fun loadPromotion(): ApiCall<PromotionEntity> = api.getPromotion()


    /**
     * productId becomes the endpoint's serviceId path segment.
     */
    fun loadService(appId: Int, catId: Int, productId: Int): ApiCall<ServicesItem> =
        api.getService(appId, catId, productId)

}
