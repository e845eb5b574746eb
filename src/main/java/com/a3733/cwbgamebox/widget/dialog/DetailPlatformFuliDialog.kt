/*
 * Shows a bottom dialog of a game's platform benefits in three sections: an SVIP text row, a list
 * of exclusive benefits and a text block from fuFeatures. initView caps the height at 60% of the
 * screen, styles the top bar and sets each section's visibility from mDataBean. The SVIP row shows
 * only when extraInfo.svipText.text is non-empty, the exclusive list only when
 * extraInfo.exclusiveBenefits has items, and the text block only when detail.fuFeatures is
 * non-empty. When extraInfo is null, the first two sections are neither shown nor hidden here, so
 * they keep their layout visibility. initListener makes a tap on the SVIP row open VIP recharge
 * for a logged-in user and the login screen otherwise.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import util.DensityUtil
import app.account.UserManager
import app.promo.CollectionUtils
import app.promo.DrawableUtils
import app.promo.JumpHelper
import com.a3733.cwbgamebox.adapter.GameDetailOnlyWelfareAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.DialogDetailPlatformFuliBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.blankj.utilcode.util.ScreenUtils
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class DetailPlatformFuliDialog( val mActivity:Activity,
                                val mDataBean: JBeanGameDetail.DataBean,

 ) : BaseVBDialog<DialogDetailPlatformFuliBinding>( mActivity, R.style.DialogStyleBottom) {


    override fun getWidth(): Int { return ViewGroup.LayoutParams.MATCH_PARENT }

    override fun getLayoutRes(): Int {  return R.layout.dialog_detail_platform_fuli }

    override fun initListener() {

        // Any tap within 1000 ms of the last accepted one is dropped, so one quick double tap
        // opens only one screen.
        RxView.clicks(binding.svipLayout)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(mActivity)
                    } else {
                        JumpHelper.openVipRecharge(mActivity)
                    }
                }
    }

    override fun initView() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)


        val layoutParams = binding.llContainer.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.matchConstraintMaxHeight = (ScreenUtils.getScreenHeight() * 0.6f).toInt()

        binding.topBar.background = DrawableUtils.createRoundRect(
                mActivity.resources.getColor(R.color.color_D5D5DD),
                DensityUtil.dp2px(4f).toFloat()
        )

        // With no extraInfo, neither branch runs and the SVIP views keep whatever visibility the
        // layout gives them.
        if (mDataBean.extraInfo != null) {
        if (mDataBean.extraInfo != null && mDataBean.extraInfo!!.svipText != null && !TextUtils.isEmpty(mDataBean.extraInfo!!.svipText!!.text)){

            binding.svipLayout.visibility=View.VISIBLE
            binding.tvTitleSvip.visibility=View.VISIBLE
            // The title and the row are shown and hidden together, so the title never appears
            // without its text.
            binding.ivSvipText.setText(mDataBean.extraInfo!!.svipText!!.text)
        }else{
            binding.svipLayout.visibility=View.GONE
            binding.tvTitleSvip.visibility=View.GONE


        }
        }

        // The adapter and its decoration are set up only when extraInfo exists; otherwise the list
        // has no adapter.
        if (mDataBean.extraInfo != null ){
            var mAdapter = GameDetailOnlyWelfareAdapter(mActivity)

            // Kotlin's toString on a null receiver returns "null", so a missing detail gives the
            // adapter the string "null" as its id.
            mAdapter.gameId = mDataBean.detail?.id.toString()
            mAdapter.showFooter=false
            for (i in 0 until binding.rvOnlyWelfare.itemDecorationCount) {
                binding.rvOnlyWelfare.removeItemDecorationAt(i)
            }
            binding.rvOnlyWelfare.addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(12f), 0, true))
            binding.rvOnlyWelfare.setLayoutManager(LinearLayoutManager(mActivity))

            binding.rvOnlyWelfare.isNestedScrollingEnabled=false
            binding.rvOnlyWelfare.setAdapter(mAdapter)



            // Title and list are hidden as a pair, and the adapter is filled only in the non-empty
            // branch.
            if (CollectionUtils.isEmpty(mDataBean.extraInfo?.exclusiveBenefits)){
                binding.tvTitleOnlyWelfare.visibility=View.GONE
                binding.rvOnlyWelfare.visibility=View.GONE

            }else{
                binding.tvTitleOnlyWelfare.visibility=View.VISIBLE
                binding.rvOnlyWelfare.visibility=View.VISIBLE

                mAdapter.setItems(mDataBean.extraInfo!!.exclusiveBenefits) }

        }




       // A null fuFeatures is appended as an empty string, so it gives an
       // empty string here and the section is hidden.
       var fuFeatures= StringBuilder()
                .append(mDataBean.detail?.fuFeatures ?: "")

        // A null or empty fuFeatures string hides the online welfare block.
        if (TextUtils.isEmpty (fuFeatures.toString())){
            binding.clOnlineFuli.visibility=View.GONE
            binding.tvOnlineFuli.visibility=View.GONE
        }else{
            binding.clOnlineFuli.visibility=View.VISIBLE
            binding.tvOnlineFuli.visibility=View.VISIBLE

            binding.tvFuliContent.text = fuFeatures.toString()

        }

    }
}
