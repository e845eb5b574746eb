/*
 * Shows one badge that a user holds: the user's avatar and nickname, plus the badge image, name,
 * holder count and description. The badge item and user id arrive as intent extras from start, are
 * read in initData through parseIntent, and init then fetches the badge with shareBadge. A
 * response that carries data fills the user and badge views and starts a floating animation on the
 * badge image. A null payload or an error puts the empty view into its error state, and its retry
 * repeats the request.
 */
package com.a3733.cwbgamebox.ui.mine.badge

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.account.UserManager
import app.api.GameApi
import app.api.ApiCallback
import image.ImageLoader
import util.DensityUtil
import util.ViewUtils
import com.a3733.cwbgamebox.bean.BeanBadge
import com.a3733.cwbgamebox.bean.BeanBadgeData
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.databinding.ActivityBadgeUserBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

/**
 * 用户徽章展示页
 */
class BadgeUserActivity: BaseVBActivity<ActivityBadgeUserBinding>() {

    /**
     * Read from the "item" extra. It stays null if that extra is missing or is not a
     * BeanBadgeItem, and shareBadge then receives a null id and record_id.
     */
    private var badgeItem: BeanBadge.BeanBadgeItem? = null
    /**
     * Overwritten in initData by the "plugin_USER_ID" extra, which is null if that extra is
     * absent.
     */
    private var userId: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_badge_user
    }

    override fun initData() {
        badgeItem = intent?.getSerializableExtra("item") as? BeanBadge.BeanBadgeItem
        userId = intent?.getStringExtra("plugin_USER_ID")
    }

    // init loads the badge with the extras, so they are read before it
    override fun parseIntent() = initData()

    // the dark page runs under the status bar, its title bar padded below it (initToolbar)
    override fun isImmersive() = true

    override fun init() {
        try {
            window.navigationBarColor = Color.parseColor("#151412")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        binding.emptyView.apply {
            setTitleNavigationIcon(R.mipmap.ic_badge_back)
            setBackgroundResource(R.drawable.shape_gradation_151412_1d1c1a)
            // Retry repeats the same request with the same extras.
            setOnRetryListener { loadBadgeInfo() }
        }

        // Clicks within 500 ms of an accepted click are dropped, so a double tap opens
        // BadgeActivity only once.
        RxView.clicks(binding.tvCheckMy)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe{
                BadgeActivity.start(mActivity)
            }

        loadBadgeInfo()
    }

    override fun initToolbar() {
        super.initToolbar()
        setToolbarLineViewVisibility(View.GONE)
        toolbar?.apply {
            setTitleNavigationIcon(R.mipmap.ic_badge_back)
            setBackgroundResource(R.color.transparent)
            // Moves the toolbar below the status bar, since the page draws under it.
            ViewUtils.setPaddingTop(this, DensityUtil.getStatusBarHeight(this@BadgeUserActivity.resources))
        }
    }

    private fun loadBadgeInfo() {
        // Sends the badge id, the record id and the id of the user whose badge is shown.
        GameApi.getInstance().shareBadge(this, badgeItem?.id, badgeItem?.record_id, userId,
            object : ApiCallback<BeanBadgeData>() {
                override fun onOk(bean: BeanBadgeData?) {
                    if (bean != null && bean.data != null) {
                        // The empty view is cleared before the views are filled; user and badge
                        // inside data may still be null, and both show methods accept null.
                        binding.emptyView.onOk()
                        val data = bean.data
                        showUserInfo(data.user)
                        showBadgeInfo(data.badge)
                    } else {
                        binding.emptyView.onNg(true, "暂无数据")
                    }
                }

                // On failure the empty view shows the server's message.
                override fun onNg(errCode: Int, errMsg: String?) {
                    binding.emptyView.onNg(true, errMsg)
                }

            })
    }

    private fun showBadgeInfo(badge: BeanBadge.BeanBadgeItem?) {
        if (badge != null) {
            badge.icon_url?.let {
                ImageLoader.load(this, it, binding.ivBadge, 0)
            }
        }
        binding.tvName.text = badge?.name
        binding.tvGetNumber.text = "已有" + badge?.have_num + "人获得"
        binding.tvDesc.apply {
            // The description row is visible only when arrive_text is non-empty.
            visibility = if (!badge?.arrive_text.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        binding.tvDesc.text = badge?.arrive_text

        startBadgeAnimation()
    }

    private fun showUserInfo(user: BeanUser?) {
        if (user != null) {
            ImageLoader.loadAvatar(mActivity, user.avatar, binding.ivAvatar)
        }
        binding.tvNickname.text = user?.nickname
    }

    private fun startBadgeAnimation() {
        // Moves the badge image between -10 and 10 pixels of vertical translation, 2000 ms per
        // leg, reversing without end and easing at both ends.
        ObjectAnimator.ofFloat(binding.ivBadge, "translationY", -10f, 10f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
        }.start()
    }

    companion object {
        /**
         * memId defaults to the current user's id at the time of the call; a null context returns
         * without starting anything.
         */
        fun start(context: Context?, badge: BeanBadge.BeanBadgeItem?,
                  memId: String? = UserManager.getInstance().getUserId()) {
            if (context == null) return
            val intent = Intent(context, BadgeUserActivity::class.java)
            // These extra keys must match the ones read in initData.
            intent.putExtra("item", badge)
            intent.putExtra("plugin_USER_ID", memId)
            context.startActivity(intent)
        }
    }
}
