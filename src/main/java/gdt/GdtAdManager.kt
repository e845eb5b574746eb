package gdt

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError

/**
 * 广点通(优量汇)广告: the slot ids come from the server's ad config (AdsMagic), and each load
 * reports its outcome to the callback it is given.
 */
object GdtAdManager {
    /**
     * True only after init with an app id; every load before that fails straight away.
     */
    @JvmField var enabled = false
    @JvmField var appId: String? = null
    @JvmField var slot1PositionId: String? = null
    @JvmField var slot2PositionId: String? = null
    @JvmField var expressPositionId: String? = null
    @JvmField var slot4PositionId: String? = null
    @JvmField var rewardPositionId: String? = null

    /**
     * Ads stay off until the config has given an app id.
     */
    @JvmStatic
    fun init(context: Context) {
        // With no app id the SDK is never started and enabled stays false.
        if (TextUtils.isEmpty(appId)) return
        GDTAdSdk.init(context, appId)
        enabled = true
    }

    @JvmStatic
    fun loadExpressAd(activity: Activity?, posId: String?, container: ViewGroup?, callback: NativeAdCallback?) {
        // Full width with automatic height.
        loadExpressAd(activity, posId, ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT, container, callback)
    }

    /**
     * Express ad shown in [container]; sizes are in dp or ADSize.FULL_WIDTH / AUTO_HEIGHT.
     */
    @JvmStatic
    fun loadExpressAd(activity: Activity?, posId: String?, width: Int, height: Int, container: ViewGroup?, callback: NativeAdCallback?) {
        // A missing activity or slot id, or ads off, reports onError without calling the SDK.
        if (activity == null || !enabled || TextUtils.isEmpty(posId)) {
            callback?.onError()
            return
        }
        NativeExpressAD(activity, ADSize(width, height), posId, object : NativeExpressAD.NativeExpressADListener {
            override fun onNoAD(adError: AdError?) {
                callback?.onError()
            }

            override fun onADLoaded(views: List<NativeExpressADView>?) {
                // One ad is requested; if the list is empty, that counts as an error.
                val view = views?.firstOrNull()
                if (view == null) {
                    callback?.onError()
                    return
                }
                // The new ad replaces whatever the container held.
                container?.removeAllViews()
                container?.addView(view)
                // Rendered after it is in the container; onAdLoaded follows straight away, not
                // after rendering completes.
                view.render()
                callback?.onAdLoaded(view)
            }

            override fun onADClosed(view: NativeExpressADView?) {
                // Closing removes the ad from its container; a null container leaves it where it
                // is.
                container?.removeView(view)
                callback?.onAdClose()
            }
        }).loadAD(1)
    }

    /**
     * Reward video: onAdReady() when it can be shown (the caller shows the returned ad). A failed
     * load ends the flow unrewarded: onReward(false), then onAdClosed().
     */
    @JvmStatic
    fun loadRewardVideo(activity: Activity?, posId: String?, listener: RewardAdListener?): RewardVideoAD? {
        // With no activity or slot id, or ads off, the caller gets the same unrewarded end as a
        // failed load, and null.
        if (activity == null || !enabled || TextUtils.isEmpty(posId)) {
            listener?.onReward(false)
            listener?.onAdClosed()
            return null
        }
        val ad = RewardVideoAD(activity, posId, object : RewardVideoADListener {
            override fun onADLoad() {}

            override fun onVideoCached() {
                // Ready only once the video is cached, not on load.
                listener?.onAdReady()
            }

            override fun onReward(map: Map<String, Any>?) {
                // The reward data is not passed on; listeners learn only that a reward was earned.
                listener?.onReward(true)
            }

            override fun onADClose() {
                listener?.onAdClosed()
            }

            override fun onError(error: AdError?) {
                // An error ends the flow like the early exit: no reward, then closed.
                listener?.onReward(false)
                listener?.onAdClosed()
            }
        })
        ad.loadAD()
        return ad
    }

    /**
     * Interstitial: the caller's listener hears the SDK directly and shows the returned ad.
     */
    @JvmStatic
    fun loadInterstitial(activity: Activity, posId: String?, listener: UnifiedInterstitialADListener): UnifiedInterstitialAD {
        // Nothing is checked first: enabled and an empty slot id are passed straight to the SDK.
        val ad = UnifiedInterstitialAD(activity, posId, listener)
        ad.loadAD()
        return ad
    }

    /**
     * Every method has an empty default, so callers override only the ones they need.
     */
    interface NativeAdCallback {
        fun onError() {}

        fun onAdLoaded(adView: NativeExpressADView) {}

        fun onAdClose() {}
    }

    /**
     * No-op defaults; subclasses override only the events they handle.
     */
    abstract class RewardAdListener {
        open fun onAdReady() {}

        open fun onReward(isReward: Boolean) {}

        open fun onAdClosed() {}
    }
}
