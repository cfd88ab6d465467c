/*
 * Reads a JVM system property as a Boolean, giving defaultValue when it is unset or unreadable and
 * false for any text but "true".
 */
package app.system

object BooleanProperties {
  fun getBooleanProperty(propertyName: String, defaultValue: Boolean): Boolean {
    val value = SystemProperties.getSystemProperty(propertyName)
    return value?.toBoolean() ?: defaultValue
  }
}
