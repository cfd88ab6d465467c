/*
 * Immutable data holder of two flags, needToAuth and forceToLogin, compared by value.
 */
package ir.solteren.followkade.member.entity

data class IntroResponse(
    val needToAuth: Boolean,
    val forceToLogin: Boolean
)
