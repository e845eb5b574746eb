/*
 * Shows one comment, the game it belongs to, and a paged list of replies to it, and lets the user
 * post a reply. onCreate reads comment and classId, so initData must have filled them from the
 * Intent extras by then. The order buttons set mOrder and call onRefresh, which resets page and
 * calls loadComments; each result goes into mAdapter. Reply taps in either list set or clear
 * replyComment and focus the input. sendReply posts the text against that target, and
 * resetReplyInput clears the target and the input again.
 */
package com.a3733.cwbgamebox.ui.home

import com.a3733.gamebox.bean.BeanPoints
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import app.promo.KeyboardVisibilityHelper
import util.LoadingDialogUtil
import util.PackageUtils
import util.ToastUtil
import util.ViewUtils
import image.ImageLoader
import com.a3733.cwbgamebox.adapter.UpCommentAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanComment
import com.a3733.gamebox.databinding.ActivityUpCommentDetailsBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.blankj.utilcode.util.KeyboardUtils
import java.util.concurrent.TimeUnit

class UpCommentDetailsActivity : BaseVBRecyclerActivity<ActivityUpCommentDetailsBinding>() {

    var comment: BeanComment? = null
    /**
     * Reply being answered inside the list; null means the reply goes to the top comment itself.
     * Its commentId is passed to submitComment.
     */
    var replyComment: BeanComment? = null

    var classId = 0
    /**
     * 2 selects the positive order and 1 the reverse one, as updateOrder and the two order buttons
     * use it; it is sent to getReplies as a string.
     */
    var mOrder = 2

    lateinit var mAdapter: UpCommentAdapter

    companion object {
        /**
         * The extra keys "item" and "class_id" must match the ones initData reads.
         */
        fun start(context: Context, comment: BeanComment, classId: Int) {
            val i = Intent(context, UpCommentDetailsActivity::class.java)
            i.putExtra("item", comment)
            i.putExtra("class_id", classId)
            context.startActivity(i)
        }
    }

    fun initRecycleView() {
        recyclerView.setBackgroundResource(R.color.transparent)
        // Adapter for the paged replies; tapping reply on a row makes that row the reply target.
        mAdapter = UpCommentAdapter(this, classId)
        mAdapter.type = 1
        mAdapter.replyListener = { comment ->
            replyComment = comment
            showReplyHint(comment)
        }

        recyclerView.adapter = mAdapter
    }

    fun showReplyHint(comment: BeanComment) {
        binding.llBottom.etReply.hint =
            String.format(getString(R.string.reply_a), comment.user?.nickname)
        binding.llBottom.etReply.requestFocus()
        KeyboardUtils.showSoftInput(binding.llBottom.etReply)
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setLeftTitle(getString(R.string.reply))
        toolbar?.tv_left_title?.setTextColor(resources.getColor(R.color.color_111111))
        toolbar?.tv_left_title?.paint?.isFakeBoldText = true
        toolbar?.tv_left_title?.textSize = 18f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarLineViewVisibility(View.GONE)

        // isLoad false only sets the button states and mOrder without starting a request.
        updateOrder(2, false)
        initRecycleView()
        initKeyboardListener()
        initListener()
        showGameInfo()
        initCommentAdapter()
    }

    override fun getLayoutId() = R.layout.activity_up_comment_details

    override fun initData() {
        intent?.run {
            comment = getSerializableExtra("item") as BeanComment?
            classId = getIntExtra("class_id", 0)
        }
    }

    fun initCommentAdapter() {
        // Separate one-item adapter for the top comment. Tapping reply here clears replyComment,
        // so the reply goes to the top comment. The footer and nested scrolling are off because
        // the list never pages.
        val adapter = UpCommentAdapter(this, classId)
        adapter.setEnableFooter(false)
        adapter.type = 1
        adapter.replyListener = { comment ->
            replyComment = null
            showReplyHint(comment)
        }
        binding.rvComment.isNestedScrollingEnabled = false
        binding.rvComment.layoutManager = LinearLayoutManager(this)
        binding.rvComment.adapter = adapter
        // listOfNotNull gives an empty list when comment is null. true starts a fresh list, as
        // page 1 does in loadComments.
        adapter.addItems(listOfNotNull(comment), true)
    }


    fun initKeyboardListener() {
        KeyboardVisibilityHelper(mActivity, object : KeyboardVisibilityHelper.KeyboardListener {
            override fun onKeyboardShown(height: Int) {
                // 键盘弹出
                ViewUtils.setMarginBottom(binding.llBottom.root, 0)
            }

            // If the input still has focus, the bottom bar gets a bottom margin of the reported
            // height; otherwise the keyboard is hidden.
            override fun onKeyboardHidden(height: Int) {
                if (binding.llBottom.etReply.isFocused) {
                    ViewUtils.setMarginBottom(binding.llBottom.root, height)
                } else {
                    KeyboardUtils.hideSoftInput(binding.llBottom.etReply)
                }
            }
        })

        // Sets the default hint, an empty input and no reply target when the screen starts.
        resetReplyInput()
    }

    fun initListener() {
        // throttleFirst drops any click within 500 ms of an accepted one, so a fast double tap
        // triggers only one reload or one post.
        RxView.clicks(binding.tvPositiveOrder)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { updateOrder(2, true) }

        RxView.clicks(binding.tvReverseOrder)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { updateOrder(1, true) }

        RxView.clicks(binding.llBottom.tvReply)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { sendReply() }

        RxView.clicks(binding.clGame)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                comment?.game?.let { GameDetailActivity.start(this, it, binding.ivGameIcon) }
            }

        // A touch-down anywhere on cl hides a visible keyboard; the activity's own onTouchEvent
        // result is returned as the handled flag.
        binding.cl.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // 点击了屏幕的其它地方
                if (KeyboardUtils.isSoftInputVisible(this@UpCommentDetailsActivity)) {
                    KeyboardUtils.hideSoftInput(binding.llBottom.etReply)
                }
            }

            super.onTouchEvent(event)
        }
    }

    override fun onLoadMore() {
        loadComments()
    }

    override fun onRefresh() {
        // Going back to page 1 makes loadComments replace the list instead of appending to it.
        page = 1
        loadComments()
    }

    fun showGameInfo() {
        val game = comment?.game
        // The game card is hidden when the comment has no game.
        binding.clGame.visibility = if (game == null) View.GONE else View.VISIBLE
        if (game != null) {

            ImageLoader.loadRounded(
                this, game.titlepic, binding.ivGameIcon, 14f,
                R.drawable.shape_place_holder
            )
            binding.tvGameTitle.text = game.title
            binding.tvDescribe.text = game.newstext
            binding.downloadBtn.init(this, game)
        }
    }

    fun sendReply() {
        val reply = binding.llBottom.etReply.text.toString()
        // Only a fully empty input is rejected; text made of spaces is still sent.
        if (reply.isEmpty()) {
            ToastUtil.show(this, getString(R.string.please_enter_comments))
            return
        }

        KeyboardUtils.hideSoftInput(binding.llBottom.etReply)

        val game = comment?.game
        // False when there is no game, so installation is checked only for a known package.
        val isGameInstalled = game != null && PackageUtils.isInstalled(mActivity, game.packageName)

        // The arguments pass the class id as text, the source and comment ids of the top comment,
        // the reply target's id (null when answering the top comment) and the typed text.
        GameApi.getInstance().submitComment(
            classId.toString(), 0, comment?.sourceId, comment?.commentId,
            replyComment?.commentId, reply, null, false, isGameInstalled, mActivity,
            object : ApiCallback<JBeanBase>() {
                // Set by onPoints. If onPoints ran first, onOk still shows the message but skips
                // dismissing the dialog and resetting the input.
                private var isPoints = false
                override fun onOk(bean: JBeanBase) {
                    ToastUtil.show(mActivity, bean.msg)
                    if (isPoints) return

                    LoadingDialogUtil.dismiss()
                    resetReplyInput()
                }

                // On failure only the dialog is dismissed; the text and reply target stay for
                // another try.
                override fun onNg(errCode: Int, errMsg: String) {
                    LoadingDialogUtil.dismiss()
                }

                override fun onPoints(activity: Activity, points: List<BeanPoints>) {
                    isPoints = true
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    fun resetReplyInput() {
        replyComment = null
        binding.llBottom.etReply.clearFocus()
        binding.llBottom.etReply.hint = this@UpCommentDetailsActivity.getString(R.string.reply_comment)
        binding.llBottom.etReply.setText("")
        KeyboardUtils.hideSoftInput(binding.llBottom.etReply)
    }

    fun updateOrder(order: Int, isLoad: Boolean) {
        // Example: order 2 selects and bolds the positive button, and order 1 selects and bolds
        // the reverse one.
        val isPositiveOrder = order == 2
        binding.tvPositiveOrder.isSelected = isPositiveOrder
        binding.tvReverseOrder.isSelected = !isPositiveOrder
        binding.tvPositiveOrder.paint.isFakeBoldText = isPositiveOrder
        binding.tvReverseOrder.paint.isFakeBoldText = !isPositiveOrder

        mOrder = order
        if (isLoad) {
            // Shows the refresh indicator, because onRefresh is called directly rather than by a
            // pull gesture.
            refreshLayout.isRefreshing = true
            onRefresh()
        }
    }

    fun loadComments() {
        // A class id of 0 is sent as an empty string, while submitComment sends "0". This local
        // value hides the field of the same name.
        val classId = if (classId == 0) "" else classId.toString()
        GameApi.getInstance()
            .getReplies(
                classId, comment?.sourceId, comment?.commentId, page, mOrder.toString(),
                mActivity, object : ApiCallback<JBeanComment>() {
                    override fun onOk(bean: JBeanComment) {
                        val comments = bean.data
                        // Missing data ends the load with the server message and no more pages.
                        if (comments == null) {
                            recyclerView.onOk(false, bean.msg)
                            return
                        }

                        val replies = comments.replies
                        // Page 1 replaces the list and later pages append. Example: the first load
                        // uses page 1, replaces the list and moves page to 2, so the next
                        // onLoadMore appends page 2. More pages are reported only while a page
                        // returns replies.
                        mAdapter.addItems(replies, page == 1)
                        page++

                        recyclerView.onOk(!replies.isNullOrEmpty(), getString(R.string.no_reply))
                    }

                    override fun onNg(errCode: Int, errMsg: String) {
                        recyclerView.onNg(errCode, errMsg)
                    }
                })
    }

    override fun finish() {
        // Clears the reply target and hides the keyboard before the screen closes.
        resetReplyInput()
        super.finish()
    }
}
