/*
 * Wraps a nullable Int position that defaults to 0 rather than null.
 */
package app.event

class PositionValue(var position: Int? = 0)
