package ttad

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * 穿山甲广告: the slot ids come from the server's ad config (AdsMagic), and each load reports its
 * outcome to the callback it is given.
 */
object AdManager {
    /**
     * The ids are filled from the config before init; only init turns enabled on.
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
        // Without an app id the SDK is never started and every load reports failure.
        if (TextUtils.isEmpty(appId)) return
        TTAdSdk.init(context, TTAdConfig.Builder().appId(appId).build())
        enabled = true
    }

    /**
     * Template ad shown in [container]; sizes are in dp, a height of 0 lets the ad choose it.
     */
    @JvmStatic
    fun loadExpressAd(activity: Activity?, codeId: String?, width: Int, height: Int, container: ViewGroup?, callback: TemplateAdCallback?) {
        // When ads are off, failure is reported at once, before any request is made.
        if (activity == null || !enabled || TextUtils.isEmpty(codeId)) {
            callback?.onError()
            return
        }
        // Sizes go to the SDK as floats in dp.
        val slot = AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(width.toFloat(), height.toFloat()).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                callback?.onError()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                // Only the first returned ad is used; an empty or null list counts as an error.
                val ad = ads?.firstOrNull()
                if (ad == null) {
                    callback?.onError()
                    return
                }
                // The container is cleared first, so a reload replaces the last ad instead of
                // stacking another.
                container?.removeAllViews()
                container?.addView(ad.expressAdView)
                // Rendered after being added to the container; onAdLoaded comes after the render
                // call.
                ad.render()
                callback?.onAdLoaded(ad)
            }
        })
    }

    /**
     * Full-screen video (interstitial): shown as soon as it has loaded.
     */
    @JvmStatic
    fun loadInterstitial(activity: Activity?, codeId: String?, callback: TemplateAdCallback?) {
        if (activity == null || !enabled || TextUtils.isEmpty(codeId)) {
            callback?.onError()
            return
        }
        val slot = AdSlot.Builder().setCodeId(codeId).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                callback?.onError()
            }

            // The caller gets the ad before it is shown. The close listener is set before showing
            // so the close is not missed.
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                callback?.onFullScreenVideoLoaded(ad)
                ad.setFullScreenVideoAdInteractionListener { callback?.onAdClose() }
                ad.showFullScreenVideoAd(activity)
            }
        })
    }

    /**
     * Reward video, shown as soon as it has loaded. A failed load ends the flow unrewarded:
     * onReward(false), then onAdClosed().
     */
    @JvmStatic
    @JvmOverloads
    fun loadRewardAd(activity: Activity?, codeId: String?, rewardAmount: String? = null, listener: RewardAdListener?) {
        // Failure mirrors a finished ad: onReward(false), then onAdClosed, so callers can end the
        // flow in onAdClosed alone.
        if (activity == null || !enabled || TextUtils.isEmpty(codeId)) {
            listener?.onReward(false)
            listener?.onAdClosed()
            return
        }
        // rewardAmount goes to the SDK as media extra; it is null when not given.
        val slot = AdSlot.Builder().setCodeId(codeId).setMediaExtra(rewardAmount).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                listener?.onReward(false)
                listener?.onAdClosed()
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                // onAdReady is called only when the load succeeded, never on failure.
                listener?.onAdReady()
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onRewardVerify(rewardVerify: Boolean) {
                        // onReward may come with false when the SDK does not verify the reward.
                        listener?.onReward(rewardVerify)
                    }

                    override fun onAdClose() {
                        listener?.onAdClosed()
                    }
                })
                ad.showRewardVideoAd(activity)
            }
        })
    }

    /**
     * Every method has an empty default, so callers override only what they need.
     */
    interface TemplateAdCallback {
        fun onError() {}

        fun onAdLoaded(ad: TTNativeExpressAd) {}

        fun onFullScreenVideoLoaded(ad: TTFullScreenVideoAd) {}

        fun onAdClose() {}
    }

    /**
     * An abstract class with no-op hooks; subclasses override only the events they use.
     */
    abstract class RewardAdListener {
        open fun onAdReady() {}

        open fun onReward(isReward: Boolean) {}

        open fun onAdClosed() {}
    }
}
