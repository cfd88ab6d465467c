package app.packages

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.category.data.CategoryRepository
import app.menu.holder.MenuItemViewHolderFactory
import app.util.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import ir.solteren.followkade.App
import ir.solteren.followkade.category.entity.PackageItem
import ir.solteren.followkade.category.entity.PackageListPageEntity
import ir.solteren.followkade.category.entity.ServicesItem
import packageadapter.PackageVipWidget
import packageadapter.PackageWidget
import packageadapter.ServiceDescWidget

class PackageListViewModel(application: Application) : AndroidViewModel(application) {

    private val categoryRepository : CategoryRepository = CategoryRepository()
    private val disposables : CompositeDisposable = CompositeDisposable()

    private val mutablePackages = MutableLiveData<List<MenuItemViewHolderFactory>>()
    val packages: LiveData<List<MenuItemViewHolderFactory>> = mutablePackages

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading
    private val mutableSelectedPackage : SingleLiveEvent<PackageItem> = SingleLiveEvent()
    val selectedPackage : LiveData<PackageItem> = mutableSelectedPackage
    private val mutableError = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = mutableError

    var tabId : Int = 0
    var categoryId : Int = 0

    private class PackageClickListener(
            private val item : PackageItem,
            private val viewModel: PackageListViewModel,
            private val entity: PackageListPageEntity
    ) : (Int) -> Unit {
        override fun invoke(p1: Int) {
            onPackageClicked(p1)
        }
        fun onPackageClicked(packageIndex: Int) {
            val bundle = Bundle()
            bundle.putString("package", "${item.title} . ${item.titleDetails}")
            // The event name includes the package title and details, so each package gets its own
            // event. When analytics is null, nothing is logged.
            App.instance.analytics?.logEvent("Package_clicked:  " + item.title + " . " + item.titleDetails, bundle)
            // position 0 holds the service description
            viewModel.mutableSelectedPackage.value = entity.packages!![packageIndex - 1]
        }
    }

    /**
     * Behaves the same as PackageClickListener; buildItems gives it only to VIP widgets.
     */
    private class VipPackageClickListener(
        private val item : PackageItem,
        private val viewModel: PackageListViewModel,
        private val entity: PackageListPageEntity
    ) : (Int) -> Unit {
        override fun invoke(p1: Int) {
            onPackageClicked(p1)
        }
        fun onPackageClicked(packageIndex: Int) {
            val bundle = Bundle()
            bundle.putString("package", "${item.title} . ${item.titleDetails}")
            App.instance.analytics?.logEvent("Package_clicked:  " + item.title + " . " + item.titleDetails, bundle)
            // position 0 holds the service description
            viewModel.mutableSelectedPackage.value = entity.packages!![packageIndex - 1]
        }
    }

    /**
     * Must be set before loadPackages runs; reading it earlier throws.
     */
    lateinit var packageListPageEntity: PackageListPageEntity

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun buildItems(entity: PackageListPageEntity): List<MenuItemViewHolderFactory> {
        val result = mutableListOf<MenuItemViewHolderFactory>()
        // The description widget must stay at index 0 so that package widgets start at position 1;
        // both click listeners subtract 1 to map a position back into entity.packages, so another
        // leading item would shift every selection.
        result.add(0, ServiceDescWidget(entity.serviceDescription))
        entity.packages?.forEach { packageEntity ->
            val widget = if (packageEntity.isVip) {
                PackageVipWidget(
                        entity.color,
                        entity.pageTitle,
                        packageEntity,
                        VipPackageClickListener(packageEntity, this, entity)
                )
            } else {
                PackageWidget(
                        entity.color,
                        entity.pageTitle,
                        packageEntity,
                        PackageClickListener(packageEntity, this, entity)
                )
            }
            result.add(widget)
        }
        return result
    }

    private fun hideLoading() {
        mutableLoading.postValue(false)
    }

    private fun onServiceLoaded(item: ServicesItem) {
        // The entity is replaced rather than mutated, and buildItems receives this new copy, so
        // the listeners' captured entity holds the same packages list the widgets were built from.
        packageListPageEntity = packageListPageEntity.copy(
                pageTitle = item.title,
                serviceDescription = item.desc,
                packages = item.packages
        )
        mutablePackages.value = buildItems(packageListPageEntity)
        mutableError.value = false
    }

    private fun onServiceError(error: Throwable) {
        // An error without a message logs an empty string.
        Log.e("error", error.message ?: "")
        mutableError.value = true
    }

    fun loadPackages() {
        // Returns early once a list has been set, so repeat calls keep the existing list. After a
        // failed load the list stays null, so a later call fetches again.
        if (packages.value != null) {
            return
        }
        if (packageListPageEntity.packages != null) { // packages came with the page entity
            mutablePackages.value = buildItems(packageListPageEntity)
            return
        }
        mutableLoading.postValue(true)
        // A failure from an earlier attempt is cleared before the new request.
        mutableError.value = false
        val disposable = categoryRepository.loadService(
                packageListPageEntity.tabId,
                packageListPageEntity.categoryId,
                packageListPageEntity.serviceId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))
                .doFinally {
                    hideLoading()
                }
                .subscribe({ onServiceLoaded(it) }, { e -> onServiceError(e) })
        disposable.addTo(disposables)
    }
}
