/*
 * Shows the "my game" list, choosing one of five row holders per item from the constructor ids and
 * the item's class. Every holder inflates the same item_my_game_list_new layout. renderByBeanGame
 * fills the shared parts: icon, title, time or version, benefits, exclusive offers, tabs, the
 * download button and click handlers. Each holder then adjusts visibility for its own mode. The
 * "more" dialogs receive a callback that hands an operation code back to the row, which removes,
 * pins, clears or starts the cloud-device flow. The cloud-device flow runs checkCloudOnHook →
 * handleCloudEquipment or the selection dialog → confirmation → onSureClick.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import track.ClickTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.account.CloudPluginLauncher
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import app.promo.ActivityRouter
import app.promo.JumpHelper
import util.FileSizeFormatter
import util.LoadingDialogUtil
import util.ToastUtil
import util.ViewUtils
import appinfo.AppInfo
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.cwbgamebox.bean.BeanCloudOnHook
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxSplashActivity
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.dialog.GameAccountDefaultLoginDialog
import com.a3733.cwbgamebox.widget.dialog.GameOpenServerDateDialog
import com.a3733.cwbgamebox.widget.dialog.GameRecycleAccountDialog
import com.a3733.cwbgamebox.widget.dialog.MyGameFanliDialog
import com.a3733.cwbgamebox.widget.dialog.MyGameMoreOperateDialog
import com.a3733.cwbgamebox.widget.dialog.MyGamePreSingleMoreDialog
import com.a3733.cwbgamebox.widget.dialog.MyGameWelfareDialog
import com.a3733.cwbgamebox.widget.dialog.NewCommonDialog
import com.a3733.cwbgamebox.widget.dialog.PlayCloudEquipmentSelectDialog
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemMyGameListNewBinding
import com.a3733.gamebox.databinding.ItemNewMyGameExclusiveBinding
import com.a3733.gamebox.databinding.ItemNewMyGameTabBinding
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.okserver.download.DownloadManager
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.ui.game.GameDetailMoreActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

import com.blankj.utilcode.util.AppUtils
/**
 * The constructor viewType is a list mode (10001, TYPE_COMPLETE, TYPE_EXCLUSIVE), not the row type
 * returned by getItemViewType. firstId and secondId select behaviour: firstId 7 forces row type 4.
 * secondId 1 gives installed rows, secondId 2 gives download-style rows and hides ivMore, and
 * secondId 4 gives subscribe rows and the pre-single more dialog.
 */
class NewMyGameListAdapter(
    val activity: Activity,
    val viewType: Int,
    val firstId: Int,
    val secondId: Int
) : BaseVBAdapter<Any?>(activity) {
    /**
     * Computed once at construction, but it is a var, so a later change affects rows bound
     * afterwards. Example: viewType 10002 with secondId 0 gives true, so every row becomes a
     * DownloadHolder unless firstId is 7.
     */
    var isShowDownloadingStyle: Boolean =
        viewType == 10001 || viewType == TYPE_COMPLETE
                || viewType == TYPE_EXCLUSIVE || secondId == 2
    /**
     * ItemHolder invokes this for every code its more dialog returns, after its own handling and
     * even for codes it ignores. SandboxHolder never invokes it.
     */
    var onOperateResult: ((Int) -> Unit)? = null
    /**
     * Invoked when a removal leaves the adapter's items empty: codes 7, 4 or 8 in ItemHolder and
     * code 5 in SandboxHolder.
     */
    var onRefreshData: (() -> Unit)? = null
    /**
     * Leaves the container VISIBLE if any child is visible, otherwise GONE. Each non-visible child
     * sets GONE, and a later visible child overrides that and stops the loop. With no children the
     * loop never runs and the visibility is left unchanged. Callers must settle child visibilities
     * before calling.
     */
    fun showDynamicView(llDynamic: ViewGroup) {
        for (i in 0 until llDynamic.childCount) {
            if (llDynamic.getChildAt(i).visibility == View.VISIBLE) {
                llDynamic.visibility = View.VISIBLE
                break
            }
            llDynamic.visibility = View.GONE
        }
    }

    // 转到游戏Activity
    @SuppressLint("CheckResult")
    private fun onLaunchClick(data: BeanGame?, v: Any?) {
        JumpHelper.launchGame(activity, data)
    }

    // 打开/查看礼包
    @SuppressLint("CheckResult")
    private fun onOpenClick(data: BeanGame, o: Any?) {
        ActivityRouter.openGameDetailGift(activity, data)
    }

    // 优惠券
    @SuppressLint("CheckResult")
    private fun onCouponClick(data: BeanGame, o: Any?) {
        CouponListActivity.start(activity, data.id)
    }

    // 游戏详情
    @SuppressLint("CheckResult")
    private fun onDetailClick(data: BeanGame, o: Any?) {
        GameDetailMoreActivity.start(activity, data, true)
    }

    // 独家特惠
    @SuppressLint("CheckResult")
    private fun onBenefitClick(exBenefits: JBeanGameDetail.ExclusiveBenefits, data: BeanGame, o: Any?) {
        // A click while logged out opens login and is dropped; it is not replayed after login.
        if (!UserManager.getInstance().isLoggedIn) {
            LoginActivity.start(activity)
            return
        }
        // Packs the benefit's URL, action code and title with the game id as extraId, so
        // JumpHelper.handleAction decides the destination from these fields.
        val action = BeanAction().apply {
            webUrl = exBenefits.web_url
            actionCode = exBenefits.action_code
            text1 = exBenefits.title
            extraId = data.id
        }
        JumpHelper.handleAction(activity, action)
    }

    //标签
    @SuppressLint("CheckResult")
    private fun onTabClick(
        data: BeanGame?,
        beanBtTab: BeanGame.BeanBtTab,
        o: Any?
    ) {
        if (data == null) return

        // Tab actions 1 to 4 each map to a dialog built for the game. Any other action yields
        // null, so the click does nothing.
        val dialog = when (beanBtTab.action) {
            1 -> GameAccountDefaultLoginDialog(activity, data)
            2 -> GameRecycleAccountDialog(activity, data)
            3 -> GameOpenServerDateDialog(activity, data)
            4 -> MyGameFanliDialog(activity, data)
            else -> null
        }
        dialog?.show()
    }

    // 更多按钮
    @SuppressLint("CheckResult")
    private fun onMoreClick(
        data: BeanGame?,
        onResult: (Int) -> Unit,
        o: Any?
    ) {
        showMoreDialog(data, onResult)
    }

    /**
     * Both dialogs receive onResult, which is how the row learns which operation was picked. Only
     * the non-subscribe dialog is given firstId and secondId. SandboxHolder also reaches this with
     * a BeanGame that carries only a package name.
     */
    private fun showMoreDialog(data: BeanGame?, onResult: (Int) -> Unit) {


        val dialog = if (secondId == 4) {
            MyGamePreSingleMoreDialog(activity, data, onResult)
        } else {
            MyGameMoreOperateDialog(activity, data, firstId, secondId, onResult)
        }
        dialog.show()
    }

    //显示开服时间对话框
    private fun onServerTimeClick(
        data: BeanGame?,
        v: Any?
    ) {
        showOpenServerDialog(data)
    }

    private fun showOpenServerDialog(data: BeanGame?) {
        GameOpenServerDateDialog(activity, data).show()
    }

    //显示福利对话框
    private fun showWelfareDialog(data: BeanGame?) {
        MyGameWelfareDialog(activity, data).show()
    }


    //添加独家特惠标签
    @SuppressLint("CheckResult")
    fun addExclusiveView(ll: LinearLayout?, data: BeanGame?) {
        // Rows are recycled, so old benefit views are cleared first; without this, each rebind
        // would append duplicates.
        ll?.removeAllViews()
        // True only when the list is non-null and has at least one entry.
        val hasData = data?.exBenefits?.isNotEmpty() == true
        if (data == null || !hasData) {
            ll?.visibility = View.GONE
            return
        }
        ll?.visibility = View.VISIBLE
        // Each benefit gets width 0 and weight 1, so n benefits share the row width equally.
        data.exBenefits?.forEach { item ->
            val binding = getBinding<ItemNewMyGameExclusiveBinding>(ll, R.layout.item_new_my_game_exclusive)
            binding.tvTitle.text = item.title
            ImageLoader.load(activity, item.icon, binding.ivIcon)
            // The description starts hidden and is shown only in the single-benefit branch below.
            binding.tvDesc.visibility = View.GONE
            RxView.clicks(binding.root)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { onBenefitClick(item, data, it) }
            val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.weight = 1f
            ll?.addView(binding.root, lp)
            // With one benefit, the description is shown when present, the title is left-aligned
            // and 14dp side padding is applied. With two or more, titles are centred with no
            // padding. Example: two benefits give two half-width cells with centred titles and no
            // description.
            if (data.exBenefits.size == 1) {
                binding.tvDesc.text = item.desc
                binding.tvDesc.visibility = if (item.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.llTitle.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                binding.root.setPadding(
                    DensityUtil.dp2px(14f),
                    0,
                    DensityUtil.dp2px(14f),
                    0
                )
            } else {
                binding.llTitle.gravity = Gravity.CENTER
                binding.root.setPadding(
                    0, 0, 0, 0
                )
            }
        }
    }

    //添加标签
    @SuppressLint("CheckResult")
    fun addTabView(ll: LinearLayout?, list: List<BeanGame.BeanBtTab>?, data: BeanGame?) {
        // Same reset as addExclusiveView, for recycled rows.
        ll?.removeAllViews()
        // An empty or null tab list hides both the tab row and its parent container.
        if (list.isNullOrEmpty()) {
            ll?.visibility = View.GONE
            (ll?.parent as View).visibility = View.GONE
            return
        }

        ll?.visibility = View.VISIBLE
        (ll?.parent as View).visibility = View.VISIBLE

        // Tabs are wrap_content and placed in order, with a 6dp bottom margin applied after each
        // is added.
        list.forEach { item ->
            val binding =
                getBinding<ItemNewMyGameTabBinding>(ll, R.layout.item_new_my_game_tab)
            binding.tvTitle.text = item.title

            RxView.clicks(binding.root)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { it1 ->
                    onTabClick(data, item, it1)
                }

            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            ll?.addView(binding.root, layoutParams)
            ViewUtils.setMarginBottom(binding.root, DensityUtil.dp2px(6f))
        }
    }


    //渲染福利
    @SuppressLint("CheckResult")
    private fun renderBenefits(binding: ItemMyGameListNewBinding, data: BeanGame?) {
        // count tracks how many sections are visible so far. A section's divider line shows only
        // when an earlier section is visible, so the first visible section has no leading line.
        // Example: no 648 card, cardCount 3, couponSum "10" and empty actCount shows gift without
        // a line and coupon with a line, leaving count at 2.
        if (data?.benefits == null) {
            binding.llBenefits.visibility = View.GONE
        } else {
            var count = 0
            val card = data.benefits.card648
            if (card == null) {
                binding.cl648Gift.visibility = View.GONE
            } else {
                binding.cl648Gift.visibility = View.VISIBLE
                count++
                binding.tv648Take.text = "去领取"

                // Writes the game onto the card object held inside data itself, so the link stays
                // on the bean after this call.
                data.benefits.card648.game = data
                binding.tv648Take.setCard(data.benefits.card648) { }
                // Set after setCard, so these values win over any styling setCard applied.
                binding.tv648Take.background = null
                binding.tv648Take.setTextColor(activity.getColor(R.color.color_BE8E77))
            }

            // cardCount is compared against zero; any non-zero value shows the gift count as text.
            if (data.benefits.cardCount == 0) {
                binding.clGift.visibility = View.GONE
            } else {
                binding.clGift.visibility = View.VISIBLE
                binding.vGiftLine.visibility = if (count > 0) View.VISIBLE else View.GONE
                binding.tvGift.text = data.benefits.cardCount.toString()
                count++
            }

            if (data.benefits.couponSum.isNullOrEmpty()) {
                binding.clCoupon.visibility = View.GONE
            } else {
                binding.clCoupon.visibility = View.VISIBLE
                binding.vCouponLine.visibility = if (count > 0) View.VISIBLE else View.GONE
                binding.tvCouponSum.text = data.benefits.couponSum
                count++
            }

            if (data.benefits.actCount.isNullOrEmpty()) {
                binding.clFanli.visibility = View.GONE
            } else {
                binding.clFanli.visibility = View.VISIBLE
                binding.vFanliLine.visibility = if (count > 0) View.VISIBLE else View.GONE
                binding.tvFanli.text = data.benefits.actCount
                count++
            }

            //设置事件
            RxView.clicks(binding.clGift)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { onOpenClick(data, it) }
            RxView.clicks(binding.clCoupon)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { onCouponClick(data, it) }
            RxView.clicks(binding.clFanli)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { onDetailClick(data, it) }

            // A benefits object whose four sections are all empty still hides the whole container.
            binding.llBenefits.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }


    private fun showCloudEquipmentDialog(
        data: BeanGame?,
        list: List<BeanCloudEquipment.EquipmentBean>
    ) {
        // Copies the device list into a mutable list of nullable items for the dialog. On
        // selection, the chosen device's cloud_status is written onto the game, and the same
        // confirmation logic as a single device is then applied. bean!! throws if the dialog
        // passes back null.
        PlayCloudEquipmentSelectDialog(activity, data, list.toMutableList<BeanCloudEquipment.EquipmentBean?>()) { d: BeanGame?, bean: BeanCloudEquipment.EquipmentBean? ->
            d?.cloudStatus = bean!!.cloud_status
            handleCloudEquipment(bean, d)
        }.show()
    }

    /**
     * 查询云挂机设备
     */
    private fun checkCloudOnHook(b: BeanGame?, isShowProgress: Boolean = true) {
        // A null game does nothing. Both callers shown pass isShowProgress false, but both
        // callbacks still call dismiss.
        b ?: return
        if (isShowProgress) LoadingDialogUtil.show(activity)
        GameApi.getInstance().getCloudDeviceList(
            activity,
            b.id,
            object : ApiCallback<BeanCloudOnHook?>() {
                @SuppressLint("CheckResult")
                override fun onOk(bean: BeanCloudOnHook?) {
                    LoadingDialogUtil.dismiss()
                    val list = bean?.data?.list
                    // No devices: a toast explains that none is bought. If the response reports
                    // available_devices above zero and has a pay_url, that page opens in a
                    // toolbar-less WebView 500ms later.
                    if (list.isNullOrEmpty()) {
                        ToastUtil.show(activity, "尚未购买云挂机，请先购买")
                        bean?.data?.let {
                            if (it.available_devices > 0) {
                                it.pay_url?.let {
                                    Handler().postDelayed({
                                        WebViewActivity.startNoToolBar(
                                            activity, it)
                                    }, 500)
                                }
                            }
                        }
                        return
                    }
                    // 只有一条数据直接处理，多条数据弹窗选择
                    if (list.size == 1) {
                        val bean = list[0]
                        when (bean.expire_code) {
                            0 -> CloudPluginLauncher.checkLoginAndLaunch(activity, b, bean.id)
                            1 -> handleCloudEquipment(bean, b)
                            else -> {}
                        }
                    } else {
                        // Reads the list again from the response; it is known to be non-empty
                        // here.
                        showCloudEquipmentDialog(b, bean?.data?.list!!)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun handleCloudEquipment(
        e: BeanCloudEquipment.EquipmentBean?,
        f: BeanGame?
    ) {
        // Asks for confirmation only when the device's current game differs from the target and
        // expire_code is not 0. Example: device on game 5, target game 7, expire_code 1 shows the
        // dialog. The same game, or expire_code 0, launches straight away.
        if (e?.game?.id != f?.id && e?.expire_code != 0) {
            // create returns a nullable dialog, so show runs only when one is built.
            NewCommonDialog.create(
                activity,
                "设备挂机中",
                "当前设备挂机中，是否退出并且加载新游戏",
                { dialog: NewCommonDialog, tvCancel: TextView ->
                    tvCancel.text = activity.getString(R.string.cancel)
                    RxView.clicks(tvCancel)
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .subscribe { dialog.dismiss() }
                },
                { dialog: NewCommonDialog, tvSure: TextView ->
                    tvSure.text = activity.getString(R.string.sure)
                    RxView.clicks(tvSure)
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .subscribe { onSureClick(e, f, dialog, it) }
                }
            )?.show()
        } else {
            CloudPluginLauncher.checkLoginAndLaunch(activity, f, e?.id)
        }
    }

    @SuppressLint("CheckResult")
    private fun onSureClick(
        bean: BeanCloudEquipment.EquipmentBean?,
        game: BeanGame?,
        dialog: NewCommonDialog, o: Any?
    ) {
        // Reports the device with the game it currently holds (its id and package), not the target
        // game. Only on success does it stop the running plugin and launch the target game on that
        // device id. On failure it only dismisses the loading dialog.
        LoadingDialogUtil.show(activity)
        GameApi.getInstance().reportEquipment(
            activity,
            bean?.id,
            bean?.game?.id,
            bean?.game?.packageName,
            object : ApiCallback<JBeanBase?>() {
                override fun onOk(result: JBeanBase?) {
                    LoadingDialogUtil.dismiss()
                    CloudPluginLauncher.stopCloudPlugin()
                    CloudPluginLauncher.checkLoginAndLaunch(activity, game, bean?.id)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
        // Closes the confirmation dialog straight after the request is sent. The loading dialog
        // shown above stays up until the request finishes.
        dialog.dismiss()
    }

    /**
     * Rules are checked in order, so the first match wins. firstId 7 returns 4, which matches no
     * onCreate branch and falls to ItemHolder. Download style beats secondId, so secondId 2 yields
     * TYPE_DOWNLOADING. The AppInfo check is reached only when no id rule matched.
     */
    override fun getItemViewType(position: Int, item: Any?): Int {
        return when {
            firstId == 7 -> 4
            isShowDownloadingStyle -> TYPE_DOWNLOADING
            secondId == 1 -> TYPE_INSTALLED
            secondId == 4 -> TYPE_SUBSCRIBE
            item is AppInfo -> TYPE_SANDBOX
            else -> TYPE_NORMAL
        }
    }

    /**
     * Every branch inflates the same layout; only the holder class, and so the bind logic,
     * differs.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when (viewType) {
            TYPE_DOWNLOADING -> {
                val binding = getBinding<ItemMyGameListNewBinding>(parent, R.layout.item_my_game_list_new)
                DownloadHolder(binding)
            }
            TYPE_SANDBOX -> {
                val binding = getBinding<ItemMyGameListNewBinding>(parent, R.layout.item_my_game_list_new)
                SandboxHolder(binding)
            }
            TYPE_INSTALLED -> {
                val binding = getBinding<ItemMyGameListNewBinding>(parent, R.layout.item_my_game_list_new)
                InstalledHolder(binding)
            }
            TYPE_SUBSCRIBE -> {
                val binding = getBinding<ItemMyGameListNewBinding>(parent, R.layout.item_my_game_list_new)
                SubscribeHolder(binding)
            }
            else -> {
                val binding = getBinding<ItemMyGameListNewBinding>(parent, R.layout.item_my_game_list_new)
                ItemHolder(binding)
            }
        }
    }

    //渲染基础布局
    @SuppressLint("CheckResult")
    fun renderByBeanGame(
        binding: ItemMyGameListNewBinding,
        data: BeanGame?,
        onResult: (Int) -> Unit
    ) {
        ImageLoader.loadRounded(
            activity,
            data?.titlepic,
            binding.ivIcon,
            12f,
            R.drawable.shape_place_holder
        )
        // mainTitle wins when non-empty; otherwise title is shown.
        binding.tvTitle.text = if (data?.mainTitle.isNullOrEmpty()) data?.title else data?.mainTitle
        if (data?.subtitle.isNullOrEmpty()) {
            binding.tvSubtitle.visibility = View.GONE
        } else {
            binding.tvSubtitle.visibility = View.GONE
            binding.tvSubtitle.text = data?.subtitle
        }

        // play_time takes priority over version, and only one of the two is shown. Version gets a
        // "V" prefix, so "1.2" shows as "V1.2".
        if (!data?.play_time.isNullOrEmpty()) {
            binding.tvTime.visibility = View.VISIBLE
            binding.tvTime.text = data?.play_time
            binding.tvVersion.visibility = View.GONE
        } else {
            binding.tvTime.visibility = View.GONE
            if (!data?.version.isNullOrEmpty()) {
                binding.tvVersion.visibility = View.VISIBLE
                binding.tvVersion.text = "V" + data?.version
            } else {
                binding.tvVersion.visibility = View.GONE
            }
        }

        if (data?.serviceDate.isNullOrEmpty()) {
            binding.tvServerTime.visibility = View.GONE
        } else {
            binding.tvServerTime.visibility = View.VISIBLE
            // Appends ">" after the date, e.g. "10:00>"; tapping this text opens the open-server
            // dialog.
            binding.tvServerTime.text = "${data?.serviceDate}>"
        }

        // Reset on every bind because views are recycled; DownloadHolder and SubscribeHolder
        // re-enable their own fields afterwards.
        binding.tvSize.visibility = View.GONE
        binding.tvSubscribe.visibility = View.GONE
        binding.tvDProgress.visibility = View.GONE

        // Evaluated with the base visibilities; DownloadHolder calls it again after its changes,
        // and SubscribeHolder sets llDynamic directly.
        showDynamicView(binding.llDynamic)

        renderBenefits(binding, data)

        addExclusiveView(binding.llExclusive, data)

        addTabView(binding.llTab, data?.tabList, data)

        // Uses the constructor list mode: TYPE_COMPLETE lists get the "打开" label, all others get
        // "启动".
        val open = if (viewType == TYPE_COMPLETE) "打开" else "启动"
        binding.downloadBtn.setOpenText(open)
        binding.downloadBtn.setDownloadText("下载")
        binding.downloadBtn.setDownloadingText("下载中")
        binding.downloadBtn.setPauseText("继续下载")
        binding.downloadBtn.setStartPlayText("启动")
        binding.downloadBtn.setButtonColor(null,
            activity.getDrawable(R.drawable.layer_list_my_game_download_downing),
            activity.getDrawable(R.drawable.shape_gradient_6ddc8c_21b98a_co29),
            activity.getDrawable(R.drawable.shape_gradient_6ddc8c_21b98a_co29),
            activity.getDrawable(R.drawable.shape_gradient_6ddc8c_21b98a_co29),
            null, null, null,
            activity.getDrawable(R.drawable.shape_gradient_6ddc8c_21b98a_co29),
            activity.getDrawable(R.drawable.shape_gradient_6ddc8c_21b98a_co29)
        )
        binding.downloadBtn.setTextBold(true)
        binding.downloadBtn.setTextSize(12f)
        binding.downloadBtn.setOnClickListener(binding.downloadBtn)
        // Default download callback, which whitens the button text on NONE or PAUSE.
        // DownloadHolder, InstalledHolder and SandboxHolder replace it after this base render.
        binding.downloadBtn.setExternalListener { info -> applyDownloadingTextColor(binding, info) }

        binding.downloadBtn.init(activity, data)

        // INVISIBLE keeps the button's space in the layout. InstalledHolder and SandboxHolder make
        // it visible.
        binding.startBtn.visibility = View.INVISIBLE
        binding.ivMore.visibility = if (secondId == 2) View.INVISIBLE else View.VISIBLE
        binding.tvStatus.visibility = View.GONE
        RxView.clicks(binding.tvServerTime)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { onServerTimeClick(data, it) }
        RxView.clicks(binding.ivMore)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { onMoreClick(data, onResult, it) }
        RxView.clicks(binding.startBtn)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { onLaunchClick(data, it) }

        // The block opens the detail page only when the game id is non-empty and classid is
        // neither "120" nor "130"; in those cases a tap does not navigate.
        ClickTracker.bindClick(binding.root, data?.click_id) {
            if (!data?.id.isNullOrEmpty()) {

                if (data?.classid != "120" && data?.classid != "130") {
                    GameDetailActivity.start(activity, data)
                }
            }
        }
    }

    /**
     * 正在下载的Holder
     */
    inner class DownloadHolder(
        binding: ItemMyGameListNewBinding
    ) : ItemHolder(binding) {
        /**
         * Renders the base row first, then switches to download mode: time, server time and
         * subscribe are hidden and the status text is shown.
         */
        override fun onBind(position: Int) {
            super.onBind(position)
            val item = getItem(position) as BeanGame?
            binding.tvTime.visibility = View.GONE
            binding.tvServerTime.visibility = View.GONE
            binding.tvSubscribe.visibility = View.GONE
            binding.tvStatus.visibility = View.VISIBLE

            // tvSize gets its text here, but its visibility is decided by updateSizeVisibility.
            binding.tvSize.text = item?.sizeA
            if (item?.version.isNullOrEmpty()) {
                binding.tvVersion.visibility = View.GONE
            } else binding.tvVersion.visibility = View.VISIBLE
            binding.llDynamic.visibility = View.VISIBLE

            // Replaces the base listener, so download callbacks now update the progress and status
            // text.
            binding.downloadBtn.setExternalListener { info -> updateProgress(info) }
            updateSizeVisibility()

            showDynamicView(binding.llDynamic)
        }

        /**
         * Shows "downloaded/total" using FileSizeFormatter for both parts. A totalSize of 0 or
         * less hides the progress text instead. Example: downloadedSize 5242880 with totalSize
         * 20971520 shows both formatted sizes joined by "/".
         */
        private fun updateProgress(downloadInfo: DownloadInfo?) {
            downloadInfo ?: return
            try {
                val downloadedSize = downloadInfo.downloadedSize
                val totalSize = downloadInfo.totalSize
                val currentStr = FileSizeFormatter.formatSize(downloadedSize)
                val totalStr = FileSizeFormatter.formatSize(totalSize)
                if (totalSize > 0) {
                    binding.tvDProgress.visibility = View.VISIBLE
                    binding.tvDProgress.text = "%s/%s".format(currentStr, totalStr)
                } else {
                    binding.tvDProgress.visibility = View.GONE
                    binding.tvDProgress.text = ""
                }
                updateSizeVisibility()

                // Status 0 or 4 whitens the button text and shows "已暂停". 3 shows the speed. 5
                // shows "已安装" if the package is installed, else "已下载", and hides progress. 7 hides
                // progress and clears the status. Any other status clears the status.
                when (downloadInfo.status) {
                    0, 4 -> {
                        binding.downloadBtn.setDBTextColor(Color.WHITE)
                        binding.tvStatus.text = "已暂停"
                    }
                    3 -> {
                        binding.tvStatus.text =
                            "下载速度 ${binding.downloadBtn.getSpeedStr2(downloadInfo)}"
                    }
                    5 -> {
                        binding.tvStatus.text =
                            if (AppUtils.isAppInstalled(downloadInfo.packageName)) "已安装" else "已下载"
                        binding.tvDProgress.visibility = View.GONE
                        // After progress is hidden, size is recomputed so it can appear in its
                        // place.
                        updateSizeVisibility()
                    }
                    7 -> {
                        binding.tvDProgress.visibility = View.GONE
                        updateSizeVisibility()
                        binding.tvStatus.text = ""
                    }
                    else -> {
                        binding.tvStatus.text = ""
                    }
                }
            } catch (e: Exception) {
                // Any exception while updating is printed and the row keeps its previous text.
                e.printStackTrace()
            }
        }

        /**
         * Size shows only for secondId 2 with non-empty size text while progress is hidden, so
         * size and progress never show together.
         */
        private fun updateSizeVisibility() {
            binding.tvSize.visibility = if (secondId == 2 &&
                !binding.tvSize.text.isNullOrEmpty() && binding.tvDProgress.visibility != View.VISIBLE
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Base holder; the sandbox and type-4 rows reuse it through renderByBeanGame or directly.
     */
    open inner class ItemHolder(
        val binding: ItemMyGameListNewBinding
    ) : HMBaseViewHolder(binding.getRoot()) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // Code 2 starts the cloud-device check without a loading dialog. Codes 7, 4 and 8
            // remove the row, and 8 gets the ignored-update toast instead of the deleted one.
            // onOperateResult then runs for every code, including after a removal.
            val item: BeanGame? = getItem(position) as BeanGame?
            renderByBeanGame(binding, item) { i: Int ->
                try {
                    when (i) {
                        2 -> {
                            checkCloudOnHook(item, false)
                        }
                        7, 4, 8 -> {
                            // The item is removed from the data before notifying at the holder's
                            // current adapterPosition, which is read when the callback fires, not
                            // at bind time.
                            removeItem(item)
                            notifyItemRemoved(adapterPosition)
                            ToastUtil.show(
                                activity,
                                if (i == 8) "已忽略此游戏更新" else "删除成功"
                            )
                            if (items.isNullOrEmpty())
                                onRefreshData?.invoke()
                        }
                    }
                    onOperateResult?.invoke(i)
                } catch (e: Exception) {
                    // Exceptions from any operation are only printed; onOperateResult is skipped
                    // if an earlier step throws.
                    e.printStackTrace()
                }
            }
        }

    }

    //我的游戏-已安装游戏
    inner class InstalledHolder(
        binding: ItemMyGameListNewBinding
    ) : ItemHolder(binding) {
        /**
         * The download button is hidden now, and the replaced listener keeps it hidden whenever a
         * download callback fires. Launching goes through startBtn.
         */
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            super.onBind(position)
            binding.downloadBtn.visibility = View.GONE
            binding.downloadBtn.setExternalListener { info -> hideDownloadButton(info) }
            binding.startBtn.visibility = View.VISIBLE
        }

        private fun hideDownloadButton(info: DownloadInfo?) {
            binding.downloadBtn.visibility = View.GONE
        }
    }
    //我的游戏-预约游戏
    inner class SubscribeHolder(
        binding: ItemMyGameListNewBinding
    ) : ItemHolder(binding) {
        /**
         * Only a non-null item switches the row to subscribe mode. The count is formatted into the
         * subscribe_number string, and llDynamic copies tvSubscribe's visibility, so it is always
         * visible here.
         */
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            super.onBind(position)
            val item: BeanGame? = getItem(position) as BeanGame?
            item?.run {
                binding.tvVersion.visibility = View.GONE
                binding.tvDProgress.visibility = View.GONE
                binding.tvTime.visibility = View.GONE
                binding.tvServerTime.visibility = View.GONE
                binding.tvSubscribe.visibility = View.VISIBLE
                binding.tvSubscribe.text = this@NewMyGameListAdapter.activity.getString(R.string.subscribe_number).format(this.subscribeNum.toString())
                binding.llDynamic.visibility = binding.tvSubscribe.visibility
            }
        }
    }

    /**
     * TYPE_NORMAL through TYPE_SUBSCRIBE are row types from getItemViewType; TYPE_COMPLETE and
     * TYPE_EXCLUSIVE are compared with the constructor list mode. The value 4 returned for firstId
     * 7 has no constant and is rendered by ItemHolder.
     */
    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_DOWNLOADING = 1
        private const val TYPE_SANDBOX = 2
        private const val TYPE_INSTALLED = 3 // 已安装游戏
        private const val TYPE_SUBSCRIBE = 5//预约游戏
        private const val TYPE_COMPLETE = 10003
        private const val TYPE_EXCLUSIVE = 10002
    }

    /**
     * Row for sandbox apps; the item is cast to AppInfo, not BeanGame.
     */
    inner class SandboxHolder(
        val binding: ItemMyGameListNewBinding
    ) : HMBaseViewHolder(binding.getRoot()) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) as AppInfo?
            val onResult = { i: Int ->
                sandboxAction(item, i)
            }
            // An AppInfo carrying a game is rendered as that game. Otherwise the row is built
            // from the AppInfo fields alone.
            if (item?.beanGame != null) {
                renderByBeanGame(binding, item.beanGame!!, onResult)
            } else {
                // The fallback title is taken from apkIconPath, and llDynamic below mirrors the
                // version's visibility.
                binding.tvTitle.text = item?.apkIconPath
                binding.tvVersion.visibility = if (item?.version.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.tvVersion.text = item?.version

                item?.appIcon?.let { ImageLoader.loadRounded(activity, it, binding.ivIcon, 12f, R.drawable.shape_place_holder) }

                binding.llDynamic.visibility = binding.tvVersion.visibility
                binding.tvSubtitle.visibility = View.GONE
                binding.tvTime.visibility = View.GONE
                binding.tvSize.visibility = View.GONE
                binding.tvSubscribe.visibility = View.GONE
                binding.tvDProgress.visibility = View.GONE
                binding.tvServerTime.visibility = View.GONE
                binding.tvStatus.visibility = View.GONE

                // ivMore is bound here only for AppInfo rows without a game. With a game,
                // renderByBeanGame binds it to the same onResult.
                RxView.clicks(binding.ivMore)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe { onPackageMoreClick(item, onResult) }
            }

            // Both branches end with the start button shown and the download button hidden, and
            // the replaced listener keeps it hidden.
            binding.startBtn.visibility = View.VISIBLE
            binding.downloadBtn.setExternalListener { info -> hideDownloadButtonSandbox(info) }
            binding.downloadBtn.visibility = View.GONE
            RxView.clicks(binding.startBtn)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { onStartClick(item) }
        }

        @SuppressLint("CheckResult")
        private fun sandboxAction(item: AppInfo?, operation: Int) {
            try {
                when (operation) {
                    2 -> {
                        checkCloudOnHook(item?.beanGame, false)
                    }
                    5 -> {
                        removeItem(item)
                        notifyItemRemoved(adapterPosition)

                        item?.let { SandboxMagic.uninstallAppInfo(it) }

                        if (items.isNullOrEmpty())
                            onRefreshData?.invoke()
                        ToastUtil.show(activity, "删除成功")
                    }
                    6 -> {
                        // Pinning moves the item to index 0 and marks the whole list changed.
                        // Example: the item at index 3 of 5 ends at index 0, and
                        // notifyItemRangeChanged covers positions 0 to 4. The new order is then
                        // stored through SandboxMagic.
                        removeItem(item)
                        items.add(0, item)
                        notifyItemRangeChanged(0, items.size)
                        SandboxMagic.updateSortTop(item?.getPackageName(), item?.userId ?: -1, true)
                        ToastUtil.show(activity, "置顶成功")
                    }
                    9 -> {
                        // Stop and clear run on an io thread; the loading dialog is dismissed and
                        // the toast is shown back on the main thread.
                        LoadingDialogUtil.show(activity)
                        Observable.create { emitter: ObservableEmitter<String> ->
                            SandboxMagic.stopPackageSafely(item?.getPackageName(), item?.userId ?: -1)
                            SandboxMagic.clearPackageSafely(item?.getPackageName(), item?.userId ?: -1) // 清除缓存
                            emitter.onNext("OK.")
                            emitter.onComplete()
                        }.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { s ->
                                LoadingDialogUtil.dismiss()
                                ToastUtil.show(activity, if ("OK." == s) "清除成功" else "清除失败")
                            }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * A null item only shows a launch-failed toast. Otherwise the splash screen is opened with
         * the app's package, user id, apkIconPath and versionCode.
         */
        private fun onStartClick(item: AppInfo?) {
            if (item != null) {
                SandBoxSplashActivity.startActivity(
                    activity, item.getPackageName(), item.userId, item.apkIconPath, item.versionCode
                )
            } else ToastUtil.show(activity, "启动失败")
        }

        private fun onPackageMoreClick(
            item: AppInfo?, onResult: (Int) -> Unit
        ) {
            // Builds a throwaway BeanGame holding only the package name. Since secondId is not
            // consulted here, the dialog choice still follows showMoreDialog's secondId rule.
            showMoreDialog(BeanGame().apply { packageName = item?.getPackageName() }, onResult)
        }

        private fun hideDownloadButtonSandbox(info: DownloadInfo?) {
            binding.downloadBtn.visibility = View.GONE
        }
    }

    /**
     * Only the NONE and PAUSE states set white text; other states leave whatever colour the button
     * already has.
     */
    private fun applyDownloadingTextColor(
        binding: ItemMyGameListNewBinding, info: DownloadInfo?
    ) {
        if (info?.status == DownloadManager.NONE || info?.status == DownloadManager.PAUSE) {
            binding.downloadBtn.setDBTextColor(Color.WHITE)
        }
    }
}
