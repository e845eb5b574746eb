/*
 * Extends the home index list with a floating promo icon (clFloat) that slides off the right edge
 * while the list scrolls and slides back once scrolling stops. The icon's action arrives through
 * the adapter's float-data callback, which sets its rest right margin and shows or hides it; the
 * close button hides it until a new action arrives and, if an action is set, records the
 * dismissal. slideFloat, createSlideAnimator and updateFloatMargins share translationX,
 * restRightMargin and floatLayoutParams: before each slide the distance already travelled is
 * folded into the right margin and a fresh animator runs from zero. It also reports back-to-top
 * visibility over RxBus while shown.
 */
package com.a3733.cwbgamebox.ui.home

import track.onTrackedClick
import image.ImageLoader
import bus.RxBus
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.account.PreferenceStore
import app.promo.HomeDialogManager
import app.promo.JumpHelper
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.jakewharton.rxbinding2.view.RxView
import util.DensityUtil
import com.blankj.utilcode.util.ScreenUtils
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class UpHomeIndexFragment : UpIndexFragment() {
    /**
     * Set by the close button; blocks setFloatVisible(VISIBLE) until the float-data callback
     * receives a new action.
     */
    private var isFloatClosed = false
    private var floatAction: BeanAction? = null
    private var floatAnimator: ValueAnimator? = null
    private var screenWidth = 0f
    private var floatWidth = 0
    /**
     * Right margin captured from the layout when float data arrives; the rest position the icon
     * slides back to.
     */
    private var defaultRightMargin = 0
    /**
     * Last value set by the slide animator, in pixels; positive moves the icon right.
     */
    private var translationX = 0
    private var floatLayoutParams: RelativeLayout.LayoutParams? = null
    private var restRightMargin = 0
    /**
     * Last direction passed to slideFloat; starts at -1 so the first call is never skipped as a
     * repeat.
     */
    private var currentVisible = -1
    fun createSlideAnimator(toXDelta: Int, duration: Long): ValueAnimator {
        val animatorFrom = ValueAnimator.ofInt(0, toXDelta)
        animatorFrom.setDuration(duration)
        animatorFrom.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            // A cancelled slide folds its partial translation into the right margin, so the next
            // slide starts from where the icon stopped.
            override fun onAnimationCancel(animation: Animator) {
                updateFloatMargins()
            }
        })
        animatorFrom.addUpdateListener { animation ->
            translationX = animation.animatedValue as Int
            binding!!.clFloat.translationX = translationX.toFloat()
        }
        return animatorFrom
    }

    fun setFloatVisible(visible: Int) {
        if (binding!!.clFloat.visibility == visible) return

        // Showing is refused once the user has closed the icon or when no action has arrived.
        if (visible == View.VISIBLE) {
            if (isFloatClosed || floatAction == null) return
        }

        binding!!.clFloat.visibility = visible
    }

    fun slideFloat(visible: Int) {
        if (currentVisible == visible) return
        // Nothing slides until float data has supplied layout params, nor while the icon is gone.
        if (floatLayoutParams == null || binding!!.clFloat.visibility == View.GONE) {
            return
        }

        updateFloatMargins()

        currentVisible = visible

        floatAnimator?.cancel()

        val layoutParams = binding!!.clFloat.layoutParams as RelativeLayout.LayoutParams
        floatLayoutParams = layoutParams
        restRightMargin = layoutParams.rightMargin

        val toDelta: Int = if (visible == View.VISIBLE) {
            layoutParams.rightMargin - defaultRightMargin
        } else {
            layoutParams.rightMargin + floatWidth
        }
        // Duration scales with distance, 500 ms for a full width-plus-margin trip: with floatWidth
        // 200 and defaultRightMargin 30, hiding from margin 30 moves 230 px in 500 ms; if that was
        // cancelled at translationX 115, the margin becomes -85 and showing moves -115 px in 250
        // ms, abs turning the negative value positive.
        val duration =
            (toDelta * 1.0f / (floatWidth + defaultRightMargin) * 500).toLong()

        floatAnimator = null
        floatAnimator = createSlideAnimator(toDelta, abs(duration))
        floatAnimator!!.start()
    }

    fun updateFloatMargins() {
        if (floatLayoutParams != null) {
            // The bottom margin is always reset to 80 dp and the left and top margins to zero.
            floatLayoutParams!!.setMargins(
                0, 0,
                restRightMargin - translationX, DensityUtil.dp2px(80f)
            )
            binding!!.clFloat.layoutParams = floatLayoutParams
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)

        screenWidth = ScreenUtils.getScreenWidth().toFloat()
        floatWidth = DensityUtil.dp2px(67f)
        initListener()

        recyclerView.setAutoScrollToTop(false)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    slideFloat(View.VISIBLE)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy != 0) {
                    slideFloat(View.GONE)
                }
            }
        })

        // Posts code 10008 with the back-to-top state only while this fragment is shown.
        recyclerView.setOnScrollToTopVisibleListener { visible ->
            if (isShown) {
                RxBus.getDefault().post(
                    RxBusBaseMessage(
                        10008,
                        visible
                    )
                )
            }
        }

        mAdapter.setGetFloatData { action ->
            if (floatLayoutParams == null) {
                val layoutParams =
                    binding!!.clFloat.layoutParams as RelativeLayout.LayoutParams
                floatLayoutParams = layoutParams
            }
            // Whatever right margin the layout holds now becomes the rest position for later
            // slides.
            defaultRightMargin = if (floatLayoutParams != null) floatLayoutParams!!.rightMargin else 0
            restRightMargin = defaultRightMargin
            updateFloatMargins()
            if (action != null) {
                floatAction = action
                isFloatClosed = false
                ImageLoader.load(activity, action.iconUrl, binding!!.ivFloatIcon, 0)
                setFloatVisible(View.VISIBLE)
            } else {
                setFloatVisible(View.GONE)
            }
        }
    }

    fun initListener() {
        binding!!.ivFloatIcon.onTrackedClick(floatAction?.click_id) {
            if (floatAction != null) {
                JumpHelper.handleAction(activity, floatAction)
            }
        }
        RxView.clicks(binding!!.ivFloatClose)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Hides the icon; the throttle ignores further taps within one second.
                isFloatClosed = true
                setFloatVisible(View.GONE)
                if (floatAction != null) {
                    HomeDialogManager.getInstance().recordDialogShown(
                        activity, floatAction!!.type,
                        floatAction!!.id.toString(),
                        floatAction!!.popType
                    )
                    // For popType 3 the stored time is the action's updateTime, otherwise the
                    // current time in seconds, keyed by "_type_id".
                    val time = if (floatAction!!.popType == 3) {
                        floatAction!!.updateTime
                    } else {
                        System.currentTimeMillis() / 1000
                    }
                    //存储时间戳
                    PreferenceStore.getInstance().setPopShowTime(
                        String.format(
                            "_%d_%d",
                            floatAction!!.type, floatAction!!.id
                        ), time
                    )
                    // Also removes list items of view type 70.
                    removeItemByViewType(70)
                }
            }
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // On every show after the first, re-sends the current back-to-top state.
        if (isShown && !isFirstShown) {
            RxBus.getDefault().post(
                RxBusBaseMessage(
                    10008,
                    recyclerView != null && recyclerView.isBackToTopVisible
                )
            )
        }
    }

    companion object {
        fun create(
            type: String,
            extraId: String?,
            isFullScreen: Boolean,
            height: Int
        ): UpHomeIndexFragment {
            val fragment = UpHomeIndexFragment()
            val args = Bundle()
            args.putString("type", type)
            args.putString("extra_id", extraId)
            args.putBoolean("is_full_screen", isFullScreen)
            args.putInt("height", height)
            fragment.arguments = args
            return fragment
        }
    }
}
