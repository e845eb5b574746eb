/*
 * Holds a game id and an optional comment id, null unless given.
 */
package app.event

class GameCommentRef(var gameId: String?) {
    var commentId: String? = null
    constructor(gameId: String?, commentId: String?) : this(gameId) {
        this.commentId = commentId
    }
}
