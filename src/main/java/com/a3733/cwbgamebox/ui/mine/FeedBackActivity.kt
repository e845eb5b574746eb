/*
 * Collects user feedback: question text with a live character count, a question type from a radio
 * group, an optional contact and up to maxImages pictures in a 3-column grid. Submitting checks
 * the question, disables the button and shows a loading dialog, then builds the request params. If
 * images are picked, uploadImages uploads them one by one through uploadIndex, storing each URL in
 * uploadedUrls by local path, before postFeedback sends everything. On any upload or post failure
 * the dialog is dismissed, the button is enabled again and imageUrls is cleared. On success the
 * activity closes.
 */
package com.a3733.cwbgamebox.ui.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import api.UploadApi
import checker.GameIdChecker
import cn.luhaoming.libraries.photoviewer.PhotoInfo
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.adapter.RebatePhotoAdapter
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.ex.JBeanImageUpload
import com.a3733.gamebox.databinding.ActivityFeedbackBinding
import com.a3733.gamebox.magic.GalleryMagic
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.ui.etc.ServiceCenterActivity
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import util.ActivityUtil
import util.DialogUtil
import util.LoadingDialogUtil
import util.DensityUtil
import common.StringUtil
import java.io.File
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.KeyboardUtils

@SuppressLint("CheckResult", "NotifyDataSetChanged")
class FeedBackActivity : BaseVBActivity<ActivityFeedbackBinding>() {

    var photoAdapter: RebatePhotoAdapter? = null
    var gridLayoutManager: GridLayoutManager? = null
    /**
     * Index into selectedImages of the image being handled by uploadImages. submitFeedback resets
     * it to 0.
     */
    var uploadIndex = 0
    /**
     * Zero-based index of the checked radio child. It is sent as this value plus one.
     */
    var questionType = 0


    /**
     * The same list object is shown by photoAdapter and passed to the gallery picker as the
     * current selection.
     */
    val selectedImages = ArrayList<GalleryMagic.BeanImage>()
    /**
     * Maps a local path to its uploaded URL. The entries outlive a failed submission, so a retry
     * does not upload those images again. Deleting an image removes its entry.
     */
    val uploadedUrls = HashMap<String, String>()
    /**
     * URLs gathered for the current submission, in image order. Every failure path clears it so a
     * retry does not add them twice.
     */
    val imageUrls = ArrayList<String>()
    /**
     * Upper limit given to both the adapter and the gallery picker.
     */
    var maxImages = 6

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initData() {
    }

    fun initListener() {
        binding.questionEdit.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(edit: Editable?) {
                super.afterTextChanged(edit)
                edit?.let {
                    // Only shows the current length against 200. This watcher does not trim the
                    // text.
                    binding.tvCount.text = "${it.toString().length}/200"
                }
            }
        })

        // throttleFirst ignores further taps for 500 ms after the first one, and the submit button
        // is also disabled while a submission runs.
        RxView.clicks(binding.submitBtn)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onSubmitClick(it) }
        RxView.clicks(binding.tvService)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onServiceClick(it) }
    }

    private fun onServiceClick(o: Any?) {
        ServiceCenterActivity.start(mActivity)
    }

    private fun onSubmitClick(o: Any?) {
        // 提交
        submitFeedback()
    }

    fun initRecycleView() {
        photoAdapter = RebatePhotoAdapter(this, selectedImages)
        photoAdapter?.setAddLayoutId(R.layout.feedback_item_add)
        photoAdapter?.setCloseResId(R.mipmap.ic_select_image_close_dark)

        photoAdapter?.setMaxSize(maxImages)
        gridLayoutManager = GridLayoutManager(mActivity, 3)
        binding.imageRecyclerView.layoutManager = gridLayoutManager
        binding.imageRecyclerView.addItemDecoration(
            RecycleViewItemDecoration(
                DensityUtil.dp2px(-5f), DensityUtil.dp2px(5f), false
            )
        )
        binding.imageRecyclerView.adapter = photoAdapter
        photoAdapter?.setIsUserChooseToDeleteImage { view, position, isDeleteState ->
            onPhotoItemClick(
                view, position, isDeleteState
            )
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(getString(R.string.feedback))
        setToolbarLineViewVisibility(View.GONE)
        applyToolbarStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.questionRGroup.setOnCheckedChangeListener { radioGroup, checkId ->
            onQuestionTypeChecked(radioGroup, checkId)
        }
        initRecycleView()
        initListener()
    }

    private fun onPhotoItemClick(
        view: View?, position: Int, isDeleteState: Boolean
    ): Boolean {
        // view type 1 is the "add image" cell, 2 is a picked image
        if (photoAdapter?.getItemViewType(position) == 1) {
            pickImages()
        } else if (photoAdapter?.getItemViewType(position) == 2) {
            // When the adapter reports the delete state, the image is removed only after the user
            // confirms.
            if (isDeleteState) {
                DialogUtil.showConfirm(mActivity,
                    getString(R.string.delete_picture),
                    { dialog, which -> onDeleteConfirmed(position, dialog, which) })
            } else {
                // The keyboard is hidden first and the preview is posted 100 ms later.
                // checkAndPreviewImage then checks that the activity still exists before opening
                // it.
                KeyboardUtils.hideSoftInput(binding.questionEdit)
                Handler().postDelayed({ checkAndPreviewImage(position) }, 100)
            }
        }

        return false
    }

    private fun onDeleteConfirmed(position: Int, dialog: DialogInterface?, which: Int) {
        // Removal is by grid position. Dropping the cached URL means the same path is uploaded
        // again if it is picked later.
        val path = selectedImages.removeAt(position).path
        uploadedUrls.remove(path)
        photoAdapter?.notifyDataSetChanged()
    }

    private fun checkAndPreviewImage(position: Int) {
        if (ActivityUtil.isDestroyed(mActivity)) {
            return
        }
        previewImages(selectedImages, position)
    }

    @SensorsDataInstrumented
    private fun onQuestionTypeChecked(radioGroup: RadioGroup?, checkId: Int) {
        // The value comes from the child's index, so the order of buttons in the layout decides
        // what is sent. For example, with the third child checked, questionType is 2 and
        // "question_type" is "3".
        for (i in 0 until binding.questionRGroup.childCount) {
            if (checkId == binding.questionRGroup.getChildAt(i).id) {
                questionType = i
                break
            }
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkId)
    }

    fun uploadImages(params: LinkedHashMap<String, String>) {
        // Works through one image per call and recurses through the callback until the last index,
        // then posts. Example with three images where the second is cached: image 0 is uploaded,
        // image 1 takes its URL from uploadedUrls, image 2 is uploaded, and postFeedback gets
        // three URLs in order.
        val path = selectedImages[uploadIndex].path
        var imageUrl = uploadedUrls[path]
        if (isEmpty(imageUrl)) {
            UploadApi.getInstance()
                .uploadImage("etc", File(path), mActivity, object : ApiCallback<JBeanImageUpload?>() {
                    override fun onOk(bean: JBeanImageUpload?) {
                        val dataList = bean?.getData()
                        imageUrl = dataList?.getObject()
                        // A null URL ends the chain. No feedback is posted, the loading dialog
                        // is dismissed and the button is enabled again.
                        if (imageUrl != null) {
                            imageUrls.add(imageUrl.toString())
                            uploadedUrls[path] = imageUrl.toString()
                            // Reached the last image, so all URLs are collected.
                            if (uploadIndex >= selectedImages.size - 1) {
                                postFeedback(params, imageUrls)
                            } else {
                                uploadIndex++
                                uploadImages(params)
                            }
                        } else {
                            LoadingDialogUtil.dismiss()
                            binding.submitBtn.isEnabled = true
                            imageUrls.clear()
                        }
                    }

                    // Earlier uploads in this chain stay in uploadedUrls, so the next submit only
                    // uploads what is left.
                    override fun onNg(errCode: Int, errMsg: String) {
                        LoadingDialogUtil.dismiss()
                        binding.submitBtn.isEnabled = true
                        imageUrls.clear()
                    }
                })
        } else {
            // Cached branch. No network call is made, and the chain goes on synchronously.
            if (imageUrl != null) {
                imageUrls.add(imageUrl.toString())
            }
            if (uploadIndex >= selectedImages.size - 1) {
                postFeedback(params, imageUrls)
            } else {
                uploadIndex++
                uploadImages(params)
            }
        }
    }

    fun pickImages() {
        KeyboardUtils.hideSoftInput(binding.questionEdit)
        GalleryMagic.selectImages(mActivity, object :
            GalleryMagic.PhotoPickCallback {
            override fun onSelected(imageArrayList: List<GalleryMagic.BeanImage>) {
                // The picker result replaces the whole selection rather than adding to it.
                selectedImages.clear()
                selectedImages.addAll(imageArrayList)
                photoAdapter?.notifyDataSetChanged()
            }

            override fun onError(error: String) {}
        }, maxImages, selectedImages)
    }

    fun previewImages(selectedPhotos: ArrayList<GalleryMagic.BeanImage>?, position: Int) {
        // Nothing to preview when there are no images.
        if (selectedPhotos == null || selectedPhotos.isEmpty()) return
        val photos = ArrayList<PhotoInfo>()
        for (i in selectedPhotos.indices) {
            val path = selectedPhotos[i].path
            val thumb = selectedPhotos[i].thumb
            val photoInfo = PhotoInfo()
            photoInfo.imgUrl = path
            photoInfo.thumbUrl = thumb
            val rect = Rect()
            // Bounds come from the grid cell at position i. If findViewByPosition finds no view,
            // the Rect stays empty.
            gridLayoutManager?.findViewByPosition(i)?.getGlobalVisibleRect(rect)
            photoInfo.bounds = rect
            photos.add(photoInfo)
        }

        ImageViewerActivity.start(mActivity, photos, position)
    }

    fun submitFeedback() {
        val question = binding.questionEdit.text.toString()
        val contact = binding.contactEdit.text.toString()
        // A blank question shows the input hint as a toast and returns before the button is
        // disabled.
        if (StringUtil.isBlank(question)) {
            ToastUtils.showShort(binding.questionEdit.hint)
            return
        }

        // Disabled before any request. Every failure path in uploadImages and postFeedback enables
        // it again.
        binding.submitBtn.isEnabled = false
        LoadingDialogUtil.show(mActivity)

        val params: LinkedHashMap<String, String> = LinkedHashMap()
        // Adds one, so the first radio button is sent as "1".
        params["question_type"] = (questionType + 1).toString()
        params["question"] = question
        // The contact is added only when the checker does not consider it empty.
        if (!GameIdChecker.isEmpty(contact)) {
            params["contact"] = contact
        }

        if (selectedImages.size > 0) {
            val imageFiles: MutableList<File> = ArrayList()
            selectedImages.forEach {
                val file = File(it.path)
                imageFiles.add(file)
            }
            // Starts the upload chain from the first image. postFeedback is called from inside the
            // chain, not here.
            uploadIndex = 0
            uploadImages(params)
        } else {
            // No images, so imageUrls is posted as it is. Earlier failures have cleared it.
            postFeedback(params, imageUrls)
        }
    }

    fun postFeedback(params: LinkedHashMap<String, String>, images: List<String>) {
        GameApi.getInstance()
            .submitFeedback(mActivity, params, images, object : ApiCallback<JBeanBase?>() {
                // Clearing imageUrls lets a retry rebuild the URL list from uploadedUrls without
                // duplicates.
                override fun onNg(errCode: Int, errMsg: String?) {
                    binding.submitBtn.isEnabled = true
                    LoadingDialogUtil.dismiss()
                    imageUrls.clear()
                }

                override fun onOk(bean: JBeanBase?) {
                    // On success the button stays disabled while the activity finishes. The server
                    // message is shown, or a fixed text when that message is empty.
                    binding.submitBtn.isEnabled = false
                    LoadingDialogUtil.dismiss()
                    val msg = if (TextUtils.isEmpty(bean?.getMsg())) {
                        "提交成功"
                    } else {
                        bean?.getMsg()
                    }
                    ToastUtils.showShort(msg)
                    finish()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object Launcher {

        /**
         * Opens the feedback screen through ActivityUtil with no extras.
         */
        fun start(context: Context) {
            ActivityUtil.startActivity(context, Intent(context, FeedBackActivity::class.java))
        }

    }
}
