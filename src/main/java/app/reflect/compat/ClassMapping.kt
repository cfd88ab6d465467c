package app.reflect.compat

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.javaObjectType as boxedType
import kotlin.reflect.KClass

/** Returns the runtime Java class represented by this Kotlin class. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.javaClass(): Class<T> = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/*
 * This file provides compatibility for converting a Kotlin class ([KClass]) to the corresponding
 * Java Class instance ([Class]).
 */

/**
 * Returns the Java class for this Kotlin class, with primitive types replaced by their wrapper classes.
 */
val <T : Any> KClass<T>.javaObjectType: Class<T>
	get() = javaClass().run {
		// A primitive class such as int never matches a boxed instance, so it is swapped for its
		// wrapper.
		if (isPrimitive) {
			@Suppress("UNCHECKED_CAST")
			when (name) {
				"double" -> Double::class.boxedType
				"int" -> Int::class.boxedType
				"byte" -> Byte::class.boxedType
				"char" -> Char::class.boxedType
				"long" -> Long::class.boxedType
				"void" -> Void::class.boxedType
				"boolean" -> Boolean::class.boxedType
				"float" -> Float::class.boxedType
				"short" -> Short::class.boxedType
				else -> this
			} as Class<T>
		} else {
			// Non-primitive classes, including wrappers, come back unchanged.
			this
		}
	}
