/*
 * Stores the user token, an app-open counter and the last notification and promotion ids in one
 * private SharedPreferences file. Id and counter access is wrapped in fromCallable, so storage is
 * touched only when a caller subscribes, on the scheduler that caller picks; token access runs at
 * once on the calling thread. emit() pushes a bare signal to whoever subscribed through
 * getPublisher().
 */
package app.data

import android.content.Context
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class AppPreferences(context: Context) {

    private val publisher = PublishSubject.create<Unit>()
    /**
     * subscribeOn moves only the act of subscribing to the io scheduler; signals still reach
     * subscribers on whatever thread calls emit().
     */
    private val ioPublisher = publisher.subscribeOn(Schedulers.io())
    private val preferences = context.getSharedPreferences("PREFERENCES_LOGIN_FILENAME", Context.MODE_PRIVATE)

    private fun readLastNotifId(): Int {
        // Yields -1 when no id has ever been stored.
        return preferences.getInt("last_notif_id", -1)
    }

    private  fun readLastPromotionId(): Int {
        return preferences.getInt("last_promotion_id", -1)
    }

    fun getLastNotifId(): Single<Int> {
        return Single.fromCallable { readLastNotifId() }
    }

    fun getLastPromotionId(): Single<Int> {
        return Single.fromCallable { readLastPromotionId() }
    }

    fun getToken(): String {
        // Gives an empty string, never null, when no token is saved.
        return preferences.getString("KEY_USER_TOKEN", "") ?: ""
    }

    fun hasToken(): Boolean {
        return !preferences.getString("KEY_USER_TOKEN", "").isNullOrEmpty()
    }

    fun trackAppOpen(): Completable {
        // Reads the counter, then writes it plus one: with 4 stored this writes 5, and with
        // nothing stored it reads 0 and writes 1.
        return getOpenCount().flatMapCompletable { incrementOpenCount(it) }
    }


    private fun incrementOpenCount(count: Int): CompletableSource {
        return Completable.fromCallable {
            commitOpenCount(count)
        }
    }

    private fun commitOpenCount(count: Int): Boolean {
        // commit() writes synchronously, but Completable.fromCallable drops its Boolean result, so
        // a failed write still completes normally.
        return preferences.edit().putInt("APP_OPENED", count + 1).commit()
    }

    private fun readOpenCount(): Int {
        return preferences.getInt("APP_OPENED", 0)
    }


    fun getOpenCount(): Single<Int> {
        return Single.fromCallable { readOpenCount() }
    }

    fun emit() {
        return publisher.onNext(Unit)
    }


    fun setLastNotifId(id: Int): Completable {
        return Completable.fromCallable { writeLastNotifId(id) }
    }

    private fun writeLastNotifId(id: Int) {
        preferences.edit().putInt("last_notif_id", id).apply()
    }

    fun setLastPromotionId(id: Int): Completable {
        return Completable.fromCallable { writeLastPromotionId(id) }
    }

    private fun writeLastPromotionId(id: Int) {
        preferences.edit().putInt("last_promotion_id", id).apply()
    }

    fun setToken(token: String) {
        val editor = preferences.edit()
        editor.putString("KEY_USER_TOKEN", token)
        editor.apply()
    }

    fun getPublisher(): Observable<Unit> {
        return ioPublisher
    }

    companion object {

    }
}
