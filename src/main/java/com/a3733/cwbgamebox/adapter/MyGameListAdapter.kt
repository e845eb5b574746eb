/*
 * Binds game lists in several modes chosen by the constructor ids, and routes each row's buttons
 * to downloads, sandbox installs, cloud on-hook devices, H5 play or local launch. getItemViewType
 * picks one of six view types from firstId, the downloading-style flag, secondId and the item's
 * class, and onCreate maps each type to a holder over the same layout. The game holders extend
 * ItemHolder, whose onBind calls renderByBeanGame first, so subclass changes must come after
 * super.onBind. Actions from the more-operations dialog come back as int codes, which the holders
 * turn into removals, reordering or cloud launches. Cloud launches start in startCloudOnHook,
 * which may hand off to the device dialog or to handleCloudEquipmentSelect.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.FileSizeFormatter
import util.LoadingDialogUtil
import util.ToastUtil
import image.ImageLoader
import track.ClickTracker
import bus.RxBus
import app.account.CloudPluginLauncher
import app.account.IndexConfig
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import util.PackageUtils
import app.promo.CollectionUtils
import appinfo.AppInfo
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanCloudEquipment.EquipmentBean
import com.a3733.cwbgamebox.bean.BeanCloudOnHook
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxSplashActivity
import com.a3733.cwbgamebox.ui.gamedetail.GameAccelerateActivity
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.dialog.GameOpenServerDateDialog
import com.a3733.cwbgamebox.widget.dialog.MyGameMoreOperateDialog
import com.a3733.cwbgamebox.widget.dialog.MyGameWelfareDialog
import com.a3733.cwbgamebox.widget.dialog.NewCommonDialog
import com.a3733.cwbgamebox.widget.dialog.PlayCloudEquipmentSelectDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.ItemMyGameListBinding
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.okserver.download.DownloadManager
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.H5GamePipActivity
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.blankj.utilcode.util.AppUtils
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Items are held as Any?. Most rows hold a BeanGame and sandbox rows hold an AppInfo, and each
 * holder casts getItem to the type its view type implies.
 */
class MyGameListAdapter(activity: Activity, viewType: Int, firstId: Int, secondId: Int) :
    BaseVBAdapter<Any?>(activity) {
    /**
     * This is the constructor's mode value, not a RecyclerView view type. In this class it only
     * feeds isShowDownloadingStyle, and onCreate's own viewType parameter shadows it.
     */
    val viewType: Int
    /**
     * Selects per-list behaviour. 1 gives installed rows and allows the sandbox button, 2 shows
     * the size text and hides the more button, and 4 gives subscription rows.
     */
    val secondId: Int

    /**
     * Invoked after a removal leaves the item list empty or null.
     */
    var onRefreshData: (() -> Unit)? = null
    /**
     * 7 sends every row to H5Holder, and 2 lets cloud games show the on-hook button.
     */
    val firstId: Int
    val activity: Activity
    /**
     * True for constructor viewType 10001 or 10002, or for secondId 2. When true, every row uses
     * DownloadHolder unless firstId is 7, which is checked first.
     */
    var isShowDownloadingStyle: Boolean

    init {
        this.activity = activity
        this.viewType = viewType
        this.firstId = firstId
        this.secondId = secondId
        isShowDownloadingStyle = (viewType == 10001
                || viewType == 10002
                || secondId == 2)
    }

    /**
     * Receives every result code from an ItemHolder row's more-operations dialog, after the row's
     * own handling. SandboxHolder rows never call it.
     */
    var onOperateResult: ((Int) -> Unit)? = null

    /**
     * The dialog callback copies the chosen device's cloud_status onto the game, then passes both
     * to handleCloudEquipmentSelect, which decides whether a confirmation is needed.
     */
    fun showEquipmentSelectDialog(game: BeanGame?, equipmentBeans: List<EquipmentBean>) {
        PlayCloudEquipmentSelectDialog(
            activity, game, equipmentBeans.toMutableList<EquipmentBean?>()
        ) { selectedGame: BeanGame?, equipment: EquipmentBean? ->
            if (selectedGame != null) {
                selectedGame.setCloudStatus(equipment!!.cloud_status)
            }
            handleCloudEquipmentSelect(equipment, selectedGame)
        }.show()
    }

    /**
     * Passes firstId and secondId along with the callback. The int codes that come back through
     * onResult are handled by the row holders.
     */
    fun showMoreOperateDialog(game: BeanGame?, onResult: ((Int) -> Unit)) {
        MyGameMoreOperateDialog(activity, game, firstId, secondId, onResult)
            .show()
    }

    fun showOpenServerDateDialog(game: BeanGame?) {
        GameOpenServerDateDialog(activity, game)
            .show()
    }

    fun showWelfareDialog(game: BeanGame?) {
        MyGameWelfareDialog(activity, game).show()
    }

    /**
     * Launches the cloud plugin on the given device, but asks first when the device is tied to a
     * different game and its expire_code is not 0. On confirm, the device is reported with its
     * current game; on success the running plugin is stopped and the new game is launched on that
     * device id. A failed report only closes the loading dialog. A null equipment yields a null
     * game id and a null expire_code, so it takes the confirmation branch whenever the game's id
     * is not null.
     */
    @SuppressLint("CheckResult")
    fun handleCloudEquipmentSelect(equipment: EquipmentBean?, game: BeanGame?) {
        val gameId: String? = equipment?.game?.id
        // Example: a device running game "12" with expire_code 1, and target game "34". The ids
        // differ and the code is non-zero, so the dialog appears. The same game, or expire_code 0,
        // goes straight to launch.
        if (gameId != game?.id && equipment?.expire_code != 0) { //不是当前游戏，并且有挂机游戏
            NewCommonDialog.create(activity,
                "设备挂机中",
                "当前设备挂机中，是否退出并且加载新游戏",
                { dialog: NewCommonDialog, tvCancel: TextView ->
                    tvCancel.text = activity.getString(R.string.cancel)
                    // Every click stream in this adapter is throttled to one event per 500 ms, so
                    // a double tap acts only once.
                    RxView.clicks(tvCancel).throttleFirst(
                        500L,
                        TimeUnit.MILLISECONDS
                    )
                        .subscribe { o: Any? -> dialog.dismiss() }
                }) { dialog: NewCommonDialog, tvSure: TextView ->
                tvSure.text = activity.getString(R.string.sure)
                val observable = RxView.clicks(tvSure).throttleFirst(
                    500L,
                    TimeUnit.MILLISECONDS
                )
                // The confirm dialog closes as soon as the request is sent, not when it returns;
                // the loading dialog stays up until either callback runs.
                observable.subscribe { o: Any? ->
                    LoadingDialogUtil.show(activity)
                    GameApi.getInstance().reportEquipment(
                        activity,
                        equipment?.id,
                        equipment?.game?.id,
                        equipment?.game?.packageName,
                        object : ApiCallback<JBeanBase>() {
                            override fun onOk(bean: JBeanBase?) {
                                LoadingDialogUtil.dismiss()
                                // The running plugin is stopped first, then checkLoginAndLaunch
                                // starts the selected game on the same device id.
                                CloudPluginLauncher.stopCloudPlugin()
                                CloudPluginLauncher.checkLoginAndLaunch(
                                    activity,
                                    game,
                                    equipment?.id
                                )
                            }

                            override fun onNg(errCode: Int, errMsg: String?) {
                                LoadingDialogUtil.dismiss()
                            }
                        })
                    dialog.dismiss()
                }
            }?.show()
        } else {
            CloudPluginLauncher.checkLoginAndLaunch(
                activity,
                game,
                equipment?.id
            )
        }
    }

    /**
     * The first matching rule wins. firstId 7 beats the downloading style, which beats secondId 1
     * and 4, and the AppInfo check is reached only when none of these apply. Example: firstId 7
     * with secondId 2 gives 4 (H5Holder) even though isShowDownloadingStyle is true. firstId 0 and
     * secondId 3 with an AppInfo item gives 2.
     */
    override fun getItemViewType(position: Int, item: Any?): Int {
        if (firstId == 7) {
            return 4
        }
        if (isShowDownloadingStyle) {
            return 1
        }
        if (secondId == 1) {
            return 3
        }
        if (secondId == 4) {
            return 5
        }
        if (item is AppInfo) {
            return 2
        }
        return 0
    }

    /**
     * Maps the codes from getItemViewType to holders, all inflating item_my_game_list. 0 and any
     * unlisted code give the plain ItemHolder.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when (viewType) {
            1 -> DownloadHolder(getBinding<ItemMyGameListBinding>(parent, R.layout.item_my_game_list))
            2 -> SandboxHolder(
                getBinding<ItemMyGameListBinding>(
                    parent,
                    R.layout.item_my_game_list
                )
            )

            3 -> InstalledHolder(
                getBinding<ItemMyGameListBinding>(
                    parent,
                    R.layout.item_my_game_list
                )
            )

            4 -> H5Holder(getBinding<ItemMyGameListBinding>(parent, R.layout.item_my_game_list))
            5 -> SubscribeHolder(
                getBinding<ItemMyGameListBinding>(
                    parent,
                    R.layout.item_my_game_list
                )
            )

            else -> ItemHolder(getBinding<ItemMyGameListBinding>(parent, R.layout.item_my_game_list))
        }
    }

    /**
     * Fetches the game's cloud devices and picks a path by count. With none, a purchase toast
     * shows; with one, the device is launched or confirmed according to its expire_code; with
     * several, the selection dialog opens. When isShowProgress is false no loading dialog is
     * shown, but both callbacks still call dismiss. A null game returns before any request.
     */
    fun startCloudOnHook(
        b: BeanGame?,
        isShowProgress: Boolean = true
    ) {
        if (b == null) {
            return
        }
        if (isShowProgress) {
            LoadingDialogUtil.show(activity)
        }
        GameApi.getInstance().getCloudDeviceList(
            activity, b.getId(), object : ApiCallback<BeanCloudOnHook?>() {
                @SuppressLint("CheckResult")
                override fun onOk(bean: BeanCloudOnHook?) {
                    LoadingDialogUtil.dismiss()
                    val list = bean?.data?.list
                    // For an empty or missing list, after the toast the pay page opens only when
                    // available_devices is above 0 and pay_url is present. It is posted 500 ms
                    // later on a Handler of the calling thread.
                    if (list.isNullOrEmpty()) {
                        ToastUtil.show(activity, "尚未购买云挂机，请先购买")
                        val data = bean?.data
                        if (data != null) {
                            if (data.available_devices > 0) {
                                val payUrl = data.pay_url
                                if (payUrl != null) {
                                    Handler().postDelayed(
                                        { WebViewActivity.startNoToolBar(activity, payUrl) },
                                        500
                                    )
                                }
                            }
                        }
                    } else if (list.size == 1) {
                        val bean1 = list[0]
                        val expireCode = bean1.expire_code
                        // expire_code 0 launches directly. 1 goes through
                        // handleCloudEquipmentSelect, which asks first only when the device holds
                        // a different game. Any other code does nothing, and the loading dialog is
                        // already closed.
                        when (expireCode) {
                            0 -> {
                                CloudPluginLauncher.checkLoginAndLaunch(
                                    activity,
                                    b,
                                    bean1.id
                                )
                            }

                            1 -> {
                                handleCloudEquipmentSelect(bean1, b)
                            }

                            else -> {}
                        }
                    } else {
                        // This branch means the list has more than one entry, so the whole list
                        // goes to the selection dialog.
                        showEquipmentSelectDialog(b, bean?.data?.list!!)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    /**
     * Fills the shared row layout from a BeanGame and wires its buttons. Subclasses call it
     * through super.onBind and then adjust the result, so the values reset here are the defaults
     * they override: size, subscribe, progress, status, install and start. onResult receives the
     * more-operations dialog codes. Optional views get an explicit visibility on each call, so a
     * recycled row does not keep state from its previous game.
     */
    @SuppressLint("CheckResult")
    fun renderByBeanGame(
        binding: ItemMyGameListBinding,
        game: BeanGame?,
        onResult: ((Int) -> Unit)
    ) {
        ImageLoader.loadRounded(
            activity,
            game?.titlepic,
            binding.ivIcon,
            12f,
            R.drawable.shape_place_holder
        )
        // A non-empty mainTitle wins; otherwise title is shown.
        binding.tvTitle.text =
            if (game?.mainTitle.isNullOrEmpty()) game?.title else game?.mainTitle
        if (game?.subtitle.isNullOrEmpty()) {
            binding.tvSubtitle.visibility = View.GONE
        } else {
            binding.tvSubtitle.visibility = View.VISIBLE
            binding.tvSubtitle.text = game?.subtitle
        }
        binding.ivWelfare.visibility =
            if (game != null && game.isBenefits == 1) View.VISIBLE else View.GONE
        // Play time and version share a slot. When play_time is present, the time shows and the
        // version hides. Otherwise the version shows as "V" plus its value (for example "2.1"
        // becomes "V2.1"), or hides when empty.
        if (game?.play_time.isNullOrEmpty()) {
            binding.tvTime.visibility = View.GONE
            if (!game?.version.isNullOrEmpty()) {
                binding.tvVersion.visibility = View.VISIBLE
                binding.tvVersion.text = "V" + game?.version
            } else {
                binding.tvVersion.visibility = View.GONE
            }
        } else {
            binding.tvTime.visibility = View.VISIBLE
            binding.tvTime.text = game?.play_time
            binding.tvVersion.visibility = View.GONE
        }
        if (game?.serviceDate.isNullOrEmpty()) {
            binding.tvServerTime.visibility = View.GONE
        } else {
            binding.tvServerTime.visibility = View.VISIBLE
            // The date is shown followed by ">"; a click on it opens the open-server date dialog
            // wired below.
            binding.tvServerTime.text = game?.serviceDate + ">"
        }
        // These three start hidden here; DownloadHolder and SubscribeHolder turn them back on.
        binding.tvSize.visibility = View.GONE
        binding.tvSubscribe.visibility = View.GONE
        binding.tvDProgress.visibility = View.GONE
        val llDynamic: ViewGroup = binding.llDynamic
        // Runs after the child visibilities above are set, because the container's visibility is
        // derived from them.
        showDynamicView(llDynamic)
        val tabList = game?.tabList
        if (CollectionUtils.isEmpty(tabList)) {
            binding.rvBtTab.visibility = View.GONE
        } else {
            binding.rvBtTab.visibility = View.VISIBLE
            // A new tab adapter and a three-column vertical grid are built on every bind, with
            // nested scrolling turned off.
            val adapter = MyGameBtTabAdapter(activity, game)
            adapter.setEnableFooter(false)
            adapter.addItems(tabList, true)
            binding.rvBtTab.layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
            binding.rvBtTab.isNestedScrollingEnabled = false
            binding.rvBtTab.adapter = adapter
        }
        // All labels, background drawables, text style and listeners are applied before init binds
        // the button to this game.
        binding.downloadBtn.setOpenText("启动")
        binding.downloadBtn.setDownloadText("下载")
        binding.downloadBtn.setDownloadingText("下载中")
        binding.downloadBtn.setPauseText("继续下载")
        binding.downloadBtn.setStartPlayText("启动")
        binding.downloadBtn.setButtonColor(
            null,
            activity.getDrawable(R.drawable.layer_list_my_game_download_downing),
            activity.getDrawable(R.drawable.shape_gradient_6ddc8c_21b98a_co29),
            activity.getDrawable(R.drawable.shape_gradient_6ddc8c_21b98a_co29),
            activity.getDrawable(R.drawable.shape_gradient_6ddc8c_21b98a_co29),
            null,
            null,
            null,
            activity.getDrawable(R.drawable.shape_gradient_6ddc8c_21b98a_co29),
            activity.getDrawable(R.drawable.shape_gradient_6ddc8c_21b98a_co29)
        )
        binding.downloadBtn.setTextBold(true)
        binding.downloadBtn.setTextSize(12f)
        binding.downloadBtn.setOnClickListener(binding.downloadBtn)
        // This listener forces white text when the download state is NONE or PAUSE.
        // DownloadHolder, InstalledHolder, H5Holder and SandboxHolder each replace it with their
        // own after this call.
        binding.downloadBtn.setExternalListener { info: DownloadInfo? ->
            if ((info != null) &&
                ((info.state == DownloadManager.NONE) || (info.state == DownloadManager.PAUSE))
            ) {
                binding.downloadBtn.setDBTextColor(Color.WHITE)
            }
        }
        binding.downloadBtn.init(activity, game)
        // The on-hook button shows only when firstId is 2 and the game is a cloud game. The
        // sandbox button shows only when secondId is 1 and either the game is null or addSandbox
        // is not 0.
        binding.onHookBtn.visibility = if (firstId == 2 && game != null && game.isCloud) View.VISIBLE else View.GONE
        binding.sandboxBtn.visibility =
            if (secondId == 1 && (game == null || game.addSandbox != 0)) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the start button's space in the row. Holders that use
        // the button make it visible.
        binding.startBtn.visibility = View.INVISIBLE
        binding.installBtn.visibility = View.GONE
        binding.tvMore.visibility =
            if (secondId == 2) View.GONE else View.VISIBLE
        binding.tvStatus.visibility = View.GONE
        RxView.clicks(binding.ivWelfare).throttleFirst(
            500L,
            TimeUnit.MILLISECONDS
        )
            .subscribe { o: Any? -> showWelfareDialog(game) }
        RxView.clicks(binding.tvServerTime).throttleFirst(
            500L,
            TimeUnit.MILLISECONDS
        )
            .subscribe { o: Any? -> showOpenServerDateDialog(game) }
        RxView.clicks(binding.tvMore).throttleFirst(
            500L,
            TimeUnit.MILLISECONDS
        )
            .subscribe { o: Any? -> showMoreOperateDialog(game, onResult) }
        // The sandbox button checks, in order: a pending install shows a wait toast; an update for
        // the sandbox copy triggers the download button with the sandbox flag; an installed
        // sandbox copy opens the splash screen; a package installed on the device is installed
        // into the sandbox, a new AppInfo is posted on RxBus and the splash opens; otherwise the
        // game is downloaded with the sandbox flag. All sandbox calls use user id 0.
        RxView.clicks(binding.sandboxBtn).throttleFirst(
            500L,
            TimeUnit.MILLISECONDS
        )
            .subscribe { o: Any? ->
                if (game != null) {
                    if (SandboxMagic.isPending(game.packageName)) {
                        ToastUtil.show(activity, "游戏正安装至辅助空间，请稍等~")
                    } else if (SandboxMagic.isUpdateAvailable(
                            game.packageName,
                            0,
                            game.versionCode.toLong()
                        )
                    ) { //游戏有更新,
                        // The flag is set before performClick, so the click that follows runs with
                        // it set.
                        binding.downloadBtn.setSandBoxClick(true)
                        binding.downloadBtn.performClick()
                    } else {
                        if (SandboxMagic.isInstalled(
                                game.packageName,
                                0
                            )
                        ) { //安装完成
                            SandBoxSplashActivity.startActivity(
                                activity,
                                game.packageName,
                                0,
                                game.title,
                                game.versionCode
                            )
                        } else {
                            if (PackageUtils.isInstalled(
                                    activity,
                                    game.packageName
                                )
                            ) { //本机安装,需要安装到分身
                                // The RxBus post and the splash launch both happen inside the
                                // install callback, so they run only once installPackage reports
                                // back.
                                SandboxMagic.installPackage(
                                    game.packageName, 0
                                ) { success: Boolean, message: String? ->
                                    RxBus.getDefault()
                                        .post(AppInfo())
                                    SandBoxSplashActivity.startActivity(
                                        activity,
                                        game.packageName,
                                        0,
                                        game.title,
                                        game.versionCode
                                    )
                                }
                            } else {
                                binding.downloadBtn.setSandBoxClick(true)
                                binding.downloadBtn.performClick()
                            }
                        }
                    }
                }
            }
        RxView.clicks(binding.onHookBtn).throttleFirst(
            500L,
            TimeUnit.MILLISECONDS
        )
            .subscribe { o: Any? ->
                startCloudOnHook(game)
            }
        RxView.clicks(binding.startBtn).throttleFirst(
            500L,
            TimeUnit.MILLISECONDS
        )
            .subscribe { o: Any? -> startLocalGame(game) }
        // Row taps go through ClickTracker with the game's click_id. The detail page opens only
        // for a non-empty id and a classid other than "120" or "130".
        ClickTracker.bindClick(binding.root, game?.click_id, onClick = {
            if (!game?.id.isNullOrEmpty()) {
                if (game?.classid != "120" && game?.classid != "130") {
                    GameDetailActivity.start(activity, game)
                }
            }
        })
    }

    /**
     * Shows the container if any child is VISIBLE and hides it otherwise. Each non-visible child
     * sets GONE until the first visible child sets VISIBLE and stops the loop. Example: children
     * GONE then VISIBLE give GONE, then VISIBLE. With no children the loop never runs, and the
     * container keeps its current visibility.
     */
    fun showDynamicView(llDynamic: ViewGroup) {
        val childCount: Int = llDynamic.getChildCount()
        for (i in 0 until childCount) {
            if (llDynamic.getChildAt(i).visibility == View.VISIBLE) {
                llDynamic.visibility = View.VISIBLE
                break
            }
            llDynamic.visibility = View.GONE
        }
    }

    /**
     * Does nothing without a package name. When IndexConfig has useVpn 1 and
     * isHuaweiChannelEnabled is true, the game opens through GameAccelerateActivity instead of
     * launching the app directly.
     */
    fun startLocalGame(game: BeanGame?) {
        if (game?.packageName != null) {
            if (IndexConfig.getInstance().useVpn == 1 && IndexConfig.getInstance().isHuaweiChannelEnabled) {
                GameAccelerateActivity.start(activity, game)
            } else {
                AppUtils.launchApp(game.packageName)
            }
        }
    }

    /**
     * The plain game row, and the base for the other game holders. Its onBind renders the game and
     * handles the more-operations result codes.
     */
    open inner class ItemHolder(val binding: ItemMyGameListBinding) :
        HMBaseViewHolder(binding.getRoot()) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item: BeanGame? = getItem(position) as BeanGame?
            renderByBeanGame(binding, item) { result: Int ->
                try {
                    // 2 starts cloud on-hook. 4, 7 and 8 drop the row; 8 shows the ignored-update
                    // toast and the others show the deleted toast, and an emptied list calls
                    // onRefreshData. Every code, handled or not, is then passed to
                    // onOperateResult. An exception before that point is printed, and the code is
                    // not forwarded.
                    when (result) {
                        2 -> {
                            startCloudOnHook(item)
                        }

                        4, 7, 8 -> {
                            removeItem(item)
                            notifyItemRemoved(adapterPosition)
                            val toastInfo =
                                if ((result == 8)) "已忽略此游戏更新" else "删除成功"
                            ToastUtil.show(activity, toastInfo)
                            if (items.isNullOrEmpty()) {
                                onRefreshData?.invoke()
                            }
                        }
                    }
                    if (onOperateResult != null) onOperateResult?.invoke(result)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The row for downloading-style lists. After the base render it shows the status line and the
     * size, and replaces the download button's listener with updateDownloadStatus so the progress
     * text follows the download.
     */
    inner class DownloadHolder(binding: ItemMyGameListBinding) :
        ItemHolder(binding) {
        override fun onBind(position: Int) {
            super.onBind(position)
            val game: BeanGame? = getItem(position) as BeanGame?
            binding.tvTime.visibility = View.GONE
            binding.tvServerTime.visibility = View.GONE
            binding.tvSubscribe.visibility = View.GONE
            binding.tvStatus.visibility = View.VISIBLE
            binding.tvSize.text = game?.getSizeA()
            if (game?.version.isNullOrEmpty()) {
                binding.tvVersion.visibility = View.GONE
            } else {
                binding.tvVersion.visibility = View.VISIBLE
            }
            // Set VISIBLE first; showDynamicView below hides it again if no child ends up visible.
            binding.llDynamic.visibility = View.VISIBLE
            binding.downloadBtn.setExternalListener { info: DownloadInfo? ->
                updateDownloadStatus(
                    info
                )
            }
            updateSizeVisibility()
            showDynamicView(binding.llDynamic)
        }

        /**
         * Called from the button's listener for each DownloadInfo; null is ignored. The progress
         * text is the two FileSizeFormatter strings joined by "/", and it shows only when
         * totalSize is above 0; otherwise it is hidden and cleared. Size visibility is recomputed
         * after every progress change.
         */
        fun updateDownloadStatus(downloadInfo: DownloadInfo?) {
            if (downloadInfo == null) {
                return
            }
            try {
                val currentSize = downloadInfo.downloadedSize
                val totalSize = downloadInfo.totalSize
                val sizeA = FileSizeFormatter.formatSize(currentSize)
                val sizeB = FileSizeFormatter.formatSize(totalSize)
                if (totalSize > 0) {
                    binding.tvDProgress.visibility = View.VISIBLE
                    binding.tvDProgress.text = String.format("%s/%s", sizeA, sizeB)
                } else {
                    binding.tvDProgress.visibility = View.GONE
                    binding.tvDProgress.text = ""
                }
                updateSizeVisibility()
                // State 3 shows the button's speed text. 0 and 4 show the paused text with white
                // button text. 5 shows the downloaded text and hides the progress. 7 hides the
                // progress and clears the status. Any other state clears the status.
                when (downloadInfo.state) {
                    3 -> {
                        val speedStr = "下载速度 " + binding.downloadBtn.getSpeedStr2(
                            downloadInfo
                        )
                        binding.tvStatus.text = speedStr
                    }

                    0, 4 -> {
                        binding.downloadBtn.setDBTextColor(Color.WHITE)
                        binding.tvStatus.text = "已暂停"
                    }

                    5 -> {
                        binding.tvStatus.text = "已下载"
                        binding.tvDProgress.visibility = View.GONE
                        updateSizeVisibility()
                    }

                    7 -> {
                        binding.tvDProgress.visibility = View.GONE
                        updateSizeVisibility()
                        binding.tvStatus.text = ""
                    }

                    else -> binding.tvStatus.text = ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Size shows only when secondId is 2, the size has text, and the progress text is not
         * visible, so size and progress never show together. Example: a total of 0 hides the
         * progress, so a non-empty size appears; once a positive total arrives, the progress shows
         * and the size hides.
         */
        fun updateSizeVisibility() {
            val sizeVisibility =
                if ((secondId == 2) && (binding.tvSize.text != null) && (binding.tvSize.text.isNotEmpty()) && (binding.tvDProgress.visibility != View.VISIBLE)) View.VISIBLE else View.GONE
            binding.tvSize.visibility = sizeVisibility
        }
    }

    /**
     * Rows for secondId 1. The download button is hidden, and its listener hides it again on every
     * download callback. The start button shown here uses the startLocalGame click wired in
     * renderByBeanGame.
     */
    inner class InstalledHolder(binding: ItemMyGameListBinding) :
        ItemHolder(binding) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            super.onBind(position)
            binding.downloadBtn.visibility = View.GONE
            binding.downloadBtn.setExternalListener { info: DownloadInfo? ->
                binding.downloadBtn.visibility = View.GONE
            }
            binding.startBtn.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Rows for firstId 7. The start button plays the H5 page. The install button appears only when
     * downA is set, and its label depends on whether the package is on the device.
     */
    inner class H5Holder(binding: ItemMyGameListBinding) :
        ItemHolder(binding) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            super.onBind(position)
            // The outer adapter is captured so the start click can read its activity.
            val adapter = this@MyGameListAdapter
            val game: BeanGame = getItem(position) as BeanGame
            binding.downloadBtn.visibility = View.GONE
            binding.downloadBtn.setH5BtnCanRefresh(true)
            // While the hidden download button reports progress, states 1 to 3 relabel the install
            // button as downloading, and any other state recomputes the installed or not-installed
            // label. A null info leaves the label unchanged.
            binding.downloadBtn.setExternalListener { info: DownloadInfo? ->
                binding.downloadBtn.visibility = View.GONE
                if (info != null) {
                    when (info.state) {
                        1, 2, 3 -> binding.installBtn.text =
                            "下载中"

                        else -> {
                            val isInstalled = PackageUtils.isInstalled(activity, game.packageName)
                            binding.installBtn.text = if (isInstalled) "本地启动" else "安装到本地"
                        }
                    }
                }
            }
            binding.startBtn.visibility = View.VISIBLE
            binding.startBtn.text = "开始玩"
            val downA = game.downA
            if (downA.isNullOrEmpty()) {
                binding.installBtn.visibility = View.GONE
            } else {
                binding.installBtn.visibility = View.VISIBLE
                val isInstalled = PackageUtils.isInstalled(activity, game.packageName)
                binding.installBtn.text = if (isInstalled) "本地启动" else "安装到本地"
            }
            // Start requires login, otherwise it opens LoginActivity. When logged in, it opens
            // H5GamePipActivity with the game's h5Url, passing screenOrientation == 1 as its flag.
            RxView.clicks(binding.startBtn).throttleFirst(
                500L,
                TimeUnit.MILLISECONDS
            )
                .subscribe { o: Any? ->
                    val activity = adapter.activity
                    if (!UserManager.getInstance().isLoggedIn) {
                        LoginActivity.startForResult(activity)
                    } else {
                        H5GamePipActivity.start(
                            activity,
                            game.h5Url,
                            game.screenOrientation == 1,
                            game.title
                        )
                    }
                }
            // Install button: an installed package launches through startLocalGame. Otherwise
            // login is required first, then checkDown starts the download with the button's
            // current DownloadInfo.
            RxView.clicks(binding.installBtn).throttleFirst(
                500L,
                TimeUnit.MILLISECONDS
            )
                .subscribe { o: Any? ->
                    if (PackageUtils.isInstalled(activity, game.packageName)) {
                        startLocalGame(game)
                    } else {
                        if (!UserManager.getInstance().isLoggedIn) {
                            LoginActivity.startForResult(activity)
                            return@subscribe
                        }
                        binding.downloadBtn.checkDown(binding.downloadBtn.downloadInfo)
                    }
                }
        }
    }

    /**
     * Rows for secondId 4. Version, progress, time and server date are replaced by the
     * subscription count, formatted with the subscribe_number string. A null game keeps the base
     * render unchanged.
     */
    inner class SubscribeHolder(binding: ItemMyGameListBinding) :
        ItemHolder(binding) {
        override fun onBind(position: Int) {
            super.onBind(position)
            val adapter = this@MyGameListAdapter
            val game: BeanGame? = getItem(position) as BeanGame?
            if (game != null) {
                binding.tvVersion.visibility = View.GONE
                binding.tvDProgress.visibility = View.GONE
                binding.tvTime.visibility = View.GONE
                binding.tvServerTime.visibility = View.GONE
                binding.tvSubscribe.visibility = View.VISIBLE
                binding.tvSubscribe.text = String.format(
                    adapter.activity.getString(R.string.subscribe_number),
                    game.subscribeNum.toString()
                )
                // The dynamic container follows tvSubscribe, which was just made visible.
                binding.llDynamic.visibility = binding.tvSubscribe.visibility
            }
        }
    }

    /**
     * Rows for apps in the sandbox space. Apps linked to a game (beanGame) reuse the game
     * rendering; others are filled from the AppInfo fields alone.
     */
    inner class SandboxHolder(val binding: ItemMyGameListBinding) :
        HMBaseViewHolder(binding.getRoot()) {

        /**
         * Result codes: 2 starts cloud on-hook for the linked game; 5 removes the row and
         * uninstalls the app from the sandbox; 6 moves the row to the top and stores the top flag;
         * 9 stops and clears the package off the main thread. Each branch prints and swallows its
         * own exceptions, and no code is forwarded to onOperateResult.
         */
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) as AppInfo?
            val onResult = { result: Int ->
                when (result) {
                    2 -> {
                        try {
                            val game = item?.beanGame
                            startCloudOnHook(game)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    5 -> {
                        try {
                            removeItem(item)
                            this@MyGameListAdapter.notifyItemRemoved(getAdapterPosition())
                            if (item != null) {
                                SandboxMagic.uninstallAppInfo(item)
                            }
                            // Refreshes only when the removal emptied the list.
                            if (this@MyGameListAdapter.items.isNullOrEmpty()) {
                                if (this@MyGameListAdapter.onRefreshData != null) {
                                    this@MyGameListAdapter.onRefreshData?.invoke()
                                }
                            }
                            ToastUtil.show(activity, "删除成功")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    6 -> {
                        try {
                            removeItem(item)
                            // The item is removed, reinserted at index 0, and the whole range is
                            // rebound, since every row above its old place shifts by one. The sort
                            // flag is saved with the item's userId, or with -1 when the item is
                            // null.
                            this@MyGameListAdapter.items.add(0, item)
                            notifyItemRangeChanged(0, this@MyGameListAdapter.items.size)
                            SandboxMagic.updateSortTop(item?.getPackageName(), item?.userId ?: -1, true)
                            ToastUtil.show(activity, "置顶成功")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    9 -> {
                        try {
                            LoadingDialogUtil.show(activity)
                            // Stop and clear run on the io scheduler. The emitted string arrives
                            // on the main thread, where the loading dialog closes and a toast is
                            // chosen by comparing it with "OK.".
                            Observable.create(
                                ObservableOnSubscribe { sub: ObservableEmitter<String> ->
                                    SandboxMagic.stopPackageSafely(
                                        item?.getPackageName(), item?.userId ?: -1
                                    )
                                    SandboxMagic.clearPackageSafely(
                                        item?.getPackageName(), item?.userId ?: -1
                                    )
                                    sub.onNext("OK.")
                                    sub.onComplete()
                                }
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer { s ->
                                    LoadingDialogUtil.dismiss()
                                    ToastUtil.show(
                                        activity, if ("OK." == s) "清除成功" else "清除失败"
                                    )
                                })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Rows linked to a game reuse renderByBeanGame. Other rows are filled from AppInfo:
            // the title shows apkIconPath, the version follows version, and every other optional
            // view is hidden.
            if (item?.beanGame != null) {
                renderByBeanGame(binding, item.beanGame, onResult)
            } else {
                binding.tvTitle.text = item?.apkIconPath
                if (item?.version.isNullOrEmpty()) {
                    binding.tvVersion.visibility = View.GONE
                } else {
                    binding.tvVersion.visibility = View.VISIBLE
                }
                binding.tvVersion.text = item?.version

                if (item?.appIcon != null) {
                    ImageLoader.loadRounded(
                        activity, item.appIcon, binding.ivIcon, 12f, R.drawable.shape_place_holder
                    )
                }
                // Here the dynamic container follows the version's visibility instead of
                // showDynamicView.
                binding.llDynamic.visibility = binding.tvVersion.visibility

                binding.tvSubtitle.visibility = View.GONE
                binding.ivWelfare.visibility = View.GONE
                binding.rvBtTab.visibility = View.GONE
                binding.tvTime.visibility = View.GONE
                binding.tvSize.visibility = View.GONE
                binding.tvSubscribe.visibility = View.GONE
                binding.tvDProgress.visibility = View.GONE
                binding.tvServerTime.visibility = View.GONE
                binding.tvStatus.visibility = View.GONE
                binding.sandboxBtn.visibility = View.GONE
                binding.onHookBtn.visibility = View.GONE
                binding.installBtn.visibility = View.GONE
                // For unlinked apps, the more dialog gets a BeanGame carrying only the package
                // name, and its codes go to the same onResult.
                RxView.clicks(binding.tvMore).throttleFirst(
                    500L,
                    TimeUnit.MILLISECONDS
                )
                    .subscribe { `object`: Any? ->
                        val game = BeanGame()
                        game.setPackageName(item?.getPackageName())
                        showMoreOperateDialog(game, onResult)
                    }
            }
            // Both branches end with the start button shown and the download button hidden, and a
            // listener keeps the download button hidden on later callbacks.
            binding.startBtn.visibility = View.VISIBLE
            binding.downloadBtn.setExternalListener { info: DownloadInfo? ->
                binding.downloadBtn.visibility = View.GONE
            }
            binding.downloadBtn.visibility = View.GONE
            // Start opens the sandbox splash with the app's own userId, apkIconPath and
            // versionCode. A null item shows a toast instead.
            RxView.clicks(binding.startBtn).throttleFirst(
                500L,
                TimeUnit.MILLISECONDS
            )
                .subscribe { o: Any? ->
                    if (item != null) {
                        SandBoxSplashActivity.startActivity(
                            activity,
                            item.getPackageName(),
                            item.userId,
                            item.apkIconPath,
                            item.versionCode
                        )
                    } else {
                        ToastUtil.show(activity, "启动失败")
                    }
                }
        }
    }
}
