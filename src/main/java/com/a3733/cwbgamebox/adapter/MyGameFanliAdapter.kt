/*
 * Lists a game's news items with a title, a validity period and an apply button; the optional game
 * prefixes page titles. onBind wires two throttled click paths per row. The button goes to
 * onApplyClick, which branches on applyType.type, and the rest of the row goes to
 * openWebPageButton. requestRebate is the only network call here: it shows a loading dialog and
 * calls obtainRebateAward. On success it toasts the server message and opens MyFanliActivity; on
 * failure it only dismisses the dialog.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import util.DateUtil
import util.LoadingDialogUtil
import util.ToastUtil
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import app.promo.ChatManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.mine.RebateApplyActivity
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanNews
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.ItemMyGameFanliBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.ui.etc.WebViewButtonActivity
import com.a3733.gamebox.ui.fanli.MyFanliActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class MyGameFanliAdapter(val activity: Activity, val mGame: BeanGame?) : BaseVBAdapter<BeanNews>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding<ItemMyGameFanliBinding>(parent, R.layout.item_my_game_fanli))
    }

    inner class ItemHolder(val binding: ItemMyGameFanliBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            var item = getItem(position) as BeanNews
            binding.tvTitle.text = item.title

            // A timeType of 1 shows the long-term text. Any other value shows both dates formatted
            // with DATE_PATTERN.
            if (item.timeType == 1) {
                binding.tvDesc.setText(R.string.long_term_effectiveness)
            } else {
                var start: String = DateUtil.format(item.startTime, DateUtil.DATE_PATTERN)
                var end: String = DateUtil.format(item.endTime, DateUtil.DATE_PATTERN)
                binding.tvDesc.text = "$start - $end"
            }

            // The button keeps the layout's default text unless applyType exists and has a
            // non-empty typeStr.
            if (item.applyType != null && !isEmpty(item.applyType.typeStr)) {
                binding.tvBtn.text = item.applyType.typeStr
            }

            RxView.clicks(binding.tvBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { onApplyClick(item) }

            // 页面跳转
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { openWebPageButton(item) }
        }

        // 按钮事件
        private fun onApplyClick(news: BeanNews) {
            // A missing applyType leaves nothing to apply for, matching the null checks used during binding.
            if (news.applyType == null) return
            // Type 1 opens titleurl in a web view and type 2 requests the rebate directly. Type 4
            // needs a login first. Any other type, including 3, opens titleurl through
            // ChatManager, labelled "gameTitle_newsTitle" or just the news title.
            when (news.applyType.type) {
                1 -> {
                    WebViewActivity.startByGameActive(activity, news.titleurl, true, news.id)
                }
                2 -> {
                    requestRebate(news)
                }
                4 -> {
                    // A signed-out user only reaches the login screen and has to tap again
                    // afterwards.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.startForResult(activity)
                    } else {
                        // The last argument is true for every rechargeType except 10.
                        RebateApplyActivity.start(
                            activity,
                            news.id,
                            news.gameId,
                            if (news.rechargeType != 10) true else false
                        )
                    }
                }
                else -> {
                    ChatManager.openUrl(
                        activity,
                        news.titleurl,
                        if (mGame != null) mGame.title + "_" + news.title else news.title
                    )
                }
            }
        }

        // 跳转页面
        private fun openWebPageButton(news: BeanNews) {
            // For example, game "A" and news "B" give the title "A_B"; with no game the title is
            // just "B".
            var title = (if (mGame != null) mGame!!.title + "_" else "") + news.title
            // Type 4, for example, gives true, while type 1, type 2 or a missing applyType gives
            // false.
            var isApplicable: Boolean = news.applyType != null && news.applyType.type != 1 && news.applyType.type != 2
            WebViewButtonActivity.startByGameActive(activity, news.titleurl, true, news.id,
                title, isApplicable, news,
                if (mGame != null) mGame!!.title + "_" + news.title else news.title)
        }
    }

    // 申请返利
    fun requestRebate(bean: BeanNews?) {
        if (bean == null) return;

        LoadingDialogUtil.show(activity)
        GameApi.getInstance().obtainRebateAward(activity, bean.id, object: ApiCallback<JBeanBase>() {
            override fun onOk(bean: JBeanBase?) {
                LoadingDialogUtil.dismiss()
                // A null response or a null message skips the toast, but MyFanliActivity still
                // opens.
                bean?.msg?.let { msg ->
                    ToastUtil.show(activity, msg);
                }
                MyFanliActivity.start(activity)
            }

            override fun onNg(errCode: Int, errMsg: String) {
                LoadingDialogUtil.dismiss()
            }
        })
    }
}
