/*
 * Implements every CloudStreamListener callback by writing its arguments to the Android error log
 * under CloudMagic.TAG, with no other effect. The class is open, so a subclass can override just
 * the events it handles and keep this logging for the rest.
 */
package app.cloud

import android.util.Log
import app.clone.CloudMagic
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanCloudApkInfo

/**
 * 默认日志实现
 */
open class CloudStreamLogger : CloudStreamListener {
    override fun onConnectSuccess() {
        Log.e(CloudMagic.TAG, "onConnectSuccess")
    }

    override fun onConnectFail(code: Int, msg: String?) {
        Log.e(CloudMagic.TAG, "onConnectFail:code=$code,msg=$msg")
    }

    override fun onRenderedFirstFrame(width: Int, height: Int) {
        Log.e(CloudMagic.TAG, "onRenderedFirstFrame:width=$width,height=$height")
    }

    override fun onDisconnected(reason: Int) {
        // reason is printed under the label code, not reason.
        Log.e(CloudMagic.TAG, "onDisconnected:code=$reason")
    }

    override fun onInitSuccess() {
        Log.e(CloudMagic.TAG, "onInitSuccess")
    }

    override fun onInitFail(code: Int, msg: String?) {
        Log.e(CloudMagic.TAG, "onInitFail:code=$code,msg=$msg")
    }

    override fun onDelay(delay: Long) {
        Log.e(CloudMagic.TAG, "onDelay:delay=$delay")
    }

    override fun onAction(action: BeanAction?) {
        // action may be null; the safe call then logs actionCode=null instead of throwing.
        Log.e(CloudMagic.TAG, "onAction:actionCode=" + action?.getActionCode())
    }

    override fun onStopped() {
        Log.e(CloudMagic.TAG, "onStopped")
    }

    override fun onClose() {
        Log.e(CloudMagic.TAG, "onClose")
    }

    override fun onScreenRotation(orientation: Int) {
        Log.e(CloudMagic.TAG, "onScreenRotation:rotation=$orientation")
    }

    override fun onUpdateGame(apkInfo: BeanCloudApkInfo?) {
        // A null apkInfo logs package_name=null.
        Log.e(CloudMagic.TAG, "onUpdateGame:package_name=" + apkInfo?.getPackage_name())
    }

    override fun onControlVideo(videoQuality: Int, maxFrameRate: Int) {
        Log.e(CloudMagic.TAG, "onControlVideo:videoQuality=$videoQuality,fps=$maxFrameRate")
    }

    override fun onMessage(code: Int, msg: String?, isSrcs: String?) {
        // Logged as dealMsg with code shown as type, msg as data and isSrcs as bindSrv, so log
        // searches must use these labels rather than the method name.
        Log.e(CloudMagic.TAG, "dealMsg:type=$code,data=$msg,bindSrv=$isSrcs")
    }

    override fun onTipDialog(msg: String?) {
        Log.e(CloudMagic.TAG, "onTipDialog=:msg=$msg")
    }

    override fun onTransparentMessage(code: Int, msg: String?, isSrcs: String?) {
        // Uses the same type, data and bindSrv labels as onMessage; only the onTransparentMsg
        // prefix tells the two apart in the log.
        Log.e(
            CloudMagic.TAG,
            "onTransparentMsg:type=$code,data=$msg,bindSrv=$isSrcs"
        )
    }
}
