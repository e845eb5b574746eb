/*
 * Shows one game comment with its paged reply list, starting from a BeanComment handed over
 * through the intent and replacing it with the server's copy on every successful load. The
 * companion start writes the extras, initData reads them, and onCreate wires the views, the RxBus
 * subscriptions and the click handlers. onRefresh and onLoadMore both go through loadComments,
 * which on refresh calls bindComment (and so bindGameInfo) to fill the header area. The page
 * counter, order, comment, replyTarget and needLoadHtml fields are shared state that the handlers
 * read and change. Replies are sent either from the bottom input bar through sendReply or from a
 * CommentNewDialog.
 */
package com.a3733.cwbgamebox.ui.home

import listener.RetryListener
import app.account.UserManager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.widget.HMEmptyLayout
import com.a3733.cwbgamebox.adapter.GameCommentAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.ui.mine.badge.BadgeUserActivity
import com.a3733.cwbgamebox.widget.CommonEmptyTopLayout
import com.a3733.cwbgamebox.widget.dialog.CommentNewDialog
import com.a3733.gamebox.bean.BeanPoints
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanDynamicSupport
import com.a3733.gamebox.bean.JBeanGameStars
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanComment
import com.a3733.gamebox.databinding.ActivityGameCommentDetailsBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.ServiceCenterActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.promo.ChatManager
import app.promo.FirstCouponManager
import app.promo.KeyboardVisibilityHelper
import app.event.CommentRef
import app.event.GameCommentRef
import app.event.NicknameChange
import app.clone.GameActionUtils
import image.ImageLoader
import io.reactivex.disposables.Disposable
import app.promo.CollectionUtils
import com.blankj.utilcode.util.KeyboardUtils
import util.DensityUtil
import util.LoadingDialogUtil
import util.PackageUtils
import util.ToastUtil
import util.ViewUtils
import java.util.concurrent.TimeUnit

/**
 * The RxView click subscriptions in this class discard their Disposable, which is what the
 * CheckResult suppression covers.
 */
@SuppressLint("CheckResult", "ClickableViewAccessibility")
class GameCommentDetailsActivity : BaseVBRecyclerActivity<ActivityGameCommentDetailsBinding>() {

    /**
     * Created in initRecycleView, so nothing may touch it before onCreate reaches that call.
     */
    private lateinit var mAdapter: GameCommentAdapter
    /**
     * Inflated once by addHeaderView after the first non-empty reply page and kept for the rest of
     * the screen's life.
     */
    private var headerView: View? = null
    /**
     * Read from the "class_id" extra. 0 is sent to getReplies as an empty string, and a value of 3
     * is remapped in initData.
     */
    private var classId = 0
    /**
     * Taken from the passed comment's sourceId. If the "item" extra is missing, toString on null
     * makes this the text "null".
     */
    private var sourceId: String = ""
    /**
     * 2 selects tvPositiveOrder and any other value selects tvReverseOrder. It is copied to the
     * adapter and sent as text on each load.
     */
    private var order = 2
    /**
     * The reply being answered. The adapter's replyListener sets it, sendReply sends its id as the
     * parent, and clearReplyInput resets it to null.
     */
    private var replyTarget: BeanComment? = null
    /**
     * Starts as the intent extra and is replaced by bean.data after each successful load. The game
     * object is carried over from the previous value.
     */
    private var comment: BeanComment? = null
    /**
     * Decides in loadComments whether the passed comment's own id or its replyOuterId is loaded.
     */
    private var fromMessage = false
    private var supportSubscription: Disposable? = null
    private var userChangeSubscription: Disposable? = null
    private var deleteSubscription: Disposable? = null
    private var reloadSubscription: Disposable? = null
    private var commentChangeSubscription: Disposable? = null
    /**
     * Guards richTextView.setHtml so an ordinary refresh, such as one after posting a reply, does
     * not reload the HTML body. Retry, a nickname change and a matching GameCommentRef set it back
     * to true.
     */
    private var needLoadHtml = true

    override fun getLayoutId(): Int = R.layout.activity_game_comment_details

    override fun initData() {
        val intent = intent
        if (intent != null) {
            // A missing or absent extra leaves comment null, which later produces "null" ids in
            // the requests.
            comment = intent.getSerializableExtra("item") as BeanComment?
            classId = intent.getIntExtra("class_id", 0)
            fromMessage = intent.getBooleanExtra("boolean", false)
            sourceId = comment?.sourceId.toString()
            // Only the value 3 is rewritten to 103; every other class id is kept as given.
            if (3 == classId) {
                classId = 103
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pushes the share icon down by the status bar height so it sits below the status bar.
        ViewUtils.setMarginTop(binding.ivShare, DensityUtil.getStatusBarHeight(resources))
        initStatusBar()
        setToolbarLineViewVisibility(View.GONE)
        // isLoad is false, so this only sets the tab styling and the order field without starting
        // a request.
        setOrder(2, false)
        initRxBus()
        initEmptyView()
        initRecycleView()
        setupKeyboardListener()     // 监听键盘状态
        initListener()
        bindGameInfo()
    }

    private fun setupKeyboardListener() {
        KeyboardVisibilityHelper(
            mActivity,
            object : KeyboardVisibilityHelper.KeyboardListener {
                // Sets the bar's bottom margin back to zero, undoing the lift applied in
                // onKeyboardHidden.
                override fun onKeyboardShown(height: Int) {
                    ViewUtils.setMarginBottom(binding.llBottom.root, 0)
                }

                // The helper calls this when the visible height shrinks, that is as the keyboard
                // opens. The bottom bar is lifted by the keyboard height only when the reply field
                // has focus. A keyboard raised for any other field is hidden at once instead.
                override fun onKeyboardHidden(height: Int) {
                    if (binding.llBottom.etReply.isFocused) {
                        ViewUtils.setMarginBottom(binding.llBottom.root, height)
                    } else {
                        KeyboardUtils.hideSoftInput(binding.llBottom.etReply)
                    }
                }
            })
        // Starts the screen with an empty field, the default hint, no reply target and the
        // keyboard closed.
        clearReplyInput()
    }


    private fun initEmptyView() {
        // Separate top layouts are used for the empty state and the error state so each keeps its
        // own content.
        val emptyTopLayout = CommonEmptyTopLayout(mActivity)
        val errorTopLayout = CommonEmptyTopLayout(mActivity)
        emptyLayout.setErrorView(errorTopLayout)
        emptyLayout.setEmptyTopView(emptyTopLayout, object : HMEmptyLayout.OnEmptyListener {
            override fun onEmpty(msg: String?) {
                // The empty state offers a button that opens a new-comment dialog with no reply
                // target, so the post goes under the main comment.
                emptyTopLayout.showCommentEmpty(msg) {
                    val dialog = CommentNewDialog.create(mActivity, classId, comment, null)
                    dialog.show()
                }
            }

            override fun onError(msg: String?) {
                errorTopLayout.showError(msg)
            }
        })
        // Retry shows the loading state, forces the HTML body to reload and fetches page 1 again.
        errorTopLayout.mOnRetryListener = RetryListener {
            emptyLayout.startLoading(true)
            needLoadHtml = true
            onRefresh()
        }
    }

    /**
     * Runs once from onCreate with the intent's comment and again from bindComment after every
     * refresh, so it must be safe to repeat.
     */
    private fun bindGameInfo() {
        val game = comment?.game
        binding.clGame.visibility = if (game == null) View.GONE else View.VISIBLE
        game?.let {
            ImageLoader.loadRounded(this, game.titlepic, binding.ivGameIcon, 14f, R.drawable.shape_place_holder)
            // With a subtitle the title reads mainTitle followed by the subtitle in parentheses,
            // for example "A(B)". Without gameInfo it falls back to game.title.
            if (comment?.gameInfo != null) {
                if (!TextUtils.isEmpty(comment?.gameInfo?.subtitle)) {
                    binding.tvGameTitle.text = comment?.gameInfo?.mainTitle + "(" + comment?.gameInfo?.subtitle + ")"
                } else {
                    binding.tvGameTitle.text = comment?.gameInfo?.mainTitle
                }
            } else {
                binding.tvGameTitle.text = game.title
            }
            binding.tvDescribe.text = game.newstext
            binding.downloadBtn.init(this, game)
            // Only one of the tag strip and the description is visible at a time.
            if (CollectionUtils.isEmpty(game.newCateList)) {
                binding.hsvBottom.visibility = View.GONE
                binding.tvDescribe.visibility = View.VISIBLE
            } else {
                binding.hsvBottom.visibility = View.VISIBLE
                binding.tvDescribe.visibility = View.GONE
                // Old tags are removed first because this runs on every refresh; without it the
                // tags would be added again each time.
                binding.layoutTag.removeAllViews()
                val size = game.newCateList?.size ?: 0
                game.newCateList?.forEachIndexed { index, cate ->
                    val textView = TextView(mActivity)
                    textView.text = cate.title
                    textView.gravity = Gravity.CENTER
                    textView.textSize = 11f
                    textView.setTextColor(mActivity.resources.getColor(R.color.color_86))
                    textView.setBackgroundResource(R.drawable.shape_ededed_co4)
                    textView.setPadding(
                        DensityUtil.dp2px(3f),
                        DensityUtil.dp2px(3f),
                        DensityUtil.dp2px(3f),
                        DensityUtil.dp2px(2f)
                    )
                    binding.layoutTag.addView(textView)
                    // The first tag gets a left margin of 0 and later tags 6dp; the last gets 6dp
                    // on the right as well. With three tags that gives left/right of 0/0, 6/0 and
                    // 6/6. A single tag gets no right margin.
                    if (index > 0) {
                        ViewUtils.setMarginLeft(textView, DensityUtil.dp2px(6f))
                        if (index == size - 1) {
                            ViewUtils.setMarginRight(textView, DensityUtil.dp2px(6f))
                        }
                    } else
                        ViewUtils.setMarginLeft(textView, 0)
                }
                // A tap on the tag strip is passed on to the game card, which opens the game
                // detail.
                binding.hsvBottom.setOnClickListener { binding.clGame.performClick() }
            }
        }
    }

    private fun initRecycleView() {
        // Whenever the list's bottom edge moves, its height is reset to WRAP_CONTENT so it sizes
        // to its content again.
        recyclerView.addOnLayoutChangeListener { _: View?, _: Int, _: Int, _: Int, bottom: Int, _: Int, _: Int, _: Int, oldBottom: Int ->
            if (bottom != oldBottom)
                recyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        refreshLayout.setBackgroundResource(R.color.transparent)
        refreshLayout.isEnabled = false
        mAdapter = GameCommentAdapter(this, classId)
        mAdapter.type = 1
        // isBtnReply is ignored. Any reply tap stores the clicked reply as the target and opens
        // the dialog aimed at it.
        mAdapter.replyListener = { clickItem, isBtnReply ->
            replyTarget = clickItem
            val dialog = CommentNewDialog.create(mActivity, classId, comment, replyTarget)
            dialog.show()
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        recyclerView.adapter = mAdapter
    }

    private fun addHeaderView() {
        // Later calls do nothing, so the avatar shown is the one current when the first reply page
        // arrived.
        if (headerView == null) {
            headerView = View.inflate(mActivity, R.layout.header_fc_comment_detail_list_top, null)
            val avatarIv = headerView?.findViewById<ImageView>(R.id.user_ivAvatar)
            val tvInput = headerView?.findViewById<TextView>(R.id.tv_input)
            val currentUser = UserManager.getInstance().getCurrentUser()
            // The avatar is shown only for a logged-in user with a non-empty avatar URL.
            if (currentUser != null && !TextUtils.isEmpty(currentUser.avatar)) {
                avatarIv?.visibility = View.VISIBLE
                ImageLoader.loadAvatar(mActivity, currentUser.avatar, avatarIv)
            } else {
                avatarIv?.visibility = View.GONE
            }
            if (tvInput != null) {
                // throttleFirst ignores further taps for 500 ms after one is handled, so a double
                // tap opens one dialog.
                RxView.clicks(tvInput).throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe { CommentNewDialog.create(mActivity, classId, comment, null).show() }
            }
            headerView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mAdapter.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {
                override fun onBind(position: Int) {}
            })
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle("详情")
    }

    override fun onRefresh() {
        // Resetting the page to 1 makes loadComments request the first page; each successful load
        // then moves the page forward by one.
        page = 1
        loadComments(true)
    }

    override fun onLoadMore() {
        loadComments(false)
    }

    private fun collectComment(itemBean: BeanComment?) {
        LoadingDialogUtil.show(this)
        // Sends the opposite of the icon's current selected state, so a selected icon requests
        // un-collecting. The server's status then decides the final state, with 1 meaning
        // selected.
        GameApi.getInstance().collectResource("103", itemBean?.commentId,
            !binding.ivCollection.isSelected, this, object : ApiCallback<JBeanGameStars?>() {
                override fun onOk(bean: JBeanGameStars?) {
                    LoadingDialogUtil.dismiss()
                    val msg = bean?.msg
                    if (msg != null) {
                        ToastUtil.show(this@GameCommentDetailsActivity, msg)
                    }
                    val data = bean?.data
                    data?.let {
                        itemBean?.collectionStatus = data.status
                        binding.ivCollection.isSelected = data.status == 1
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    private fun showReplyHint(itemBean: BeanComment) {
        // Fills the hint with the target's nickname through the reply_a format, then focuses the
        // field and opens the keyboard.
        binding.llBottom.etReply.hint =
            String.format(getString(R.string.reply_a), itemBean.user?.nickname)
        binding.llBottom.etReply.requestFocus()
        KeyboardUtils.showSoftInput(binding.llBottom.etReply)
    }

    private fun loadComments(isRefresh: Boolean) {
        // From a message, a replyOuterId of 0 means the passed comment is itself the top comment,
        // so its own id is used. Otherwise the outer comment is loaded; for example, commentId 55
        // with replyOuterId 12 loads 12.
        val commentId = if (fromMessage) {
            if (comment != null && comment?.replyOuterId == 0) {
                comment?.commentId.toString()
            } else {
                comment?.replyOuterId.toString()
            }
        } else {
            comment?.commentId.toString()
        }
        // The resolved id is written back so later requests, including sendReply, target the same
        // comment.
        comment?.commentId = commentId
        mAdapter.mOrder = order
        mAdapter.lastLevelComment = comment
        // A class id of 0 becomes an empty string, and 103 becomes "103".
        val cId = if (0 == classId) "" else classId.toString() + ""
        val game_id = sourceId
        val comment_id = comment?.commentId
        // This local shadows the order field for the rest of the method.
        val order = order.toString() + ""
        GameApi.getInstance()
            .getReplies(cId, game_id, comment_id, page, order, mActivity, object : ApiCallback<JBeanComment>() {
                override fun onOk(bean: JBeanComment) {
                    if (isRefresh) {
                        page = 1
                        val data = bean.data
                        // Collect and share are shown only when the returned comment has status 1.
                        // Otherwise they are made INVISIBLE, which keeps their space in the
                        // layout.
                        if (data != null && data.status == 1) {
                            binding.ivCollection.setVisibility(View.VISIBLE)
                            binding.ivShare.setVisibility(View.VISIBLE)
                        } else {
                            binding.ivCollection.setVisibility(View.INVISIBLE)
                            binding.ivShare.setVisibility(View.INVISIBLE)
                        }
                    }
                    mAdapter.setNoMoreTipVisible(true)
                    // The previous comment's game object replaces the game in the response before
                    // the swap, so bindGameInfo keeps using the same game.
                    bean.data?.game = comment?.game
                    comment = bean.data
                    val commentContent = comment
                    // With no data the list reports failure using the server message and returns
                    // before page is incremented.
                    if (commentContent == null) {
                        recyclerView.onOk(false, bean.msg)
                        return
                    }
                    // Only a refresh rebinds the header area; load-more just appends replies.
                    if (isRefresh) bindComment()
                    val replies = comment?.replies
                    mAdapter.addItems(replies, page == 1)
                    if (!CollectionUtils.isEmpty(replies)) {
                        addHeaderView()
                    }
                    // Advancing here, after success, means a failed request retries the same page.
                    page++
                    recyclerView.onOk(
                        !(replies == null || replies.isEmpty()),
                        getString(R.string.forward_you_first_comment)
                    )
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                    // On failure the overlay layout is hidden so the list's own error state is
                    // visible.
                    binding.mHMEmptyLayout.setVisibility(View.GONE)
                }
            })
    }

    private fun bindComment() {
        val mComment = comment ?: return
        bindGameInfo()
        val user = mComment.user
        // The adapter is given the author's id to compare against each reply's user.
        mAdapter.landLordUserId = user.userId
        ImageLoader.loadAvatar(mActivity, user.avatar, binding.ivAvatar)
        binding.tvNickname.text = user.nickname
        if (mComment.userBadge != null) {
            if (!TextUtils.isEmpty(mComment.userBadge?.icon_url)) {
                binding.ivBadge.visibility = View.VISIBLE
                mComment.userBadge?.icon_url?.let { ImageLoader.load(mActivity, it, binding.ivBadge, 0) }
                // The badge tap opens the badge screen for this comment's badge and author, with a
                // one-second throttle.
                RxView.clicks(binding.ivBadge).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
                    BadgeUserActivity.start(mActivity, mComment.userBadge, user?.userId)
                }
            } else {
                binding.ivBadge.visibility = View.GONE
            }
        } else {
            binding.ivBadge.visibility = View.GONE
        }
        binding.ivCollection.isSelected = mComment.collectionStatus == 1
        val location = mComment.newEvaluationTime
        // Joins the evaluation time, play time and IP location with "·". With A, B and C this
        // gives "A·B·C"; with only A and C it gives "A·C"; with neither time it gives "C".
        val sb = StringBuffer()
        if (!TextUtils.isEmpty(location)) {
            sb.append(location)
        }
        if (!TextUtils.isEmpty(mComment.playTime)) {
            if (!TextUtils.isEmpty(location)) {
                sb.append("·")
            }
            sb.append(mComment.playTime)
        }
        if (!TextUtils.isEmpty(location) || !TextUtils.isEmpty(mComment.playTime)) {
            sb.append("·")
        }
        sb.append(mComment.ipLocation)
        if (!TextUtils.isEmpty(sb.toString())) {
            binding.tvPlayTime.text = sb.toString()
            binding.tvPlayTime.visibility = View.VISIBLE
        } else {
            binding.tvPlayTime.visibility = View.GONE
        }
        // Visibility is decided by title, but the text shown is htmlTitle.
        if (TextUtils.isEmpty(mComment.title)) {
            binding.tvCommentTitle.visibility = View.GONE
        } else {
            binding.tvCommentTitle.visibility = View.VISIBLE
            binding.tvCommentTitle.text = mComment.htmlTitle
        }
        //客服提醒
        if (mComment.kefuType != 0) {
            // Any non-zero kefuType shows the underlined link. initListener handles only types 1
            // and 2 when it is tapped.
            binding.tvClickServer.visibility = View.VISIBLE
            GameActionUtils.setUnderlineText(binding.tvClickServer)
        } else binding.tvClickServer.visibility = View.GONE
        if (TextUtils.isEmpty(mComment.htmlContent)) {
            binding.richTextView.visibility = View.GONE
        } else {
            binding.richTextView.visibility = View.VISIBLE
            // The HTML is set only while needLoadHtml is true, then the flag is cleared so later
            // refreshes keep the rendered body.
            if (needLoadHtml) {
                binding.richTextView.setHtml(mComment.htmlContent)
                needLoadHtml = false
            }
            // The overlay layout is hidden once the rich text has finished rendering.
            binding.richTextView.setOnLoadFinishedListener { binding.mHMEmptyLayout.visibility = View.GONE }
        }
        binding.tvTime.text = location
        binding.tvDevice.text = mComment.model
        // The total uses replyCount, and 0 is handled as its own case.
        binding.tvTabCommentNum.text = if (0 == mComment.replyCount) "共0条评论"
        else "共" + mComment.replyCount + "条评论"
        binding.tvLike.text = mComment.supportCount.toString()
        binding.tvLike.isSelected = mComment.isSupport == 1
        RxView.clicks(binding.tvLike).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { supportComment(mComment) }
        // The reply button shows the word "回复" at zero and the count otherwise. Both it and
        // tvBottomComment open a dialog that replies to the main comment.
        binding.tvReplyNum.text = if (0 == mComment.replyCount) "回复"
        else mComment.replyCount.toString()
        RxView.clicks(binding.tvReplyNum).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            val dialog = CommentNewDialog.create(mActivity, classId, mComment, null)
            dialog.show()
        }
        RxView.clicks(binding.tvBottomComment).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            val dialog = CommentNewDialog.create(mActivity, classId, mComment, null)
            dialog.show()
        }
        RxView.clicks(binding.ivCollection).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { collectComment(mComment) }
        RxView.clicks(binding.ivShare).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { FirstCouponManager.getInstance().requestShareInfo(this@GameCommentDetailsActivity, true, "17", mComment.commentId, mComment.sourceId, null) }
        // The edit menu is shown only when a user is logged in and is the comment's author.
        if (UserManager.getInstance().getUserId() != null && user.userId == UserManager.getInstance().getUserId()) {
            binding.ivMore.visibility = View.VISIBLE
            RxView.clicks(binding.ivMore).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                FirstCouponManager.getInstance().showCommentDetailEdit(mActivity, mComment)
            }
        } else {
            binding.ivMore.visibility = View.GONE
        }
    }

    private fun initRxBus() {
        supportSubscription =
            RxBus.getDefault().toObservable(BeanComment::class.java).subscribe { item ->
                val datas = mAdapter.items
                datas?.forEachIndexed { index, dataTemp ->
                    val bean = dataTemp as BeanComment
                    if (bean.commentId == item.commentId) {
                        bean.isSupport = item.isSupport
                        bean.supportCount = item.supportCount
                        mAdapter.notifyItemChanged(index + 1)
                    }
                }
            }
        userChangeSubscription =
            RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java).subscribe {
                onRefresh()
            }
        deleteSubscription =
            RxBus.getDefault().toObservable(CommentRef::class.java).subscribe {
                // The screen closes when the event names this comment's sourceId and commentId.
                if (it != null && comment?.sourceId == it.sourceId) {
                    if (comment?.commentId == it?.commentId) {
                        finish()
                    }
                }
            }
        reloadSubscription =
            RxBus.getDefault().toObservable(NicknameChange::class.java).subscribe {
                if (it != null) {
                    needLoadHtml = true
                    onRefresh()
                }
            }
        commentChangeSubscription =
            RxBus.getDefault().toObservable(GameCommentRef::class.java).subscribe {
                // The event's gameId is compared with this comment's sourceId, and the commentId
                // must match too before the comment and its HTML are reloaded.
                if (comment?.sourceId == it?.gameId) {
                    if (comment?.commentId == it?.commentId) {
                        needLoadHtml = true
                        onRefresh()
                    }
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each bus subscription is disposed here, so no handler calls onRefresh or finish after
        // the screen is gone.
        RxBus.dispose(supportSubscription)
        RxBus.dispose(userChangeSubscription)
        RxBus.dispose(deleteSubscription)
        RxBus.dispose(reloadSubscription)
        RxBus.dispose(commentChangeSubscription)
    }

    private fun supportComment(item: BeanComment?) {
        if (item != null) {
            // commentId is parsed with Integer.valueOf, so a non-numeric id throws
            // NumberFormatException. The value -1 undoes a like and 1 adds one.
            GameApi.getInstance().supportResource(classId, Integer.valueOf(item.commentId),
                if (item.isSupport == 1) -1 else 1, mActivity, object : ApiCallback<JBeanDynamicSupport>() {
                    override fun onOk(bean: JBeanDynamicSupport?) {
                        ToastUtil.show(mActivity, bean?.msg)
                        // The local count changes only after success and never goes below zero; a
                        // liked comment showing 0 stays at 0.
                        item.supportCount = if (item.isSupport == 1) item.supportCount - 1 else item.supportCount + 1
                        if (item.supportCount < 0) item.supportCount = 0
                        item.isSupport = if (item.isSupport == 1) 0 else 1
                        binding.tvLike.text = item.supportCount.toString()
                        binding.tvLike.isSelected = item.isSupport == 1
                        // Posting the item lets the bus subscriber update the same comment in the
                        // reply list, and it also reaches any other subscriber to BeanComment.
                        RxBus.getDefault().post(item)
                    }

                    override fun onNg(errCode: Int, errMsg: String) {}
                })
        }
    }

    private fun sendReply() {
        val result = binding.llBottom.etReply.text.toString()
        // Only a truly empty field is rejected; text made only of spaces is sent.
        if (result.isEmpty()) {
            ToastUtil.show(this, getString(R.string.please_enter_comments))
            return
        } else {
            KeyboardUtils.hideSoftInput(binding.llBottom.etReply)
        }
        val game = comment?.game
        // isApply is true only when the game's package is installed on the device.
        val isApply =
            if (game == null) false else PackageUtils.isInstalled(mActivity, game.packageName)
        // Sends the main comment's id and, when replyTarget is set, the id of the reply being
        // answered; a null target makes it a reply to the main comment.
        GameApi.getInstance().submitComment(classId.toString() + "", 0, sourceId, comment?.commentId,
            replyTarget?.commentId, result, null, false, isApply, mActivity, object : ApiCallback<JBeanBase>() {
                // Set by onPoints. When onPoints runs before onOk, onOk returns after refreshing
                // and leaves the input and reply target as they were.
                private var pointsGranted = false
                override fun onNg(errCode: Int, errMsg: String) {
                    LoadingDialogUtil.dismiss()
                }

                override fun onOk(bean: JBeanBase) {
                    ToastUtil.show(mActivity, bean.msg)
                    onRefresh()
                    if (pointsGranted) return
                    LoadingDialogUtil.dismiss()
                    clearReplyInput()
                }

                override fun onPoints(context: Activity, lists: List<BeanPoints?>) {
                    pointsGranted = true
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    override fun finish() {
        // The field is cleared and the keyboard closed before the screen goes away.
        clearReplyInput() //关闭界面 清除回复信息
        super.finish()
    }

    private fun clearReplyInput() {
        // Clearing the target first makes the next send a reply to the main comment.
        replyTarget = null
        binding.llBottom.etReply.clearFocus()
        binding.llBottom.etReply.setHint(getString(R.string.reply_comment))
        binding.llBottom.etReply.setText("")
        KeyboardUtils.hideSoftInput(binding.llBottom.etReply)
    }

    private fun setOrder(order: Int, isLoad: Boolean) {
        // 2 selects and bolds the first tab, and any other value selects the second.
        val isOrderDesc = order == 2
        binding.tvPositiveOrder.isSelected = isOrderDesc
        binding.tvReverseOrder.isSelected = !isOrderDesc
        binding.tvPositiveOrder.paint.isFakeBoldText = isOrderDesc
        binding.tvReverseOrder.paint.isFakeBoldText = !isOrderDesc
        this.order = order
        // With isLoad the spinner is shown and the list restarts from page 1 in the new order.
        if (isLoad) {
            refreshLayout.setRefreshing(true)
            onRefresh()
        }
    }

    private fun initListener() {
        RxView.clicks(binding.tvPositiveOrder).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { setOrder(2, true) }
        RxView.clicks(binding.tvReverseOrder).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { setOrder(1, true) }
        RxView.clicks(binding.llBottom.tvReply)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                sendReply()
            }
        RxView.clicks(binding.clGame).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            val game = comment?.game
            if (game != null) {
                GameDetailActivity.start(this@GameCommentDetailsActivity, game, binding.ivGameIcon)
            }
        }
        RxView.clicks(binding.tvClickServer).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            // Users who are not logged in are sent to login first. Type 1 opens the service
            // center, type 2 opens chat, and other values do nothing.
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginActivity.startForResult(mActivity)
                return@subscribe
            }
            when (comment?.kefuType) {
                1 -> ServiceCenterActivity.start(mActivity)//打开客服中心
                2 -> ChatManager.open(mActivity, "https://www.site.example/", "评论页")
            }
        }
        // A touch-down anywhere in the layout while the keyboard is up closes it. The activity's
        // onTouchEvent result is returned as the consumed flag.
        binding.mCoordinatorLayout.setOnTouchListener(
            View.OnTouchListener { _: View?, motionEvent: MotionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN &&
                    KeyboardUtils.isSoftInputVisible(this)
                ) {
                    KeyboardUtils.hideSoftInput(binding.llBottom.etReply)
                }
                super@GameCommentDetailsActivity.onTouchEvent(motionEvent)
            })
        binding.mAppBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout?, i: Int ->
                binding.swipeRefreshLayout.isEnabled = i == 0
            })
    }

    companion object {
        /**
         * The extra keys must match those read in initData. fromMessage defaults to false, which
         * loads the passed comment's own id.
         */
        fun start(context: Context, comment: BeanComment, classId: Int, fromMessage: Boolean = false) {
            val intent = Intent(context, GameCommentDetailsActivity::class.java)
            intent.putExtra("item", comment)
            intent.putExtra("class_id", classId)
            intent.putExtra("boolean", fromMessage)
            context.startActivity(intent)
        }
    }
}
