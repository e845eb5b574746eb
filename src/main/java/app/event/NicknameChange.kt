/*
 * Holds the nickname and newNickname strings, each defaulting to empty.
 */
package app.event

class NicknameChange(var nickname: String? = "", var newNickname: String? = "")
