package app.flags

/**
 * A single sentinel, -1, below every other value in this package.
 */
object NoneFlags {
    const val NONE = -1
}
