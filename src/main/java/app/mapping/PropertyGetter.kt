package app.mapping

/**
 * Marks the reading side of a property.
 */
interface PropertyGetter
