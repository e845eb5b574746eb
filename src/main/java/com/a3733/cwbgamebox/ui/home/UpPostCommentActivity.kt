/*
 * Lets a user write a text comment with optional photos about a game or a collection, then publish
 * it or save it as a draft. The activity reads its launch extras into fields, and those fields
 * fill the input, the photo strip and the source header. Publishing runs publishWithUpload image
 * by image and then postComment. Saving a draft from the back dialog runs uploadPhotos and then
 * submitComment. Both chains share uploadIndex, uploadedUrls and the pathToUrl cache, so each
 * chain resets the index and the URL list before it starts. The draft count badge is updated by
 * loadDraftCount and by PositionHolder events on RxBus.
 */
package com.a3733.cwbgamebox.ui.home

import com.a3733.gamebox.bean.BeanPoints
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import image.ImageLoader
import bus.RxBus
import app.api.ApiCallback
import app.api.GameApi
import api.UploadApi
import app.event.PositionHolder
import app.promo.KeyboardVisibilityHelper
import util.ActivityUtil
import util.DensityUtil
import util.DialogUtil
import util.LoadingDialogUtil
import util.PackageUtils
import util.ToastUtil
import util.ViewUtils
import common.StringUtil
import cn.luhaoming.libraries.photoviewer.PhotoInfo
import com.a3733.cwbgamebox.adapter.UpCommentPhotoAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanUpDrafts
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.ex.JBeanImageUpload
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ActivityUpPostCommentBinding
import com.a3733.gamebox.magic.GalleryMagic
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.luck.picture.lib.entity.LocalMedia
import com.blankj.utilcode.util.KeyboardUtils
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

class UpPostCommentActivity : BaseVBActivity<ActivityUpPostCommentBinding>() {
    companion object {
        /**
         * Puts every argument into the extras under the keys that readIntent reads back. Game and
         * collection travel as Serializable extras, and the image URLs go under "array"; arguments
         * left at their null defaults are stored as null.
         */
        fun start(
            context: Context,
            classId: Int,
            sourceId: String?,
            game: BeanGame? = null,
            collection: BeanHomeCollect? = null,
            content: String? = null,
            imgs: ArrayList<String>? = null
        ) {
            val intent = Intent(context, UpPostCommentActivity::class.java)
            intent.putExtra("class_id", classId)
            intent.putExtra("id", sourceId)
            intent.putExtra("game", game)
            intent.putExtra("collection", collection)
            intent.putExtra("content", content)
            intent.putExtra("array", imgs)
            context.startActivity(intent)
        }
    }

    /**
     * Stays 0 until readIntent runs, which uses 103 when the "class_id" extra is missing.
     */
    private var classId = 0
    private var sourceId: String? = null
    private var game: BeanGame? = null
    private var collection: BeanHomeCollect? = null
    /**
     * Index into selectedImages of the image the current upload chain is handling; publish and
     * onSaveDraftClick set it back to 0 before a chain starts.
     */
    private var uploadIndex = 0
    /**
     * The same list instance is handed to photoAdapter in initPhotoList, so every change here must
     * be followed by notifyDataSetChanged to refresh the strip.
     */
    private val selectedImages = ArrayList<GalleryMagic.BeanImage>()
    /**
     * Text passed in at launch, which hasUnsavedChanges compares the input against; publish works
     * on its own local copy of the input instead.
     */
    private var content: String? = null
    /**
     * Image URLs passed in at launch, used by readIntent to build the initial selection and by
     * hasUnsavedChanges as the baseline.
     */
    private var imageUrls: ArrayList<String>? = null
    /**
     * Maps a local file path to its server URL after a successful upload, so a later attempt
     * reuses the URL instead of uploading the file again; removePhoto and onNewIntent drop
     * entries.
     */
    private val pathToUrl = mutableMapOf<String, String>()
    /**
     * Server URLs collected in selection order by an upload chain, later passed to postComment or
     * joined by submitComment.
     */
    private val uploadedUrls = ArrayList<String>()

    lateinit var photoAdapter: UpCommentPhotoAdapter
    /**
     * Subscription created in initRxBus; it must be assigned before onDestroy disposes it.
     */
    lateinit var disposable: Disposable

    override fun isToolbarEnabled(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_up_post_comment

    override fun parseIntent() {
    }

    override fun init() {
        ActivityUtil.setStatusBarLightMode(mActivity, true)
        ViewUtils.setMarginTop(binding.llTop, DensityUtil.getStatusBarHeight(resources))
        // the extras fill the views, so they are read once the layout and the photo list exist
        initPhotoList()
        readIntent(intent)

        if (content != null) {
            binding.etContent.setText(content)
        }

        // initPhotoListener runs last because it registers on photoAdapter, which initPhotoList
        // created above.
        initRxBus()
        loadDraftCount()
        initListener()
        bindSourceInfo()
        initPhotoListener()
    }

    fun initListener() {
        // throttleFirst drops further taps for 500 ms after the first one, so a quick double tap
        // on publish starts only one upload chain.
        RxView.clicks(binding.ivBack)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onBackClick(this, it) }

        RxView.clicks(binding.tvPublish)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onPublishClick(this, it) }

        RxView.clicks(binding.ivImage)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onImageToggleClick(this, it) }

        RxView.clicks(binding.etContent)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onContentClick(this, it) }

        RxView.clicks(binding.tvDrafts)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onDraftsClick(this, it) }

        // When the input gains focus, onContentFocusChanged collapses the photo strip.
        binding.etContent.setOnFocusChangeListener { view, hasFocus ->
            onContentFocusChanged(this, view, hasFocus)
        }

        // When the keyboard is shown, the bottom bar's margin is cleared. When it hides, the
        // margin becomes the reported keyboard height while the input still has focus; otherwise
        // the keyboard is closed explicitly.
        KeyboardVisibilityHelper(mActivity, object : KeyboardVisibilityHelper.KeyboardListener {
            override fun onKeyboardShown(keyboardHeight: Int) {
                ViewUtils.setMarginBottom(binding.llBottom, 0)
            }

            override fun onKeyboardHidden(keyboardHeight: Int) {
                if (binding.etContent.isFocused) {
                    ViewUtils.setMarginBottom(binding.llBottom, keyboardHeight)
                } else {
                    KeyboardUtils.hideSoftInput(binding.etContent)
                }
            }
        })
    }

    /**
     * Asks whether to keep a draft only when hasUnsavedChanges is true. The cancel button leaves
     * through onDiscardClick, and the positive button starts the draft save through
     * onSaveDraftClick.
     */
    override fun onBackPressed() {
        KeyboardUtils.hideSoftInput(binding.etContent)
        if (hasUnsavedChanges()) {
            val dialog = CommonDialog(mActivity, true)
            dialog.setTitle(R.string.tips)
            dialog.setMsg(getString(R.string.save_drafts_msg))
            dialog.setCancelBtn(getString(R.string.do_not_save)) { view -> onDiscardClick(dialog,this, view) }

            dialog.setPositiveBtn(getString(R.string.save_drafts)) { view -> onSaveDraftClick(this,dialog, view) }
            dialog.show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        RxBus.dispose(disposable)
        super.onDestroy()
    }

    fun onDiscardClick(dialog: CommonDialog, activity: UpPostCommentActivity, view:View){
        dialog.dismiss()
        // Leave without asking again
        super.onBackPressed()
    }

    /**
     * Clears uploadedUrls so URLs left over from an earlier failed chain are not saved twice. With
     * no images, submitComment saves an empty image string; otherwise the upload chain starts at
     * index 0 and ends in submitComment.
     */
    fun onSaveDraftClick( activity: UpPostCommentActivity, dialog: CommonDialog,view:View){
        LoadingDialogUtil.show(activity.mActivity)
        activity.uploadedUrls.clear()
        if (activity.selectedImages.size == 0) {
            activity.submitComment()
        } else {
            activity.uploadIndex = 0
            activity.uploadPhotos()
        }
        dialog.dismiss()
    }

    private fun initRxBus() {
        // Each PositionHolder posted on the bus sets the draft count badge to its pos value.
        disposable = RxBus.getDefault().toObservable(PositionHolder::class.java).subscribe { holder ->
            if (holder != null) {
                updateCommentCount(holder.pos)
            }
        }
    }

    /**
     * A new launch replaces the fields from its extras. The URL cache and chain state are cleared
     * because they refer to the previous draft's files.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        readIntent(intent)
        loadDraftCount()
        
        // Reset state and UI for the new draft
        pathToUrl.clear()
        uploadedUrls.clear()
        uploadIndex = 0
        
        bindSourceInfo()
        loadDraftCount()
    }

    /**
     * If both a game and a collection are set, the collection block runs second, so its title is
     * the one shown.
     */
    private fun bindSourceInfo() {
        game?.let { game ->
            binding.llSource.visibility = View.VISIBLE
            binding.ivGameIcon.visibility = View.VISIBLE
            ImageLoader.loadRounded(
                mActivity, game.titlepic, binding.ivGameIcon,
                12f, R.drawable.shape_place_holder
            )
            binding.tvTitle.text = game.title
        }
        collection?.let { collection ->
            binding.llSource.visibility = View.VISIBLE
            binding.clCollectionIcon.visibility = View.VISIBLE
            binding.tvTitle.text = collection.title

            val images = collection.imgList
            // The first three collection images fill the three icons, and missing positions load
            // "". For example, an imgList of size 2 leaves img3 as "".
            val img1 = if (images != null && images.isNotEmpty()) images[0] else ""
            val img2 = if (images != null && images.size > 1) images[1] else ""
            val img3 = if (images != null && images.size > 2) images[2] else ""
            ImageLoader.loadRounded(mActivity, img1, binding.ivIcon1, 12f, 0, 95)
            ImageLoader.loadRounded(mActivity, img2, binding.ivIcon2, 12f, 0, 95)
            ImageLoader.loadRounded(mActivity, img3, binding.ivIcon3, 12f, 0, 95)
        }
    }

    /**
     * Overwrites all source fields on every call; missing extras become null. The selection is
     * rebuilt only when "array" is present, with each URL used as both path and thumb and wrapped
     * as remote LocalMedia so the picker treats it as already chosen.
     */
    private fun readIntent(intent: Intent?) {
        intent?.let {
            classId = it.getIntExtra("class_id", 103)
            sourceId = it.getStringExtra("id")
            game = it.getSerializableExtra("game") as BeanGame?
            collection = it.getSerializableExtra("collection") as BeanHomeCollect?
            imageUrls = it.getStringArrayListExtra("array")
            content = it.getStringExtra("content")
            content?.let { binding.etContent.setText(it) }

            imageUrls?.let { urls ->
                selectedImages.clear()
                for (url in urls) {
                    val image = GalleryMagic.BeanImage(url, url)
                    val media = LocalMedia.generateHttpAsLocalMedia(url, "")
                    media.path = url
                    image.localMedia = media
                    selectedImages.add(image)
                }
                photoAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Empty input counts as no change. Any text counts as a change when no content was given at
     * launch. Unchanged text counts as a change only if a selected image is missing from the
     * launch list. Example: launched with "a" and [u1], then adding a local photo p gives
     * getPath(p) not in [u1], so the result is true.
     */
    private fun hasUnsavedChanges(): Boolean {
        val currentText = binding.etContent.text.toString()
        if (currentText.isEmpty()) return false

        val initialText = content
        if (initialText == null || initialText.isEmpty()) return true

        if (currentText == initialText) {
            val initialImages = imageUrls
            if (selectedImages.isNotEmpty()) {
                if (initialImages == null || initialImages.isEmpty()) return true
            }

            for (img in selectedImages) {
                if (initialImages != null && !initialImages.contains(photoAdapter.getPath(img))) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Converts each selected image to a PhotoInfo with its path and thumb, then opens the viewer
     * at index.
     */
    private fun showPhotoViewer(selectedPhotos: ArrayList<GalleryMagic.BeanImage>?, index: Int) {
        if (selectedPhotos == null || selectedPhotos.isEmpty()) return
        val photoList = ArrayList<PhotoInfo>()

        for (i in selectedPhotos.indices) {
            val image = selectedPhotos[i]
            val url = image.path
            val tUrl = image.thumb
            val photoInfo = PhotoInfo()
            photoInfo.setImgUrl(url)
            photoInfo.setThumbUrl(tUrl)
            photoList.add(photoInfo)
        }

        ImageViewerActivity.start(mActivity, photoList, index)
    }

    private fun initPhotoList() {
        photoAdapter = UpCommentPhotoAdapter(this, selectedImages)
        binding.rvImages.setNestedScrollingEnabled(false)
        // Horizontal strip; nested scrolling is disabled, so the strip does not pass its scrolling
        // to an enclosing scrolling parent.
        binding.rvImages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvImages.adapter = photoAdapter
    }

    private fun pickPhotos() {
        KeyboardUtils.hideSoftInput(binding.etContent)
        // The current selection is passed to the picker, and the result replaces the whole list; a
        // null result leaves the list empty.
        GalleryMagic.selectImages(mActivity, object : GalleryMagic.PhotoPickCallback {
            override fun onError(msg: String?) {}

            override fun onSelected(path: List<GalleryMagic.BeanImage>?) {
                selectedImages.clear()
                if (path != null) {
                    selectedImages.addAll(path)
                }
                photoAdapter.notifyDataSetChanged()
            }
        }, 9, selectedImages)
    }

    private fun initPhotoListener() {
        photoAdapter.setIsUserChooseToDeleteImage { view, position, isLongClick ->
            onPhotoItemAction(this, view, position, isLongClick)
        }
    }

    /**
     * Focus on the input resets the image toggle and hides the strip, so the text and the photos
     * are never expanded together.
     */
    fun onContentFocusChanged(activity: UpPostCommentActivity,view: View, hasFocus: Boolean) {
        if (hasFocus) {
            activity.binding.ivImage.isSelected = false
            activity.binding.rvImages.visibility = View.GONE
        }
    }

    private fun onBackClick(activity: UpPostCommentActivity,v: Any) {
        activity.onBackPressed()
    }

    private fun onPublishClick(activity: UpPostCommentActivity,v: Any) {
        activity.publish()
    }

    private fun onDraftsClick(activity: UpPostCommentActivity, v: Any) {
        UpDraftActivity.start(activity.mActivity, activity.classId, activity.sourceId, activity.game, activity.collection)
    }

    /**
     * Opening the strip makes the input non-focusable, so it cannot take focus and collapse the
     * strip again until onContentClick makes it focusable.
     */
    private fun onImageToggleClick(activity: UpPostCommentActivity,v: Any) {
        val isSelected = !activity.binding.ivImage.isSelected
        if (isSelected) {
            activity.binding.etContent.isFocusable = false
            activity.binding.etContent.clearFocus()
            KeyboardUtils.hideSoftInput(activity.binding.etContent)
        }
        activity.binding.ivImage.isSelected = isSelected
        activity.binding.rvImages.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    private fun onContentClick(activity: UpPostCommentActivity,v: Any) {
        activity.binding.etContent.isFocusable = true
        activity.binding.etContent.isFocusableInTouchMode = true
        activity.binding.etContent.requestFocus()
        KeyboardUtils.showSoftInput(activity.binding.etContent)
    }

    /**
     * View type 1 opens the picker. For view type 2, a long press asks for confirmation before
     * removing the photo, and a tap previews it. The method always returns false.
     */
    fun onPhotoItemAction(activity: UpPostCommentActivity,v: View, position: Int, isLongClick: Boolean): Boolean {
        if (activity.photoAdapter.getItemViewType(position) == 1) {
            activity.pickPhotos()
        } else if (activity.photoAdapter.getItemViewType(position) == 2) {
            if (isLongClick) {
                DialogUtil.showConfirm(
                    activity.mActivity, activity.getString(R.string.delete_picture)
                ) { dialog, which -> activity.removePhoto(activity, position, dialog, which) }
            } else {
                KeyboardUtils.hideSoftInput(activity.binding.etContent)
                // The preview opens 100 ms after the keyboard is asked to hide. previewPhoto
                // checks that the activity still exists, because the delay can outlast it.
                Handler().postDelayed({ activity.previewPhoto(activity,position) }, 100)
            }
        }
        return false
    }

    private fun removePhoto(activity: UpPostCommentActivity,position: Int, dialog: DialogInterface?, which: Int) {
        // Removing the photo also drops its cached URL, so pathToUrl holds only entries for photos
        // that are still selected.
        val removed = activity.selectedImages.removeAt(position)
        activity.pathToUrl.remove(removed.path)
        activity.photoAdapter.notifyDataSetChanged()
    }

    private fun previewPhoto(activity: UpPostCommentActivity,position: Int) {
        if (ActivityUtil.isDestroyed(activity.mActivity)) {
            return
        }
        activity.showPhotoViewer(activity.selectedImages, position)
    }

    /**
     * A count of zero or less hides the badge instead of showing "0".
     */
    private fun updateCommentCount(count: Int) {
        if (count > 0) {
            binding.tvCount?.text = count.toString()
            binding.tvCount?.visibility = View.VISIBLE
        } else {
            binding.tvCount?.visibility = View.GONE
        }
    }

    private fun publish() {
        KeyboardUtils.hideSoftInput(binding.etContent)
        val content = getInputText(binding.etContent)
        // Blank input stops here with a toast, before any loading dialog or upload starts.
        if (isEmpty(content)) {
            ToastUtil.show(mActivity, getString(R.string.please_enter_comments))
            return
        }

        LoadingDialogUtil.show(mActivity)
        // Without images the comment is posted with null photos; otherwise the URL list is cleared
        // and the chain starts at index 0.
        if (selectedImages.size == 0) {
            postComment(content, null)
        } else {
            uploadIndex = 0
            uploadedUrls.clear()
            publishWithUpload(content)
        }
    }

    // Uploads the images one at a time (reusing known URLs), then posts the comment
    private fun publishWithUpload(content: String) {
        // Example with three images: an http path is added as is, a cached path adds its stored
        // URL, and a local file is uploaded. When index 2 succeeds, 2 >= 3 - 1, so postComment
        // receives the three URLs in selection order.
        val currentImage = selectedImages[uploadIndex]
        val path = photoAdapter.getPath(currentImage)
        // A path beginning with "http" is treated as already hosted, so it is never uploaded.
        var url = if (path.startsWith("http")) path else pathToUrl[path]

        if (url == null || url.isEmpty()) {
            UploadApi.getInstance().uploadImage("comment", File(path), mActivity, object : ApiCallback<JBeanImageUpload>() {
                public override fun onOk(bean: JBeanImageUpload) {
                    val uploadedUrl = bean.data.`object`
                    uploadedUrls.add(uploadedUrl)
                    pathToUrl.put(path, uploadedUrl)

                    // Finishing the last index hands the collected URLs to postComment; otherwise
                    // the method recurses for the next image from inside this callback.
                    if (uploadIndex >= selectedImages.size - 1) {
                        postComment(content, uploadedUrls)
                    } else {
                        uploadIndex++
                        publishWithUpload(content)
                    }
                }

                public override fun onNg(code: Int, msg: String) {
                    // A failed upload stops the chain at the current index. URLs already added
                    // stay in uploadedUrls until the next publish clears the list before
                    // starting again.
                    LoadingDialogUtil.dismiss()
                }
            })
        } else {
            uploadedUrls.add(url)
            if (uploadIndex >= selectedImages.size - 1) {
                postComment(content, uploadedUrls)
            } else {
                uploadIndex++
                publishWithUpload(content)
            }
        }
    }

    private fun postComment(content: String, photos: ArrayList<String>?) {
        // The encoded text is what gets sent, and it is also what the result intent returns to the
        // caller.
        val finalContent = StringUtil.encode(content)
        val pkg = if (game != null) game!!.packageName else null
        // True only when the source is a game with a non-empty package name that is installed on
        // this device.
        val isInstalled = pkg != null && pkg.isNotEmpty() && PackageUtils.isInstalled(mActivity, pkg)

        GameApi.getInstance().submitComment(
            classId.toString(), 0, sourceId, "", "",
            finalContent, photos, false, isInstalled,
            mActivity, object : ApiCallback<JBeanBase>() {
                // Set by onPoints. If onOk runs after it, onOk only shows its toast and leaves
                // finishing to the points dialog's button.
                private var pointsShown = false
                public override fun onOk(bean: JBeanBase) {
                    ToastUtil.show(mActivity, bean.msg)
                    if (pointsShown) return
                    LoadingDialogUtil.dismiss()

                    // Returns the encoded text and the selected images to the caller with
                    // RESULT_OK before closing.
                    val intent = Intent()
                    intent.putExtra("content", finalContent)
                    intent.putExtra("image_list", selectedImages)
                    setResult(RESULT_OK, intent)
                    finish()
                }

                public override fun onPoints(activity: Activity, points: List<BeanPoints>) {
                    pointsShown = true
                    LoadingDialogUtil.dismiss()
                    DialogUtil.showMessage(
                        mActivity, null, ApiCallback.getPointsStr(points),
                        { dialog, which ->
                            val intent = Intent()
                            intent.putExtra("content", finalContent)
                            intent.putExtra("image_list", selectedImages)
                            setResult(RESULT_OK, intent)
                            finish()
                        }, null, false
                    )
                }

                public override fun onNg(code: Int, msg: String) {
                    LoadingDialogUtil.dismiss()
                    // Only the URL list is cleared; pathToUrl keeps the uploaded images, so a
                    // second publish reuses them without uploading again.
                    uploadedUrls.clear()
                }
            }
        )
    }

    // Saves the text and the uploaded image URLs as a draft
    private fun submitComment() {
        LoadingDialogUtil.show(mActivity)
        // Reads the input directly, so it works for both the back dialog and any other caller.
        // URLs are joined with commas: [a, b] becomes "a,b", and no URLs gives "".
        val content = binding.etContent.text.toString()
        var images = ""
        for (url in uploadedUrls) {
            if (images.isNotEmpty()) images += ","
            images += url
        }

        GameApi.getInstance().saveCommentDraft(
            this, classId, sourceId, content, images,
            object : ApiCallback<JBeanBase>() {
                // After a successful save, the input and the selection are emptied before the
                // activity finishes.
                public override fun onOk(bean: JBeanBase?) {
                    LoadingDialogUtil.dismiss()
                    ToastUtil.show(mActivity, bean?.msg)
                    binding.etContent.setText("")
                    selectedImages.clear()
                    finish()
                }

                public override fun onNg(code: Int, msg: String?) {
                    LoadingDialogUtil.dismiss()
                    ToastUtil.show(mActivity, msg)
                }
            }
        )
    }

    // Uploads the images one at a time (reusing known URLs), then saves the draft
    private fun uploadPhotos() {
        // Follows the same steps as publishWithUpload, including the "http" check and the
        // pathToUrl reuse, but the last image leads to submitComment instead of postComment.
        val imgBean = selectedImages[uploadIndex]
        val path = photoAdapter.getPath(imgBean)
        var url = if (path.startsWith("http")) path else pathToUrl[path]

        if (url == null || url.isEmpty()) {
            UploadApi.getInstance().uploadImage("comment", File(path), mActivity, object : ApiCallback<JBeanImageUpload>() {
                public override fun onOk(bean: JBeanImageUpload) {
                    val uploadedUrl = bean.data.`object`
                    uploadedUrls.add(uploadedUrl)
                    pathToUrl.put(path, uploadedUrl)
                    if (uploadIndex >= selectedImages.size - 1) {
                        submitComment()
                    } else {
                        uploadIndex++
                        uploadPhotos()
                    }
                }

                // A failed upload closes the loading dialog and ends the chain without saving the
                // draft; uploadIndex stays at the image that failed.
                public override fun onNg(code: Int, msg: String) {
                    LoadingDialogUtil.dismiss()
                }
            })
        } else {
            uploadedUrls.add(url)
            if (uploadIndex >= selectedImages.size - 1) {
                submitComment()
            } else {
                uploadIndex++
                uploadPhotos()
            }
        }
    }

    private fun loadDraftCount() {
        // Requests the drafts for the current classId and sourceId and shows their count. A null
        // bean or a failed request leaves the badge unchanged.
        GameApi.getInstance().getDraftList(
            this, classId, sourceId, object : ApiCallback<BeanUpDrafts>() {
                public override fun onOk(bean: BeanUpDrafts?) {
                    if (bean == null) return
                    updateCommentCount(bean.data.count)
                }

                public override fun onNg(code: Int, msg: String?) {}
            })
    }
}
