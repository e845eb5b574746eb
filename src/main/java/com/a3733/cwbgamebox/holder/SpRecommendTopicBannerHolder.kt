/*
 * Turns a feed row's action list into an auto-playing banner and tracks an exposure event for a
 * page when it is selected and on screen. onBindData sets the row spacing, then stops if there are
 * no actions. Otherwise it sets up the banner's adapter, its height, its loop timing, its
 * indicator styling and a page transformer. It then attaches a BannerPageChangeListener, which
 * reads the holder's fragment and banner to decide whether a selected page is really visible. A
 * posted call passes page 0 to that same listener.
 */
package com.a3733.cwbgamebox.holder

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import util.DensityUtil
import app.promo.CollectionUtils
import app.clone.SensorsDataMagic
import com.a3733.cwbgamebox.adapter.RecommendTopicBannerGameAdapter
import com.a3733.cwbgamebox.widget.transformer.RotateAlphaPageTransformer
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemTopicGameBannerBinding
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import cn.luhaoming.libraries.base.HMBaseFragment
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils

class SpRecommendTopicBannerHolder(
    @JvmField val topicBinding: ItemTopicGameBannerBinding,
    val fragment: Fragment?,
    val adapter: HMBaseAdapter<*>?
) : HMBaseDataViewHolder<UpHomeSelectIndex.DataBean>(
    topicBinding.root, adapter
) {

    override fun onBindData(bean: UpHomeSelectIndex.DataBean?, position: Int) {
        // Padding is set before the null checks, so even an empty row keeps its spacing: position
        // 0 gets 5dp on top and every later row gets 10dp.
        itemView.setPadding(0, DensityUtil.dp2px(if (position == 0) 5f else 10f), 0, 0)

        if (bean == null) {
            return
        }

        val actions = bean.tabActionList
        // Returning on an empty list also guarantees that actions[0], used for the height below,
        // exists.
        if (actions == null || actions.size <= 0) {
            return
        }

        // The host activity must be a LifecycleOwner, or this cast throws.
        topicBinding.banner.addBannerLifecycleObserver(activity as LifecycleOwner)
        topicBinding.banner.setIntercept(false)
        topicBinding.banner.setAdapter(
            RecommendTopicBannerGameAdapter(activity, actions)
        )
        // The width is the screen width less 24dp, and only the first action's scale is passed
        // with it. For example, 1080px at density 3 gives 1080 - 72 = 1008px.
        topicBinding.banner.setHeight(
            DensityUtil.getScreenSize(activity)[0]
                    - DensityUtil.dp2px(24f),
            actions[0].scale.toFloat()
        )
        // 5 * 1000 ms, so the banner turns pages every five seconds.
        topicBinding.banner.setLoopTime((5 * 1000).toLong())
        topicBinding.banner.setIndicator(topicBinding.indicator, false)
        topicBinding.banner.setIndicatorSelectedColor(Color.WHITE)
        topicBinding.banner.setIndicatorNormalColor(Color.parseColor("#99FFFFFF"))
        topicBinding.banner.setIndicatorWidth(BannerUtils.dp2px(4f), BannerUtils.dp2px(10f))
        topicBinding.banner.setIndicatorHeight(BannerUtils.dp2px(4f))
        topicBinding.banner.setIndicatorSpace(BannerUtils.dp2px(4f))
        topicBinding.banner.setIndicatorGravity(2)
        topicBinding.banner.addPageTransformer(RotateAlphaPageTransformer())

        // The listener keeps this bind's action list and the holder, so page positions map to the
        // list bound here.
        val listener = BannerPageChangeListener(actions, this)
        topicBinding.banner.addOnPageChangeListener(listener)
        // Posting delays the first report until the current UI work has finished, so the
        // visibility checks in onPageSelected run after binding rather than during it.
        topicBinding.banner.post { notifyFirstPageSelected(listener) }
    }

    // Reports the first page once the banner has run its posted work
    private fun notifyFirstPageSelected(listener: OnPageChangeListener) {
        listener.onPageSelected(0)
    }

    /**
     * Decides whether a selected page counts as seen, and sends a banner_exposure event if it
     * does.
     */
    class BannerPageChangeListener(
        private val actions: List<BeanAction>,
        private val holder: SpRecommendTopicBannerHolder
    ) : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Out-of-range positions are ignored, whether they come from the banner or from the
            // posted page 0.
            if (CollectionUtils.isValidIndex(actions, position)) {
                val action = actions[position]
                if (holder.fragment != null) {
                    // A non-null fragment must be an HMBaseFragment, or this cast throws. A hidden
                    // fragment suppresses the event.
                    if (!(holder.fragment as HMBaseFragment).isShown()) {
                        return
                    }
                }

                if (holder.topicBinding.banner.isShown()) {
                    // Null actions and actions whose isAddedExposure is already true are skipped.
                    if (action != null && !action.isAddedExposure) {
                        var displayTitle = action.title

                        // When there is no title, it is built from the game. For mainTitle "A" and
                        // subtitle "B" this gives "A - B". With an empty subtitle it is
                        // game.title, and with no game it stays null.
                        if (displayTitle == null) {
                            val game = action.game
                            displayTitle =
                                if (game?.subtitle.isNullOrEmpty()) game?.title else game?.mainTitle + " - " + game?.subtitle
                        }
                        SensorsDataMagic.trackEventWithProperties(
                            "banner_exposure",
                            SensorsDataMagic.BannerProperties(
                                holder.activity,
                                displayTitle,
                                position
                            )
                        )
                    }
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }
}
