/*
 * Handles a tap to launch a cloud game. The tap comes either from CloudOnHookActivity or from an
 * activity hosting a CloudGameViewFragment2. The code checks whether a device is held, the
 * device's expire_code and the game it is bound to, then launches through CloudPluginLauncher,
 * shows a buy dialog, or shows a toast. The activity and fragment branches repeat the same
 * decision tree against each host's isHaveEquipment, currentEquipment and data. The object also
 * keeps the chosen cloud type string, set from a stored preference on first access, and forwards
 * messages to the cloud plugin's listener.
 */
package app.clone

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.account.CloudPluginLauncher
import app.account.PreferenceStore
import util.ToastUtil
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.cwbgamebox.bean.BeanCloudOnHook
import com.a3733.cwbgamebox.ui.mine.cloudOnHook.CloudGameViewFragment2
import com.a3733.cwbgamebox.ui.mine.cloudOnHook.CloudOnHookActivity
import com.a3733.gamebox.bean.BeanGame
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.internal.Ref

object CloudMagic{
    val TAG: String = CloudMagic::class.java.simpleName
    /**
     * Keeps ECLOUD_BY_TYPE when the stored type is not 0, 1 or 2. It is initialised before the
     * init block runs.
     */
    var cloudType = ECLOUD_BY_TYPE
    var currentId: String? = null

    init {
        // Runs once, the first time CloudMagic is accessed, so cloudType reflects the preference
        // stored at that moment.
        applyCloudType()
    }

    /**
     * The default argument reads the preference on every call. Values 0, 1 and 2 map to the three
     * constants in order; any other value leaves cloudType unchanged.
     */
    fun applyCloudType(type: Int = PreferenceStore.getInstance().getCloudType()) {
        when (type) {
            0 -> cloudType =
                CLOUD_MOUNTED_TYPE

            1 -> cloudType =
                ECLOUD_TYPE

            2 -> cloudType =
                ECLOUD_BY_TYPE

            else -> {}
        }
    }

    /**
     * Activity 购买或续费点击，并上报自动埋点。
     */
    @SensorsDataInstrumented
    fun onActivityBuyClick(mActivity: Activity, view: View) {
        (mActivity as CloudOnHookActivity).clickBuyOrRenew()
        // The click is reported to the Sensors Data auto-track helper only after the buy-or-renew
        // handler has returned.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Activity 购买或续费点击，并上报自动埋点。
     */
    @SensorsDataInstrumented
    fun onActivityRenewClick(mActivity: Activity, view: View) {
        (mActivity as CloudOnHookActivity).clickBuyOrRenew()
        // Does the same thing as onActivityBuyClick; only the name differs so each dialog has its
        // own handler.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Fragment 购买或续费点击，并上报自动埋点。
     */
    @SensorsDataInstrumented
    fun onFragmentBuyClick(cloudFragment: Ref.ObjectRef<Fragment>, view: View) {
        (cloudFragment.element as CloudGameViewFragment2).clickBuyOrRenew()
        // The ObjectRef is the one filled in launchCloudGame, which calls this only after
        // confirming that element holds a CloudGameViewFragment2.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Fragment 购买或续费点击，并上报自动埋点。
     */
    @SensorsDataInstrumented
    fun onFragmentRenewClick(cloudFragment: Ref.ObjectRef<Fragment>, view: View) {
        (cloudFragment.element as CloudGameViewFragment2).clickBuyOrRenew()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 通过云消息监听发送消息
     */
    fun sendCloudMessage(type: Int, data: String) {
        // When velbeDorListener is null, the ?. call skips sending and nothing happens.
        CloudPluginLauncher.velbeDorListener?.sendMsg(type, data)
    }

    /**
     * 启动云游戏
     */
    fun launchCloudGame(mActivity: Activity, game: BeanGame) {
        // Holds the toast text for the paths that reach the final ToastUtil.show. Every other path
        // returns early.
        val str: String
        if (mActivity is CloudOnHookActivity) {
            // Comparing with true sends a null result from get() to the no-equipment branch.
            if (mActivity.isHaveEquipment.get() == true) {
                val currentEquipment: BeanCloudEquipment.EquipmentBean? = mActivity.currentEquipment
                // Returns with no message when the device object is missing.
                if (currentEquipment == null) return

                // Only codes 0, 1 and 2 are handled, and any other code returns silently. Code 0
                // launches at once and code 2 offers the buy dialog. Code 1 launches only when the
                // device is bound to this game.
                when (currentEquipment.expire_code) {
                    0 -> {
                        CloudPluginLauncher.checkLoginAndLaunch(
                            mActivity,
                            game,
                            currentEquipment.id
                        )
                        return
                    }


                    2 -> {
                        val msg: String = mActivity.getString(R.string.cloud_expired_tip)
                        val btn: String = mActivity.getString(R.string.go_to_buy)
                        mActivity.showTipDialog(
                            msg, btn
                        ) { view: View ->
                            onActivityBuyClick(
                                mActivity,
                                view
                            )
                        }
                        return
                    }

                    1 -> {
                        // When the ids differ, control leaves the when with the cloud_used_tip
                        // text and shows it as a toast at the end.
                        if (game.id == mActivity.currentEquipment?.game?.id) {
                            // For cloudStatus 1, the device details are fetched first. The return
                            // below ends this call, and either the launch or the updating toast
                            // happens inside the callback.
                            if (game.cloudStatus == 1) {
                                mActivity.getEquipmentDetails(
                                    mActivity.currentEquipment, "",
                                    true
                                ) { beanCloudEquipment ->
                                    val updating: Boolean = beanCloudEquipment != null
                                            && beanCloudEquipment.game?.cloudStatus == 1
                                    // A null refreshed record counts as not updating, so the
                                    // launch goes ahead.
                                    if (updating) {
                                        ToastUtil.show(
                                            mActivity,
                                            mActivity.getString(R.string.cloud_game_updating_tip)
                                        )
                                    } else {
                                        CloudPluginLauncher.checkLoginAndLaunch(
                                            mActivity,
                                            game,
                                            currentEquipment.id
                                        )
                                    }
                                }
                                return
                            }
                            CloudPluginLauncher.checkLoginAndLaunch(
                                mActivity,
                                game,
                                currentEquipment.id
                            )
                            return
                        }
                        str = mActivity.getString(R.string.cloud_used_tip)
                    }

                    else -> return
                }
            } else {
                val data: BeanCloudOnHook.DataBean? = mActivity.data
                // The dialog is offered only when available_devices is exactly 1. Null data or any
                // other count, for example 0 or 2, gives the cloud_no_enough_tip toast.
                if (data == null || data.available_devices != 1) {
                    str = mActivity.getString(R.string.cloud_no_enough_tip)
                } else {
                    val msg: String = mActivity.getString(R.string.cloud_no_equipment_tip)
                    val btn: String = mActivity.getString(R.string.go_to_buy)
                    // The renew handler does the same thing as the buy handler.
                    mActivity.showTipDialog(
                        msg, btn
                    ) { view: View ->
                        onActivityRenewClick(
                            mActivity,
                            view
                        )
                    }
                    return
                }
            }
        } else {
            // Any host other than CloudOnHookActivity must be a FragmentActivity, or this cast
            // throws.
            val fragments: List<Fragment> =
                (mActivity as FragmentActivity).supportFragmentManager.fragments
            // A Ref.ObjectRef is used so the dialog lambdas below share the fragment found here.
            val cloudFragment = Ref.ObjectRef<Fragment>()
            // The loop does not stop at a match, so the last CloudGameViewFragment2 in list order
            // wins.
            for (fragment in fragments) {
                if (fragment is CloudGameViewFragment2) {
                    cloudFragment.element = fragment
                }
            }
            // Returns silently when the host has no such fragment.
            if (cloudFragment.element == null) return
            // Same decision tree as the activity branch, reading state from the found fragment.
            if ((cloudFragment.element as CloudGameViewFragment2).isHaveEquipment.get() == true) {
                val currentEquipment: BeanCloudEquipment.EquipmentBean? =
                    (cloudFragment.element as CloudGameViewFragment2).currentEquipment
                if (currentEquipment == null) return

                when (currentEquipment.expire_code) {
                    0 -> {
                        CloudPluginLauncher.checkLoginAndLaunch(
                            mActivity,
                            game,
                            currentEquipment.id
                        )
                        return
                    }


                    2 -> {
                        val msg: String = mActivity.getString(R.string.cloud_expired_tip)
                        val btn: String = mActivity.getString(R.string.go_to_buy)
                        (cloudFragment.element as CloudGameViewFragment2).showTipDialog(
                            msg, btn
                        ) { view -> onFragmentBuyClick(cloudFragment, view) }
                        return
                    }

                    1 -> {
                        // A different bound game falls through to the cloud_used_tip toast, as in
                        // the activity branch.
                        if (game.id == (cloudFragment.element as CloudGameViewFragment2).currentEquipment?.game?.id) {
                            // The fragment's getEquipmentDetails callback decides whether to show
                            // the updating toast or launch, just as in the activity branch.
                            if (game.cloudStatus == 1) {
                                (cloudFragment.element as CloudGameViewFragment2).getEquipmentDetails(
                                    (cloudFragment.element as CloudGameViewFragment2).currentEquipment,
                                    "", true
                                ) { beanCloudEquipment ->
                                    val updating: Boolean = beanCloudEquipment != null
                                            && beanCloudEquipment.game?.cloudStatus == 1
                                    if (updating) {
                                        ToastUtil.show(
                                            mActivity,
                                            mActivity.getString(R.string.cloud_game_updating_tip)
                                        )
                                    } else {
                                        CloudPluginLauncher.checkLoginAndLaunch(
                                            mActivity,
                                            game,
                                            currentEquipment.id
                                        )
                                    }
                                }
                                return
                            }
                            CloudPluginLauncher.checkLoginAndLaunch(
                                mActivity,
                                game,
                                currentEquipment.id
                            )
                            return
                        }
                        str = mActivity.getString(R.string.cloud_used_tip)
                    }

                    else -> return
                }
            } else {
                val data: BeanCloudOnHook.DataBean? =
                    (cloudFragment.element as CloudGameViewFragment2).data
                // The buy dialog appears only when exactly one device is available; otherwise the
                // no-enough toast is shown.
                if (data == null || data.available_devices != 1) {
                    str = mActivity.getString(R.string.cloud_no_enough_tip)
                } else {
                    val msg: String =
                        mActivity.getString(R.string.cloud_no_equipment_tip)
                    val btn: String = mActivity.getString(R.string.go_to_buy)
                    (cloudFragment.element as CloudGameViewFragment2).showTipDialog(
                        msg, btn
                    ) { view: View -> onFragmentRenewClick(cloudFragment, view) }
                    return
                }
            }
        }
        // Reached only from expire_code 1 with a different bound game, or from the no-equipment
        // path when available_devices is not 1.
        ToastUtil.show(mActivity, str)
    }

}
