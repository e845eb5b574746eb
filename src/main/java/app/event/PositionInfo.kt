/*
 * Mutable position (default -1) with read-only, nullable id and child_id.
 */
package app.event

class PositionInfo(
    var pos: Int = -1,
    val id: String? = null,
    val child_id: String? = null
)
