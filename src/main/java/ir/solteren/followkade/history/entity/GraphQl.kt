/*
 * Wraps the user object nested inside a profile response.
 */
package ir.solteren.followkade.history.entity

data class GraphQl(
    val user: InstaUser
)
