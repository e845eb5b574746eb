/*
 * String keys for the extras and launch bundle that pass a game, equip id and server binder to the
 * cloud plugin.
 */
package app.account

object CloudPluginExtras {
    const val EXTRA_PLUGIN: String = "extra_cloud_plugin"
    const val EXTRA_GAME_INFO: String = "extra_cloud_game_info"
    const val EXTRA_EQUIP_ID: String = "extra_cloud_equip_id"
    const val EXTRA_SERVER: String = "extra_cloud_server"
}
