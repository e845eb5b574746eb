/*
 * Binds game comments into list rows in one of two layouts, picked by the adapter-wide `type`
 * field: top-level comment cards with a one-reply preview, or reply rows. Reply rows built by
 * setCommentDetail can hold a nested GameCommentAdapter set to type 1 with showDetailLayout off,
 * so replies nest only one level deep. Likes go through toggleSupport, which calls the server and
 * only on success updates the count and flag, redraws the row and posts the comment on RxBus. Taps
 * on the text, the reply counter or the row body either call replyListener (type 1) or open the
 * detail screen or the reply dialog. Further reply pages load on demand in toggleReplies, paced by
 * each comment's childPage counter.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import image.ImageLoader
import bus.RxBus
import util.DensityUtil
import util.ToastUtil
import app.api.ApiCallback
import app.api.GameApi
import app.promo.CollectionUtils
import util.DateUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.GameCommentDetailsActivity
import com.a3733.cwbgamebox.ui.mine.badge.BadgeUserActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.widget.dialog.CommentNewDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanDynamicSupport
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanComment
import com.a3733.gamebox.databinding.ItemCommonCommentBinding
import com.a3733.gamebox.databinding.ItemGameCommentReplyBinding
import com.a3733.gamebox.databinding.ViewCommentReply2Binding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
open class GameCommentAdapter(activity: Activity, val classId: Int) :
    BaseVBAdapter<BeanComment>(activity) {
    /**
     * 0 selects CommentHolder with item_common_comment and 1 selects ReplyHolder with
     * item_game_comment_reply. It also decides whether click handlers call replyListener or open
     * screens, so set it before the first bind.
     */
    var type = 0
    /**
     * Passed as the second argument to replyListener and copied into nested reply adapters. It is
     * never set from the bound items here.
     */
    var lastLevelComment: BeanComment? = null
    /**
     * Called with the tapped comment and lastLevelComment, only when type is 1. Nested adapters
     * set it to open CommentNewDialog for that pair.
     */
    var replyListener: ((BeanComment?, BeanComment?) -> Unit)? = null
    var game: BeanGame? = null
    var isPcCloud: Boolean? = false
    /**
     * When true, reply rows show a divider, a nested reply list and 34dp avatars. Nested adapters
     * set it to false, which gives 24dp avatars and no further nesting.
     */
    private var showDetailLayout = true
    /**
     * Number of replies counted as already shown before expanding. It is used for the expand
     * threshold and the remaining-count label.
     */
    private val replyPreviewCount = 3
    /**
     * Sort order sent with every child-comment page request.
     */
    var mOrder = 2
    /**
     * Replies whose user id equals this get the tvLandLord marker. An empty value turns the marker
     * off.
     */
    var landLordUserId: String = ""

    /**
     * The layout follows the adapter's type, not the viewType argument. They agree because
     * getItemViewType returns that same field.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return if (type == 1) {
            ReplyHolder(getBinding<ItemGameCommentReplyBinding>(parent, R.layout.item_game_comment_reply))
        } else {
            CommentHolder(getBinding<ItemCommonCommentBinding>(parent, R.layout.item_common_comment))
        }
    }

    /**
     * Every row in one adapter shares a view type, so an adapter never mixes the two layouts.
     */
    override fun getItemViewType(position: Int, item: BeanComment?): Int {
        return type
    }

    open inner class CommentHolder(val binding: ItemCommonCommentBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // Rows with no item are left unbound.
            val bean: BeanComment = getItem(position) ?: return
            setComment(bean, binding, position)
            // The position is stored on the view so that click handlers read the row's current
            // position when tapped, not a value captured when they were subscribed.
            binding.clContent.tag = position

            // Recycled rows keep old preview views, so the container is cleared before the first
            // reply, if any, is added again. Only that first reply is previewed.
            binding.llReplys.isVisible = bean.replies?.isNotEmpty() == true
            binding.llReplys.removeAllViews()
            bean.replies?.firstOrNull()?.let { reply ->
                val itemBinding = getBinding<ViewCommentReply2Binding>(R.layout.view_comment_reply2)
                itemBinding.tvContent.let {
                    // Mode 0 with isFirstLevel false and span clicks on, unlike the top-level text
                    // bound in setComment.
                    CommentUtils.bindCommentTextWithFrom(
                        activity,
                        reply,
                        it,
                        0,
                        isFirstLevel = false,
                        needSetSpanClick = true
                    )
                }

                if (CollectionUtils.isEmpty(reply.images)) {
                    itemBinding.cvImage.visibility = View.GONE
                } else {
                    reply.images?.firstOrNull()?.let { image ->
                        val imgUrl = image.imgUrl
                        showSingleImage(imgUrl, itemBinding.ivImage)
                        itemBinding.cvImage.visibility = View.VISIBLE

                        // throttleFirst passes the first tap and drops further taps for 500 ms.
                        RxView.clicks(itemBinding.ivImage).throttleFirst(
                            500,
                            TimeUnit.MILLISECONDS
                        )
                            .subscribe {
                                openImage(image.imgUrl)
                            }
                    }
                }
                // The preview row never shows the "all" label.
                itemBinding.tvAll.visibility = View.GONE
                itemBinding.tvLike.text = reply.supportCount.toString()
                itemBinding.tvLike.isSelected = reply.isSupport == 1

                if (bean.replyCount == 0) {
                    itemBinding.tvReplyNum.text = "回复"
                } else {
                    itemBinding.tvReplyNum.text = reply.replyCount.toString()
                }

                // createTime is in seconds and is scaled to milliseconds for formatting, e.g.
                // 1,500 s becomes 1,500,000 ms.
                itemBinding.tvDate.text = DateUtil.format(
                    reply.createTime * 1000,
                    "yyyy-MM-dd HH:mm"
                )

                // Liking the preview reply uses the parent row's position, so notifyItemChanged
                // redraws the whole parent card with the new count.
                RxView.clicks(itemBinding.tvLike).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                    toggleSupport(reply, position)
                }

                // Tapping the preview opens the parent comment's detail screen, not the reply's,
                // with the adapter's game attached.
                RxView.clicks(itemBinding.clContent).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                    getItem(binding.clContent.tag.toString().toInt()).let { comment ->
                        comment.game = game
                        GameCommentDetailsActivity.start(activity, comment, classId)
                    }
                }
                binding.llReplys.addView(itemBinding.root)
            }
        }
    }

    /**
     * Fills a top-level comment card. Each call subscribes new throttled click streams on the
     * badge, like, reply, text and body views.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    fun setComment(bean: BeanComment, binding: ItemCommonCommentBinding, position: Int) {
        binding.tvPlayTime.text = bean.playTime
        // The play-time label is shown only when the text is non-empty.
        if (TextUtils.isEmpty(bean.playTime)) {
            binding.tvPlayTime.visibility = View.GONE
        } else {
            binding.tvPlayTime.visibility = View.VISIBLE
        }
        // The badge shows only when it has a non-empty icon URL. Tapping it opens the badge page
        // for the comment's user.
        if (bean.userBadge != null && !TextUtils.isEmpty(bean.userBadge!!.icon_url)) {
            binding.ivBadge.visibility = View.VISIBLE
            bean.userBadge?.icon_url?.let {
                ImageLoader.load(
                    activity,
                    it,
                    binding.ivBadge,
                    0
                )
            }
            RxView.clicks(binding.ivBadge)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    BadgeUserActivity.start(
                        activity,
                        bean.userBadge,
                        bean.user?.userId
                    )
                }
        } else {
            binding.ivBadge.visibility = View.GONE
        }
        // Visibility is decided by `title`, but the text shown is `htmlTitle`.
        if (TextUtils.isEmpty(bean.title)) {
            binding.tvCommentTitle.visibility = View.GONE
        } else {
            binding.tvCommentTitle.visibility = View.VISIBLE
            binding.tvCommentTitle.text = bean.htmlTitle
        }
        val user = bean.user
        // Also cleared here because CommentHolder.onBind re-adds the preview after this call.
        binding.llReplys.removeAllViews()
        binding.tvNickname.text = user?.nickname
        ImageLoader.loadAvatar(activity, user?.avatar, binding.ivAvatar)
        binding.tvTime.text = bean.ipLocation + "  " + bean.newEvaluationTime
        // With zero replies the literal label is shown instead of "0".
        if (bean.replyCount == 0) {
            binding.tvReplyNum.text = "回复"
        } else {
            binding.tvReplyNum.text = bean.replyCount.toString()
        }
        // Mode 1, first level, for top-level content.
        CommentUtils.bindCommentTextWithFrom(
            activity,
            bean,
            binding.tvContent,
            1,
            isFirstLevel = true
        )
        binding.tvLike.text = bean.supportCount.toString()
        binding.tvLike.isSelected = bean.isSupport == 1
        RxView.clicks(binding.tvLike)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                toggleSupport(bean, position)
            }
        if (!CollectionUtils.isEmpty(bean.images)) {
            binding.imageGridLayout.visibility = View.VISIBLE
            // Tapping the image grid forwards to the row body, so it opens the same detail screen
            // as a body tap.
            binding.imageGridLayout.setDataAndUI(
                activity,
                bean.images
            ) { binding.clContent.performClick() }
        } else {
            binding.imageGridLayout.visibility = View.GONE
        }

        // In type 1 the reply counter asks the listener to open a reply. Otherwise the reply
        // dialog opens for the row's comment, looked up through the stored position tag.
        RxView.clicks(binding.tvReplyNum)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                if (type == 1) {
                    replyListener?.invoke(bean, lastLevelComment)
                } else {
                    val comment = getItem(binding.clContent.tag.toString().toInt())
                    comment.game = game
                    CommentNewDialog.create(activity, classId, comment, null).show()
                }
            }

        // When isSpanClicked is true, a span inside the text has already handled the tap, so the
        // flag is reset and the row click is skipped. Any other tap is forwarded to the row body.
        RxView.clicks(binding.tvContent)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                if (bean.isSpanClicked) {
                    bean.isSpanClicked = false
                } else {
                    binding.clContent.performClick()
                }
            }
        RxView.clicks(binding.clContent)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                if (type == 1) {
                    replyListener?.invoke(bean, lastLevelComment)
                } else {
                    // Here the tag is read null-safely, so a row with no stored position ignores
                    // the tap.
                    binding.clContent.tag?.toString()?.let {
                        getItem(it.toInt()).let { comment ->
                            comment.game = game
                            GameCommentDetailsActivity.start(activity, comment, classId)
                        }
                    }
                }
            }
    }

    /**
     * Binds a reply row: at most the first image, then all text, likes, badge and nested replies
     * through setCommentDetail.
     */
    inner class ReplyHolder(val binding: ItemGameCommentReplyBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            getItem(position).let { comment ->
                if (CollectionUtils.isEmpty(comment.images)) {
                    binding.cvImage.visibility = View.GONE
                } else {
                    comment.images?.firstOrNull()?.let { image ->
                        val imgUrl = image.imgUrl
                        showSingleImage(imgUrl, binding.ivImage)
                        binding.cvImage.visibility = View.VISIBLE

                        RxView.clicks(binding.ivImage).throttleFirst(
                            500,
                            TimeUnit.MILLISECONDS
                        )
                            .subscribe {
                                openImage(image.imgUrl)
                            }
                    }
                }

                setCommentDetail(comment, binding, position)
            }
        }
    }

    /**
     * The old drawable is cleared first so a recycled view shows no stale image while loading. The
     * loaded bitmap is then sized by adjustImageSize.
     */
    fun showSingleImage(image: String?, ivImage: ImageView) {
        ivImage.setImageDrawable(null)
        ImageLoader.loadBitmap(
            activity,
            image,
            R.drawable.shape_place_holder
        ) { bitmap -> adjustImageSize(ivImage, bitmap) }
    }

    // Landscape, portrait and square images get different fixed sizes
    private fun adjustImageSize(ivImage: ImageView, bitmap: Bitmap) {
        val width: Int
        val height: Int
        // E.g. a 1200×800 bitmap is landscape and gets 144×108 dp, a 600×900 one gets 108×144 dp,
        // and a 500×500 one gets 108×108 dp.
        if (bitmap.height < bitmap.width) {
            width = DensityUtil.dp2px(144f)
            height = DensityUtil.dp2px(108f)
        } else if (bitmap.height > bitmap.width) {
            width = DensityUtil.dp2px(108f)
            height = DensityUtil.dp2px(144f)
        } else {
            width = DensityUtil.dp2px(108f)
            height = DensityUtil.dp2px(108f)
        }
        ivImage.layoutParams.width = width
        ivImage.layoutParams.height = height
        ivImage.setImageBitmap(bitmap)
    }

    /**
     * The viewer is opened with a single URL and null for its second argument.
     */
    private fun openImage(url: String?) {
        ImageViewerActivity.start(activity, null, url)
    }

    /**
     * Fills a reply row. With showDetailLayout on it also builds a nested type-1 adapter for the
     * reply's own replies and wires the expand button to page through them.
     */
    @SuppressLint("SetTextI18n", "CheckResult")
    fun setCommentDetail(bean: BeanComment, binding: ItemGameCommentReplyBinding, position: Int) {
        val user = bean.user
        binding.tvNickname.text = user?.nickname
        ImageLoader.loadAvatar(activity, user?.avatar, binding.ivAvatar)
        binding.tvTime.text = bean.ipLocation + "  " + bean.newEvaluationTime
        // Mode 2 for reply rows.
        CommentUtils.bindCommentTextWithFrom(
            activity,
            bean,
            binding.tvContent,
            2,
            isFirstLevel = true
        )
        // Uses the same span-click check as setComment, but with a 500 ms throttle.
        RxView.clicks(binding.tvContent)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if (bean.isSpanClicked) {
                    bean.isSpanClicked = false
                } else {
                    binding.clContent.performClick()
                }
            }
        binding.tvLike.text = bean.supportCount.toString()
        binding.tvLike.isSelected = bean.isSupport == 1
        RxView.clicks(binding.tvLike)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                toggleSupport(bean, position)
            }

        RxView.clicks(binding.tvReplyNum)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if (type == 1) {
                    replyListener?.invoke(bean, lastLevelComment)
                } else {
                    val comment = getItem(binding.clContent.tag.toString().toInt())
                    comment.game = game
                    CommentNewDialog.create(activity, classId, comment, null).show()
                }
            }
        
        RxView.clicks(binding.clContent)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if (type == 1) {
                    replyListener?.invoke(bean, lastLevelComment)
                } else {
                    val comment = getItem(binding.clContent.tag.toString().toInt())
                    comment.game = game
                    GameCommentDetailsActivity.start(activity, comment, classId)
                }
            }
        
        // Show badge info
        if (bean.userBadge != null && !TextUtils.isEmpty(bean.userBadge!!.icon_url)) {
            binding.ivBadge.visibility = View.VISIBLE
            bean.userBadge?.icon_url?.let {
                ImageLoader.load(
                    activity,
                    it,
                    binding.ivBadge,
                    0
                )
            }
            RxView.clicks(binding.ivBadge)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    BadgeUserActivity.start(
                        activity,
                        bean.userBadge,
                        user?.userId
                    )
                }
        } else {
            binding.ivBadge.visibility = View.GONE
        }

        // A non-empty landlord id is required, so an empty id never marks a user whose id is also
        // empty.
        if (!TextUtils.isEmpty(landLordUserId) && landLordUserId == user?.userId) {
            binding.tvLandLord.visibility = View.VISIBLE
        } else {
            binding.tvLandLord.visibility = View.GONE
        }
        
        // Only adapters with showDetailLayout on show nested replies and loading controls. The
        // else branch hides all of them and shrinks the avatar.
        if (showDetailLayout) {
            binding.divideLine.visibility = View.VISIBLE
            binding.llLoading.visibility = View.GONE
            if (!CollectionUtils.isEmpty(bean.replies)) {
                binding.replyRecyclerView.visibility = View.VISIBLE
                binding.replyRecyclerView.layoutManager = LinearLayoutManager(activity)
                binding.replyRecyclerView.isNestedScrollingEnabled = false
                
                // A new nested adapter is built on each bind. It takes copies of landlord id,
                // lastLevelComment and game, and is set to type 1 with showDetailLayout off so its
                // rows stop nesting.
                val mAdapter = GameCommentAdapter(activity, classId)
                mAdapter.replyListener = { sonBean, oneBean ->
                    CommentNewDialog.create(activity, classId, oneBean, sonBean).show()
                }
                mAdapter.landLordUserId = landLordUserId
                mAdapter.lastLevelComment = lastLevelComment
                mAdapter.setEnableFooter(false)
                mAdapter.game = game
                mAdapter.type = 1
                mAdapter.showDetailLayout = false
                binding.replyRecyclerView.adapter = mAdapter
                // Loaded with the comment's embedded replies using the true flag, which
                // toggleReplies also uses when collapsing back. Fetched pages are added with
                // false.
                mAdapter.addItems(bean.replies, true)
                binding.tvExpand.visibility = View.VISIBLE
                // The expand button appears only beyond the preview count, e.g. 5 replies gives
                // the label for 2 more, while 3 replies hide it.
                if (bean.replyCount > replyPreviewCount) {
                    binding.tvExpand.visibility = View.VISIBLE
                    updateExpandText(bean, mAdapter, binding)
                } else {
                    binding.tvExpand.visibility = View.GONE
                }
                
                // Each tap either collapses or loads the next page, as decided in toggleReplies.
                RxView.clicks(binding.tvExpand)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        toggleReplies(bean, mAdapter, binding)
                    }
            } else {
                binding.replyRecyclerView.visibility = View.GONE
                binding.tvExpand.visibility = View.GONE
            }
            (binding.ivAvatar.layoutParams as ConstraintLayout.LayoutParams).width =
                DensityUtil.dp2px(34f)
            (binding.ivAvatar.layoutParams as ConstraintLayout.LayoutParams).height =
                DensityUtil.dp2px(34f)
        } else {
            binding.llLoading.visibility = View.GONE
            binding.divideLine.visibility = View.GONE
            binding.replyRecyclerView.visibility = View.GONE
            binding.tvExpand.visibility = View.GONE
            (binding.ivAvatar.layoutParams as ConstraintLayout.LayoutParams).width =
                DensityUtil.dp2px(24f)
            (binding.ivAvatar.layoutParams as ConstraintLayout.LayoutParams).height =
                DensityUtil.dp2px(24f)
        }
    }

    /**
     * The mode is read from the button's current text. "收起" collapses to three replies; any other
     * text requests the next page.
     */
    private fun toggleReplies(
        bean: BeanComment?,
        mAdapter: GameCommentAdapter?,
        binding: ItemGameCommentReplyBinding
    ) {
        bean?.let {
            if (binding.tvExpand.text.toString() == "收起") {
                binding.llLoading.visibility = View.GONE
                binding.tvExpand.visibility = View.VISIBLE
                // Resetting childPage to 0 makes updateExpandText show the remaining-count label
                // again and makes the next expand ask for page 1.
                bean.childPage = 0
                updateExpandText(bean, mAdapter, binding)
                if (mAdapter != null) {
                    // Keeps the first three loaded items and replaces the list with them.
                    // subList(0, 3) requires at least three items.
                    val subList = mAdapter.items?.toMutableList()?.subList(0, 3)
                    mAdapter.addItems(subList, true)
                }
                return
            }
            // The spinner replaces the button while the request runs, and the page is advanced
            // before the call, so the first expand asks for page 1.
            binding.llLoading.visibility = View.VISIBLE
            binding.tvExpand.visibility = View.GONE
            bean.childPage++
            GameApi.getInstance()
                .getChildComments(
                    activity,
                    classId,
                    bean.sourceId,
                    bean.childPage,
                    mOrder,
                    bean.commentId,
                    object : ApiCallback<JBeanComment>() {
                        // The fetched page is appended, then the label is recomputed from the new
                        // item count.
                        override fun onOk(response: JBeanComment?) {
                            if (mAdapter != null) {
                                mAdapter.addItems(response?.data?.replies, false)
                            }
                            binding.llLoading.visibility = View.GONE
                            binding.tvExpand.visibility = View.VISIBLE
                            updateExpandText(bean, mAdapter, binding)
                        }

                        // On failure the page counter steps back so the next tap asks for the same
                        // page again. No message is shown.
                        override fun onNg(errCode: Int, errMsg: String?) {
                            binding.llLoading.visibility = View.GONE
                            binding.tvExpand.visibility = View.VISIBLE
                            bean.childPage--
                        }
                    })
        }
    }

    /**
     * Sends -1 to remove a like the user already gave and 1 to add one. commentId must parse as an
     * integer.
     */
    fun toggleSupport(comment: BeanComment?, position: Int) {
        comment?.let {
            GameApi.getInstance().supportResource(
                classId,
                Integer.valueOf(it.commentId),
                if (it.isSupport == 1) -1 else 1,
                activity,
                object : ApiCallback<JBeanDynamicSupport?>() {
                    // Local state changes only after success. The count is moved by one and
                    // clamped at zero, e.g. count 0 with isSupport 1 becomes -1 and then 0, and
                    // then the flag flips.
                    override fun onOk(bean: JBeanDynamicSupport?) {
                        ToastUtil.show(activity, bean?.msg)
                        if (comment.isSupport == 1) {
                            comment.supportCount--
                        } else {
                            comment.supportCount++
                        }
                        if (comment.supportCount < 0) {
                            comment.supportCount = 0
                        }
                        comment.isSupport = if (comment.isSupport == 1) 0 else 1
                        // The row at the given position is redrawn, and the updated comment is
                        // posted on RxBus for any subscriber.
                        notifyItemChanged(position)
                        RxBus.getDefault().post(comment)
                    }

                    // On failure the count, the flag and the row stay as they were.
                    override fun onNg(errCode: Int, errMsg: String) {}
                })
        }
    }

    /**
     * At childPage 0 the label shows replies beyond the preview, e.g. replyCount 10 gives
     * "展开7条回复". After that it shows "收起" once the nested adapter holds exactly replyCount items,
     * and "展开更多回复" otherwise.
     */
    private fun updateExpandText(
        bean: BeanComment?,
        mAdapter: GameCommentAdapter?,
        binding: ItemGameCommentReplyBinding
    ) {
        if (bean != null && 0 == bean.childPage) {
            binding.tvExpand.text = "展开${(bean.replyCount - replyPreviewCount)}条回复"
        } else {
            binding.tvExpand.text = if (mAdapter?.items?.size == bean?.replyCount) {
                "收起"
            } else {
                "展开更多回复"
            }
        }
    }
}
