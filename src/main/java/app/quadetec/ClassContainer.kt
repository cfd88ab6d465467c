package app.quadetec

/**
 * Container for a Java [Class].
 */
internal interface ClassContainer : c7.c_2 {
    val jClass: Class<*>
}
