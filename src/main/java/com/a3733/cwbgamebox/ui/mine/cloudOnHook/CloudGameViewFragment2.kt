/*
 * Shows the signed-in user's cloud on-hook equipment and runs its buy, renew, refresh, quit and
 * rename actions. loadData fetches the hook status into data. bindData copies its equipment list
 * into list, and selectEquipment picks currentEquipment and pushes it to the layout through data
 * binding. Each click handler ends in either a full reload (loadData) or a single-device reload
 * (getEquipmentDetails), which selects the device again with fresh server data. Login changes
 * arriving on RxBus trigger a reload or a clear, and onResume picks between the two reload paths
 * using isGotoBuyEquipment.
 */
package com.a3733.cwbgamebox.ui.mine.cloudOnHook

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.CloudPluginLauncher
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import app.clone.CloudMagic
import app.cloud.GameActionListener
import app.promo.AccountUtil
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
import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.cwbgamebox.widget.dialog.CloudEditNameDialog
import com.a3733.cwbgamebox.widget.dialog.CloudQuitTipDialog
import com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.FragmentCloudGameViewBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.juliang.yzb.R
import util.DensityUtil
import bus.RxBus
import io.reactivex.disposables.Disposable

/**
 * Implements GameActionListener, and init stores this fragment in the layout's binding variables,
 * so the layout can reach these click handlers.
 */
class CloudGameViewFragment2 : BaseVBFragment<FragmentCloudGameViewBinding>(),
    GameActionListener {

    companion object {
        fun newInstance(): CloudGameViewFragment2 {
            return CloudGameViewFragment2()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cloud_game_view
    }

    override fun getBgRes(): Int {
        return R.color.transparent
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        init()
    }

    /**
     * Logged-out users are sent to login. Only a new user with free_time above zero claims free
     * time; for example, new_user true with free_time 0 falls through to clickBuy.
     */
    override fun clickTryOrBought(view: View) {
        if (!UserManager.getInstance().isLoggedIn) {
            LoginActivity.start(mActivity)
            return
        } else if (data == null) {
            return
        }

        if (data!!.new_user && data!!.free_time > 0) {
            claimFreeTime()
        } else clickBuy(view)
    }

    /**
     * Buying is allowed only when available_devices is exactly 1; any other value, including a
     * null data, shows the not-enough toast.
     */
    override fun clickBuy(view: View) {
        if (data?.available_devices == 1) {
            openPayUrl()
        } else
            ToastUtil.show(mActivity, mActivity.getString(R.string.cloud_no_enough_tip))
    }

    /**
     * Renewal is blocked only when available_devices is not 1 and the current device has
     * expire_code 2. For example, available_devices 0 with expire_code 1 still opens the renew
     * page.
     */
    override fun clickRenew(view: View) {
        if (data?.available_devices != 1) {
            if (currentEquipment?.expire_code == 2) {
                ToastUtil.show(mActivity, mActivity.getString(R.string.cloud_no_enough_tip))
                return
            }
        }
        openPayUrl(true)
    }

    /**
     * A device with expire_code 1 that has no game, or whose game's cloudStatus is not 1, gets
     * only a screenshot refresh. Every other case reloads the full device details behind a
     * progress dialog and shows the refresh toast.
     */
    override fun clickRefresh(view: View) {
        if (currentEquipment?.expire_code == 1) {
            if (currentEquipment?.game == null || currentEquipment?.game?.cloudStatus != 1) {
                refreshScreenshot()
                return
            }
        }
        getEquipmentDetails(currentEquipment, mActivity.getString(R.string.refresh_success))
    }

    override fun clickQuitOnHook(view: View) {
        // The dialog is built once and reused, so it keeps the quit_tip that data held at the
        // moment it was first created.
        if (quitTipDialog == null) {
            quitTipDialog = CloudQuitTipDialog(data?.quit_tip).apply {
                quitListener = {
                    quitOnHook()
                }
            }
        }
        quitTipDialog?.show(childFragmentManager, CloudQuitTipDialog::class.java.simpleName)
    }

    /**
     * Does nothing when there is no current device or the device has no game.
     */
    override fun clickCloudPlay(view: View) {
        currentEquipment?.game?.let {
            CloudMagic.launchCloudGame(mActivity, it)
        }
    }

    override fun clickSelectEquipment(view: View) {
        if (list.isEmpty()) {
            ToastUtil.show(mActivity, mActivity.getString(R.string.equipment_get_error))
            return
        }

        // The popup and the adapter are created together, only on the first open; initPopupContent
        // relies on adapter being set by this point.
        if (popup == null) {
            val activity = mActivity
            val fragment = this
            adapter = CloudSelectEquipmentAdapter(activity)
            popup = CommonPopupWindowUtils.Builder(activity)
                .setView(R.layout.popup_cloud_equipment)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundLevel(1f)
                .setAnimationStyle(R.style.AnimDown)
                .setViewOnClickListener { contentView, layoutResId ->
                    initPopupContent(
                        fragment,
                        contentView,
                        layoutResId
                    )
                }
                .setOutsideTouchable(true)
                .create()
        }
        // The adapter is given the current list each time the popup opens, so it reflects reloads
        // that happened since the last open. The popup drops down 10dp upward from the anchor,
        // aligned to its end.
        adapter.addItems(list, true)
        popup?.showAsDropDown(
            binding.tvSelectEquipment, 0, -DensityUtil.dp2px(10f),
            Gravity.END
        )
    }

    override fun clickEditName(view: View) {
        // A new dialog is made on every click. After an edit, the device is reloaded without a
        // progress dialog, with the server message as the toast or the default text when that
        // message is empty.
        editNameDialog = CloudEditNameDialog(mActivity, currentEquipment).apply {
            editListener = { equipment, msg ->
                val toastMsg: String
                if (msg.isNullOrEmpty()) {
                    toastMsg = mActivity.getString(R.string.your_equipment_name_modified_successfully)
                } else {
                    toastMsg = msg
                }
                getEquipmentDetails(equipment, toastMsg, false)

            }
        }
        editNameDialog?.show()
    }

    override fun clickCheck(view: View) {
        // The search dialog opens only when AccountUtil.isLogin() returns false and no search
        // dialog is already showing.
        if (!AccountUtil.isLogin()) {
            if (searchDialog?.isShowing != true) {
                searchDialog = CloudSearchGameDialog(mActivity, currentEquipment).apply {
                    onRemoveGame = { game ->
                        if (game?.id == currentEquipment?.id) {
                            getEquipmentDetails(currentEquipment, null, false)
                        }
                    }
                }
                searchDialog?.show()
            }
        }
    }

    /**
     * Assigned only in clickSelectEquipment, when the popup is first built.
     */
    lateinit var adapter: CloudSelectEquipmentAdapter
    var searchDialog: CloudSearchGameDialog? = null
    var quitTipDialog: CloudQuitTipDialog? = null
    var editNameDialog: CloudEditNameDialog? = null
    /**
     * Set in initRxBus and disposed in onDestroy.
     */
    lateinit var subscribe: Disposable


    var popup: CommonPopupWindowUtils? = null
    /**
     * Last status payload from getCloudOnHookStatus. It is null before the first load and after
     * logout.
     */
    var data: BeanCloudOnHook.DataBean? = null


    /**
     * Selected device. selectEquipment keeps it matched to an entry of list by id.
     */
    var currentEquipment: BeanCloudEquipment.EquipmentBean? = null
    /**
     * Set when the pay page opens, so that the next onResume does a full reload; onResume then
     * resets it.
     */
    var isGotoBuyEquipment: Boolean = false


    var tipDialog: CommonDialog? = null

    /**
     * After bindData, this holds the same list object as data.list, so the selection changes made
     * by selectEquipment also change data.
     */
    var list: MutableList<BeanCloudEquipment.EquipmentBean> = mutableListOf()
    var isHaveEquipment = ObservableField<Boolean>(false)


    /**
     * Binding variables are set before the first load, so the load callbacks can bind into a
     * layout that is already wired up.
     */
    fun init() {
        binding.fragment = this
        binding.cloud = this
        binding.emptyView.setOnRetryListener {
            retryLoad(this)
        }
        initRxBus()

        loadData()
    }

    private fun retryLoad(fragment: CloudGameViewFragment2) {
        fragment.binding.emptyView.startLoading(true)
        fragment.loadData()
    }

    // Reload after login, clear everything after logout
    fun initRxBus() {
        // The handler ignores the event's contents and reads the current login state from
        // UserManager instead.
        subscribe = RxBus.getDefault().toObservable<UserManager.LoginStateChangedEvent>(
            UserManager.LoginStateChangedEvent::class.java
        )
            .subscribe {
                if (UserManager.getInstance().isLoggedIn) {
                    loadData()
                } else {
                    clearData()
                }
            }
    }

    /**
     * Open dialogs are dismissed first. The bus subscription is disposed after super.onDestroy.
     */
    override fun onDestroy() {
        if (tipDialog?.isShowing == true) {
            tipDialog?.dismiss()
        }

        if (searchDialog != null && searchDialog?.isShowing == true) {
            searchDialog?.dismiss()
        }

        if (editNameDialog != null && editNameDialog?.isShowing == true) {
            editNameDialog?.dismiss()
        }
        quitTipDialog?.dismiss()

        super.onDestroy()
        RxBus.dispose(subscribe)
    }

    /**
     * Returning from the pay page triggers a full reload; any other resume quietly reloads the
     * current device. On the first resume currentEquipment is still null, so getEquipmentDetails
     * only dismisses the loading dialog and returns.
     */
    override fun onResume() {
        super.onResume()
        if (isGotoBuyEquipment) {
            loadData()
        } else {
            getEquipmentDetails(currentEquipment, null, false)
        }
        isGotoBuyEquipment = false
    }

    /**
     * Runs when the popup's view is set up. It wires the shared adapter into a single-column grid
     * with no item animations. Tapping an item closes the popup, and selecting a device other than
     * the current one loads its details behind a progress dialog.
     */
    private fun initPopupContent(
        fragment: CloudGameViewFragment2,
        contentView: View,
        layoutResId: Int
    ) {
        val rv: RecyclerView = contentView.findViewById(R.id.rvEquipment)

        fragment.adapter.setEnableFooter(false)
        fragment.adapter.onItemClick = {
            fragment.popup?.dismiss()
        }
        fragment.adapter.selectManager.setSelectCallback(object :
            SelectManager.SelectCallback<BeanCloudEquipment.EquipmentBean> {

            override fun onNormal(position: Int, item: BeanCloudEquipment.EquipmentBean?) {}

            override fun onSelected(position: Int, item: BeanCloudEquipment.EquipmentBean?) {
                if (fragment.currentEquipment != item) {
                    fragment.getEquipmentDetails(item)
                }
            }
        })

        rv.layoutManager = GridLayoutManager(fragment.context, 1)
        rv.itemAnimator = null
        rv.adapter = fragment.adapter
    }

    /**
     * On success, this hides the empty view, stores loading_tip in CloudMagic.currentId, binds
     * only a non-null payload, and shows tip_text when it is non-empty. On failure, the empty view
     * shows the error and its retry calls this method again.
     */
    fun loadData() {
        val gameApi = GameApi.getInstance()
        val fragment = this

        gameApi.getCloudOnHookStatus(
            mActivity,
            object : ApiCallback<BeanCloudOnHook>() {
                override fun onOk(cloudOnHook: BeanCloudOnHook?) {
                    binding.emptyView.onOk()
                    binding.emptyView.visibility = View.GONE

                    CloudMagic.currentId = cloudOnHook?.data?.loading_tip;
                    LoadingDialogUtil.dismiss()
                    if (cloudOnHook?.data != null) {
                        fragment.data = cloudOnHook.data
                        bindData()
                    }

                    showTipDialog(cloudOnHook?.data?.tip_text)
                }

                override fun onNg(code: Int, msg: String?) {
                    binding.emptyView.onNg(true, msg)
                    LoadingDialogUtil.dismiss()
                }
            }
        )
    }

    /**
     * A non-empty server list replaces list and goes through selectEquipment; otherwise the
     * selection is cleared. The purchase button is shown only when available_devices is 1 and
     * there is at least one device.
     */
    fun bindData() {
        data?.let {
            if (!it.list.isNullOrEmpty()) {
                this.list = it.list as MutableList<BeanCloudEquipment.EquipmentBean>
                selectEquipment()
            } else {
                this.list.clear()
                this.currentEquipment = null
                binding.equipment = currentEquipment
            }
            this.isHaveEquipment.set(!it.list.isNullOrEmpty())

            binding.tvPurchased.text =
                String.format(mActivity.getString(R.string.bought_cloud_equipment), it.list?.size.toString())
            binding.tvPurchase.visibility =
                if (it.available_devices == 1 && isHaveEquipment.get() == true) View.VISIBLE else View.GONE

            binding.data = it
        }
    }

    /**
     * Returns the screen to its logged-out state: no payload, no selection, an empty list and a
     * hidden purchase button.
     */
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
     * Clears every selected flag, then picks a device. A fresh remote bean comes first; otherwise
     * the current device is matched by id in list; otherwise the first entry is used. For example,
     * with list ids [5, 7] and current id 9, there is no match, so current is reset and the
     * recursive call picks 5. An empty list triggers loadData, and bindData calls back here only
     * for a non-empty list.
     */
    fun selectEquipment(
        remoteEquipmentData: BeanCloudEquipment.EquipmentBean? = null
    ) {
        if (list.isNotEmpty()) {
            for (item in list) {
                item.isSelected = false
            }

            if (remoteEquipmentData != null) {
                currentEquipment = remoteEquipmentData
            }

            if (currentEquipment != null) {
                val bean = list.firstOrNull { it.id == currentEquipment?.id }
                val index = list.indexOf(bean)
                // indexOf returns -1 when nothing matches. Either check failing drops the stale
                // selection and falls back to the first entry.
                if (bean == null || !CollectionUtils.isValidIndex(list, index)) {
                    currentEquipment = null
                    selectEquipment()
                    return
                }
                if (remoteEquipmentData == null) {
                    bean.isSelected = true
                    currentEquipment = bean
                } else {
                    // The fresh bean replaces the old entry at the same index, so the popup list
                    // shows the updated device.
                    currentEquipment?.let {
                        it.isSelected = true
                        list[index] = it
                    }
                }
            } else {
                list[0].isSelected = true
                currentEquipment = list[0]
            }

            binding.equipment = currentEquipment
        } else {
            loadData()
        }
    }

    /**
     * Does nothing for a null or empty message, or when the activity is destroyed. Each call makes
     * a new dialog and replaces tipDialog. The positive button is added only when a listener is
     * given, and the dialog's second argument is true in exactly that case.
     */
    fun showTipDialog(
        msg: String?,
        positiveText: String =  mActivity.getString(R.string.sure),
        listener: View.OnClickListener? = null,
    ) {
        if (msg?.isNotEmpty() == true && !ActivityUtil.isDestroyed(mActivity)) {
            tipDialog = CommonDialog(mActivity, listener != null)
            tipDialog?.setMsg(msg)
            tipDialog?.setTitle(mActivity.getString(R.string.tips))
            listener?.let {
                tipDialog?.setPositiveBtn(positiveText, it)
            }
            tipDialog?.show()
        }
    }

    /**
     * Does nothing without a pay_url, and sends logged-out users to login. Opening the page sets
     * isGotoBuyEquipment, so onResume will reload everything.
     */
    fun openPayUrl(isRenew: Boolean = false) {
        if (data?.pay_url == null) {
            return
        }
        if (!UserManager.getInstance().isLoggedIn) {
            LoginActivity.start(mActivity)
            return
        }
        var url: String? = data?.pay_url
        if (isRenew) {
            // The equipment id goes in front of the URL fragment
            val connection: String = if (url?.contains("?") == true) "&" else "?"
            url = url?.replace("#", "${connection}equip_id=${currentEquipment?.id}#")
        }
        WebViewActivity.startNoToolBar(mActivity, url)

        isGotoBuyEquipment = true
    }

    /**
     * Only a successful getBaseInfo call leads to loadData, and loadData dismisses the loading
     * dialog shown here.
     */
    fun claimFreeTime() {
        LoadingDialogUtil.show(mActivity)
        GameApi.getInstance().getBaseInfo(
            mActivity,
            object : ApiCallback<JBeanBase?>() {
                override fun onOk(t: JBeanBase?) {
                    loadData()
                }

                override fun onNg(code: Int, msg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    /**
     * The new screenshot is applied only when it is non-empty and the response's id matches the
     * device that is current when the response arrives. The success toast shows whether or not
     * anything changed.
     */
    fun refreshScreenshot() {
        LoadingDialogUtil.show(mActivity)
        GameApi.getInstance().getCloudScreenshot(
            mActivity,
            currentEquipment?.id, currentEquipment?.game?.id,
            object : ApiCallback<BeanCloudScreenshot?>() {
                override fun onOk(data: BeanCloudScreenshot?) {
                    LoadingDialogUtil.dismiss()
                    if (data?.data?.screenshot.isNullOrEmpty() == false &&
                        data?.data?.id == currentEquipment?.id
                    ) {
                        currentEquipment?.screenshot = data?.data?.screenshot
                        binding.equipment = currentEquipment
                    }
                    ToastUtil.show(mActivity, mActivity.getString(R.string.refresh_success))
                }

                override fun onNg(code: Int, msg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    /**
     * Merges only the list and available_devices into the existing data. When data is null nothing
     * is merged, and bindData then does nothing.
     */
    fun refreshEquipmentList() {
        GameApi.getInstance().getCloudOnHookStatus(
            mActivity,
            object : ApiCallback<BeanCloudOnHook?>() {
                override fun onOk(cloudOnHook: BeanCloudOnHook?) {
                    LoadingDialogUtil.dismiss()
                    cloudOnHook?.data?.let {
                        data?.list = it.list
                        data?.available_devices = it.available_devices
                        bindData()
                    }
                }

                override fun onNg(code: Int, msg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    /**
     * On success, this stops the cloud plugin and reloads the device with no second progress
     * dialog. The dialog shown here stays up until that reload dismisses it.
     */
    fun quitOnHook() {
        LoadingDialogUtil.show(mActivity)
        GameApi.getInstance().reportEquipment(
            mActivity,
            currentEquipment?.id, currentEquipment?.game?.id, currentEquipment?.game?.packageName,
            object : ApiCallback<JBeanBase?>() {
                override fun onOk(data: JBeanBase?) {
                    CloudPluginLauncher.stopCloudPlugin()
                    val msg = data?.msg.takeUnless { it.isNullOrEmpty() }
                        ?: mActivity.getString(R.string.quit_on_hook_success)
                    getEquipmentDetails(currentEquipment, msg, false)
                }

                override fun onNg(code: Int, msg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    /**
     * A null device or a logged-out user just dismisses any loading dialog. A failed request
     * rebinds the device that was passed in. On success, missing info triggers a full reload;
     * otherwise the fresh info goes through selectEquipment. After that, result runs, then the
     * optional toast, then any tip dialog.
     */
    fun getEquipmentDetails(
        equipment: BeanCloudEquipment.EquipmentBean? = currentEquipment,
        msg: String? = null,
        isShowProgressDialog: Boolean = true,
        result: (BeanCloudEquipment.EquipmentBean?) -> Unit = {},
    ) {
        if (equipment == null || !UserManager.getInstance().isLoggedIn) {
            LoadingDialogUtil.dismiss();
            return;
        }

        if (isShowProgressDialog) {
            LoadingDialogUtil.show(mActivity)
        }

        GameApi.getInstance().getCloudEquipment(
            mActivity,
            equipment.id,
            object : ApiCallback<BeanCloudEquipment?>() {
                override fun onNg(code: Int, msg: String?) {
                    LoadingDialogUtil.dismiss()
                    binding.equipment = equipment
                }

                override fun onOk(data: BeanCloudEquipment?) {
                    LoadingDialogUtil.dismiss()
                    if (data?.data?.info == null) {
                        loadData()
                    } else {
                        selectEquipment(data.data?.info)
                    }
                    result.invoke(data?.data?.info)
                    msg?.let {
                        ToastUtil.show(mActivity, it)
                    }
                    showTipDialog(data?.data?.tip_text)
                }
            })
    }

    /**
     * A device with expire_code 2 takes the renew path and every other case takes the buy path;
     * tvPurchase is passed only as the view argument.
     */
    fun clickBuyOrRenew() {
        if (currentEquipment?.expire_code == 2) {
            clickRenew(binding.tvPurchase)
        } else {
            clickBuy(binding.tvPurchase)
        }
    }
}
