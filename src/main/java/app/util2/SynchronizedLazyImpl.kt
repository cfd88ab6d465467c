/*
 * Computes a value on its first read and caches it using double-checked locking. A lock-free read
 * of the volatile field comes first, then a second check under the lock, so only one thread runs
 * the initializer.
 */
package app.util2

import java.io.Serializable

internal class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null)
    : Lazy<T>, Serializable {

    private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = UninitializedValue
    private val lock = lock ?: this

    override val value: T
        get() {
            val cached = _value

            if (cached !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return cached as T
            }

            return synchronized(lock) {
                val cachedUnderLock = _value

                if (cachedUnderLock !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST")
                    return cachedUnderLock as T
                }


                val computed = initializer!!()
                _value = computed
                // Dropping the initializer releases whatever it captured. If the initializer
                // throws, nothing is cached and the next read tries again.
                initializer = null
                computed
            }
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
