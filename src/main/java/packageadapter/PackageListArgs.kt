/*
 * Rebuilds the package list screen's argument from a navigation Bundle; a missing key or a null
 * entity throws IllegalArgumentException rather than giving a half-built args object.
 */
package packageadapter

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.solteren.followkade.category.entity.PackageListPageEntity

/**
 * The package list screen's argument, read from the bundle that
 * AppDirections.actionGlobalPackageListFragment builds.
 */
data class PackageListArgs(val packageListPageEntity: PackageListPageEntity) : NavArgs {

    companion object {
        /**
         * Found by navArgs through reflection. The key is required.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): PackageListArgs {
            // The bundle needs this class loader to find PackageListPageEntity when it unparcels.
            bundle.classLoader = PackageListArgs::class.java.classLoader
            require(bundle.containsKey("packageListPageEntity")) {
                "Required argument \"packageListPageEntity\" is missing"
            }
            // containsKey is also true for a stored null, so the Elvis check is still needed.
            val packageListPageEntity: PackageListPageEntity =
                bundle.getParcelable("packageListPageEntity")
                    ?: throw IllegalArgumentException("Argument \"packageListPageEntity\" is null")
            return PackageListArgs(packageListPageEntity)
        }
    }
}
