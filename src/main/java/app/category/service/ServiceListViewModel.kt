package app.category.service

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.solteren.followkade.category.entity.CatsItem

/**
 * The service list screen's arguments, read from the bundle that
 * AppDirections.actionGlobalServiceListFragment builds: the category and the id of its tab.
 */
data class ServiceListViewModel(val pageEntity: CatsItem, val baseUrl: Int) : NavArgs {

    companion object {
        /**
         * Found by navArgs through reflection. Both keys are required.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ServiceListViewModel {
            bundle.classLoader = ServiceListViewModel::class.java.classLoader
            require(bundle.containsKey("categoryItem")) {
                "Required argument \"categoryItem\" is missing"
            }
            val pageEntity: CatsItem = bundle.getParcelable("categoryItem")
                ?: throw IllegalArgumentException("Argument \"categoryItem\" is null")
            require(bundle.containsKey("tabId")) {
                "Required argument \"tabId\" is missing"
            }
            return ServiceListViewModel(pageEntity, bundle.getInt("tabId"))
        }
    }
}
