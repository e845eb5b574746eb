/*
 * Adds or removes a favorite for one item by id and shows a loading dialog until the API call
 * returns. ToggleCallback closes that dialog. On success it posts an RxBusZhCollectEvent and
 * reports the requested state to the caller. On failure it reports the opposite state.
 */
package app.ui

import android.app.Activity
import bus.RxBus
import app.api.ApiCallback
import app.api.GameApi
import util.LoadingDialogUtil
import util.ToastUtil
import com.a3733.gamebox.bean.JBeanBaseBoolean
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhCollectEvent

object FavoriteManager {

    /**
     *
     * @param doCollect true = 收藏
     */
    fun toggleCollect(activity: Activity, id: String,
                      doCollect: Boolean, onResultCallback: ((Boolean) -> Unit)?) {
        LoadingDialogUtil.show(activity)
        // The inverse of doCollect is sent, together with a fixed "3" as the first argument.
        GameApi.getInstance().setFavoriteGame("3", id, !doCollect,
                activity, ToggleCallback(onResultCallback, doCollect, activity))
    }

    class ToggleCallback(private val onResultCallback: ((Boolean) -> Unit)?,
                         private val doCollect: Boolean,
                         private val mActivity: Activity)
        : ApiCallback<JBeanBaseBoolean>() {

        override fun onOk(data: JBeanBaseBoolean?) {
            LoadingDialogUtil.dismiss()

            RxBus.getDefault().post(RxBusZhCollectEvent(doCollect))
            onResultCallback?.invoke(doCollect)

            // Only removal gets a toast here; adding a favorite is silent.
            if (!doCollect) {
                ToastUtil.show(mActivity, "已取消收藏")
            }
        }

        override fun onNg(errCode: Int, errMsg: String?) {
            LoadingDialogUtil.dismiss()
            // Reporting !doCollect lets the caller restore the state it showed before the toggle.
            onResultCallback?.invoke(!doCollect)
        }
    }
}
