package app.mapping

/**
 * Marks something that gives a value of type V.
 */
interface Property<V>
