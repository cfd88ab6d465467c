/*
 * Wraps a list of notification entities as a single response object.
 */
package ir.solteren.followkade.order.entity

data class NotificationsResponse(
    val list: List<NotificationEntity>
)
