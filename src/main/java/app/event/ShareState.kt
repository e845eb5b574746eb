/*
 * Pairs two required mutable integers, shareType and shareStatus, with no defaults.
 */
package app.event

class ShareState(var shareType: Int, var shareStatus: Int)
