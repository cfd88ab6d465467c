package app.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

// Delivers each set value to observers only once.
class SingleLiveEvent<T : Any?> : MutableLiveData<T>() {
    private val pending: AtomicBoolean = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        // Each observer is wrapped so that a value reaches it only while still pending.
        super.observe(owner, Observer<T?> { t -> notifyIfPending(observer, t) })
    }

    private fun notifyIfPending(observer: Observer<in T?>, t: T?) {
        // The atomic swap clears the flag, so only the first observer to see a value is notified.
        // A later re-subscription gets nothing.
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(t)
        }
    }

    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Fires the event with no value: it sets the value to null, which observers receive once.
     */
    fun call() {
        value = null
    }
}
