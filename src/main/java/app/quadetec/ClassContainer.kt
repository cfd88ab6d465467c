/*
 * A Kotlin classifier that exposes the Java class behind it.
 */
package app.quadetec

import kotlin.reflect.KClassifier

/**
 * Container for a Java [Class].
 */
internal interface ClassContainer : KClassifier {
    val jClass: Class<*>
}
