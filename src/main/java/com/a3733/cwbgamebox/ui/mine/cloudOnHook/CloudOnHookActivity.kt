/*
 * Drives a screen for cloud idle-play devices: it loads the user's device status from GameApi,
 * keeps a local device list with one selected entry, and binds both to the layout. fetchData fills
 * data and calls refreshViews, which calls selectEquipment to pick or keep the current device.
 * Per-device calls such as getEquipmentDetails, refreshScreenshot and quitOnHook refresh only the
 * selected device, through selectEquipment. Login-state events and onResume start reloads, and a
 * flag set before opening the pay page makes the next resume do a full reload. Click handlers from
 * GameActionListener open dialogs, pay pages or API calls.
 */
package com.a3733.cwbgamebox.ui.mine.cloudOnHook

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.UserManager
import app.account.CloudPluginLauncher
import app.api.ApiCallback
import app.api.GameApi
import app.clone.CloudMagic
import app.cloud.GameActionListener
import app.promo.AccountUtil
import bus.RxBus
import util.ActivityUtil
import util.LoadingDialogUtil
import util.ToastUtil
import app.promo.CollectionUtils
import selection.SelectManager
import cn.luhaoming.libraries.util.CommonPopupWindowUtils
import com.a3733.cwbgamebox.adapter.CloudSelectEquipmentAdapter
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.cwbgamebox.bean.BeanCloudOnHook
import com.a3733.cwbgamebox.bean.BeanCloudScreenshot
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.widget.dialog.CloudEditNameDialog
import com.a3733.cwbgamebox.widget.dialog.CloudQuitTipDialog
import com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.ActivityCloudOnHookBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.juliang.yzb.R
import util.DensityUtil
import io.reactivex.disposables.Disposable

class CloudOnHookActivity : BaseVBActivity<ActivityCloudOnHookBinding>(),
    GameActionListener {

    companion object {

        /**
         * Launches the screen with a plain intent and no extras, so all state comes from the
         * network after init.
         */
        fun start(context: Context) {
            val intent = Intent(context, CloudOnHookActivity::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var adapter: CloudSelectEquipmentAdapter
    var popup: CommonPopupWindowUtils? = null
    /**
     * Last status payload from getCloudOnHookStatus; null means nothing is loaded yet or the user
     * logged out, and refreshViews does nothing while it is null.
     */
    var data: BeanCloudOnHook.DataBean? = null
    /**
     * Assigned in initRxBus, which init calls, and disposed in onDestroy, so onDestroy requires
     * init to have run.
     */
    lateinit var subscribe: Disposable
    /**
     * The device the page shows; it is kept in step with the isSelected flags in list by
     * selectEquipment.
     */
    var currentEquipment: BeanCloudEquipment.EquipmentBean? = null
    /**
     * Set by openPayPage and read once by onResume, so a return from the pay page does a full
     * reload instead of a single-device refresh.
     */
    var isGotoBuyEquipment: Boolean = false
    var tipDialog: CommonDialog? = null
    var editNameDialog: CloudEditNameDialog? = null
    var searchDialog: CloudSearchGameDialog? = null
    var quitTipDialog: CloudQuitTipDialog? = null
    /**
     * After refreshViews this points to data.list itself, because the cast does not copy, so
     * writes through list also change data.list.
     */
    var list: MutableList<BeanCloudEquipment.EquipmentBean> = ArrayList()
    /**
     * Observable so the layout can switch between its states without a manual rebind.
     */
    var isHaveEquipment = ObservableField<Boolean>(false)

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_on_hook
    }

    /**
     * The retry listener shows loading again and repeats fetchData, which onNg leaves on the empty
     * view after a failed load.
     */
    override fun init() {
        binding.activity = this
        binding.emptyView.setOnRetryListener {
            binding.emptyView.startLoading(true)
            fetchData()
        }
        initRxBus()
        fetchData()
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText(getString(R.string.cloud_on_hook))
        setupBackButton()
        setToolbarLineViewVisibility(View.GONE)
        toolbar?.setRightTitleDrawable(R.mipmap.ic_cloud_on_hook_feedback)
        // The feedback screen opens only when AccountUtil.isLogin() returns false.
        toolbar?.setRightTitleClickListener {
            if (!AccountUtil.isLogin()) {
                CloudFeedbackActivity.start(this)
            }
        }
    }

    override fun initData() {
    }

    // Reload on login, clear the page on logout
    fun initRxBus() {
        // LoginStateChangedEvent fires on both login and logout; the current login state decides which.
        // Kept so onDestroy can unregister it.
        this.subscribe = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java)
            .subscribe {
                // Checks the current state at event time rather than carrying it in the event, so
                // the branch follows whatever UserManager reports when the event arrives.
                if (UserManager.getInstance().isLoggedIn) {
                    fetchData()
                } else {
                    clearData()
                }
            }
    }

    /**
     * Rebuilds list and the selection from data, then updates the purchased count, the purchase
     * button and the binding.
     */
    fun refreshViews() {
        if (data == null) return
        // With no devices the selection and list are cleared directly, because selectEquipment on
        // an empty list would start another fetchData.
        if (data?.list.isNullOrEmpty()) {
            currentEquipment = null
            list.clear()
            binding.equipment = currentEquipment
        } else {
            list =
                data?.list as MutableList<BeanCloudEquipment.EquipmentBean>
            selectEquipment()
        }
        isHaveEquipment.set(!data?.list.isNullOrEmpty())
        binding.tvPurchased.text =
            String.format(getString(R.string.bought_cloud_equipment), data?.list?.size.toString())
        // The purchase button shows only when available_devices is 1 and at least one device
        // exists; for example, available_devices 1 with an empty list hides it.
        binding.tvPurchase.visibility =
            if (data?.available_devices == 1 && isHaveEquipment.get() == true)
                View.VISIBLE
            else
                View.GONE
        binding.data = data
    }

    fun clearData() {
        data = null
        currentEquipment = null
        list.clear()
        isHaveEquipment.set(false)
        binding.data = data
        binding.equipment = currentEquipment
        binding.tvPurchase.visibility = View.GONE
    }

    /**
     * Marks exactly one item of list as selected and makes it currentEquipment. A remote copy
     * replaces the list entry with the same id, and an unknown id falls back to the first item.
     * Example with ids [5, 7, 9]: current id 7 and no remote selects index 1. A remote copy with
     * id 9 replaces list[2]. A current id of 4 clears the selection and recurses, and the second
     * call takes the else branch and selects 5.
     */
    fun selectEquipment(remoteEquipmentData: BeanCloudEquipment.EquipmentBean? = null) {
        if (list.isNotEmpty()) {
            // Clears every flag first so at most one item stays selected after any branch.
            list.forEach { it.isSelected = false }
            if (remoteEquipmentData != null)
                currentEquipment = remoteEquipmentData
            if (currentEquipment != null) {
                val find = list.find { it.id == currentEquipment?.id }
                val index = list.indexOf(find)
                if (find == null || !CollectionUtils.isValidIndex(list, index)) {
                    currentEquipment = null
                    // The recursive call has no remote copy and a null currentEquipment, so it
                    // always ends in the list[0] branch and goes no deeper.
                    selectEquipment()
                    return
                }
                if (remoteEquipmentData == null) {
                    find.isSelected = true
                    currentEquipment = find
                } else {
                    currentEquipment?.isSelected = true
                    // Puts the fresh server copy into the list in place of the old one, so the
                    // popup adapter and data.list see the updated fields.
                    list[index] = currentEquipment!!
                }
            } else {
                list[0].isSelected = true
                currentEquipment = list[0]
            }
            binding.equipment = currentEquipment
        } else {
            // An empty list means nothing to select, so the whole status is reloaded instead.
            fetchData()
        }
    }

    fun fetchData() {
        GameApi.getInstance().getCloudOnHookStatus(this, object : app.api.ApiCallback<BeanCloudOnHook>() {
            override fun onOk(bean: BeanCloudOnHook?) {
                // Success hides the empty view even when bean or its data is null; in that case
                // refreshViews is skipped and only the tip and loading state change.
                binding.emptyView.onOk()
                binding.emptyView.visibility = View.GONE
                // Stores loading_tip from the status payload in CloudMagic.currentId on every
                // success, null included.
                CloudMagic.currentId = bean?.data?.loading_tip
                LoadingDialogUtil.dismiss()
                if (bean != null && bean?.data != null) {
                    data = bean.data
                    refreshViews()
                }
                showTipDialog(bean?.data?.tip_text)
            }

            // Keeps the empty view visible with the error message so the retry listener set in
            // init can be used.
            override fun onNg(errCode: Int, errMsg: String?) {
                binding.emptyView.onNg(true, errMsg)
                LoadingDialogUtil.dismiss()
            }
        })
    }

    /**
     * Does nothing for a null or empty message or a destroyed activity. The positive button is set
     * only when a listener is passed, and that flag is also passed to the CommonDialog
     * constructor.
     */
    fun showTipDialog(
        msg: String?,
        positiveText: String = getString(R.string.sure),
        listener: View.OnClickListener? = null
    ) {
        if (msg.isNullOrEmpty()) return
        if (!ActivityUtil.isDestroyed(this)) {
            tipDialog = CommonDialog(this, listener != null)
            tipDialog?.setMsg(msg)
            tipDialog?.setTitle(getString(R.string.tips))
            if (listener != null)
                tipDialog?.setPositiveBtn(positiveText, listener)
            tipDialog?.show()
        }
    }

    /**
     * Fetches one device and merges it back through selectEquipment. A missing info in the reply
     * falls back to a full fetchData. result, the toast and the tip run after either path. Pass
     * isShowProgressDialog false when a caller already shows the loading dialog, because both
     * callbacks dismiss it.
     */
    fun getEquipmentDetails(
        equipment: BeanCloudEquipment.EquipmentBean? = currentEquipment,
        toastMsg: String? = null,
        isShowProgressDialog: Boolean = true,
        result: (BeanCloudEquipment.EquipmentBean?) -> Unit = {}
    ) {
        // Also covers the first onResume, before any device is selected, and calls after logout;
        // dismissing here closes any loading dialog a caller left open.
        if (equipment == null || !UserManager.getInstance().isLoggedIn) {
            LoadingDialogUtil.dismiss()
            return
        }
        if (isShowProgressDialog) LoadingDialogUtil.show(this)
        GameApi.getInstance().getCloudEquipment(this, equipment.id, object : ApiCallback<BeanCloudEquipment>() {
            override fun onOk(bean: BeanCloudEquipment?) {
                LoadingDialogUtil.dismiss()
                if (bean?.data?.info == null) fetchData()
                else selectEquipment(bean.data?.info)
                result.invoke(bean?.data?.info)
                toastMsg?.let { ToastUtil.show(this@CloudOnHookActivity, it) }
                showTipDialog(bean?.data?.tip_text)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                LoadingDialogUtil.dismiss()
                // On failure the device passed in is bound again, which resets the view to that
                // object.
                binding.equipment = equipment
            }
        })
    }

    override fun clickSelectEquipment(view: View) {
        if (list.isEmpty()) {
            ToastUtil.show(this, getString(R.string.equipment_get_error))
            return
        }
        // The popup and its adapter are built once and reused; later opens only reload the items.
        if (popup == null) {
            adapter = CloudSelectEquipmentAdapter(this)
            popup = CommonPopupWindowUtils.Builder(this)
                .setView(R.layout.popup_cloud_equipment)
                .setWidthAndHeight(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setBackgroundLevel(1F)
                .setAnimationStyle(R.style.AnimDown)
                .setViewOnClickListener { view, i ->
                    val rvEquipment =
                        view.findViewById<RecyclerView>(R.id.rvEquipment)
                    adapter.setEnableFooter(false)
                    adapter.onItemClick = { item -> popup?.dismiss() }
                    adapter.selectManager.setSelectCallback(object :
                        SelectManager.SelectCallback<BeanCloudEquipment.EquipmentBean> {
                        override fun onNormal(
                            index: Int,
                            item: BeanCloudEquipment.EquipmentBean?
                        ) {
                        }

                        override fun onSelected(
                            index: Int,
                            item: BeanCloudEquipment.EquipmentBean?
                        ) {
                            // Compared with equals, so picking the already shown device makes no
                            // request; otherwise the choice is applied when getEquipmentDetails
                            // returns, through selectEquipment.
                            if (currentEquipment != item) {
                                getEquipmentDetails(item, null, result = {})
                            }
                        }
                    })
                    rvEquipment.layoutManager =
                        GridLayoutManager(this, 1)
                    rvEquipment.itemAnimator = null
                    rvEquipment.adapter = adapter
                }
                .setOutsideTouchable(true)
                .create()
        }
        // Refills the adapter from list on every open, so changes made by selectEquipment since
        // the last open are shown.
        adapter.addItems(list, true)
        // Opens below tvSelectEquipment, aligned to its end edge and moved up by 10dp.
        popup?.showAsDropDown(
            binding.tvSelectEquipment,
            0,
            -DensityUtil.dp2px(10F),
            Gravity.END
        )
    }

    override fun clickBuy(view: View) {
        // Buying needs available_devices equal to 1; any other value, null included, only shows a
        // toast.
        if (data?.available_devices == 1) {
            openPayPage()
        } else {
            ToastUtil.show(mActivity, getString(R.string.cloud_no_enough_tip))
        }
    }

    override fun clickCloudPlay(view: View) {
        currentEquipment?.game?.let {
            CloudMagic.launchCloudGame(this, it)
        }
    }

    override fun clickQuitOnHook(view: View) {
        if (quitTipDialog == null) {
            quitTipDialog = CloudQuitTipDialog(data?.quit_tip)
            quitTipDialog?.quitListener = {
                quitOnHook()
            }
        }
        quitTipDialog?.show(supportFragmentManager, CloudQuitTipDialog::class.java.simpleName)
    }

    override fun clickEditName(view: View) {
        editNameDialog = CloudEditNameDialog(this, currentEquipment)
        editNameDialog?.editListener = { bean, s ->
            getEquipmentDetails(
                bean,
                if (s.isNullOrEmpty()) getString(R.string.your_equipment_name_modified_successfully) else s,
                false,
                result = { }
            )
        }
        editNameDialog?.show()
    }

    override fun clickCheck(view: View) {
        if (!AccountUtil.isLogin()) {
            if (searchDialog?.isShowing == true) return
            searchDialog = CloudSearchGameDialog(this, currentEquipment)
            searchDialog?.onRemoveGame = {
                if (it?.id == currentEquipment?.id)
                    getEquipmentDetails(currentEquipment, null, false, result = {})
            }
            searchDialog?.show()
        }
    }

    override fun clickRefresh(view: View) {
        // A device with expire_code 1 whose game cloudStatus is not 1 gets only a new screenshot;
        // every other case refetches the whole device with a success toast.
        if (currentEquipment?.expire_code == 1 && currentEquipment?.game?.cloudStatus != 1) {
            refreshScreenshot()
        } else {
            getEquipmentDetails(
                currentEquipment,
                getString(R.string.refresh_success),
                result = {})
        }
    }

    override fun clickRenew(view: View) {
        // Renewal is blocked only when both hold; for example, expire_code 2 with
        // available_devices 0 shows the toast, and expire_code 1 with available_devices 0 still
        // opens the pay page.
        if (data?.available_devices != 1 && currentEquipment?.expire_code == 2) {
            ToastUtil.show(mActivity, getString(R.string.cloud_no_enough_tip))
            return
        }
        openPayPage(true)
    }

    override fun clickTryOrBought(view: View) {
        if (!UserManager.getInstance().isLoggedIn) {
            LoginActivity.start(this)
            return
        }
        // The trial path needs new_user set and free_time above zero; otherwise this falls through
        // to clickBuy. Nothing happens before data has loaded.
        data?.let {
            if (it.new_user && it.free_time > 0) {
                claimFreeTrial()
            } else {
                clickBuy(view)
            }
        }
    }

    /**
     * Shows loading, and the loading dialog stays open until fetchData dismisses it on success;
     * only a failure dismisses it here.
     */
    fun claimFreeTrial() {
        LoadingDialogUtil.show(this)
        GameApi.getInstance().getBaseInfo(this, object : ApiCallback<JBeanBase>() {
            override fun onOk(bean: JBeanBase?) {
                fetchData()
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                LoadingDialogUtil.dismiss()
            }
        })
    }

    /**
     * Sends the purchase button to renewal when the device has expire_code 2, and to buying
     * otherwise.
     */
    fun clickBuyOrRenew() {
        if (currentEquipment?.expire_code == 2) clickRenew(binding.tvPurchase) else clickBuy(binding.tvPurchase)
    }

    fun openPayPage(isRenew: Boolean = false) {
        // Without a pay_url from the status payload nothing opens, and the login check is skipped
        // as well.
        var pay_url = data?.pay_url ?: return
        if (!UserManager.getInstance().isLoggedIn) {
            LoginActivity.start(this)
            return
        }
        if (isRenew) {
            // Put the equipment id into the query, in front of the URL fragment
            val oper = if (pay_url.contains("?")) "&" else "?"
            pay_url =
                pay_url.replace("#", "${oper}equip_id=${currentEquipment?.id}#")
        }
        WebViewActivity.startNoToolBar(this, pay_url)
        isGotoBuyEquipment = true
    }

    /**
     * Reports the device, game and package to the server, then stops the cloud plugin and
     * refetches the device. The loading dialog shown here stays up until that refetch dismisses
     * it, because false turns off the second dialog.
     */
    fun quitOnHook() {
        LoadingDialogUtil.show(this)
        GameApi.getInstance().reportEquipment(
            this,
            currentEquipment?.id,
            currentEquipment?.game?.id,
            currentEquipment?.game?.packageName,
            object : ApiCallback<JBeanBase>() {
                override fun onOk(bean: JBeanBase?) {
                    CloudPluginLauncher.stopCloudPlugin()
                    getEquipmentDetails(
                        currentEquipment,
                        if (bean?.msg.isNullOrEmpty()) getString(R.string.quit_on_hook_success) else bean?.msg,
                        false,
                        result = {}
                    )
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    fun refreshScreenshot() {
        LoadingDialogUtil.show(this)
        GameApi.getInstance().getCloudScreenshot(
            this,
            currentEquipment?.id,
            currentEquipment?.game?.id,
            object : ApiCallback<BeanCloudScreenshot>() {
                override fun onOk(bean: BeanCloudScreenshot?) {
                    LoadingDialogUtil.dismiss()
                    if (bean?.data != null) {
                        val screenshot = bean.data?.screenshot
                        val i = bean.data?.id
                        // The screenshot is applied only if it is non-empty and its id still
                        // matches the selected device, so a reply for a device the user has since
                        // switched away from is dropped.
                        if (!screenshot.isNullOrEmpty() && i == currentEquipment?.id) {
                            currentEquipment?.screenshot = bean.data?.screenshot
                            binding.equipment = currentEquipment
                        }
                    }
                    // Every successful reply shows the success toast, even when no screenshot was
                    // applied.
                    ToastUtil.show(
                        this@CloudOnHookActivity,
                        getString(R.string.refresh_success)
                    )
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    fun refreshOnHookData() {
        GameApi.getInstance().getCloudOnHookList(this, object : ApiCallback<BeanCloudOnHook>() {
            override fun onOk(bean: BeanCloudOnHook?) {
                LoadingDialogUtil.dismiss()
                bean?.data?.let {
                    // Updates only the list and available_devices in the existing data; with no
                    // data loaded, these assignments are skipped and refreshViews returns at once.
                    data?.list = it.list
                    data?.available_devices = it.available_devices
                    refreshViews()
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                LoadingDialogUtil.dismiss()
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // Chooses between a full reload after the pay page and a quiet refresh of the selected
        // device, without progress dialog or toast; the flag is then cleared so only one resume
        // follows each pay page visit.
        if (isGotoBuyEquipment) {
            fetchData()
        } else {
            getEquipmentDetails(currentEquipment, null, false, result = { })
        }
        isGotoBuyEquipment = false
    }

    override fun onDestroy() {
        // Dialogs still showing are dismissed before the activity goes away, and the bus
        // subscription is disposed after super.onDestroy.
        if (tipDialog?.isShowing == true) {
            tipDialog?.dismiss()
        }
        if (searchDialog?.isShowing == true) {
            searchDialog?.dismiss()
        }
        if (editNameDialog?.isShowing == true) {
            editNameDialog?.dismiss()
        }
        quitTipDialog?.dismiss()
        super.onDestroy()
        RxBus.dispose(subscribe)
    }

    override fun getPageName(): String {
        return "AFK_pageView"
    }
}
