/*
 * Hands out RxJava's shared io scheduler through one object.
 */
package app.rx

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object SchedulerProvider {

    /**
     * The scheduler network and disk work runs on.
     */
    fun io(): Scheduler = Schedulers.io()
}
