/*
 * Holds a source id and comment id, both defaulting to empty strings.
 */
package app.event

class CommentRef(var sourceId: String? = "", var commentId: String? = "")
