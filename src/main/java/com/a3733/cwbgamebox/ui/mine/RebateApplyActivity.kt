/*
 * Runs a rebate application form for one game activity: it loads the activity's texts and the
 * user's sub-accounts, asks for the recharge total while the form is filled, lets the user attach
 * up to three photos, then validates and submits the form. init wires the photo grid and the
 * listeners, then calls loadRebateInfo. The text watchers copy the sub-account id, role id and
 * date into fields that loadRechargeAmount reads. On submit, submitForm builds the parameters and
 * hands them to uploadPhotos, which uploads one photo at a time and then calls submitRebate. The
 * selectedImages list is shared by the adapter, the gallery picker, the preview and the upload
 * chain.
 */
package com.a3733.cwbgamebox.ui.mine

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import util.ActivityUtil
import util.DialogUtil
import util.LoadingDialogUtil
import bus.RxBus
import app.api.ApiCallback
import app.api.GameApi
import api.UploadApi
import cn.luhaoming.libraries.photoviewer.PhotoInfo
import com.a3733.cwbgamebox.bean.RebateInfo
import com.a3733.cwbgamebox.bean.UserPaySumData
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.widget.dialog.SimpleSelectDialog
import com.a3733.gamebox.adapter.RebatePhotoAdapter
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.ex.JBeanImageUpload
import com.a3733.gamebox.databinding.ActivityRebateApplyBinding
import com.a3733.gamebox.magic.GalleryMagic
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.a3733.gamebox.vest.zuhao.ui.mine.ZhHaoDatePickerDialog
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import common.StringUtil
import java.io.File
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Form screen for a rebate application; the "type" extra picks recharge mode (true) or consumption
 * mode (false).
 */
class RebateApplyActivity : BaseVBActivity<ActivityRebateApplyBinding>() {

    companion object {
        /**
         * @param isRechargeMode true 充值 false 消费
         *
         */
        fun start(context: Context, actId: String?, gameId: String?, isRechargeMode: Boolean? = false) {
            // The keys "act_id", "game_id" and "type" must match the ones parseIntent reads; a
            // null isRechargeMode is read back there as false.
            val intent = Intent(context, RebateApplyActivity::class.java)
            intent.putExtra("act_id", actId)
            intent.putExtra("game_id", gameId)
            intent.putExtra("type", isRechargeMode)
            ActivityUtil.startActivity(context, intent)
        }
    }

    private var datePickerDialog: ZhHaoDatePickerDialog? = null
    private var photoAdapter: RebatePhotoAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Index into selectedImages of the photo that uploadPhotos is handling now; submitForm resets
     * it to 0 before each chain.
     */
    private var photoIndex = 0
    /**
     * True in recharge mode, which hides the GM name row and the photo upload section in init.
     */
    private var type = false
    /**
     * This one index serves both xiaohaoList and the null-filtered xiaohao_list in the sub-account
     * watcher; they line up because both skip entries with a null nickname, in the same order.
     */
    private var selectedXiaohaoIndex = 0 // 当前选中的游戏小号
    private var xiaohaoDialog: SimpleSelectDialog? = null

    private var rebateData: RebateInfo.Data? = null// 数据
    private var actId = ""
    private var gameId = ""
    val xiaohaoList = ArrayList<String>() // 游戏小号列表
    private var xiaohaoId = ""
    private var rechargeDate = ""
    private var roleId = ""
    private val selectedImages = ArrayList<GalleryMagic.BeanImage>()
    /**
     * Maps a local photo path to its uploaded URL, so a retried submit reuses photos that already
     * uploaded; removePhoto drops the entry for a deleted photo.
     */
    private val uploadedUrls = HashMap<String, String>()
    /**
     * URLs gathered for the current submit, in selection order; cleared when a submit starts and
     * when the server rejects it.
     */
    private val imageUrls = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_rebate_apply
    }

    override fun parseIntent() {
        val intent = intent
        if (intent != null) {
            actId = intent.getStringExtra("act_id").toString()
            gameId = intent.getStringExtra("game_id").toString()
            type = intent.getBooleanExtra("type", false)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun init() {
        super.init()
        // In recharge mode no photos can be picked, so submit always goes straight to submitRebate
        // with an empty URL list.
        if (type) {
            binding.llGuanMing.visibility = View.GONE
            binding.llUploadImage.visibility = View.GONE
        }
        // The grid and listeners are set up before the request starts, so the response can fill
        // views that are already wired.
        initRecycleView()
        initListener()
        loadRebateInfo()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst drops repeat taps within 500 ms, so a double tap cannot open two dialogs
        // or send the form twice.
        RxView.clicks(binding.llSelectXiaohao).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onSelectXiaohaoClicked() }

        RxView.clicks(binding.llRechargeDate).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onRechargeDateClicked() }

        RxView.clicks(binding.submitBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onSubmitClicked() }

        binding.gameXiaohaoTv.addTextChangedListener(object : MyTextWatcher() {
            // Runs when onSelectXiaohaoClicked sets the text. Example: xiaohao_list holds A, an
            // entry with a null nickname, then B; xiaohaoList is [A, B]. Picking index 1 takes B's
            // id from the filtered list.
            override fun afterTextChanged(s: Editable?) {
                rebateData?.let { data ->
                    xiaohaoId = data.xiaohao_list?.filter { it.nickname != null }?.get(selectedXiaohaoIndex)?.id.toString()
                    //获取充值总金额
                    loadRechargeAmount()
                }
            }
        })

        binding.gameRoleIdEdit.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Each keystroke updates roleId and may issue a new pay-sum request once the other
                // required values are set.
                roleId = s.toString()
                loadRechargeAmount()
            }
        })

        binding.rechargeDateEdit.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // onDatePicked also lands here through setText, so a picked date triggers the
                // amount query as well.
                rechargeDate = s.toString()

                loadRechargeAmount()
            }
        })
    }

    private fun onSelectXiaohaoClicked() {
        // The dialog is rebuilt on each click, with the current index preselected; an empty list
        // only shows a toast.
        if (xiaohaoList.size > 0) {
            xiaohaoDialog = SimpleSelectDialog(
                mActivity,
                "请选择游戏小号",
                selectedXiaohaoIndex,
                xiaohaoList
            )
            xiaohaoDialog?.setOnClickLister { isOk, selectIndex ->
                if (isOk) {
                    selectedXiaohaoIndex = selectIndex
                    // Setting the text fires the gameXiaohaoTv watcher, which updates xiaohaoId
                    // and queries the amount.
                    binding.gameXiaohaoTv.text = xiaohaoList[selectedXiaohaoIndex]
                }
            }

            xiaohaoDialog?.show()
        } else {
            ToastUtils.showShort("您还没有创建过小号，请先去创建")
        }
    }

    private fun onRechargeDateClicked() {
        showDatePicker()
    }

    private fun onSubmitClicked() {
        submitForm()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecycleView() {
        // The adapter holds the same selectedImages list, so changing that list and calling
        // notifyDataSetChanged redraws the grid; it shows at most 3 photos in 3 columns.
        photoAdapter = RebatePhotoAdapter(this, selectedImages)
        photoAdapter?.setMaxSize(3)
        layoutManager = GridLayoutManager(mActivity, 3)
        binding.imageRecyclerView.layoutManager = layoutManager
        binding.imageRecyclerView.adapter = photoAdapter
        // 点击图片的处理
        photoAdapter?.setIsUserChooseToDeleteImage { view, position, isDelete ->
            onPhotoItemAction(view, position, isDelete)
        }
    }

    private fun onPhotoItemAction(view: View?, position: Int, isDelete: Boolean): Boolean {
        // View type 1 opens the gallery picker. View type 2 either asks to delete the photo or
        // opens the preview, depending on isDelete. The handler always returns false.
        if (photoAdapter?.getItemViewType(position) == 1) {
            pickPhotos()
        } else if (photoAdapter?.getItemViewType(position) == 2) {
            if (isDelete) {
                DialogUtil.showConfirm(mActivity, getString(R.string.delete_picture)
                ) { dialog, which ->
                    removePhoto(position, dialog, which)
                }
            } else {
                // The keyboard is hidden first, and the preview waits 100 ms on a Handler bound to
                // the current looper.
                KeyboardUtils.hideSoftInput(binding.applyRemarkEdit)
                Handler().postDelayed(
                    { openPhotoPreviewDelayed(position) },
                    100
                )
            }
        }
        return false
    }

    private fun removePhoto(position: Int, dialog: DialogInterface, which: Int) {
        // The photo is removed by grid position, which must match its index in selectedImages.
        val beanImage = selectedImages.removeAt(position)
        val imagePath = beanImage.path
        uploadedUrls.remove(imagePath)
        photoAdapter?.notifyDataSetChanged()
    }

    private fun openPhotoPreviewDelayed(position: Int) {
        // The activity may have closed during the 100 ms delay, so no viewer is started then.
        if (ActivityUtil.isDestroyed(mActivity)) {
            return
        }
        previewImages(selectedImages, position)
    }

    /**
     * Pads the month and day to two digits: month 3 becomes "03", day 7 becomes "07", and month 11
     * stays "11". The month is used just as the picker passes it in.
     */
    private fun onDatePicked(dialog: Dialog?, year: Int, month: Int, dayOfMonth: Int) {
        var monthStr = month.toString()
        if (month < 10) {
            monthStr = "0$month"
        }
        var dayStr = dayOfMonth.toString()
        if (dayOfMonth < 10) {
            dayStr = "0$dayOfMonth"
        }

        // Gives year-month-day text; setText then fires the date watcher, which stores the same
        // value and queries the amount.
        rechargeDate = "$year-$monthStr-$dayStr"
        binding.rechargeDateEdit.setText(rechargeDate)
    }

    private fun loadRebateInfo() {
        // onNg is empty, so on failure the form keeps its default hints and an empty sub-account
        // list.
        GameApi.getInstance().getRebateInfo(mActivity, actId, gameId, object : ApiCallback<RebateInfo>() {
            override fun onNg(errCode: Int, errMsg: String?) {}

            override fun onOk(bean: RebateInfo?) {
                // Only a response with a positive code fills the form.
                if (bean != null && bean.code > 0) {
                    bean.data?.let {
                        rebateData = it
                        binding.accountTv.text = it.username
                        binding.gameNameEdit.setText(it.game_name)
                        it.text_info?.let { textInfo ->
                            textInfo.prompt?.let { prompt ->
                                binding.gameNameEdit.hint = prompt.game
                                // These hints also serve as toast messages in submitForm when the
                                // matching field is empty.
                                binding.gameXiaohaoTv.hint = prompt.xh
                                binding.gameServerEdit.hint = prompt.area
                                binding.gameRoleEdit.hint = prompt.role_name
                                binding.gameRoleIdEdit.hint = prompt.role_id
                                binding.guanMingEdit.hint = prompt.gm
                                binding.rechargeDateEdit.hint = prompt.pay_time
                                binding.rewardNameEdit.hint = prompt.reward
                                binding.contactEdit.hint = prompt.phone
                                binding.applyRemarkEdit.hint = prompt.remarks
                            }
                        }
                        // 活动信息
                        binding.ruleTv.text =
                            Html.fromHtml(it.text_info?.rule_description ?: "")
                        // recharge_type 1 or 4 shows the date row; that visibility later decides
                        // whether loadRechargeAmount and submitForm require a date.
                        it.activity?.let { act ->
                            binding.actTv.text = act.title
                            binding.llRechargeDate.visibility =
                                if (act.recharge_type == 1 || act.recharge_type == 4) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                        }

                        // Entries with a null nickname are skipped; the list is only appended to,
                        // and it is loaded once, from init.
                        it.xiaohao_list?.let { xh_list ->
                            for (list in xh_list) {
                                list.nickname?.let { name -> xiaohaoList.add(name) }
                            }
                        }
                    }
                }
            }
        })
    }

    // 获取充值总金额
    private fun loadRechargeAmount() {
        // When the date row is shown, the query waits for a sub-account, a role id and a date.
        // Otherwise only the first two are required, and whatever rechargeDate holds is sent.
        if (binding.llRechargeDate.visibility == View.VISIBLE) {
            if (!TextUtils.isEmpty(xiaohaoId) && !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(
                    rechargeDate
                )
            ) {

                GameApi.getInstance().getUserPaySum(
                    mActivity,
                    actId,
                    gameId,
                    xiaohaoId,
                    rechargeDate,
                    roleId,
                    object : ApiCallback<UserPaySumData>() {
                        override fun onNg(errCode: Int, errMsg: String?) {}

                        override fun onOk(bean: UserPaySumData?) {
                            if (bean != null && bean.code > 0) {
                                bean.data?.let {
                                    // A positive amount shows the total row with its value; zero
                                    // or less hides it.
                                    if (it.amount > 0.0) {
                                        binding.llRechargeAmount.visibility = View.VISIBLE
                                        binding.rechargeAmountTv.text = it.amount.toString()
                                    } else {
                                        binding.llRechargeAmount.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }
                )
            }
        } else {
            // Date-free branch: the same request and result handling, without the date check.
            if (!TextUtils.isEmpty(xiaohaoId) && !TextUtils.isEmpty(roleId)) {
                GameApi.getInstance().getUserPaySum(
                    mActivity,
                    actId,
                    gameId,
                    xiaohaoId,
                    rechargeDate,
                    roleId,
                    object : ApiCallback<UserPaySumData>() {
                        override fun onNg(errCode: Int, errMsg: String?) {

                        }

                        override fun onOk(bean: UserPaySumData?) {
                            if (bean != null && bean.code > 0) {
                                bean.data?.let {
                                    if (it.amount > 0.0) {
                                        binding.llRechargeAmount.visibility = View.VISIBLE
                                        binding.rechargeAmountTv.text = it.amount.toString()
                                    } else {
                                        binding.llRechargeAmount.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Walks selectedImages one photo at a time by recursion; each step either reuses a cached URL
     * or uploads the file. Example with 3 photos, the first cached: its URL is added and
     * photoIndex becomes 1; photo 2 uploads and photoIndex becomes 2; photo 3 uploads, 2 >= 2
     * holds, and submitRebate gets 3 URLs. Needs a non-empty list and photoIndex in range, which
     * submitForm ensures.
     */
    private fun uploadPhotos(params: LinkedHashMap<String, String>) {
        val path = selectedImages[photoIndex].path
        val cachedUrl = uploadedUrls[path]
        // A cached URL skips the network call and moves straight to the next photo or to submit.
        if (!isEmpty(cachedUrl)) {
            if (cachedUrl != null) {
                imageUrls.add(cachedUrl)
            }

            // The last index is size - 1, so this check ends the chain after the final photo.
            if (photoIndex >= selectedImages.size - 1) {
                submitRebate(params, imageUrls)
                return
            }
            photoIndex++
            uploadPhotos(params)
            return
        }

        UploadApi.getInstance().uploadImage("etc", File(path), mActivity,
            object : ApiCallback<JBeanImageUpload?>() {
                // A failed upload only closes the loading dialog; the chain stops and the form
                // stays open for another try.
                override fun onNg(errCode: Int, errMsg: String) {
                    LoadingDialogUtil.dismiss()
                }

                override fun onOk(bean: JBeanImageUpload?) {
                    // An empty upload result stops the chain like a failure.
                    if (bean?.data?.getObject() == null) {
                        LoadingDialogUtil.dismiss()
                        return
                    }
                    if (bean != null) {
                        bean.data?.let {
                            it.getObject()?.let { url ->
                                imageUrls.add(url)
                                // Cached right away, so a retry after a later failure does not
                                // upload this photo again.
                                uploadedUrls[path] = url
                                if (photoIndex >= selectedImages.size - 1) {
                                    submitRebate(params, imageUrls)
                                    return
                                }
                                photoIndex++
                                uploadPhotos(params)
                            }
                        }
                    }
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun pickPhotos() {
        KeyboardUtils.hideSoftInput(binding.applyRemarkEdit)
        // The picker gets the limit of 3 and the current selection; onSelected swaps in the whole
        // new selection rather than appending.
        GalleryMagic.selectImages(mActivity, object : GalleryMagic.PhotoPickCallback {
            override fun onError(msg: String) {

            }

            override fun onSelected(path: List<GalleryMagic.BeanImage>) {
                selectedImages.clear()
                selectedImages.addAll(path)
                photoAdapter?.notifyDataSetChanged()
            }
        }, 3, selectedImages)

    }

    private fun showDatePicker() {
        // The dialog is built once and reused; the max date of now blocks future dates.
        if (datePickerDialog == null) {
            datePickerDialog = ZhHaoDatePickerDialog(mActivity)
            datePickerDialog?.setMaxDate(System.currentTimeMillis())
            datePickerDialog?.setOnDatePickerListener { dialog, year, month, dayOfMonth ->
                onDatePicked(
                    dialog,
                    year,
                    month,
                    dayOfMonth
                )
            }
        }
        datePickerDialog?.show()
    }

    private fun previewImages(
        selectedPhotos: ArrayList<GalleryMagic.BeanImage>?,
        position: Int
    ) {
        // Nothing opens when no photos are selected.
        if (selectedPhotos.isNullOrEmpty()) {
            return
        }
        val infos = ArrayList<PhotoInfo>()
        for (i in selectedPhotos.indices) {
            val beanImage = selectedPhotos[i]
            val imgUrl = beanImage.path
            val thumbUrl = beanImage.thumb
            val photoInfo = PhotoInfo()
            photoInfo.imgUrl = imgUrl
            photoInfo.thumbUrl = thumbUrl
            val rect = Rect()
            // The bounds come from the grid view at the same index; a view that is not laid out
            // leaves an empty Rect.
            layoutManager?.findViewByPosition(i)?.getGlobalVisibleRect(rect)
            photoInfo.bounds = rect
            infos.add(photoInfo)
        }
        ImageViewerActivity.start(mActivity, infos, position)
    }

    /**
     * Checks fields in order and stops at the first empty one with a toast; the GM name is
     * optional and goes out as typed.
     */
    private fun submitForm() {
        val xhName = binding.gameXiaohaoTv.text.toString() //游戏小号
        val serverName = binding.gameServerEdit.text.toString() //游戏区服
        val roleName = binding.gameRoleEdit.text.toString() //角色名称
        val roleId = binding.gameRoleIdEdit.text.toString() // 角色id
        var rechargeDate = binding.rechargeDateEdit.text.toString()//充值日期
        val rewardName = binding.rewardNameEdit.text.toString() //奖励名称
        val gmName = binding.guanMingEdit.text.toString() //GM名称
        val telephone = binding.contactEdit.text.toString() //联系电话
        val remark = binding.applyRemarkEdit.text.toString() // 备注

        if (StringUtil.isEmpty(xhName)) {
            ToastUtils.showShort(binding.gameXiaohaoTv.hint)
            return
        }

        if (StringUtil.isEmpty(serverName)) {
            ToastUtils.showShort(binding.gameServerEdit.hint)
            return
        }

        if (StringUtil.isEmpty(roleName)) {
            ToastUtils.showShort(binding.gameRoleEdit.hint)
            return
        }

        if (StringUtil.isEmpty(roleId)) {
            ToastUtils.showShort("请选择角色ID")
            return
        }

        if (binding.llRechargeDate.visibility == View.VISIBLE) {
            if (StringUtil.isEmpty(rechargeDate)) {
                ToastUtils.showShort("请选择充值日期")
                return
            }
        } else {
            // A hidden date row sends an empty date, even if an older value sits in the field.
            rechargeDate = ""
        }

        if (StringUtil.isEmpty(rewardName)) {
            ToastUtils.showShort("请输入奖励名称")
            return
        }

        if (StringUtil.isEmpty(telephone)) {
            ToastUtils.showShort(binding.contactEdit.hint)
            return
        }


        if (StringUtil.isEmpty(remark)) {
            ToastUtils.showShort("请填写申请备注")
            return
        }

        // The loading dialog stays up until submitRebate gets a reply or a photo upload fails.
        LoadingDialogUtil.show(mActivity)
        //处理参数
        val params = LinkedHashMap<String, String>()
        params["act_id"] = actId
        params["game_id"] = gameId
        // The id comes from the sub-account watcher, not from the shown name xhName.
        params["xh_id"] = xiaohaoId //游戏小号
        // This roleId is the local value read from the field, which shadows the member kept by the
        // watcher.
        params["role_id"] = roleId
        params["rolename"] = roleName
        params["rolearea"] = serverName // 游戏服务器
        params["threshold_text"] = rewardName
        params["contact_info"] = telephone
        params["remarks"] = remark
        params["name_text"] = gmName
        params["date"] = rechargeDate // 充值日期


        // Cleared before uploading, so a retry does not send URLs from the earlier attempt twice.
        imageUrls.clear()
        if (selectedImages.size > 0) {
            val files = ArrayList<File>()
            for (beanImage in selectedImages) {
                files.add(File(beanImage.path))
            }
            // The chain always starts from the first photo; cached URLs make the repeat steps
            // cheap.
            photoIndex = 0
            uploadPhotos(params)
        } else {
            // With no photos, imageUrls is still sent; it is empty.
            submitRebate(params, imageUrls)
        }
    }

    private fun submitRebate(
        params: LinkedHashMap<String, String>,
        images: List<String>
    ) {
        // Sends the parameters and URL list in one request; a reply with a code of 0 or less only
        // closes the loading dialog and leaves the form open.
        GameApi.getInstance().submitRebate(
            mActivity, params, images,
            object : ApiCallback<JBeanBase>() {
                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                    // Cleared so the next attempt rebuilds the URL list from scratch.
                    imageUrls.clear()
                }

                override fun onOk(bean: JBeanBase?) {
                    LoadingDialogUtil.dismiss()
                    if (bean != null && bean.code > 0) {
                        ToastUtils.showShort("提交成功")
                        //刷新返利列表
                        RxBus.getDefault().post("rebate_record")
                        // The "rebate_record" event is posted before the screen closes, so RxBus
                        // subscribers to that string can reload their lists.
                        finish()
                    }
                }
            })
    }

    /**
     * Sets the title and hides the toolbar's bottom line.
     */
    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle("返利申请")
        setToolbarLineViewVisibility(View.GONE)
        applyToolbarStyle()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both dialogs are closed so that neither stays attached to a destroyed activity window.
        xiaohaoDialog?.dismiss()
        datePickerDialog?.dismiss()
    }


}
