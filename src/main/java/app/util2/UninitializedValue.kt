/*
 * Marker object meaning a lazy value has not been computed yet.
 */
package app.util2

object UninitializedValue
