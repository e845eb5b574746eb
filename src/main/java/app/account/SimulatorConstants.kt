/*
 * Holds fixed strings for a log tag, folder name and key.
 */
package app.account

class SimulatorConstants {
    companion object {
        public const val TAG = "SimulatorMagic"
        public const val DIR_NAME = "simulator"
        public const val CORES_KEY = "cores"
    }
}
