package app.ids

import android.app.Application
import android.os.Looper
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.category.data.CategoryRepository
import ir.solteren.followkade.App
import ir.solteren.followkade.order.entity.NotificationEntity
import ir.solteren.followkade.order.entity.NotificationsResponse

class NotificationsViewModel(application : Application) : AndroidViewModel(application) {
    private val mutableNotifications = MutableLiveData<List<NotificationEntity>>()
    val notifications: LiveData<List<NotificationEntity>> = mutableNotifications
    private val disposables = w4.a_2()
    private val notificationDataSource : CategoryRepository = CategoryRepository()
    private val mutableUnread = MutableLiveData<Boolean>()
    val hasUnread : LiveData<Boolean> = mutableUnread

    override fun onCleared() {
        disposables.d()
        super.onCleared()
    }

    private fun onReadDone() {
        // hasUnread is cleared only after markRead succeeds. On failure it keeps its value.
        mutableUnread.j(false)
    }

    private fun logMarkReadError(error: Throwable) {
        Log.e("error", error.message ?: "")
    }

    fun markReadUpTo() {
        // Ids that are null count as -1. An empty or not yet loaded list sends -1.
        val maxId = notifications.value?.maxByOrNull { item -> item.id ?: -1 }?.id ?: -1
        val disposable = App.getInstance().getMemberDataSource().markRead(maxId)
                .h(k5.a_2.b())
                .e(v4.b_2.a(Looper.getMainLooper(), true))
                .f({ onReadDone() }, { error -> logMarkReadError(error) })
        j5.a_2.a(disposable, disposables)
    }

    /**
     * The unread value goes in first and the response in second; onNotificationsLoaded reads them
     * in that order.
     */
    private fun wrapWithResponse(
            notifs: NotificationsResponse,
            unread: Int
    ): t4.m_2<Pair<Int, NotificationsResponse>> {
        return t4.k_2.j(Pair(unread, notifs))
    }

    private fun loadUnreadCount(notifs: NotificationsResponse): t4.m_2<Pair<Int, NotificationsResponse>> {
        return App.getInstance().getMemberDataSource().getUnreadCount()
                .g { unread -> wrapWithResponse(notifs, unread) }
    }

    private fun onNotificationsLoaded(notifications: Pair<Int, NotificationsResponse>) {
        mutableNotifications.j(notifications.second.list)
        val maxId = notifications.second.list.maxByOrNull { item -> item.id ?: -1 }?.id ?: -1
        // The unread value is compared with the highest notification id. For example, ids up to 42
        // with a value of 40 give true, and 42 gives false.
        mutableUnread.j(maxId > notifications.first)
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
                .n(k5.a_2.b())
                .g { notifs -> loadUnreadCount(notifs) }
                .k(v4.b_2.a(Looper.getMainLooper(), true))
                .l({ notifications -> onNotificationsLoaded(notifications) }, { error -> logLoadError(error) })
        j5.a_2.a(disposable, disposables)
    }

}
