/*
 * Top-level profile response; graphql is nullable, so callers must handle a missing section.
 */
package ir.solteren.followkade.history.entity

data class InstaProfileResponse(val graphql: GraphQl?)
