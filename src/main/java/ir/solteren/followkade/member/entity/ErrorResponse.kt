/*
 * Immutable data holder wrapping a single message string, compared by value.
 */
package ir.solteren.followkade.member.entity

data class ErrorResponse(val message: String)
