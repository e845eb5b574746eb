/*
 * Shows a bottom-anchored dialog for writing a reply to a game comment, with at most one attached
 * image. Construction inflates and sizes the window, sets the hint, raises the keyboard, and then
 * wires throttled click streams. `imagePath` is the state shared by the picker, the preview, the
 * delete button and `submit`. When an image is attached, `submit` uploads it first and only posts
 * the comment if the upload returns a URL; otherwise it posts directly. A successful post clears
 * the draft, dismisses the dialog and posts a refresh event on `RxBus`.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.util.FileUtils
import util.LoadingDialogUtil
import util.PackageUtils
import util.ToastUtil
import image.ImageLoader
import bus.RxBus
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import api.UploadApi
import app.event.GameCommentRef
import common.StringUtil
import cn.luhaoming.libraries.photoviewer.PhotoInfo
import com.a3733.gamebox.bean.BeanPoints
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.ex.JBeanImageUpload
import com.a3733.gamebox.databinding.DialogCommentNewBinding
import com.a3733.gamebox.magic.GalleryMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.blankj.utilcode.util.KeyboardUtils
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * `comment` is the thread being answered and `replyComment` the optional specific reply target.
 * The hint names `replyComment`'s author when it is set, otherwise `comment`'s author.
 */
@SuppressLint("CheckResult")
class CommentNewDialog(val mActivity: Activity,
                       val classId: Int,
                       val comment: BeanComment?, var replyComment: BeanComment?) :
        Dialog(mActivity, R.style.DialogStyleBottom) {

    lateinit var binding: DialogCommentNewBinding

    /**
     * `initView` must run before `initData`, because the click bindings read `binding`, which is
     * lateinit and only assigned in `initView`.
     */
    init {
        initView()
        initData()
    }

    /**
     * This initializer runs after the init block, so any value assigned to `imagePath` during
     * `initView` or `initData` would be reset to null here.
     */
    var imagePath: String? = null

    fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val inflater = LayoutInflater.from(mActivity)
        // The layout is inflated with no parent, so its placement comes from the window attributes
        // set below.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_comment_new, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val window = window
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        window?.setDimAmount(0f)
        window?.setAttributes(lp)
        showReplyHint(if (replyComment != null) replyComment else comment)
    }

    fun initData() {
        // `throttleFirst` keeps only the first tap in each 500 ms window, so a double tap cannot
        // submit twice.
        RxView.clicks(binding.tvReply).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    submit()
                }
        RxView.clicks(binding.ivSelectImage)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(mActivity)
                        return@subscribe
                    }
                    // Only one image is allowed; the user must delete the current one before
                    // picking another.
                    if (!imagePath.isNullOrEmpty()) {
                        ToastUtil.show(mActivity, "仅限上传1张图片噢 ~")
                        return@subscribe
                    }
                    KeyboardUtils.hideSoftInput(binding.etReply)
                    openGallery()
                }
        RxView.clicks(binding.ivImage)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    previewImage()
                }
        RxView.clicks(binding.ivDelete)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Clearing the path makes `submit` skip the upload and lets the picker open
                    // again.
                    imagePath = null
                    binding.rlImage.visibility = View.GONE
                }
    }

    fun submit() {
        // Only an empty field is rejected; whitespace-only text passes this check.
        val length = binding.etReply.text.toString().length
        if (length == 0) {
            ToastUtil.show(mActivity, mActivity.getString(R.string.please_enter_comments))
            return
        }

        KeyboardUtils.hideSoftInput(binding.etReply)
        // Without an image, the comment is posted directly and no loading dialog is shown.
        if (imagePath.isNullOrEmpty()) {
            sendComment()
            return
        }
        // The loading dialog stays up across both the upload and the post. It is closed by the
        // upload failure paths or by `sendComment`'s callbacks.
        LoadingDialogUtil.show(mActivity)
        UploadApi.getInstance().upload("comment", File(imagePath!!), mActivity, object : ApiCallback<JBeanImageUpload>() {
            override fun onOk(bean: JBeanImageUpload?) {
                val url = bean?.data?.url
                if (url == null) {
                    LoadingDialogUtil.dismiss()
                    ToastUtil.show(mActivity, "图片上传失败")
                    return
                }
                sendComment(listOf(url))
            }

            // On upload failure the text and image are kept, so the user can retry.
            override fun onNg(errCode: Int, errMsg: String) {
                LoadingDialogUtil.dismiss()
            }
        })
    }

    fun showReplyHint(bean: BeanComment?) {
        // The `reply_a` string resource is formatted with the author's nickname.
        binding.etReply.hint = String.format(mActivity.getString(R.string.reply_a), bean?.user?.nickname)
        binding.etReply.requestFocus()
        KeyboardUtils.showSoftInput(binding.etReply)
    }

    /**
     * `imageList` is null when no image was attached, or holds the single uploaded URL.
     */
    fun sendComment(imageList:List<String?>? = null) {
        val content = StringUtil.encode(binding.etReply.text.toString())
        // This is true only when `comment` carries a game whose package is installed; it is false
        // when `comment` is null.
        val isInstall = comment?.game != null && PackageUtils.isInstalled(mActivity, comment.game.packageName)
        GameApi.getInstance()
                .submitComment(classId.toString(), 0, comment?.sourceId, comment?.commentId, replyComment?.commentId, content, imageList, false, isInstall, mActivity, object : ApiCallback<JBeanBase>() {
                    // This flag belongs to this callback object, so each submission starts with it
                    // false. It is set by `onPoints`.
                    private var pointsAwarded = false
                    override fun onOk(bean: JBeanBase) {
                        ToastUtil.show(mActivity, bean.msg)
                        KeyboardUtils.hideSoftInput(binding.etReply)
                        // If `onPoints` ran first, the loading dialog is already closed and the
                        // dialog just dismisses, which still clears the draft, but no refresh
                        // event is posted.
                        if (pointsAwarded){
                            dismiss()
                            return
                        }
                        LoadingDialogUtil.dismiss()
                        resetReply()
                        dismiss()
                        // Listeners receive the thread's source and comment ids so they can reload
                        // it.
                        RxBus.getDefault().post(GameCommentRef(comment?.sourceId, comment?.commentId))
                    }

                    // On failure the dialog stays open with its text intact.
                    override fun onNg(errCode: Int, errMsg: String) {
                        LoadingDialogUtil.dismiss()
                    }

                    override fun onPoints(activity: Activity, points: MutableList<BeanPoints>?) {
                        pointsAwarded = true
                        LoadingDialogUtil.dismiss()
                    }
                })
    }

    /**
     * Every close path runs through here, including cancel by touching outside, so the draft text
     * and `replyComment` are always cleared. `imagePath` and the image preview are not cleared.
     */
    override fun dismiss() {
        resetReply()
        super.dismiss()
    }

    fun resetReply() {
        replyComment = null
        binding.etReply.clearFocus()
        // Restores the generic hint, replacing the author-specific one set by `showReplyHint`.
        binding.etReply.hint = mActivity.getString(R.string.reply_comment)
        binding.etReply.setText("")
        KeyboardUtils.hideSoftInput(binding.etReply)
    }

    fun openGallery() {
        try {
            // If `mActivity` is not an `AppCompatActivity`, this cast throws, and the catch below
            // shows a generic toast.
            GalleryMagic.pickImage(mActivity as AppCompatActivity, object : GalleryMagic.GalleryListener {
                override fun onSelected(path: String?) {
                    // Files over the limit of 5 passed here (the toast says 5M) are rejected and
                    // `imagePath` is left unchanged.
                    if (FileUtils.isFileSizeOver(path, 5)) {
                        ToastUtil.show(mActivity, "图片大小限制5M以内\n请重新上传")
                    } else {
                        // A null path is ignored silently.
                        path?.let {
                            imagePath = path
                            ImageLoader.loadRounded(mActivity, File(path), binding.ivImage, 4f, 0)
                            binding.rlImage.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onError(msg: String?) {
                    ToastUtil.show(mActivity, msg)
                }
            })
        } catch (e: Exception) {
            ToastUtil.show(mActivity, "出错了")
        }
    }

    fun previewImage() {
        val list = arrayListOf<PhotoInfo>()
        // The local file path is passed as the image URL; the viewer opens on this single item at
        // index 0.
        list.add(PhotoInfo().apply {
            imgUrl = imagePath
        })
        ImageViewerActivity.start(mActivity, null, null, list, 0, true)
    }

    companion object {

        fun create(mActivity: Activity,
                   classId: Int,
                   comment: BeanComment?, replyComment: BeanComment?): CommentNewDialog {
            return CommentNewDialog(mActivity, classId, comment, replyComment)
        }
    }

}
