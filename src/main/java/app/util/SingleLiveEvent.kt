package app.util

import androidx.lifecycle.m_2
import androidx.lifecycle.r_2
import androidx.lifecycle.s_2
import java.util.concurrent.atomic.AtomicBoolean

// Delivers each set value to observers only once.
class SingleLiveEvent<T : Any?> : r_2<T?>() {
    private val pending: AtomicBoolean = AtomicBoolean(false)

    override fun e(owner: m_2, observer: s_2<in T?>) {
        // Each observer is wrapped so that a value reaches it only while still pending.
        super.e(owner, s_2<T?> { t -> notifyIfPending(observer, t) })
    }

    private fun notifyIfPending(observer: s_2<in T?>, t: T?) {
        // The atomic swap clears the flag, so only the first observer to see a value is notified.
        // A later re-subscription gets nothing.
        if (pending.compareAndSet(true, false)) {
            observer.a(t)
        }
    }

    override fun j(t: T?) {
        pending.set(true)
        super.j(t)
    }

    /**
     * Sets the value to null.
     */
    fun clearValue() {
        j(null)
    }
}
