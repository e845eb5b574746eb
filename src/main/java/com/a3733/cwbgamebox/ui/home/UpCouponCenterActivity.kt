/*
 * Shows a coupon center with two tabs, game coupons and SVIP coupons, in a ViewPager under a
 * collapsing app bar. onCreate adds both fragments to the pager, initTabs keeps a RadioGroup and
 * the pager selecting the same index, and it opens the tab given by the "index" extra that start
 * writes. initListener fades the toolbar in as the header collapses and switches text, icon and
 * status bar colours at the halfway point. initToolbar styles the transparent toolbar below the
 * status bar, and its right title opens the user's coupons or login.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import app.account.UserManager
import util.ActivityUtil
import util.DensityUtil
import util.ViewUtils
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.mine.UpCouponCenterGameFragment
import com.a3733.cwbgamebox.ui.mine.UpCouponCenterSVIPFragment
import com.a3733.gamebox.databinding.ActivityUpCouponCenterBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity
import com.google.android.material.appbar.AppBarLayout
import com.juliang.yzb.R
import kotlin.math.roundToInt
import util.FastClickUtil

class UpCouponCenterActivity : BaseVBTabActivity<ActivityUpCouponCenterBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_up_coupon_center
    }

    override fun init() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Insertion order fixes pages 0 and 1, which must match the RadioGroup child order because
        // initTabs maps tabs by child index.
        pagerAdapter.addItem(
            UpCouponCenterGameFragment.newInstance(3, ""),
            getString(R.string.game_list)
        )
        pagerAdapter.addItem(
            UpCouponCenterSVIPFragment.newInstance(3, ""),
            getString(R.string.svip_special)
        )
        viewPager.setAdapter(pagerAdapter)
        initTabs()
        initListener()
    }


    fun initListener() {
        // Starts fully transparent. mutate keeps this alpha change from reaching other users of
        // the same drawable state.
        binding.mToolbar.getBackground().mutate().alpha = 0
        // Fade in the toolbar and switch to dark text and icons as the header collapses
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
            val scrollRange = appBarLayout.totalScrollRange
            // Ratio runs from 0 when expanded to 1 when fully collapsed. With an offset of -150
            // and a range of 300 it is 0.5, so the alpha is 127.5 rounded to 128.
            val ratio = Math.abs(verticalOffset) * 1.0f / scrollRange
            binding.mToolbar.getBackground().mutate().alpha = (255 * ratio).roundToInt()
            if (toolbar != null) {
                // Exactly 0.5 still counts as not past halfway, so the text stays white.
                val splitBar = ratio > 0.5
                val iconRes: Int
                if (splitBar) {
                    toolbar!!.tv_right_title?.setTextColor(Color.BLACK)
                    toolbar!!.tv_title?.setTextColor(Color.BLACK)
                    iconRes = R.mipmap.ic_detail_toolbar_back_black
                } else {
                    toolbar!!.tv_right_title?.setTextColor(Color.WHITE)
                    toolbar!!.tv_title?.setTextColor(Color.WHITE)
                    iconRes = R.mipmap.ic_detail_toolbar_back_white
                }
                toolbar!!.setTitleNavigationIcon(iconRes)
            }

            // Uses the same halfway threshold, so status bar icons turn dark together with the
            // toolbar.
            ActivityUtil.setStatusBarLightMode(mActivity, ratio > 0.5)
        })
    }

    override fun initToolbar() {
        super.initToolbar()
        setToolbarLineViewVisibility(View.GONE)
        if (toolbar != null) {
            toolbar!!.setTextTitle(getString(R.string.coupon_collection_center))
            toolbar!!.setTextRightTitle(getString(R.string.my_voucher))
            toolbar!!.tv_right_title?.setTextColor(Color.WHITE)
            toolbar!!.setBackgroundResource(R.color.transparent)
            toolbar!!.tv_title?.setTextColor(Color.WHITE)
            toolbar!!.setTitleNavigationIcon(R.mipmap.ic_detail_toolbar_back_white)
            // Rapid repeat taps are ignored. A logged-out user is sent to login for a result, and
            // the coupon list is not opened.
            toolbar!!.setRightTitleClickListener { v: View? ->
                if (!FastClickUtil.isFastClick()) {
                    if (!UserManager.getInstance().isLoggedIn) {
                        LoginActivity.startForResult(mActivity)
                        return@setRightTitleClickListener
                    }
                    ActivityUtil.startActivity(mActivity, MyCouponActivity::class.java)
                }
            }
            // Pushes the toolbar down by the status bar height, so it is not drawn under the
            // status bar.
            ViewUtils.setMarginTop(toolbar, DensityUtil.getStatusBarHeight(resources))
        }
    }

    fun initTabs() {
        // Finds the index of the checked radio button among the group's children and shows the
        // page at that index.
        binding.mRadioGroup.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            val count = binding.mRadioGroup.childCount
            for (i in 0 until count) {
                if (checkedId == binding.mRadioGroup.getChildAt(i).id) {
                    viewPager.currentItem = i
                }
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Checking the radio button fires the listener above, which sets the pager to the
                // page it is already on.
                binding.mRadioGroup.check(binding.mRadioGroup.getChildAt(position).id)
            }
        })
        val index = intent.getIntExtra("index", 0)
        // An index with no matching radio child makes getChildAt return null, so the id lookup
        // throws. The exception is printed, and the pager keeps the page set on the line before.
        try {
            viewPager.currentItem = index
            binding.mRadioGroup.check(binding.mRadioGroup.getChildAt(index).id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * tabPos travels as the "index" extra that initTabs reads, and it defaults to 0 when the
         * extra is absent.
         */
        fun start(context: Context, tabPos: Int) {
            val intent = Intent(context, UpCouponCenterActivity::class.java)
            intent.putExtra("index", tabPos)
            ActivityUtil.startActivity(context, intent)
        }
    }
}
