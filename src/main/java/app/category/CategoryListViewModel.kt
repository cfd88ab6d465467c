/*
 * Turns one tab's categories and optional banner into menu list items, built once and kept in
 * categories. Clicking a category either publishes a package-list page through packageList, when
 * the category has exactly one service, or publishes the category itself through catEvent. A
 * banner click always publishes a package-list page. tabData must be assigned before any method
 * runs or any item is clicked, since every path reads it.
 */
package app.category

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.category.ui.BannerWidget
import app.category.ui.CategoryWidget
import app.menu.holder.MenuItemViewHolderFactory
import app.util.SingleLiveEvent
import ir.solteren.followkade.App
import ir.solteren.followkade.category.entity.Banner
import ir.solteren.followkade.category.entity.CatsItem
import ir.solteren.followkade.category.entity.PackageListPageEntity
import ir.solteren.followkade.category.entity.TabsItem

class CategoryListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Read by getTabId, loadCategories and, at click time, by every click handler; reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var tabData: TabsItem

    var tabPosition: Int = 0

    private val mutablePackageList = SingleLiveEvent<PackageListPageEntity>()
    val packageList: LiveData<PackageListPageEntity> = mutablePackageList

    private val mutableCatEvent = SingleLiveEvent<CatsItem>()
    val catEvent: LiveData<CatsItem> = mutableCatEvent

    private val mutableCategories = MutableLiveData<List<MenuItemViewHolderFactory>>()
    val categories: LiveData<List<MenuItemViewHolderFactory>> = mutableCategories


    override fun onCleared() {
        super.onCleared()
    }


    fun getTabId() = tabData.id

    fun loadCategories() {
        // Builds the list only while none is stored, so repeated calls keep the existing items;
        // when tabData.cats is null the stored value stays null and the next call tries again.
        if (categories.value == null) {
            val list = categoryWidgetItems(tabData.cats)
            // The banner goes to index 0, ahead of all categories; when cats is null there is no
            // list, so the banner is dropped too.
            createBanner(tabData.banner)?.let {
                list?.add(0, it)
            }
            mutableCategories.value = list
        }
    }

    /**
     * Maps each category, in order, to a CategoryWidget whose click handler logs an analytics
     * event named after the title and subtitle and then routes the click; returns null when cats
     * is null.
     */
    private fun categoryWidgetItems(cats: List<CatsItem>?): MutableList<MenuItemViewHolderFactory>? {
        return cats?.map {
            CategoryWidget(it, { event ->
                val bundle = Bundle()
                val message = "Category : ${it.title} . ${it.subtitle}"
                bundle.putString("category", "${it.title} . ${it.subtitle}")
                App.instance.analytics?.logEvent(message, bundle)

                // Exactly one service skips the category screen: a size of 1 builds the page from
                // services[0], while 0, 2 or more, or null services send the category to catEvent;
                // missing service fields fall back to 0, "" and an empty list.
                if ((it.services?.size ?: 0) == 1) {
                    val service = it.services?.get(0)
                    mutablePackageList.value = PackageListPageEntity(
                        tabId = tabData.id,
                        categoryId = it.id,
                        serviceId = service?.id ?: 0,
                        pageTitle = service?.title ?: "",
                        serviceDescription = service?.desc ?: "",
                        packages = service?.packages ?: emptyList(),
                        color = it.color
                    )
                } else
                    mutableCatEvent.value = it
            })
        }?.toMutableList()
    }

    /**
     * The page carries only the banner's catId and serviceId with the current tab id; the other
     * page fields keep their defaults.
     */
    private fun createBanner(banner: Banner?): BannerWidget? {
        return banner?.let {
            BannerWidget(it, { _ ->
                mutablePackageList.value = PackageListPageEntity(
                    tabId = tabData.id,
                    categoryId = it.catId,
                    serviceId = it.serviceId
                )
            })
        }
    }
}
