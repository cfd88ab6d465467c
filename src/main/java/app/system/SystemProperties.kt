/*
 * Reads JVM system properties, returning null both when a property is unset and when a security
 * manager denies access.
 */
package app.system

object SystemProperties {
  private val CPU_COUNT = Runtime.getRuntime().availableProcessors()

  fun getSystemProperty(propertyName: String): String? {
    return try {
      System.getProperty(propertyName)
    } catch (ignored: SecurityException) {
      null
    }
  }

}
