/*
 * Rebuilds the service list screen's typed arguments from a navigation Bundle and fails with
 * IllegalArgumentException when a key is missing or the category is null.
 */
package app.category.service

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.solteren.followkade.category.entity.CatsItem

/**
 * The service list screen's arguments, read from the bundle that
 * AppDirections.actionGlobalServiceListFragment builds: the category and the id of its tab.
 */
data class ServiceListArgs(val categoryItem: CatsItem, val tabId: Int) : NavArgs {

    companion object {
        /**
         * Found by navArgs through reflection. Both keys are required.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ServiceListArgs {
            // Set first so getParcelable can load the CatsItem class when the bundle unparcels.
            bundle.classLoader = ServiceListArgs::class.java.classLoader
            require(bundle.containsKey("categoryItem")) {
                "Required argument \"categoryItem\" is missing"
            }
            val categoryItem: CatsItem = bundle.getParcelable("categoryItem")
                ?: throw IllegalArgumentException("Argument \"categoryItem\" is null")
            // Without this check getInt would give 0 for an absent tabId.
            require(bundle.containsKey("tabId")) {
                "Required argument \"tabId\" is missing"
            }
            return ServiceListArgs(categoryItem, bundle.getInt("tabId"))
        }
    }
}
