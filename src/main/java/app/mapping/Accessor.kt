/*
 * Typed read accessor that doubles as a function from receiver to value.
 */
package app.mapping

interface Accessor<T, V> : Property<V>, (T) -> V {
    fun get(receiver: T): V
    fun asGetter(): Getter<T, V>

    interface Getter<T, V> : PropertyGetter, (T) -> V
}
