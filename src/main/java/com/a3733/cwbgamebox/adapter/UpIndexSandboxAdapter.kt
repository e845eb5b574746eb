package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import util.ActivityUtil
import util.ToastUtil
import util.ViewUtils
import app.account.PreferenceStore
import app.api.ApiCallback
import app.api.GameApi
import app.clone.AppInfoUtils
import app.taskdesc.SandboxRepository
import appinfo.AppInfo
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.bean.BeanApkInfo
import cn.luhaoming.libraries.util.CommonPopupWindowUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxSplashActivity
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.dialog.SandboxGameUpdateDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.databinding.ItemUpIndexSandboxBinding
import com.a3733.gamebox.download.DownloadInstallHelper
import com.juliang.yzb.R
import com.jakewharton.rxbinding2.view.RxView
import util.DensityUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Shows the device's sandboxed apps as a fixed grid of six slots, filled from a background scan
 * and then matched against the server's upgrade list so rows with a newer version get an update
 * button.
 */
class UpIndexSandboxAdapter(activity: Activity) : BaseVBAdapter<AppInfo>(
    activity
) {
    /**
     * Shared by every holder: each long press replaces it with a new window, and the popup's click
     * handlers dismiss whatever window is held here when they run.
     */
    var popup: CommonPopupWindowUtils? = null
    private val packageManager: PackageManager

    init {
        // Assigned before refresh() starts, because the background scan in refresh() reads this
        // field.
        packageManager = activity.packageManager
        refresh()
        showFooter = false
    }

    override fun getItemCount(): Int {
        // The count is constant, so fewer than six apps leave empty slots that onBind draws as
        // placeholders when getItem gives null, and any apps past the sixth are not shown.
        return 6
    }

    /**
     * Sends each item's package name, versionCode and version to the upgrade API, then rebuilds
     * every item's beanGame from the reply; for example, with items A, B and C and a reply listing
     * only B, A and C lose any earlier game and only B shows an update button.
     */
    fun loadGameDetails() {
        // Nothing is requested while the list is empty or missing.
        if (items == null || items.isEmpty()) return

        val list: MutableList<BeanApkInfo> = ArrayList<BeanApkInfo>()
        for (appInfo in items) {
            list.add(BeanApkInfo(appInfo.packageName, appInfo.versionCode, appInfo.version))
        }

        val api = GameApi.getInstance()
        api.upgradeGames(list, activity, object : ApiCallback<JBeanGameList?>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onOk(bean: JBeanGameList?) {
                var gameList: MutableList<BeanGame?>? = null
                if (bean != null && bean.data != null) {
                    gameList = bean.data.list
                }

                // A missing or empty reply means no app has an upgrade, so every attached game is
                // cleared.
                if (gameList == null || gameList.isEmpty()) {
                    for (item in items) {
                        if (item.beanGame != null) {
                            item.setBeanGame(null)
                        }
                    }
                } else {
                    for (item in items) {
                        if (item.beanGame != null) {
                            // Clearing first makes an app that dropped out of the reply lose its
                            // old update state.
                            item.setBeanGame(null)
                        }

                        // The loop does not stop at a match, so if two entries share a package
                        // name the later one is kept; a null entry throws at the !! here.
                        for (game in gameList) {
                            if (item.packageName.equals(game!!.packageName)) {
                                item.setBeanGame(game)
                            }
                        }
                    }
                }

                // The whole grid is redrawn since any slot may have gained or lost its update
                // button.
                notifyDataSetChanged()
            }

            // On failure items keep whatever games they had before.
            override fun onNg(errCode: Int, errMsg: String) {
            }
        })
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // The layout is inflated as the item binding type the holder needs.
        val binding: Any = getBinding(parent, R.layout.item_up_index_sandbox)
        return AppHolder(binding as ItemUpIndexSandboxBinding)
    }

    @SuppressLint("CheckResult")
    fun refresh() {
        // Reads the old sandbox packages and builds the app list on an io thread;
        // buildAppInfoList's last argument is true when that old list is null or empty.
        Observable.create(ObservableOnSubscribe { subscriber: ObservableEmitter<List<AppInfo>?> ->
            val list = SandboxRepository.getInstance().getOldSandBoxPackages(activity)
            subscriber.onNext(
                AppInfoUtils.buildAppInfoList(
                    packageManager,
                    SandboxMagic.getSandboxPackages(), list == null || list.size <= 0
                )
            )
            subscriber.onComplete()
        } as ObservableOnSubscribe<List<AppInfo>?>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { appInfos: List<AppInfo>? ->
                addItems(appInfos, true)
                // Runs only after the new items are added, so the upgrade request covers the fresh
                // list.
                loadGameDetails()
            }
    }

    inner class AppHolder(val binding: ItemUpIndexSandboxBinding) : HMBaseViewHolder(
        binding.root
    ) {
        /**
         * Picks the third row's label before building the popup: with no beanGame the row is
         * hidden; with a beanGame and a download already on the button it reads cancel update;
         * otherwise it reads update.
         */
        fun showPopup(item: AppInfo, binding: ItemUpIndexSandboxBinding) {
            var tagText = "更新"
            var hasUpdate = false

            if (item.beanGame != null) {
                if (binding.sBoxUpdateBtn.mDownloadInfo != null) {
                    tagText = "取消更新"
                }
                hasUpdate = true
            }
            // A val copy so the click lambdas below capture a fixed label.
            val tagTextF = tagText

            popup = CommonPopupWindowUtils.Builder(activity)
                .setView(R.layout.popup_up_sandbox_app_edit)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundLevel(1.0f)
                .setAnimationStyle(R.style.AnimDown)
                .setViewOnClickListener { view, layoutResId ->
                    val llTop = view.findViewById<View?>(R.id.ll_top)
                    if (llTop != null) {
                        // throttleFirst keeps only the first tap in each 500 ms window, so a
                        // double tap does not move the item twice.
                        RxView.clicks(llTop)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe { o: Any? ->
                                if (popup != null) {
                                    popup!!.dismiss()
                                }

                                //置顶处理
                                removeItem(item)
                                // The item goes to index 0 and all rows are redrawn, because every
                                // row above its old place shifts down by one; for example, moving
                                // the item at 3 gives the order item, 0, 1, 2, 4, 5.
                                this@UpIndexSandboxAdapter.getItems().add(0, item)
                                notifyItemRangeChanged(0, this@UpIndexSandboxAdapter.getItems().size)

                                //排序处理
                                SandboxMagic.updateSortTop(item.packageName, item.userId, true)
                            }
                    }

                    val llDel = view.findViewById<View?>(R.id.ll_del)
                    if (llDel != null) {
                        RxView.clicks(llDel)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe { o: Any? ->
                                if (popup != null) {
                                    popup!!.dismiss()
                                }
                                // The app is uninstalled from the sandbox before it leaves the
                                // list.
                                SandboxMagic.uninstallAppInfo(item)
                                removeItem(item)
                                // adapterPosition is read at tap time, so it reflects any moves
                                // since the popup opened.
                                notifyItemRemoved(adapterPosition)
                                // The six slots stay, so the last one is filled again: by the next
                                // app or by a placeholder.
                                notifyItemInserted(itemCount - 1)
                            }
                    }

                    val llUpdate = view.findViewById<View>(R.id.ll_update)
                    if (hasUpdate) {
                        llUpdate.visibility = View.VISIBLE
                        val tvUpdate = view.findViewById<TextView>(R.id.tv_update)
                        val ivUpdate = view.findViewById<ImageView>(R.id.iv_update)
                        tvUpdate.text = tagTextF
                        // The icon follows the label, so the update icon goes with update and the
                        // other icon with cancel update.
                        ivUpdate.setImageResource(if (tagTextF == "更新") R.mipmap.ic_sandbox_app_update else R.mipmap.ic_sandbox_app_no_update)
                        RxView.clicks(llUpdate)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe { o: Any? ->
                                if (tagTextF == "更新") {
                                    ToastUtil.show(activity, "开始更新")
                                    // Starts the download through this row's button, which was set
                                    // up with the row's game in onBind.
                                    binding.sBoxUpdateBtn.startUpdate()
                                } else {
                                    // The download is deleted and rows redrawn only while
                                    // the activity is alive.
                                    if (ActivityUtil.isAlive(activity)) {
                                        // Passes the button's download task key, or null when the
                                        // button has no download.
                                        DownloadInstallHelper.getInstance().deleteDownload(
                                            if (binding.sBoxUpdateBtn.mDownloadInfo != null) binding.sBoxUpdateBtn.mDownloadInfo!!.taskKey else null
                                        )
                                        notifyDataSetChanged()
                                    }
                                }

                                // The popup closes after either branch.
                                if (popup != null) {
                                    popup!!.dismiss()
                                }
                            }
                    } else {
                        llUpdate.visibility = View.GONE
                    }
                }
                .setFocusable(true)
                .create()
            if (popup != null) {
                // Drops below the row's content, raised by 8 dp so it overlaps the row's lower
                // edge.
                popup!!.showAsDropDown(binding.clContent, 0, -DensityUtil.dp2px(8f))
            }
        }

        fun openSandbox(item: AppInfo) {
            // Launches the sandbox splash screen with the app's package name, userId, icon path
            // and versionCode.
            SandBoxSplashActivity.Companion.startActivity(
                activity,
                item.packageName, item.userId, item.apkIconPath, item.versionCode
            )
        }

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A null item marks one of the empty slots past the end of the list.
            val item = getItem(position)
            val binding = this.binding
            if (item != null) {
                binding.ivIcon.setImageDrawable(item.appIcon)

                // The update button shows only for apps that the last upgrade reply matched.
                binding.sBoxUpdateBtn.visibility = if (item.beanGame == null) View.GONE else View.VISIBLE
                if (item.beanGame != null) {
                    // The download source is set on the game before the button is initialised with
                    // it.
                    item.beanGame.setDownloadFrom(1)
                    val sBoxUpdateBtn = binding.sBoxUpdateBtn
                    // The third argument is true until the tag is set: on first bind the tag is
                    // null, so it is true, and later binds see false.
                    sBoxUpdateBtn.init(activity, item.beanGame, binding.sBoxUpdateBtn.getTag(binding.sBoxUpdateBtn.id) != true)
                    // long press on the update button does nothing here
                    sBoxUpdateBtn.onLongPressListener = { }
                    binding.sBoxUpdateBtn.setTag(binding.sBoxUpdateBtn.id, true)
                } else {
                    // Without a game the button is released, so a reused holder drops the state of
                    // the game it showed before.
                    binding.sBoxUpdateBtn.release()
                }

                // Taps on the whole row are throttled to one per second.
                RxView.clicks(binding.getRoot())
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe { o: Any? ->
                        if (item.beanGame != null) {
                            // With a game, a hidden update tag starts the update at once; a shown
                            // tag either asks through a dialog, when update tips are switched on
                            // in preferences, or opens the app directly.
                            if (!binding.sBoxUpdateBtn.isUpdateTagVisible()) {
                                binding.sBoxUpdateBtn.startUpdate()
                            } else {
                                if (PreferenceStore.getInstance().isGameUpdateTips()) {
                                    val dialog = SandboxGameUpdateDialog(activity)
                                    // The dialog's answer picks the path: true starts the update,
                                    // false opens the app instead.
                                    dialog.simpleLister = { should: Boolean ->
                                        if (should) {
                                            ToastUtil.show(activity, "开始更新")
                                            binding.sBoxUpdateBtn.startUpdate()
                                        } else {
                                            openSandbox(item)
                                        }
                                    }
                                    dialog.show()
                                } else {
                                    openSandbox(item)
                                }
                            }
                        } else {
                            // Rows with no upgrade always just open the app.
                            openSandbox(item)
                        }
                    }
                // The long press gives a haptic pulse and opens the row's actions; it is consumed so
                // it is not also handled as a click.
                binding.clContent.setOnLongClickListener(View.OnLongClickListener { view: View? ->
                    //震动
                    ViewUtils.performHaptic()
                    showPopup(item, binding)

                    //消费长按事件(行为)
                    true
                })
            } else {
                // Empty slots lose their click listener and show the placeholder icon instead of
                // an app icon.
                binding.getRoot().setOnClickListener(null)
                binding.ivIcon.setImageResource(R.drawable.ic_up_home_recently_play_list_placeholder)
            }
        }
    }
}
