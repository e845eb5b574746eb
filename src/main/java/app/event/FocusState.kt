/*
 * Holds an upId string and an Int isFocus flag, defaulting to 0.
 */
package app.event

class FocusState(var upId: String? = "", var isFocus: Int? = 0)
