package app.quadetec

import java.io.Serializable

/**
 * Base class of lambdas; its string form comes from renderLambdaToString.
 *
 * @property arity The function's arity.
 */
abstract class Lambda<out R>(private val arity: Int) : a7.h_2<R>, Serializable {

    override fun toString(): String {
        return a7.p_2.renderLambdaToString(this)
    }
}
