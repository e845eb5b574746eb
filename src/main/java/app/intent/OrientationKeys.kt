package app.intent

/**
 * 方向参数 key
 */
object OrientationKeys {
    /**
     * Passed as an intent extra key; the reader must use the same casing.
     */
    const val isPortraitKey = "isPortrait"
}
