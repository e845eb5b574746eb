/*
 * Lets the user write a game post (comment, strategy or question) in a rich text editor, fill it
 * from an existing post or a saved draft, then publish it or save it as a draft. parseIntent reads
 * the game, post and tag extras. init wires the type selector, tags, editor tools and keyboard
 * handling, then loads the post if one was passed, otherwise the draft. publish checks the length,
 * converts the editor to HTML asynchronously and submits it; PublishResultCallback returns the
 * title and content to the caller and finishes. Back with unsaved text opens a dialog that either
 * saves a draft or discards it.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import util.DialogUtil
import util.LoadingDialogUtil
import util.ToastUtil
import util.ViewUtils

import app.api.ApiCallback
import app.api.GameApi
import app.clone.SensorsDataMagic
import app.event.GameCommentRef
import app.promo.KeyboardVisibilityHelper

import bus.RxBus

import richtext.BoldTool
import richtext.ImageTool
import richtext.ItalicTool
import richtext.UnderlineTool

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanPoints
import com.a3733.gamebox.bean.BeanUpDrafts
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanClickCommentData
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanComment
import com.a3733.gamebox.databinding.ActivityPublishBinding
import com.a3733.gamebox.magic.GalleryMagic
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import util.DensityUtil
import com.blankj.utilcode.util.KeyboardUtils

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class PublishActivity : BaseVBActivity<ActivityPublishBinding>() {

    /**
     * Re-read from the editor on every access, so it always reflects the current text; the tag
     * insertion reads it before and after appending.
     */
    private val editorText: String
        get() = binding.editor.text.toString()

    // Distance between the bottom toolbar and the bottom of the root layout
    private var keyboardOffset = 0
    /**
     * Built lazily the first time back is pressed with text, reused after that, and dismissed in
     * onDestroy.
     */
    var backPressedDialog: CommonDialog? = null
    /**
     * Assigned in initPublishTypes during init; publish, saveDraft, fillComment and onDestroy all
     * read it, so init must run before any of them.
     */
    lateinit var publishTypeHelp: PublishTypeHelp

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_publish
    }

    private var game: BeanGame? = null
    private var comment: BeanComment? = null
    private var publishTagData: JBeanClickCommentData? = null

    override fun parseIntent() {
        // Each extra is cast to a nullable type, so a missing extra leaves the field null; a
        // non-null comment makes init load that post instead of the draft.
        game = intent.getSerializableExtra("game") as BeanGame?
        comment = intent.getSerializableExtra("item") as BeanComment?
        publishTagData = intent.getSerializableExtra("type") as JBeanClickCommentData?
    }

    override fun init() {
        // Types are registered before loading starts, so fillComment's selectType can find the
        // matching type view.
        initPublishTypes()
        initPublishTags()
        bindEditorTools()
        initListener()

        // Posted so it runs after layout, when heights are measured; the offset recorded here is
        // later subtracted in onKeyboardHidden.
        binding.llBottom.post {
            keyboardOffset = binding.root.height - binding.llBottom.bottom
            binding.llBottom.visibility = View.GONE
        }

        KeyboardVisibilityHelper(
            mActivity,
            object : KeyboardVisibilityHelper.KeyboardListener {
                override fun onKeyboardShown(height: Int) {
                    binding.llBottom.visibility = View.GONE
                    ViewUtils.setMarginBottom(binding.llBottom, DensityUtil.dp2px(5f))
                }

                override fun onKeyboardHidden(height: Int) {
                    if (binding.editor.hasFocus()) {
                        binding.llBottom.visibility = View.VISIBLE
                    }
                    // The margin is the reported height minus the recorded offset; for example,
                    // 800 and 30 give a bottom margin of 770 px.
                    ViewUtils.setMarginBottom(
                        binding.llBottom, height - keyboardOffset
                    )
                }
            })

        // A passed post takes priority, and the draft is never requested in that case.
        if (comment != null) {
            loadComment()
        } else {
            loadDraft()
        }
    }

    @SuppressLint("SetTextI18n")
    fun initListener() {
        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only displays the count and does not block input; for example, 5 characters
                // shows "5/20", and a null sequence shows "null/20".
                binding.tvTitleLimit.text = "${s?.length}/20"
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // throttleFirst accepts the first click and drops any others for one second, so a double
        // tap cannot start two submissions.
        RxView.clicks(
            binding.tvPublish
        ).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                publish()
            }
    }

    /**
     * Keeps a single selection across the registered type views and reports each new selection to
     * onClick.
     */
    class PublishTypeHelp(
        var onClick: ((PublishType) -> Unit)? = null,
    ) {

        /**
         * Subscribes to its view's clicks on creation; each accepted click runs onPreClick to
         * clear the old selection, marks this view selected, then calls onSelect.
         */
        class PublishType(
            view: View,
            var type: String?,
            var hint: String?,
            var isSelected: Boolean = false,
        ) {
            var onPreClick: (() -> Unit)? = null
            var onSelect: ((PublishType) -> Unit)? = null
            var viewRef: WeakReference<View> = WeakReference(view)

            init {
                RxView.clicks(
                    view
                ).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        onPreClick?.invoke()
                        view.isSelected = true
                        onSelect?.invoke(this)
                    }
            }
        }

        /**
         * Becomes null after release, so every later lookup or add through it does nothing and
         * returns null.
         */
        private var types: MutableList<PublishType?>? = mutableListOf()

        /**
         * add wires the callbacks before appending, and a type created with isSelected is clicked
         * at once, so onClick fires during the add chain.
         */
        fun add(publishType: PublishType?): PublishTypeHelp {
            // Deselect the currently selected type before a new one gets selected
            publishType?.onPreClick = {
                types?.find {
                    it?.viewRef?.get()?.isSelected == true
                }?.viewRef?.get()?.isSelected = false
            }

            publishType?.onSelect = {
                onClick?.invoke(it)
            }
            types?.add(publishType)

            if (publishType?.isSelected == true) {
                publishType.viewRef.get()?.performClick()
            }

            return this
        }

        fun release() {
            types?.clear()
            types = null
        }

        /**
         * Returns the selected view's label, or an empty string when nothing is selected, the view
         * has been collected, or it is not a TextView.
         */
        fun getSelectedText(): String? {
            val selectedView = types?.find {
                it?.viewRef?.get()?.isSelected == true
            }?.viewRef?.get()

            return if (selectedView is TextView) {
                selectedView.text?.toString()
            } else {
                ""
            }
        }

        /**
         * Returns the selected type code ("0", "1" or "2" as registered), or null when nothing is
         * selected.
         */
        fun getType(): String? {
            val publishType = types?.find {
                it?.viewRef?.get()?.isSelected == true
            }
            return publishType?.type
        }

        /**
         * Selects by simulating a click, so it follows the same deselect path; a type with no
         * match leaves the selection unchanged.
         */
        fun selectType(type: String?) {
            val find = types?.find { it?.type == type }
            find?.viewRef?.get()?.performClick()
        }

    }

    private fun initPublishTypes() {
        // On each selection, the type's hint replaces the editor hint, and the tag view appears
        // only for type "0" when it has tag data.
        publishTypeHelp = PublishTypeHelp(click@ { type ->
            type.hint?.let {
                showHintText(it)
            }
            binding.publishTagView.visibility = when (type.type == "0" && !binding.publishTagView.isNoneData) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }).add(
            PublishTypeHelp.PublishType(
                binding.tvComment,
                "0",
                "你觉得这款游戏符合你的期待吗，有什么值得体验的吗？快来说说你的想法吧~(满100字，表达清晰，更容易获得曝光哦)",
                true
            )
        ).add(
            PublishTypeHelp.PublishType(
                binding.tvStrategy,
                "1",
                "分享你的独家攻略，帮助更多玩家通关（20字~5000字以内）"
            )
        ).add(
            PublishTypeHelp.PublishType(
                binding.tvAskQuestion,
                "2",
                "游戏难题、遇到卡关，快来提问，立刻获得通关技巧 ~"
            )
        )

    }

    /**
     * 填充帖子
     */
    private fun fillComment(comment: BeanComment?) {
        // A null post, such as a draft response with no info, leaves the form unchanged.
        comment?.let {
            binding.etTitle.setText(it.title)
            binding.editor.fromHtml(it.htmlContent)
            publishTypeHelp.selectType(it.contentType)
        }
    }

    /**
     * 加载草稿
     */
    private fun loadDraft() {
        LoadingDialogUtil.show(this)
        // The draft is fetched for section 103 and this game; error toasts are off, and the
        // loading dialog is dismissed on both success and failure.
        GameApi.getInstance().getDraftContent(
            this,
            103,
            game?.id,
            object : ApiCallback<BeanUpDrafts>() {
                override fun onOk(bean: BeanUpDrafts?) {
                    LoadingDialogUtil.dismiss()
                    fillComment(bean?.data?.info)
                }

                override fun isShowErrToast(): Boolean {
                    return false
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    /**
     * 加载帖子
     */
    private fun loadComment() {
        LoadingDialogUtil.show(this)
        // On success, the passed post is replaced with the server copy, so a later submit sends
        // the loaded post.
        GameApi.getInstance().getReplies(
            "103",
            game?.id,
            comment?.commentId,
            1,
            "1",
            this,
            object : ApiCallback<JBeanComment>() {
                override fun onOk(bean: JBeanComment?) {
                    LoadingDialogUtil.dismiss()
                    bean?.data?.let {
                        comment = it
                        fillComment(comment)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    /**
     * 发布
     */
    private fun publish() {

        // 0 characters shows the empty message; 1 to 19 or more than 5000 shows the range message.
        // For example, 19 is rejected and 20 is accepted.
        val textLength = binding.editor.textLength
        if (textLength == 0) {
            ToastUtil.show(mActivity, "请输入内容")
            return
        }
        if (textLength < 20 || textLength > 5000) {
            ToastUtil.show(mActivity, "请输入20字~5000字以内")
            return
        }

        LoadingDialogUtil.show(this)
        // The HTML arrives in a callback; on success the loading dialog stays up until the result
        // callback dismisses it, and on failure it is dismissed here.
        binding.editor.getHtml { html, isOk, errMsg ->
            Log.e("EditTextHtml===html", html)

            if (isOk) {
                // Sends the loaded post (null when writing a new one), the title, the HTML, the
                // selected type code and the checkbox state.
                GameApi.getInstance().submitComment(
                    this,
                    game,
                    comment,
                    binding.etTitle.text.toString(),
                    html,
                    publishTypeHelp.getType(),
                    binding.durationCb.isChecked,
                    PublishResultCallback(this, html, binding.etTitle.text.toString())
                )
            } else {
                LoadingDialogUtil.dismiss()
                ToastUtil.show(mActivity, errMsg)
            }
        }
    }

    /**
     * Keeps the HTML and title so they can be returned to the caller once publishing succeeds.
     */
    private class PublishResultCallback(
        activity: PublishActivity,
        val content: String?,
        val title: String,
    ) :
        ApiCallback<JBeanBase>() {
        /**
         * Set by onPoints; if that has already run when onOk arrives, onOk skips publishResult and
         * the points dialog's button finishes instead.
         */
        private var pointsShown = false
        val publishActivity: PublishActivity = activity
        override fun onNg(errCode: Int, errMsg: String?) {
            LoadingDialogUtil.dismiss()
        }

        override fun onPoints(activity: Activity?, points: List<BeanPoints>?) {
            pointsShown = true
            LoadingDialogUtil.dismiss()
            // The dialog's confirm action returns the result and closes the screen.
            DialogUtil.showMessage(
                publishActivity.mActivity,
                null,
                getPointsStr(points),
                { _, _ ->
                    publishActivity.publishResult(title, content)
                }, null, false
            )
        }

        override fun onOk(bean: JBeanBase?) {
            LoadingDialogUtil.dismiss()
            // 发表游戏评论
            SensorsDataMagic.trackEventWithProperties(
                "publish_game_reviews",
                SensorsDataMagic.PostProperties(
                    publishActivity.game,
                    content,
                    publishActivity.publishTypeHelp.getSelectedText()
                )
            )

            bean?.msg?.let {
                ToastUtil.show(publishActivity.mActivity, it)
            }

            // Posted on every successful publish with the game id and post id, so other listeners
            // can refresh.
            RxBus.getDefault().post(GameCommentRef(publishActivity.game?.id, publishActivity.comment?.commentId))

            if (pointsShown) return

            publishActivity.publishResult(title, content)
        }

    }

    /**
     * Used after saving a draft: it shows the server message and finishes without setting a
     * result.
     */
    private class PublishFinishCallback(val activity: PublishActivity) : ApiCallback<JBeanBase>() {
        override fun onOk(bean: JBeanBase?) {
            LoadingDialogUtil.dismiss()
            ToastUtil.show(activity.mActivity, bean?.msg)
            activity.finish()
        }

        override fun onNg(errCode: Int, errMsg: String?) {
            LoadingDialogUtil.dismiss()
        }
    }

    /**
     * Returns the title and HTML content with RESULT_OK, then closes the screen.
     */
    fun publishResult(title: String?, content: String?) {
        val intent = Intent()
        intent.putExtra("title", title)
        intent.putExtra("content", content)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun saveDraft() {
        LoadingDialogUtil.show(this, false)
        binding.editor.getHtml { html, isOk, errMsg ->
            if (isOk) {
                GameApi.getInstance().saveDraftWithTitle(
                    this, "103",
                    game?.id, binding.etTitle.text.toString(),
                    html, publishTypeHelp.getType(),
                    PublishFinishCallback(this)
                )
            } else {
                LoadingDialogUtil.dismiss()
                ToastUtil.show(mActivity, errMsg)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showHintText(hint: String) {
        // The tip is appended after two blank lines; the spans split at hint.length, so the hint
        // and the tip get separate colours.
        val hintText =
            "$hint\n\n小提示：为了帮助其他用户更快找到有价值的内容，我们可能会对评论类型进行优化归类，感谢您成为社区的重要一员！"
        val spannableString = SpannableString(hintText)
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#BEC2C5")),
            0,
            hint.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#66F44040")),
            hint.length,
            hintText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.editor.setHint(spannableString)
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText("发布")
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result goes to the gallery handler before the superclass sees it.
        GalleryMagic.handleActivityResult(
            mActivity,
            requestCode,
            resultCode,
            data
        )
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onBackPressed() {
        // Text in either field triggers the keep-or-discard dialog; with both fields empty, back
        // works as usual.
        if (binding.editor.length() > 0 || binding.etTitle.length() > 0) {
            showDiscardDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun initPublishTags() {
        binding.publishTagView.setPublishTags(publishTagData?.data) {
            // A newline is added only when the editor is non-empty and does not already end in
            // one, so each tag starts its own line; for example, "abc" plus tag X becomes
            // "abc\nX：".
            if (!TextUtils.isEmpty(editorText) && editorText.last() != '\n') {
                binding.editor.text?.append("\n")
            }
            binding.editor.text?.append("$it：")
            // Moves the caret to the end of the inserted tag and opens the keyboard for typing
            // after it.
            binding.editor.setSelection(editorText.length)
            KeyboardUtils.showSoftInput(
                binding.editor
            )
        }
    }

    private fun bindEditorTools() {
        // Each toolbar icon is bound to its formatting tool on the editor.
        binding.editor
            .bindView(binding.ivImage, ImageTool(binding.editor))
            .bindView(binding.ivBold, BoldTool())
            .bindView(binding.ivItalic, ItalicTool())
            .bindView(binding.ivUnderline, UnderlineTool())

        // The toolbar is shown only while the editor has focus and the soft keyboard is visible.
        binding.editor.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                binding.llBottom.visibility =
                    if (hasFocus && KeyboardUtils.isSoftInputVisible(this)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
    }

    private fun showDiscardDialog() {
        // Built only once; "不保留" finishes without saving, and "保留" saves the draft, which finishes
        // after the server replies.
        if (backPressedDialog == null) {
            backPressedDialog = CommonDialog(this, true).also {
                it.setTitle("是否保留此次编辑？")
            }
            backPressedDialog?.setMsg("最多保留7天，保留编辑后，保留\n期间内进入时将恢复编辑。")
            backPressedDialog?.showCloseIcon(true)
            backPressedDialog?.setCancelBtn("不保留") {
                finish()
            }
            backPressedDialog?.setPositiveBtn("保留") {
                saveDraft()
            }
        }

        backPressedDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressedDialog?.dismiss()
        // Clears the type list so later lookups return nothing.
        publishTypeHelp.release()
    }

}
