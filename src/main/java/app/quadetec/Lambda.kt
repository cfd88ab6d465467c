/*
 * An abstract base for function objects that carries the function's arity and prints itself
 * through Kotlin's lambda renderer.
 */
package app.quadetec

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Base class of lambdas; its string form comes from renderLambdaToString.
 *
 * @property arity The function's arity.
 */
abstract class Lambda<out R>(override val arity: Int) : FunctionBase<R>, Serializable {

    /**
     * Delegates to Reflection, which builds the text from the object's class and arity.
     */
    override fun toString(): String {
        return Reflection.renderLambdaToString(this)
    }
}
