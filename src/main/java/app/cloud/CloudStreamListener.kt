/*
 * Callback contract for a cloud game stream: connect, init, first frame, delay, disconnect, stop
 * and close events, plus rotation, video settings, game updates, actions and text messages.
 * Implementers must supply every method.
 */
package app.cloud

import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanCloudApkInfo

/**
 * 云游戏回调接口
 */
interface CloudStreamListener {
    fun onConnectSuccess()
    fun onConnectFail(code: Int, msg: String?)
    fun onRenderedFirstFrame(width: Int, height: Int)
    fun onDisconnected(reason: Int)
    fun onInitSuccess()
    fun onInitFail(code: Int, msg: String?)
    fun onDelay(delay: Long)
    fun onAction(action: BeanAction?)
    fun onStopped()
    fun onClose()
    fun onScreenRotation(orientation: Int)
    fun onUpdateGame(apkInfo: BeanCloudApkInfo?)
    fun onControlVideo(videoQuality: Int, maxFrameRate: Int)
    fun onMessage(code: Int, msg: String?, isSrcs: String?)
    fun onTipDialog(msg: String?)
    fun onTransparentMessage(code: Int, msg: String?, isSrcs: String?)
}
