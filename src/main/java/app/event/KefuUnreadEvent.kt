/*
 * Data class holding unreadCount and lastUnreadCount, both defaulting to 0.
 */
package app.event

data class KefuUnreadEvent(val unreadCount: Int = 0, val lastUnreadCount: Int = 0)
