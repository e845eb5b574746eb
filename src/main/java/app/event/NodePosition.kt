/*
 * Holds a position defaulting to -1 plus optional id and child_id.
 */
package app.event

class NodePosition(var pos: Int = -1, var id: String? = null, var child_id: String? = null) {
    constructor(pos: Int = -1, id: String? = null) : this(pos, id, null)
}
