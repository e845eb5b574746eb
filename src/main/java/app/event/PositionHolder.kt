/*
 * Wraps one mutable, non-nullable Int position that has no default.
 */
package app.event

class PositionHolder(var pos: Int)
