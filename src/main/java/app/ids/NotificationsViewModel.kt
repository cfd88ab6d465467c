package app.ids

import android.app.Application
import android.os.Looper
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.category.data.CategoryRepository
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import ir.solteren.followkade.App
import ir.solteren.followkade.order.entity.NotificationEntity
import ir.solteren.followkade.order.entity.NotificationsResponse

class NotificationsViewModel(application : Application) : AndroidViewModel(application) {
    private val mutableNotifications = MutableLiveData<List<NotificationEntity>>()
    val notifications: LiveData<List<NotificationEntity>> = mutableNotifications
    private val disposables = CompositeDisposable()
    private val notificationDataSource : CategoryRepository = CategoryRepository()
    private val mutableUnread = MutableLiveData<Boolean>()
    val hasUnread : LiveData<Boolean> = mutableUnread

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun onReadDone() {
        // hasUnread is cleared only after markRead succeeds. On failure it keeps its value.
        mutableUnread.value = false
    }

    private fun logMarkReadError(error: Throwable) {
        Log.e("error", error.message ?: "")
    }

    fun markReadUpTo() {
        // Ids that are null count as -1. An empty or not yet loaded list sends -1.
        val maxId = notifications.value?.maxByOrNull { item -> item.id ?: -1 }?.id ?: -1
        val disposable = App.instance.memberDataSource.setLastNotifId(maxId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))
                .subscribe({ onReadDone() }, { error -> logMarkReadError(error) })
        disposable.addTo(disposables)
    }

    /**
     * The last seen id goes in first and the response in second; onNotificationsLoaded reads them
     * in that order.
     */
    private fun wrapWithResponse(
            notifs: NotificationsResponse,
            lastNotifId: Int
    ): SingleSource<Pair<Int, NotificationsResponse>> {
        return Single.just(Pair(lastNotifId, notifs))
    }

    private fun loadLastNotifId(notifs: NotificationsResponse): SingleSource<Pair<Int, NotificationsResponse>> {
        return App.instance.memberDataSource.getLastNotifId()
                .flatMap { lastNotifId -> wrapWithResponse(notifs, lastNotifId) }
    }

    private fun onNotificationsLoaded(notifications: Pair<Int, NotificationsResponse>) {
        mutableNotifications.value = notifications.second.list
        val maxId = notifications.second.list.maxByOrNull { item -> item.id ?: -1 }?.id ?: -1
        // The last seen id is compared with the highest notification id. For example, ids up to 42
        // with a value of 40 give true, and 42 gives false.
        mutableUnread.value = maxId > notifications.first
    }

    private fun logLoadError(error: Throwable) {
        Log.e("error", error.message ?: "")
    }

    fun loadNotifications() {
        // Loads only once per ViewModel. A failed load leaves the value null, so a later call
        // tries again.
        if (mutableNotifications.value != null) {
            return
        }
        val disposable = notificationDataSource.loadNotifications()
                .subscribeOn(Schedulers.io())
                .flatMap { notifs -> loadLastNotifId(notifs) }
                .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))
                .subscribe({ notifications -> onNotificationsLoaded(notifications) }, { error -> logLoadError(error) })
        disposable.addTo(disposables)
    }

}
