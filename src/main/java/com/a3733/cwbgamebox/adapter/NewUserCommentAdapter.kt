/*
 * Binds rows of a user's comments. Each row shows the author, the time, comment text built from
 * styled spans, the comment's images as one sized picture or a grid, and an optional block quoting
 * the replied-to comment or the parent content. showReplyName assembles the text. For quoted
 * replies it also adds an image icon and a tappable link, and ClickableSpanTouchListener turns
 * touches on that link into clicks. Tapping a row opens a dialog whose actions depend on the
 * comment's flags, and the chosen action is passed to the reply, view-original or customer-service
 * handling.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import util.FileSizeFormatter
import util.ToastUtil

import app.account.UserManager

import app.promo.ChatManager
import app.promo.CollectionUtils

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.photoviewer.PhotoInfo

import com.a3733.cwbgamebox.widget.span.CenteredImageSpan
import com.a3733.gamebox.adapter.UserCommentAdapter
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.databinding.ItemNewUserCommentBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.ui.etc.ServiceCenterActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.widget.NinePhotoHelper
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import util.DensityUtil

import image.ImageLoader

import java.util.concurrent.TimeUnit

/**
 * All per-row work happens in ItemHolder.onBind. The helpers below it build text and size single
 * images for that holder.
 */
class NewUserCommentAdapter constructor(activity: Activity) : UserCommentAdapter(activity, 0) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemNewUserCommentBinding>(parent, R.layout.item_new_user_comment)
        return ItemHolder(binding)
    }


    @SuppressLint("ClickableViewAccessibility")
    fun showReplyName(
        b: BeanComment?,
        tvContent: TextView,
        isReplyName: Boolean = false,
        showImage: Boolean = false
    ) {
        val sb = SpannableStringBuilder()

        if (isReplyName && b?.user != null) {
            if (!b.user!!.nickname.isNullOrEmpty()) {
                sb.append(Html.fromHtml("<font color=\"#9A9A9A\">@" + b.user!!.nickname + "</font>"))
            }
        }

        if (!b?.replyUser?.nickname.isNullOrEmpty()) {
            // The space is added only when an author name was actually written before the reply
            // prefix.
            if (sb.isNotEmpty() && isReplyName) {
                sb.append(" ")
            }
            sb.append("回复 ")
            sb.append(Html.fromHtml("<font color=\"#9A9A9A\">@" + b?.replyUser?.nickname + "：</font>"))
        } else if (sb.isNotEmpty() && isReplyName) {
            sb.append(Html.fromHtml("<font color=\"#9A9A9A\">：</font>"))
        }

        // Deleted items show a notice instead of their body. The default says the original comment
        // was deleted; a parent contentType of "1" switches it to say the original post was
        // deleted.
        var contentType = "原评论已删除"
        if ("1" == b?.parentContent?.contentType) {
            contentType = "原帖子已删除"
        }
        sb.append(if (b?.deleteStatus == 1) contentType else (FileSizeFormatter.fromHtml(b?.htmlContent)))
        // The image link is skipped for deleted items and for items without images.
        if (showImage && (b?.deleteStatus != 1) && !CollectionUtils.isEmpty(b?.images)) {
            // start marks where the icon block begins, so the clickable span can cover both the
            // icon and the link text.
            val start = sb.length
            sb.append(" \uFFFC")
            val drawable = activity.resources.getDrawable(R.mipmap.ic_comment_image_check)
            // Bounds must be set or the image span has no size to draw at.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            sb.setSpan(
                CenteredImageSpan(drawable),
                sb.length - 1,
                sb.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 添加可点击的“查看图片”文本
            val clickableText = " 查看图片 "
            // end is computed before the append, so it equals the final length. Example: with a
            // 10-char body, start is 10, the icon sits at 11 and the length becomes 12. end is
            // then 12+6=18, so the span covers 10 to 17: the icon and label, but not the trailing
            // space.
            val end = sb.length + clickableText.length
            sb.append(clickableText)
            val color = Color.parseColor("#1D7EC4")
            // No movement method is set here, so this onClick is reached through
            // ClickableSpanTouchListener.
            sb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    showBigImage(b?.images)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = false // 去掉下划线
                }
            }, start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        tvContent.text = sb

        // A new listener is installed on every call; it always reads spans from the TextView's
        // current text.
        tvContent.setOnTouchListener(ClickableSpanTouchListener())
    }

    /**
     * Opens the viewer at the first photo; a null list does nothing.
     */
    fun showBigImage(images: ArrayList<PhotoInfo>?) {
        if (images != null) {
            ImageViewerActivity.start(activity, images, 0)
        }
    }

    /**
     * Detects taps on a ClickableSpan by pairing events. DOWN stores the span under the finger in
     * the view's tag, and UP fires the stored span. Because of this, the TextView's tag holds that
     * span between the two events.
     */
    class ClickableSpanTouchListener : View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            val action = event?.action
            val widget = v as TextView
            val text: CharSequence? = widget.text
            // Only SpannedString text is examined; any other text type falls through to return
            // false.
            if (text is SpannedString) {
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        var x = event!!.x
                        var y = event.y

                        // Converts the touch point to layout coordinates by removing the padding,
                        // then adding the scroll, so scrolled text maps to the right line.
                        x -= widget.totalPaddingLeft
                        y -= widget.totalPaddingTop

                        x += widget.scrollX
                        y += widget.scrollY

                        val layout = widget.layout
                        layout?.let {
                            val line = it.getLineForVertical(y.toInt())
                            val off = it.getOffsetForHorizontal(line, x)

                            // Only spans containing the touched character count. Returning true
                            // claims the gesture so that the UP event arrives here.
                            val links = text.getSpans(off, off, ClickableSpan::class.java)
                            if (links.isNotEmpty()) {
                                widget.tag = links[0] // 确保每次 DOWN 事件时更新 tag
                                return true
                            }
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        // 在 ACTION_UP 时检查 tag，如果 DOWN 和 UP 是一次完整的点击，执行点击事件
                        val tagSpan = widget.tag as? ClickableSpan
                        if (tagSpan != null) {
                            tagSpan.onClick(widget)
                            widget.tag = null // 清除 tag 以避免重复点击
                            return true
                        }
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        widget.tag = null // 如果操作被取消，清除 tag
                    }
                }
            }

            // Returning false outside spans lets the row's own click handling run.
            return false
        }
    }

    inner class ItemHolder(val binding: ItemNewUserCommentBinding) :
        HMBaseViewHolder(binding.root) {
        /**
         * Holders are reused, so most views are set on one branch and hidden or reset on the
         * other. The avatar and nickname are only written when the item has a user.
         */
        override fun onBind(position: Int) {
            val item = getItem(position)

            if (item.user != null) {
                ImageLoader.loadAvatar(activity, item.user?.avatar, binding.ivAvatar)
                binding.tvNickname.text = item.user?.nickname
            }

            binding.tvTime.text = item.newEvaluationTime

            binding.tvContentTitle.visibility =
                if (!TextUtils.isEmpty(item.contentTitle)) View.VISIBLE else View.GONE
            binding.tvContentTitle.text = item.contentTitle

            // Comments with replyOuterId 0 show up to 5 lines; all others show 2.
            binding.tvContent.maxLines = if (item.replyOuterId == 0) 5 else 2
            showReplyName(item, binding.tvContent)

            binding.nineView.setMaxSize(3)
            binding.nineView.setGridSpacing(DensityUtil.dp2px(12f))
            binding.nineView.setModeFillOrGrid(0)

            // Clears the old picture so a recycled row does not show it while the new bitmap
            // loads.
            binding.ivImage.setImageDrawable(null)
            val images = item.images
            // Images of deleted comments are never shown. One image uses the sized single view and
            // two or more use the grid; the grid adapter is set in both cases.
            if (!CollectionUtils.isEmpty(images) && item.deleteStatus != 1) {
                val nineAdapter = NinePhotoHelper(activity, images)
                binding.nineView.setAdapter(nineAdapter)
                if (images?.size == 1) {
                    binding.cvImage.visibility = View.VISIBLE
                    binding.nineView.visibility = View.GONE
                    val image = images?.get(0)?.thumbUrl
                    showSingleImage(image, binding.ivImage)
                } else {
                    binding.cvImage.visibility = View.GONE
                    binding.nineView.visibility = View.VISIBLE
                }
            } else {
                binding.nineView.visibility = View.GONE
                binding.cvImage.visibility = View.GONE
            }

            // The game tag is visible only when states is 1 and the title is non-empty.
            binding.tvGameName.text="#${item.title}"
            binding.tvGameName.visibility =
                if (item.states == 1 && !TextUtils.isEmpty(item.title)) View.VISIBLE else View.GONE


            // A quoted reply gives the block a white card with padding. Otherwise the card is grey
            // with no padding.
            if (item.parentReplyContent != null) {
                binding.clOriginalContent.visibility = View.VISIBLE
                binding.tvOriginalReply.visibility = View.VISIBLE
                // Passing true, true adds the quoted author's name and the image link.
                showReplyName(item.parentReplyContent, binding.tvOriginalReply, true, true)
                binding.cvOriginalContent.setCardBackgroundColor(activity.getColor(R.color.white))
                binding.clOriginalContent.setPadding(
                    DensityUtil.dp2px(12f),
                    DensityUtil.dp2px(14f),
                    DensityUtil.dp2px(12f),
                    DensityUtil.dp2px(11f)
                )
            } else {
                binding.tvOriginalReply.visibility = View.GONE
                binding.clOriginalContent.setPadding(0, 0, 0, 0)
                binding.cvOriginalContent.setCardBackgroundColor(activity.getColor(R.color.color_F7F8FA))
            }

            // When both parents exist, this fills the parent-content views inside the same visible
            // block.
            if (item.parentContent != null) {
                binding.clOriginalContent.visibility = View.VISIBLE

                // The thumbnail prefers the first parent image's URL and falls back to the parent
                // author's avatar, then to an empty string.
                var url = item.parentContent?.user?.avatar ?: ""
                if (!CollectionUtils.isEmpty(item.parentContent?.images)) {
                    val imgUrl = item.parentContent?.images?.get(0)?.imgUrl
                    if (!imgUrl.isNullOrEmpty()) {
                        url = imgUrl
                    }
                }

                ImageLoader.load(activity, url, binding.ivOriginalAvatar,0)
                binding.tvOriginalNickname.text = "@" + item.parentContent?.user?.nickname

                var contentType = "原评论已删除"
                if ("1" == item.parentContent?.contentType) {
                    contentType = "原帖子已删除"
                }
                binding.tvOriginalContent.text =
                    if (item.parentContent?.deleteStatus == 1) contentType else (FileSizeFormatter.fromHtml(
                        item.parentContent?.htmlContent
                    ))

                // 显示或隐藏原文的预警图标
                var drawable: Drawable? = null
                // Deleted parent content gets a warning icon and lighter text. Otherwise the
                // drawable stays null, which removes any icon left from a recycled row.
                if (item.parentContent?.deleteStatus == 1) {
                    drawable =
                        activity.resources.getDrawable(R.mipmap.ic_comment_warn)
                }
                binding.tvOriginalContent.setCompoundDrawablesWithIntrinsicBounds(
                    drawable,
                    null,
                    null,
                    null
                )
                binding.tvOriginalContent.setTextColor(
                    activity.getColor(if (item.parentContent?.deleteStatus == 1) R.color.text_999 else R.color.text_666)
                )
            } else if (item.parentReplyContent == null) {
                binding.clOriginalContent.visibility = View.GONE
            }

            // Each click stream ignores further taps for 500 ms after one is handled.
            RxView.clicks(binding.ivImage).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe({
                openBigImage(images)
            })

            RxView.clicks(binding.tvGameName).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe({
                openGameDetail(item)
            })

            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe({
                showCommentActions(item)
            })
        }

        private fun openBigImage(images: ArrayList<PhotoInfo>?) {
            showBigImage(images)
        }

        private fun openGameDetail(comment: BeanComment) {
            GameDetailActivity.start(activity, comment.sourceId)
        }

        /**
         * Does nothing when the parent content is deleted. If isReplyOuterExist is true, the
         * dialog offers Reply and View original, plus Contact service when kefuType is nonzero.
         * Otherwise it offers only Contact service, or shows a "评论已被删除" toast when kefuType is 0.
         */
        private fun showCommentActions(comment: BeanComment) {
            if (comment.parentContent != null && comment.parentContent.deleteStatus == 1)
                return
            val selectActions =
                if (comment.isReplyOuterExist) {
                    if (comment.kefuType != 0) {
                        arrayOf(
                            activity.getString(R.string.reply),
                            activity.getString(R.string.view_original_text),
                            activity.getString(R.string.contact_the_customer_service)
                        )
                    } else {
                        arrayOf(
                            activity.getString(R.string.reply),
                            activity.getString(R.string.view_original_text)
                        )
                    }
                } else {
                    if (comment.kefuType != 0) {
                        arrayOf(activity.getString(R.string.contact_the_customer_service))
                    } else {
                        ToastUtil.show(activity, "评论已被删除")
                        return
                    }
                }

            if (selectActions.isNotEmpty()) {
                AlertDialog.Builder(activity)
                    .setItems(selectActions) { dialog, i: Int ->
                        handleActionSelected(
                            selectActions,
                            comment,
                            dialog, i
                        )
                    }
                    .show()
            }
        }

        /**
         * Dispatches by the text of the chosen item, so an action runs only when its resource
         * string equals one of these literals.
         */
        private fun handleActionSelected(
            actions: Array<String>,
            comment: BeanComment,
            dialog: DialogInterface,
            which: Int
        ) {
            when (actions[which]) {
                "回复" -> {
                    // Reply is refused with a toast when this comment itself is deleted.
                    if (comment.deleteStatus == 1) {
                        ToastUtil.show(activity, "原评论已删除")
                        return
                    }
                    initInputTextMsgDialog(itemView, comment)
                }

                "查看原文" -> openOriginalText(comment)
                "联系客服" -> {
                    // Customer service requires login; without it, the login screen opens and
                    // nothing else happens. kefuType 1 opens the service center and 2 opens a chat
                    // page; other values do nothing.
                    if (!UserManager.getInstance().isLoggedIn) {
                        LoginActivity.startForResult(activity)
                        return
                    }

                    if (comment.kefuType == 1) {
                        ServiceCenterActivity.start(activity)
                    } else if (comment.kefuType == 2) {
                        ChatManager.openUrl(activity, "https://www.gamebox.example/", "评论页")
                    }
                }
            }
        }
    }

    /**
     * Sizes the view by the bitmap's orientation: landscape becomes 144x108 dp, portrait 108x144
     * dp and square 108x108 dp. The bitmap must be non-null.
     */
    private fun fitImageToBitmap(ivImage: ImageView, bitmap: Bitmap?) {
        var width: Int
        var height: Int

        if (bitmap!!.height < bitmap.width) {
            width = DensityUtil.dp2px(144f)
            height = DensityUtil.dp2px(108f)
        } else if (bitmap.height > bitmap.width) {
            width = DensityUtil.dp2px(108f)
            height = DensityUtil.dp2px(144f)
        } else {
            width = DensityUtil.dp2px(108f)
            height = DensityUtil.dp2px(108f)
        }

        // The layout params are changed in place, so the view must already have them, as inflated
        // views do.
        ivImage.layoutParams.width = width
        ivImage.layoutParams.height = height

        ivImage.setImageBitmap(bitmap)
    }

    /**
     * The view is cleared first and resized only when the bitmap arrives, so its final size
     * follows the image's shape.
     */
    fun showSingleImage(image: String?, ivImage: ImageView) {
        ivImage.setImageDrawable(null)
        ImageLoader.loadBitmap(activity, image, R.drawable.shape_place_holder) { bitmap: Bitmap? ->
            fitImageToBitmap(ivImage, bitmap)
        }
    }

}
