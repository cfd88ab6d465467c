/*
 * Builds a lazy value that is computed once and locks on the lazy object itself.
 */
package app.util2

fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)
