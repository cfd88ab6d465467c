/*
 * Rebuilds the order screen's single argument from a navigation Bundle; a missing key or a null
 * entity throws IllegalArgumentException.
 */
package app.dialog

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.solteren.followkade.order.entity.OrderPageEntity

/**
 * The order screen's argument, read from the bundle that AppDirections.actionGlobalOrderFragment
 * builds.
 */
data class OrderArgs(val pageEntity: OrderPageEntity) : NavArgs {

    companion object {
        /**
         * Found by navArgs through reflection. The key is required.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderArgs {
            // Set before getParcelable so the OrderPageEntity class can be found while
            // unparceling.
            bundle.classLoader = OrderArgs::class.java.classLoader
            require(bundle.containsKey("orderPageEntity")) {
                "Required argument \"orderPageEntity\" is missing"
            }
            // A key stored with a null value passes containsKey, so null is rejected here.
            val pageEntity: OrderPageEntity = bundle.getParcelable("orderPageEntity")
                ?: throw IllegalArgumentException("Argument \"orderPageEntity\" is null")
            return OrderArgs(pageEntity)
        }
    }
}
