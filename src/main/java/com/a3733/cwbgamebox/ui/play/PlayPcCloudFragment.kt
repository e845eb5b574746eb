/*
 * Shows the cloud play list and keeps it in step with the user's cloud membership. While the view
 * exists, every RxBus message with code 10013 reloads the list. Each later showing of the tab asks
 * GameApi for the user info and stores the VIP flag in UserManager. It then reloads only when the
 * VIP flag or the minute count differs from what the first viewType 1 item already holds. The
 * RxBus subscription is made in onViewCreated and disposed in onDestroyView.
 */
package com.a3733.cwbgamebox.ui.play

import bus.RxBus
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.bean.BeanHmyUserInfo
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import io.reactivex.disposables.Disposable

class PlayPcCloudFragment : PlayListFragment() {
    lateinit var durationDisposable: Disposable

    companion object PlayPcCloudFactory {
        /**
         * Builds the fragment with its tab ids; secondTabId stays 0 unless given.
         */
        fun create(firstTabId: Int, secondTabId: Int = 0): PlayPcCloudFragment {
            val fragment = PlayPcCloudFragment()
            fragment.firstTabId = firstTabId
            fragment.secondTabId = secondTabId
            return fragment
        }
    }


    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        durationDisposable = RxBus.getDefault().toObservable(RxBusBaseMessage::class.java).subscribe { msg ->
            if (msg.getCode() == 10013) { // 云游戏时间变动信息
                onRefresh()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.dispose(durationDisposable);
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // The first showing is skipped; only later showings re-check membership.
        if (isShown && !isFirstShown) {
            queryMemberInfo()
        }
    }

    /**
     * Set while a user info request is in flight, so overlapping showings send only one request.
     * Both callbacks clear it, so a failed request does not block later checks.
     */
    var isLoading = false
    fun queryMemberInfo() {
        if (UserManager.getInstance().isLoggedIn && !isLoading) {
            isLoading = true
            GameApi.getInstance().getUserInfo(mActivity, object : ApiCallback<BeanHmyUserInfo>() {
                override fun onOk(bean: BeanHmyUserInfo?) {
                    isLoading = false
                    bean?.data?.let { data ->
                        val userManager = UserManager.getInstance()
                        userManager.updateHmyVip(data.is_hmy_vip)

                        val userInfo = adapter?.getItems()?.firstOrNull { item ->
                            item.viewType == 1
                        }

                        // play_time is divided by 60 to compare against the duration already held
                        // in the list item.
                        val mins = data.play_time / 60
                        // 会员状态和时长都未变化时不刷新
                        var sameVip = false
                        if (null != userInfo) {
                            userInfo.cloudMemberInfo?.run {
                                if (isVip == data.is_hmy_vip && user?.duration == mins) {
                                    sameVip = true
                                }
                            }
                        }
                        // A missing viewType 1 item or a missing cloudMemberInfo leaves sameVip
                        // false, so the list reloads.
                        if (!sameVip) {
                            onRefresh()
                        }
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    isLoading = false
                }
            })
        }
    }
}
