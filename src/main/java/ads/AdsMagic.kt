/*
 * 广告 requests are routed between two ad SDK wrappers through one shared instance: AdManager for
 * Platform.CSJ and GdtAdManager for Platform.YLH. Config entries, from the server or from
 * PreferenceStore, are applied first and write the app and position ids into both managers; init
 * then starts both SDKs once. Each show call asks choosePlatform which side is enabled and has an
 * id, and loads through that side. Results go back through AdListener, and express ads that load
 * are kept so destroyAds can release them.
 */
package ads

import app.account.PreferenceStore
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.FrameLayout
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.gamebox.bean.JBeanIndexAdConfigExtra
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.rewardvideo.RewardVideoAD
import ttad.AdManager
import gdt.GdtAdManager
import util.DensityUtil
import java.util.Random
import kotlin.jvm.internal.Ref

/**
 * @Desc : 广告.
 */
class AdsMagic {
    companion object {
        private var instance: AdsMagic? = null

        /**
         * Creates the instance on the first call and returns that same object on every later call.
         */
        fun getInstance(): AdsMagic {
            if (instance == null) {
                instance = AdsMagic()
            }
            return instance!!
        }
    }

    /**
     * Holds the last express ad that loaded through AdManager; it is set only when a load
     * succeeds, and destroyAds reads it.
     */
    private var csjAd: TTNativeExpressAd? = null
    /**
     * Holds the last express ad view that loaded through GdtAdManager, for destroyAds.
     */
    private var ylhAd: NativeExpressADView? = null
    /**
     * Set by init once config and SDK start have run, so later init calls return at once; setInit
     * can change it from outside.
     */
    private var init = false
    /**
     * Set to 0 at the start of each choosePlatform call, then to 0 or 1 when both platforms
     * qualify.
     */
    var platformIndex = 0

    internal enum class Platform {
        CSJ,YLH
    }

    fun isInit(): Boolean {
        return init
    }

    fun setInit(init: Boolean) {
        this.init = init
    }

    /**
     * A side qualifies when its manager is enabled and the given id is not empty. If both qualify,
     * one is picked at random; if one qualifies, that one is used; if none do, the result is null.
     * The callback runs even with null, and the return value says whether any side qualified. For
     * example, with both sides qualifying, nextInt(2) returning 1 gives 1 % 2 = 1, so CSJ is
     * picked.
     */
    private fun choosePlatform(csjAdId: String?, ylhAdId: String?, getPlatform: Function1<Platform?, Unit>?): Boolean {
        platformIndex = 0
        val isCsjHave = AdManager.enabled && !TextUtils.isEmpty(csjAdId)
        val isYlhHave = GdtAdManager.enabled && !TextUtils.isEmpty(ylhAdId)
        var platform: Platform? = null
        if (isCsjHave && isYlhHave) {
            // 随机选择平台
            if (0 == platformIndex) {
                platformIndex = Random().nextInt(2)
            } else {
                platformIndex += 1
            }
            // An even index picks YLH and an odd index picks CSJ.
            platform = if (platformIndex % 2 == 0) {
                Platform.YLH
            } else {
                Platform.CSJ
            }
        } else if (!isCsjHave) {
            if (isYlhHave) {
                platform = Platform.YLH
            }
        } else {
            // This branch is reached only when CSJ qualifies and YLH does not.
            platform = Platform.CSJ
        }
        getPlatform?.invoke(platform)
        return isCsjHave || isYlhHave
    }

    /**
     * Returns without doing anything when already initialised or when context is null; in the null
     * case init stays false, so a later call can still run. Config is applied before the SDKs
     * start, so their ids are already set. A null list makes applyConfig fall back to the stored
     * config.
     */
    fun init(context: Context?, list: List<JBeanIndexAdConfigExtra.AdConfigBean>? = null, overlay: Boolean = false) {
        if (init) {
            return
        }
        if (context == null) {
            return
        }
        applyConfig(list, overlay)
        init = true
        AdManager.init(context.applicationContext)
        GdtAdManager.init(context.applicationContext)
    }

    /**
     * Passes scale 0, so the CSJ branch asks for height 0 and only the container's width is used.
     */
    fun showExpressAdFullWidth(activity: Activity?, view: FrameLayout?, listener: AdListener?): Boolean {
        return showExpressAd(activity, 0f, view, listener)
    }

    /**
     * Returns false for a null view. Otherwise it returns whether a platform qualified, which is
     * decided before any loading, so true does not mean an ad was shown; the outcome comes later
     * through listener.
     */
    fun showExpressAd(activity: Activity?, scale: Float, view: FrameLayout?, listener: AdListener?): Boolean {
        if (null != view) {
            return choosePlatform(AdManager.expressPositionId, GdtAdManager.expressPositionId) { platform: Platform? ->
                if (null == platform) {
                    return@choosePlatform
                }
                // The load is posted to the view's queue, so view.width is read after work already
                // queued there, such as a pending layout pass.
                view.post(Runnable {
                    when (platform) {
                        Platform.CSJ -> {
                            var adWidth: Int
                            adWidth = DensityUtil.px2dp(view.width.toFloat())
                            var adHeight = 0
                            // Height is the container width times scale, converted to dp: a 1000
                            // px wide view with scale 0.5 asks for the dp value of 500 px.
                            if (0f != scale) {
                                adHeight = DensityUtil.px2dp(view.width * scale)
                            }
                            AdManager.loadExpressAd(
                                activity, AdManager.expressPositionId, adWidth, adHeight, view,
                                object : AdManager.TemplateAdCallback {
                                    override fun onError() {
                                        listener?.onError()
                                    }

                                    // The ad is stored after onSuccess so destroyAds can release
                                    // it; a later load replaces the stored ad.
                                    override fun onAdLoaded(ad: TTNativeExpressAd) {
                                        listener?.onSuccess()
                                        csjAd = ad
                                    }

                                    override fun onFullScreenVideoLoaded(ad: TTFullScreenVideoAd) {}
                                    override fun onAdClose() {
                                        listener?.onClose()
                                    }
                                })
                        }
                        Platform.YLH -> {
                            GdtAdManager.loadExpressAd(
                                activity, GdtAdManager.expressPositionId, -1, -2, view,
                                object : GdtAdManager.NativeAdCallback {
                                    override fun onError() {
                                        listener?.onError()
                                    }

                                    override fun onAdLoaded(adView: NativeExpressADView) {
                                        listener?.onSuccess()
                                        ylhAd = adView
                                    }

                                    override fun onAdClose() {
                                        listener?.onClose()
                                    }
                                })
                        }
                    }
                })
            }
        }
        return false
    }

    /**
     * Returns whether a platform qualified. The listener gets onSuccess only when the SDK reports
     * the reward as granted, and onClose when the ad closes.
     */
    fun showRewardAd(activity: Activity?, rewardAmount: String?, listener: AdListener?): Boolean {
        // Holds the ad returned by loadRewardVideo, so the onAdReady callback, which is built
        // before that call returns, can reach it.
        val rewardObjectRef = Ref.ObjectRef<RewardVideoAD?>()
        return choosePlatform(AdManager.rewardPositionId, GdtAdManager.rewardPositionId) { platform: Platform? ->
            if (null == platform) {
                return@choosePlatform
            }
            Log.e("AdsMagic", "loadRewardAD  " + platform.name + "   " + AdManager.rewardPositionId + "  " + GdtAdManager.rewardPositionId)
            when (platform) {
                Platform.CSJ -> {
                    AdManager.loadRewardAd(activity, AdManager.rewardPositionId, rewardAmount, object : AdManager.RewardAdListener() {
                        override fun onAdClosed() {
                            listener?.onClose()
                        }

                        override fun onReward(isReward: Boolean) {
                            if (isReward) {
                                listener?.onSuccess()
                            }
                        }

                        override fun onAdReady() {}
                    })
                }
                Platform.YLH -> {
                    rewardObjectRef.element = GdtAdManager.loadRewardVideo(activity, GdtAdManager.rewardPositionId, object : GdtAdManager.RewardAdListener() {
                        override fun onAdClosed() {
                            listener?.onClose()
                        }

                        override fun onReward(isReward: Boolean) {
                            if (isReward) {
                                listener?.onSuccess()
                            }
                        }

                        override fun onAdReady() {
                            val rewardVideoAD = rewardObjectRef.element
                            // The ad is shown only if it exists, has not been shown yet and is
                            // still valid; otherwise the call goes to onReward(false), which makes
                            // no listener call.
                            if (rewardVideoAD != null && !rewardVideoAD.hasShown() && rewardVideoAD.isValid) {
                                rewardVideoAD.showAD()
                            } else {
                                onReward(false)
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Only express ads from successful loads are stored, so reward ads are not handled here.
     */
    fun destroyAds() {
        if (null != csjAd) {
            csjAd!!.destroy()
        }
        if (null != ylhAd) {
            ylhAd!!.destroy()
        }
    }

    fun loadAdConfig(activity: Activity?) {
        // Fetches config from the server and applies it with overlay set to true, so it is also
        // saved for later fallback; errors show no toast and are otherwise ignored.
        GameApi.getInstance().getIndexAdConfig(activity, object : ApiCallback<JBeanIndexAdConfigExtra?>() {
            override fun onOk(bean: JBeanIndexAdConfigExtra?) {
                applyConfig(bean?.data?.list, true)
            }

            override fun isShowErrToast(): Boolean {
                return false
            }

            override fun onNg(errCode: Int, errMsg: String?) {}
        })
    }

    /**
     * With overlay set, the incoming list is saved first, even when it is null or empty, and then
     * a null or empty list is replaced by the stored config. A type 1 entry writes AdManager ids
     * and a type 2 entry writes GdtAdManager ids. States 1 to 5 pick the slot; any other state
     * sets only appId. Later entries overwrite earlier ones: with two type 1, state 5 entries,
     * rewardPositionId ends up with the second entry's id.
     */
    private fun applyConfig(list: List<JBeanIndexAdConfigExtra.AdConfigBean>?, overlay: Boolean) {
        var ads: List<JBeanIndexAdConfigExtra.AdConfigBean>? = list
        if (overlay) {
            PreferenceStore.getInstance().saveAdConfig(ads)
        }
        if (ads == null || ads.isEmpty()) {
            ads = PreferenceStore.getInstance().adConfig
        }
        if (ads != null) {
            for (ad in ads) {
                if (ad.type == 1) {
                    AdManager.appId = ad.appId
                    when (ad.state) {
                        1 -> AdManager.slot1PositionId = ad.positionId
                        2 -> AdManager.slot2PositionId = ad.positionId
                        3 -> AdManager.expressPositionId = ad.positionId
                        4 -> AdManager.slot4PositionId = ad.positionId
                        5 -> AdManager.rewardPositionId = ad.positionId
                    }
                }
                if (ad.type == 2) {
                    GdtAdManager.appId = ad.appId
                    when (ad.state) {
                        1 -> GdtAdManager.slot1PositionId = ad.positionId
                        2 -> GdtAdManager.slot2PositionId = ad.positionId
                        3 -> GdtAdManager.expressPositionId = ad.positionId
                        4 -> GdtAdManager.slot4PositionId = ad.positionId
                        5 -> GdtAdManager.rewardPositionId = ad.positionId
                    }
                }
            }
        }
    }

    /**
     * 广告结果回调.
     */
    interface AdListener {

        /**
         * 获取广告后
         */
        fun onSuccess()

        /**
         * 出现错误
         */
        fun onError()

        /**
         * 关闭广告
         */
        fun onClose()
    }
}
