/*
 * Binds comment rows in one of two modes chosen by `type`. When it is 1, each row is a reply
 * (ReplyHolder), and taps on the row or its reply label go to `replyListener`. Otherwise each row
 * (CommentHolder) also lists up to three of its replies, and taps open a CommentDialog or
 * UpCommentDetailsActivity for the parent comment, which it finds again from the position stored
 * in `clContent.tag`. Both holders fill the shared layout through setComment, which wires
 * throttled click streams. Likes go through toggleSupport, which updates the comment locally only
 * after the server call succeeds.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import util.DateUtil
import util.ToastUtil
import image.ImageLoader
import bus.RxBus
import expandable.ExpandStatus
import userview.UserViewUtil
import app.api.ApiCallback
import app.api.GameApi
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCommentDetailsActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.widget.dialog.CommentDialog
import com.a3733.cwbgamebox.widget.dialog.UpCommentReportDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanDynamicSupport
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.databinding.ItemUpCommentBinding
import com.a3733.gamebox.databinding.ViewCommentReplyBinding
import com.a3733.gamebox.widget.NinePhotoHelper
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class UpCommentAdapter(activity: Activity, val classId: Int) :
    BaseVBAdapter<BeanComment>(activity) {
    /**
     * Set this before rows are created: onCreate picks the holder from it and getItemViewType
     * returns it. A value of 1 means reply mode, and any other value means comment mode.
     */
    var type = 0
    /**
     * Receives the tapped comment in reply mode. If it is null, those taps do nothing.
     */
    var replyListener: ((BeanComment) -> Unit)? = null
    /**
     * Copied onto the parent comment just before a dialog or the details screen receives it.
     */
    var game: BeanGame? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // Both branches inflate the same layout; only the holder class, and so the reply list and
        // click targets, differ.
        return if (type == 1) {
            val binding = getBinding<ItemUpCommentBinding>(parent, R.layout.item_up_comment)
            ReplyHolder(binding)
        } else {
            val binding = getBinding<ItemUpCommentBinding>(parent, R.layout.item_up_comment)
            CommentHolder(binding)

        }
    }

    /**
     * Every row reports the same adapter-wide type, so all rows use one holder kind at a time.
     */
    override fun getItemViewType(position: Int, item: BeanComment?): Int {
        return type
    }

    /*********************************************** Reply ***********************************************/

    inner class ReplyHolder(val binding: ItemUpCommentBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val comment = getItem(position)
            setComment(comment, binding, position)
        }
    }

    inner class CommentHolder(private val binding: ItemUpCommentBinding) :
        HMBaseViewHolder(binding.root) {

        private fun onReplyLikeClicked(comment: BeanComment, i: Int, o: Any?) {
            toggleSupport(comment, i)
        }

        private fun onReplyContentClicked(comment: BeanComment, o: Any?) {
            // The tag holds the row position set in onBind, so the dialog receives the parent
            // comment together with the tapped reply as its target.
            val parentComment = getItem(binding.clContent.tag.toString().toInt())
            parentComment.game = game
            CommentDialog.create(activity, classId, parentComment, comment).show()
        }

        override fun onBind(position: Int) {
            val comment = getItem(position)
            setComment(comment, binding, position)

            // This is read back by onReplyContentClicked, onReplyClicked and onItemClicked to look
            // up this row's comment.
            binding.clContent.tag = position

            binding.llReplys.visibility = if (comment.replies.isNullOrEmpty()) View.GONE else View.VISIBLE
            // 操作回复列表
            binding.llReplys.removeAllViews()
            // 设置回复列表，最多显示三条
            var count = 0
            for (replyComment in comment.replies ?: emptyList()) {
                count++

                val replyBinding = getBinding<ViewCommentReplyBinding>(R.layout.view_comment_reply)

                val view: View
                // The third entry becomes only an "all N replies" link, using replyCount, with its
                // content hidden; the first two show their text and hide the link. With 5 replies,
                // entries 1 and 2 show text, entry 3 shows "全部5条回复", and the loop stops.
                if (count == 3) {
                    replyBinding.tvAll.visibility = View.VISIBLE
                    replyBinding.tvAll.text = "全部" + comment.replyCount + "条回复"
                    view = replyBinding.clContent
                } else {
                    // 回复内容
                    CommentUtils.bindCommentText(
                        activity,
                        replyComment,
                        replyBinding.tvContent,
                        false
                    )
                    view = replyBinding.tvAll
                }
                view.visibility = View.GONE

                // 回复点赞数
                replyBinding.tvLike.text = replyComment.supportCount.toString() + ""
                replyBinding.tvLike.isSelected = (replyComment.isSupport == 1)
                // 回复
                replyBinding.tvReplyNum.text = "回复"
                // createTime is multiplied by 1000, so it is treated as seconds and turned into
                // milliseconds for formatting.
                replyBinding.tvDate.text =
                    DateUtil.format(
                        replyComment.createTime * 1000,
                        "yyyy-MM-dd HH:mm"
                    )

                // 回复点赞
                RxView.clicks(replyBinding.tvLike)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe { v -> onReplyLikeClicked(replyComment, position, v) }

                // 回复内容
                RxView.clicks(replyBinding.clContent)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe { v -> onReplyContentClicked(replyComment, v) }

                binding.llReplys.addView(replyBinding.root)
                // The break comes after addView, so the link entry is still added before the loop
                // stops.
                if (count == 3) break
            }
        }

    }

    /**
     * Any status other than STATUS_CONTRACT counts as expanded. The state is kept on the bean, so
     * it survives rebinding.
     */
    private fun updateExpandState(bean: BeanComment, type: ExpandStatus) {
        bean.isExpand = type != ExpandStatus.STATUS_CONTRACT
    }

    private fun showReportDialog(o: Any?) {
        val dialog = UpCommentReportDialog(activity)
        dialog.reportLister = {
            ToastUtil.show(activity, "举报成功")
        }
        dialog.show()
    }

    private fun onLikeClicked(bean: BeanComment, position: Int, o: Any?) {
        toggleSupport(bean, position)
    }

    /**
     * In reply mode the tapped bean goes to the listener. Otherwise a CommentDialog opens on the
     * row's comment with no target reply (null).
     */
    private fun onReplyClicked(binding: ItemUpCommentBinding, bean: BeanComment, o: Any?) {
        if (type == 1) {
            replyListener?.invoke(bean)
        } else {
            val comment = getItem(binding.clContent.tag.toString().toInt())
            comment.game = game
            CommentDialog.create(activity, classId, comment, null).show()
        }
    }

    /**
     * Same lookup as onReplyClicked, but comment mode opens the details screen instead of the
     * dialog.
     */
    private fun onItemClicked(binding: ItemUpCommentBinding, bean: BeanComment, o: Any?) {
        if (type == 1) {
            replyListener?.invoke(bean)
        } else {
            val comment = getItem(binding.clContent.tag.toString().toInt())
            comment.game = game
            UpCommentDetailsActivity.start(activity, comment, classId)
        }
    }

    /**
     * Does nothing for a null comment. It sends -1 to withdraw a like when isSupport is 1,
     * otherwise 1. On success the count moves the same way and is clamped at 0; for example, count
     * 0 with isSupport 1 gives -1, then 0, and the flag becomes 0. A failure in onNg changes
     * nothing locally.
     */
    fun toggleSupport(comment: BeanComment?, position: Int) {
        comment?.let {
            GameApi.getInstance().supportResource(
                classId,
                Integer.valueOf(comment.commentId),
                if (comment.isSupport == 1) -1 else 1,
                activity,
                object : ApiCallback<JBeanDynamicSupport?>() {
                    override fun onOk(bean: JBeanDynamicSupport?) {
                        ToastUtil.show(activity, bean?.msg)
                        // This must run before the flag flips below, because both lines read the
                        // old isSupport to choose their direction.
                        comment.supportCount = if (comment.isSupport == 1) comment.supportCount - 1 else comment.supportCount + 1
                        if (comment.supportCount < 0) {
                            comment.supportCount = 0
                        }
                        comment.isSupport = if (comment.isSupport == 1) 0 else 1
                        notifyItemChanged(position)
                        // Posts the mutated comment so other screens holding the same comment can
                        // sync its like state.
                        RxBus.getDefault().post(comment)
                    }

                    override fun onNg(errCode: Int, errMsg: String) {

                    }
                })
        }
    }

    /**
     * Clears the reply container, so CommentHolder rebuilds it afterwards. It then rebinds every
     * field and subscribes click streams throttled to 500 ms for the more, like, reply and row
     * targets.
     */
    fun setComment(bean: BeanComment, binding: ItemUpCommentBinding, position: Int) {
        val user = bean.user
        binding.llReplys.removeAllViews()
        UserViewUtil.bindNickname(activity.resources, user, binding.tvNickname)
        binding.tvNickname.text = user?.nickname
        ImageLoader.loadAvatar(activity, user?.avatar, binding.ivAvatar)
        binding.tvTime.text = DateUtil.formatTime(bean.createTime)
        binding.tvReplyNum.text = "回复"
        binding.tvDevice.text = bean.model
        binding.tvDevice.visibility = if (bean.model.isNullOrEmpty()) View.GONE else View.VISIBLE
        CommentUtils.bindCommentText(activity, bean, binding.tvContent, true)
        // Records the expand or contract choice on the bean, so a rebound row can keep it.
        binding.tvContent.setExpandOrContractClickListener { type -> updateExpandState(bean, type) }

        binding.ivMore.visibility = View.GONE
        RxView.clicks(binding.ivMore)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { v -> showReportDialog(v) }

        binding.tvLike.text = bean.supportCount.toString()
        binding.tvLike.isSelected = bean.isSupport == 1
        RxView.clicks(binding.tvLike)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { v -> onLikeClicked(bean, position, v) }

        // The grid is hidden when there are no images, but its adapter is still set with the
        // (possibly empty) list.
        binding.nineView.visibility =
            if (bean.images.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.nineView.setAdapter(NinePhotoHelper(activity, bean.images))

        RxView.clicks(binding.tvReplyNum)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { v -> onReplyClicked(binding, bean, v) }

        RxView.clicks(binding.clContent)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { v -> onItemClicked(binding, bean, v) }
    }
}
