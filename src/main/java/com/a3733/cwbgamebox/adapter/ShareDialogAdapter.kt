/*
 * Fills a share dialog grid with one row per string item, where each item is either a share
 * platform name or the copy-link label, and turns a tap into a clipboard copy or a share. A
 * platform tap goes from shareWithInfo, which may first wait on a share-info request, to
 * checkClientAndShare, which shares only when the platform reports its client valid, and then to
 * doShare. Every step reads the same shareInfo, and reportShareStatus posts ShareState events on
 * RxBus only when shareInfo carries a non-empty mId. The click event is posted right after
 * shareWithInfo is called, and the success, failure and cancel events come later from the share
 * listener.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import util.LoadingDialogUtil
import util.ToastUtil
import util.ClipboardUtil

import app.api.GameApi

import app.promo.DrawableUtils

import share.ShareInfo

import app.event.ShareState

import bus.RxBus

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.favorite.WechatFavorite
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.JBeanShareInfo
import com.a3733.gamebox.databinding.ItemShareDialogBinding
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import app.api.ApiCallback

import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * onItemClickListener is called after a link is copied and after a valid client starts a share,
 * but not when the missing-client dialog is shown; shareInfo may be null, and every read of it
 * goes through a safe call.
 */
class ShareDialogAdapter(var activity: Activity,
                         var shareInfo: ShareInfo?,
                         val onItemClickListener: () -> Unit)
    : BaseVBAdapter<String>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return Holder(getBinding<ItemShareDialogBinding>(parent, R.layout.item_share_dialog))
    }

    inner class Holder(val binding: ItemShareDialogBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A null item binds nothing and attaches no click handler.
            val item = getItem(position) ?: return
            when (item) {
                QQ.NAME -> {
                    binding.shareIcon.setImageResource(R.mipmap.share_qq)
                    binding.shareName.text = "QQ好友"
                }

                QZone.NAME -> {
                    binding.shareIcon.setImageResource(R.mipmap.share_qq_zone)
                    binding.shareName.text = "QQ空间"
                }

                Wechat.NAME -> {
                    binding.shareIcon.setImageResource(R.mipmap.share_wechat)
                    binding.shareName.text = "微信好友"
                }

                WechatMoments.NAME -> {
                    binding.shareIcon.setImageResource(R.mipmap.share_wechat_moments)
                    binding.shareName.text = "微信朋友圈"
                }

                WechatFavorite.NAME -> {
                    binding.shareIcon.setImageResource(R.mipmap.share_wechat_favorite)
                    binding.shareName.text = "微信收藏"
                }

                else -> {
                    if (item == activity.getString(R.string.copy_link)) {
                        binding.shareIcon.setImageResource(R.mipmap.share_copy_link)
                        binding.shareName.text = item
                    }
                }
            }

            // throttleFirst keeps only the first click in each 500 ms window, so a double tap does
            // not start two copies or shares.
            RxView.clicks(binding.root)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        if (item == activity.getString(R.string.copy_link)) {
                            onItemClickListener()

                            // Without share_text only the url is copied; with share_text "Play"
                            // and url "u" the clipboard gets "Play u".
                            val text = if (TextUtils.isEmpty(shareInfo?.share_text))
                                shareInfo?.url
                            else {
                                shareInfo?.share_text + " " + shareInfo?.url
                            }

                            ClipboardUtil.copy(activity, text)
                            ToastUtil.show(activity, activity.getString(R.string.link_copied_to_clipboard))
                            // The copy-link action posts ShareState(0, 0) itself, because
                            // reportShareStatus returns without posting for any item that is not a
                            // platform.
                            if (!TextUtils.isEmpty(shareInfo?.mId)) {
                                RxBus.getDefault().post(ShareState(0, 0))
                            }
                        } else {
                            shareWithInfo(item)
                            reportShareStatus(item, 0)
                        }
                    }
        }
    }

    fun shareWithInfo(platform: String) {
        if (shareInfo != null) {
            // A null shareInfo or an empty mId skips the request and shares at once.
            if (!TextUtils.isEmpty(shareInfo?.mId)) {
                // Request the share info first; sharing goes on whether it succeeds or not
                LoadingDialogUtil.show(activity)
                // The result bean is not read; both onOk and onNg only close the loading dialog
                // and continue, so the request never blocks the share.
                GameApi.getInstance().getShareInfo(activity, shareInfo?.mType, shareInfo?.mId,
                        1, object : ApiCallback<JBeanShareInfo>() {
                    override fun onOk(bean: JBeanShareInfo?) {
                        LoadingDialogUtil.dismiss()
                        checkClientAndShare(activity, platform)
                    }

                    override fun onNg(errCode: Int, errMsg: String) {
                        LoadingDialogUtil.dismiss()
                        checkClientAndShare(activity, platform)
                    }
                })
                // The return stops the direct share below from running as well, which would share
                // twice.
                return
            }
        }
        checkClientAndShare(activity, platform)
    }

    fun checkClientAndShare(context: Context, item: String) {
        val platform = ShareSDK.getPlatform(item)
        // isClientValid answers through a callback, so doShare and the listener run only once the
        // check has completed.
        platform.isClientValid {
            if (it) {
                doShare(item)
                onItemClickListener()
            } else {
                val dialog = CommonDialog(activity, false)
                // Platforms are matched by comparing names; the three WeChat platforms get the
                // WeChat resource message, and every other platform gets the QQ message.
                val msg =
                        if (platform.name == ShareSDK.getPlatform(Wechat.NAME).name
                                || platform.name == ShareSDK.getPlatform(WechatMoments.NAME).name
                                || platform.name == ShareSDK.getPlatform(WechatFavorite.NAME).name) {
                            context.getString(R.string.ssdk_wechat_client_inavailable)
                        } else {
                            val qqs = "目前您的QQ版本过低或未安装QQ，\n" +
                                    "需要安装QQ才能使用"
                            qqs
                        }
                dialog.setMsg(msg)
                dialog.setMsgTextColor(context.resources.getColor(R.color.ysf_black_222222))
                dialog.setPositiveBtn(context.getString(R.string.confirm_2)) { dialog.dismiss() }
                dialog.show()
            }
        }
    }

    fun reportShareStatus(item: String, shareStatus: Int) {
        // shareStatus: 0-点击 1-成功  2-失败  3-取消
        if (!TextUtils.isEmpty(shareInfo?.mId)) {
            // Platforms map to the first ShareState value 1 to 5 in this order; for example a
            // WeChat success gives ShareState(3, 1).
            val shareState =
                    when (item) {
                        QQ.NAME -> ShareState(1, shareStatus)
                        QZone.NAME -> ShareState(2, shareStatus)
                        Wechat.NAME -> ShareState(3, shareStatus)
                        WechatMoments.NAME -> ShareState(4, shareStatus)
                        WechatFavorite.NAME -> ShareState(5, shareStatus)
                        else -> return
                    }
            RxBus.getDefault().post(shareState)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun doShare(item: String) {
        val sp = Platform.ShareParams()
        sp.title = shareInfo?.title
        sp.titleUrl = shareInfo?.url
        sp.url = shareInfo?.url
        sp.text = shareInfo?.text
        // With no icon URL the launcher icon is turned into a bitmap and sent as image data;
        // otherwise the icon URL is passed and the platform loads it.
        if (TextUtils.isEmpty(shareInfo?.icon)) {
            sp.imageData = DrawableUtils.toBitmap(activity.getDrawable(R.mipmap.ic_launcher))
        } else {
            sp.imageUrl = shareInfo?.icon
        }
        sp.site = activity.getString(R.string.app_name)
        sp.siteUrl = "http://app.example"
        sp.shareType = 4
        val platform = ShareSDK.getPlatform(item)
        // Each outcome runs on the UI thread before it shows a toast or posts to the bus, and
        // reports status 1, 3 or 2 for the tapped item.
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, action: Int, resp: HashMap<String, Any>?) {
                activity?.runOnUiThread {
                    // A success also posts the plain string event, in addition to the ShareState
                    // that reportShareStatus posts.
                    RxBus.getDefault().post("share_success")
                    ToastUtil.show(activity, "分享成功")

                    reportShareStatus(item, 1)
                }
            }

            override fun onCancel(platform: Platform?, action: Int) {
                activity?.runOnUiThread {
                    ToastUtil.show(activity, "分享已取消")

                    reportShareStatus(item, 3)
                }
            }

            override fun onError(platform: Platform?, action: Int, t: Throwable?) {
                activity?.runOnUiThread {
                    ToastUtil.show(activity, "分享失败")

                    reportShareStatus(item, 2)
                }
            }
        }
        platform.share(sp)
    }

}
