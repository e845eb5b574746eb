/*
 * Decides whether a user may comment on or reply to a game, and renders comment text into
 * TextViews. The check methods show a loading dialog and call GameApi.clickComment. The two nested
 * callbacks then dismiss the dialog and either open PostCommentNewActivity or show a
 * FirstCouponManager tip. The bind methods each build a spannable in the form "nickname 回复
 * replyNick：content" with an optional customer-service hint. SpanUtils then makes that hint
 * clickable, and a click routes to handleKefuClick.
 */
package com.a3733.cwbgamebox.utils

import android.app.Activity
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import util.FastClickUtil
import util.FileSizeFormatter
import util.LoadingDialogUtil
import util.PackageUtils

import app.account.SimulatorPluginMagic
import app.account.UserManager

import app.api.ApiCallback
import app.api.GameApi

import app.promo.ChatManager
import app.promo.FirstCouponManager

import userview.UserViewUtil

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.bean.JBeanClickCommentData
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.ServiceCenterActivity
import com.a3733.gamebox.ui.user.PostCommentNewActivity
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import com.blankj.utilcode.util.SpanUtils

object CommentUtils {

    /**
     * Returns true when the caller should stop, and false when it may go on. It stops on a null
     * game, or on a non-simulator game that has a download address but whose package is not
     * installed; that second case also shows tip type 1. Whale and PC cloud games are not exempted
     * here, unlike in checkCommentPermission.
     */
    fun redirectToDownload(mActivity: Activity, game: BeanGame?, isFromAlbum: Boolean = false): Boolean {
        if (game == null) {
            return true
        }
        if (!SimulatorPluginMagic.isSimulatorGame(game)) {
            if (!game.downA.isNullOrEmpty() && !PackageUtils.isInstalled(mActivity, game.packageName)) {
                FirstCouponManager.getInstance().showCommentTipDefault(mActivity, game, 1)
                return true
            }
        }
        return false
    }

    /**
     * A null game is ignored with no feedback. Simulator, whale and PC cloud games skip the
     * install check. Every other game with a download address must be installed, or tip type 1 is
     * shown and no request is made.
     */
    fun checkCommentPermission(mActivity: Activity, beanGame: BeanGame?) {
        if (beanGame == null) {
            return
        }

        if (!SimulatorPluginMagic.isSimulatorGame(beanGame) && !beanGame.isWhaleGame && !beanGame.isPcCloudGame) {
            if (!beanGame.downA.isNullOrEmpty() && !PackageUtils.isInstalled(mActivity, beanGame.packageName)) {
                FirstCouponManager.getInstance().showCommentTipDefault(mActivity, beanGame, 1)
                return
            }
        }

        // The dialog opens before the request, and each onOk/onNg path in the callback dismisses
        // it first. Any new callback path must dismiss it too, or the dialog stays up.
        LoadingDialogUtil.show(mActivity)
        GameApi.getInstance().clickComment(mActivity, beanGame.id, ClickCommentCallback(mActivity, beanGame))
    }

    /**
     * Replies get no install check. A null comment, or a comment without a game, returns silently.
     * The game's id is sent to the same clickComment endpoint used for top-level comments.
     */
    fun checkReplyPermission(mActivity: Activity, beanComment: BeanComment?) {
        if (beanComment == null) return

        val game = beanComment.game ?: return
        LoadingDialogUtil.show(mActivity)
        GameApi.getInstance().clickComment(mActivity, game.id, CommentReplyCallback(mActivity, game, beanComment))
    }

    /**
     * Each bind call makes a fresh listener that captures its own activity and comment, so a
     * recycled view always routes to the comment it was last bound to.
     */
    private fun createKefuClickListener(mActivity: Activity, content: BeanComment): View.OnClickListener {
        return View.OnClickListener { v: View? ->
            handleKefuClick(mActivity, content, v)
        }
    }

    /**
     * Every exit path calls trackViewOnClick exactly once, including the fast-repeat-click return
     * and the logged-out return. When the user is logged out, the login screen opens for a result
     * and no routing happens. kefuType 1 opens the service center, 2 opens a chat with "评论页" as
     * the source label, and any other value only sets the flag.
     */
    @SensorsDataInstrumented
    private fun handleKefuClick(mActivity: Activity, content: BeanComment, v: View?) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }

        if (!UserManager.getInstance().isLoggedIn) {
            LoginActivity.startForResult(mActivity)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }

        // The flag is set for every logged-in, non-repeated click, before kefuType is checked.
        content.isSpanClicked = true
        if (content.kefuType == 1) {
            ServiceCenterActivity.start(mActivity)
        } else if (content.kefuType == 2) {
            ChatManager.openChat(mActivity, "https://www.portal.example/", "评论页")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Checks run in priority order and stop at the first match. For example, an official user who
     * is also SVIP gets red_normal, not index_orange. A plain user gets colorPrimary at first
     * level and color_FE6600 below it.
     */
    fun getUserNameColor(resources: Resources, user: BeanUser, isFirstLevel: Boolean): Int {
        return resources.getColor(
            when {
                user.getIsOfficial() -> R.color.red_normal
                user.isSvip -> R.color.index_orange
                isFirstLevel -> R.color.colorPrimary
                else -> R.color.color_FE6600
            }
        )
    }

    /**
     * Returns color_9a whatever the user and level are.
     */
    fun getDefaultNameColor(resources: Resources, user: BeanUser, isFirstLevel: Boolean): Int {
        return resources.getColor(R.color.color_9a)
    }

    /**
     * A nickname prefix is added only for non-first-level items. The colon is added only when some
     * prefix exists. A first-level comment with no reply user shows just the content. A nested
     * comment from A replying to B reads "A 回复 B：text". At first level the reply name and colon
     * use colorPrimary; below it they use FE6600.
     */
    fun bindCommentText(mActivity: Activity, content: BeanComment, tvContent: TextView?, isFirstLevel: Boolean) {
        val kefuSb = SpannableStringBuilder()
        val descSb = SpannableStringBuilder()

        if (!isFirstLevel) {
            val nickname = content.user.nickname
            val userColor: Int = UserViewUtil.getNicknameColor(mActivity.resources, content.user)
            kefuSb.append(setSpannableColor(nickname, userColor))
            kefuSb.append(" ")
        }

        if (content.replyUser != null) {
            kefuSb.append("回复 ")
            val nickname = content.replyUser.nickname
            val userColor: Int = getUserNameColor(mActivity.resources, content.replyUser, isFirstLevel)
            kefuSb.append(setSpannableColor(nickname, userColor))
        }

        if (!isFirstLevel || content.replyUser != null) {
            kefuSb.append(setSpannableColor("：", mActivity.resources.getColor(if (isFirstLevel) R.color.colorPrimary else R.color.color_FE6600)))
        }

        // formatContent's result is flattened with toString, so any spans it produced are dropped.
        // The plain text is then recolored as one block.
        val displayStr = UserViewUtil.formatContent(mActivity, content.content).toString()
        kefuSb.append(setSpannableColor(displayStr, UserViewUtil.getContentColor(mActivity, content.user)))

        if (content.kefuType != 0) {
            descSb.append(mActivity.getString(R.string.click_to_contact_customer_service))
        }

        // SpanUtils applies setFontSize (11, in dp) and setClickSpan to the most recently appended
        // piece, descSb, so only the hint is small and clickable. When kefuType is 0, descSb is
        // empty.
        SpanUtils.with(tvContent)
            .append(kefuSb).append(descSb)
            .setFontSize(11, true)
            .setClickSpan(mActivity.resources.getColor(R.color.color_199CD5), true, createKefuClickListener(mActivity, content))
            .create()
    }

    /**
     * The color is applied through ClickableSpan.updateDrawState with underline turned off.
     * onClick is empty, so tapping a name does nothing. With SPAN_EXCLUSIVE_EXCLUSIVE, text later
     * inserted at either end is not recolored. The returned value is never null.
     */
    fun setSpannableColor(text: String, color: Int): SpannableString? {
        val spannableString = SpannableString(text)
        // 仅改变文字颜色，不显示下划线
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }
        }, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * A null tvContent makes this a no-op. When from is 0, the layout matches bindSimpleComment.
     * For any other from value, "回复" and the colon appear only when the reply target differs from
     * the author. When needSetSpanClick is false, the hint is still sized but not clickable.
     */
    fun bindCommentTextWithFrom(
        mActivity: Activity, content: BeanComment, tvContent: TextView?, from: Int, isFirstLevel: Boolean, needSetSpanClick: Boolean = true
    ) {
        if (tvContent != null) {
            val kefuSb = SpannableStringBuilder()
            val descSb = SpannableStringBuilder()

            if (!isFirstLevel) {
                val nickname = content.user.nickname
                val userColor: Int = UserViewUtil.getNicknameColor(mActivity.resources, content.user)
                kefuSb.append(setSpannableColor(nickname, userColor))
                kefuSb.append(" ")
            }

            val replyUser = content.replyUser
            if (from == 0) {
                if (replyUser != null) {
                    kefuSb.append("回复 ")
                    val nickname = content.replyUser.nickname
                    val userColor: Int = getDefaultNameColor(mActivity.resources, content.replyUser, isFirstLevel)
                    kefuSb.append(setSpannableColor(nickname, userColor))
                }
                if (!isFirstLevel || content.replyUser != null) {
                    kefuSb.append(setSpannableColor("：", mActivity.resources.getColor(R.color.color_9a)))
                }
            } else {
                if (replyUser != null) {
                    // A replying to B gives "A 回复 B：content". A replying to A gives "A content",
                    // and a reply-less nested item also gets no colon.
                    if (content.replyUser?.userId != content.user?.userId) {
                        kefuSb.append("回复 ")
                        val nickname = content.replyUser.nickname
                        val userColor = getDefaultNameColor(mActivity.resources, content.replyUser, isFirstLevel)
                        kefuSb.append(setSpannableColor(nickname, userColor))
                        kefuSb.append(setSpannableColor("：", mActivity.resources.getColor(R.color.color_9a)))
                    }
                }
            }

            // The text comes from htmlContent passed through FileSizeFormatter.fromHtml. It is
            // appended as-is, keeping whatever spans the result carries, unlike the recolored
            // plain text in the other binders.
            kefuSb.append(FileSizeFormatter.fromHtml(content.htmlContent))

            if (content.kefuType != 0) {
                descSb.append(mActivity.getString(R.string.click_to_contact_customer_service))
            }

            if (needSetSpanClick) {
                SpanUtils.with(tvContent)
                    .append(kefuSb).append(descSb)
                    .setFontSize(11, true)
                    .setClickSpan(mActivity.resources.getColor(R.color.color_199CD5), true, createKefuClickListener(mActivity, content))
                    .create()
            } else {
                SpanUtils.with(tvContent)
                    .append(kefuSb).append(descSb)
                    .setFontSize(11, true)
                    .create()
            }
        }
    }

    /**
     * The layout is the same as bindCommentText, but the reply name and colon always use color_9a,
     * whatever the level.
     */
    fun bindSimpleComment(mActivity: Activity, content: BeanComment, tvContent: TextView?, isFirstLevel: Boolean) {
        val kefuSb = SpannableStringBuilder()
        val descSb = SpannableStringBuilder()

        if (!isFirstLevel) {
            val nickname = content.user.nickname
            val userColor: Int = UserViewUtil.getNicknameColor(mActivity.resources, content.user)
            kefuSb.append(setSpannableColor(nickname, userColor))
            kefuSb.append(" ")
        }

        if (content.replyUser != null) {
            kefuSb.append("回复 ")
            val nickname = content.replyUser.nickname
            val userColor: Int = getDefaultNameColor(mActivity.resources, content.replyUser, isFirstLevel)
            kefuSb.append(setSpannableColor(nickname, userColor))
        }

        if (!isFirstLevel || content.replyUser != null) {
            kefuSb.append(setSpannableColor("：", mActivity.resources.getColor(R.color.color_9a)))
        }

        val displayStr = UserViewUtil.formatContent(mActivity, content.content).toString()
        kefuSb.append(setSpannableColor(displayStr, UserViewUtil.getContentColor(mActivity, content.user)))

        if (content.kefuType != 0) {
            descSb.append(mActivity.getString(R.string.click_to_contact_customer_service))
        }

        SpanUtils.with(tvContent)
            .append(kefuSb).append(descSb)
            .setFontSize(11, true)
            .setClickSpan(mActivity.resources.getColor(R.color.color_199CD5), true, createKefuClickListener(mActivity, content))
            .create()
    }

    /**
     * The branch is decided by the response code. A null bean or a non-zero code opens the post
     * screen, passing the bean (which may be null). Code 0 shows tip type 2 instead.
     */
    class ClickCommentCallback(
        private val activity: Activity,
        private val game: BeanGame
    ) : ApiCallback<JBeanClickCommentData>() {

        override fun onOk(bean: JBeanClickCommentData?) {
            LoadingDialogUtil.dismiss()
            if (bean == null || bean.code != 0) {
                val isFirstComment = (game.rating == null || game.rating?.myRating == 0f)
                PostCommentNewActivity.start(activity, game, bean)
            } else {
                FirstCouponManager.getInstance().showCommentTipDefault(activity, game, 2)
            }
        }

        /**
         * On a request failure, tip type 3 is shown with the server's code and message.
         */
        override fun onNg(errCode: Int, errMsg: String) {
            LoadingDialogUtil.dismiss()
            FirstCouponManager.getInstance().showCommentTipOnCode(activity, game, 3, errCode, errMsg)
        }
    }

    /**
     * This uses the same decision as ClickCommentCallback, but also passes the comment so the post
     * screen opens as a reply to it.
     */
    class CommentReplyCallback(
        private val activity: Activity,
        private val game: BeanGame,
        private val comment: BeanComment
    ) : ApiCallback<JBeanClickCommentData>() {

        override fun onOk(bean: JBeanClickCommentData?) {
            LoadingDialogUtil.dismiss()
            if (bean == null || bean.code != 0) {
                val isFirstComment = (game.rating == null || game.rating?.myRating == 0f)
                PostCommentNewActivity.start(activity, game, comment, bean)
            } else {
                FirstCouponManager.getInstance().showCommentTipDefault(activity, game, 2)
            }
        }

        override fun onNg(errCode: Int, errMsg: String) {
            LoadingDialogUtil.dismiss()
            FirstCouponManager.getInstance().showCommentTipOnCode(activity, game, 3, errCode, errMsg)
        }
    }
}
