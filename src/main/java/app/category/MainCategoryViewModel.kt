/*
 * Loads the category response once and publishes its tabs, along with progress and error flags,
 * and copies its enable and validation flags into the App instance. Each first load also starts a
 * promotion chain. That chain counts the app open, waits a second, reads the last promotion id and
 * the open count, fetches a promotion only from the second open on, and emits it only when its id
 * is newer. Both Rx chains are added to disposables, which onCleared clears so no callback
 * outlives the ViewModel.
 */
package app.category

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.category.data.CategoryRepository
import app.rx.SchedulerProvider
import app.util.SingleLiveEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ir.solteren.followkade.App
import ir.solteren.followkade.category.entity.CategoryResponse
import ir.solteren.followkade.category.entity.TabsItem
import ir.solteren.followkade.order.entity.PromotionEntity
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

class MainCategoryViewModel(application: Application) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()

    private val categoryDataSource = CategoryRepository()

    private val mutableError = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = mutableError

    /**
     * Pair of an offered flag and a promotion; onPromotionResult posts it only when the flag is
     * true and the promotion is non-null.
     */
    private val mutablePromotion = SingleLiveEvent<Pair<Boolean, PromotionEntity?>>()
    val promotion: LiveData<Pair<Boolean, PromotionEntity?>> = mutablePromotion

    var selectedIndex = -1

    private var enabled = true

    /**
     * One list instance reused across loads: it is cleared and refilled, and that same instance is
     * what tabList holds.
     */
    private val tabs: MutableList<TabsItem> = mutableListOf<TabsItem>()
    private val mutableTabs = MutableLiveData<List<TabsItem>>()
    val tabList: LiveData<List<TabsItem>> = mutableTabs

    private val mutableProgress = MutableLiveData<Boolean>()
    val progress: LiveData<Boolean> = mutableProgress


    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun onPromotionResult(resource: Pair<Boolean, PromotionEntity?>) {
        if (resource.second != null && resource.first) {
            mutablePromotion.value = resource
        }
    }

    /**
     * Promotion failures end the chain here with no error state or log.
     */
    private fun ignoreError(e: Throwable) {

    }

    /**
     * postValue queues the update onto the main thread, so it works on whichever thread doFinally
     * runs.
     */
    private fun onLoadingFinished() {
        mutableProgress.postValue(false)
    }

    fun loadCategories() {

        // Only loads while no tabs are published; a failed load leaves tabList null, so a later
        // call retries and also restarts the promotion chain.
        if (tabList.value == null) {
            mutableProgress.postValue(true)
            mutableError.value = false

            // Work runs on the io scheduler, and results are delivered on the main looper as
            // asynchronous messages.
            categoryDataSource.loadCategories()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))
                .doFinally { onLoadingFinished() }
                .subscribe(this::onCategoriesLoaded, this::onCategoriesError)
                .addTo(disposables)
            // The promotion chain starts at once, in parallel with the category request, not after
            // it completes.
            loadPromotion()
        }
    }

    fun loadPromotion() {
        // Steps run in order: count the app open, wait one second, read the last promotion id,
        // then the app count, then fetch and compare the promotion.
        App.instance.memberDataSource.trackAppOpen()
            .subscribeOn(SchedulerProvider.io())
            .toSingle { unitResult() }
            .delay(1, TimeUnit.SECONDS)
            .flatMap(::fetchLastPromotionId)
            .flatMap(::fetchPromotion)
            .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))
            .subscribe(::onPromotionResult, ::ignoreError)
            .addTo(disposables)
    }

    /**
     * toSingle needs a value to emit; Unit carries nothing and only lets the following flatMap
     * steps run.
     */
    private fun unitResult() = Unit

    /**
     * The Unit argument is ignored; it exists only to fit flatMap.
     */
    private fun fetchLastPromotionId(unit: Unit): Single<Int> =
        App.instance.memberDataSource.getLastPromotionId()

    private fun fetchPromotion(lastId: Int): Single<Pair<Boolean, PromotionEntity?>> =
        App.instance.memberDataSource.getOpenCount()
            .flatMap { checkPromotionCount(lastId, it) }

    /**
     * An open count below 2 skips the network: a count of 1 gives (false, null), while 2 or more
     * loads the promotion and compares ids.
     */
    private fun checkPromotionCount(lastId: Int, appCount: Int): Single<Pair<Boolean, PromotionEntity?>> {
        if (appCount < 2) {
            return Single.just(Pair(false, null))
        }
        return categoryDataSource.loadPromotion()
            .flatMap { matchPromotion(lastId, it) }
    }

    private fun matchPromotion(
        lastId: Int,
        entity: PromotionEntity
    ): Single<Pair<Boolean, PromotionEntity?>> {
        // Only a promotion newer than the last stored id is offered
        // With lastId 4, a promotion with id 5 is offered, but id 4 or lower gives (false, null).
        return if (lastId < entity.id) Single.just(Pair(true, entity))
        else Single.just(Pair(false, null))
    }

    /**
     * A null tabs field publishes an empty, non-null list, so loadCategories will not reload after
     * that.
     */
    private fun onCategoriesLoaded(entity: CategoryResponse) {
        enabled = entity.isEnable
        App.instance.enabled = entity.isEnable
        App.instance.configured = entity.hasValidation
        tabs.clear()
        tabs.addAll(entity.tabs ?: emptyList<TabsItem>())
        mutableTabs.value = tabs
        mutableError.value = false
    }

    /**
     * Leaves tabList unchanged so a retry is possible, and sends the exception message to
     * analytics under list_exception.
     */
    private fun onCategoriesError(e: Throwable) {
        mutableError.value = true
        val bundle = Bundle()
        bundle.putString("list_exception", e.message)
        App.instance.analytics?.logEvent("list_exception", bundle)
    }
}
