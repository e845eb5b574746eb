/*
 * Lists the sandboxed apps (AppInfo) and sandbox download tasks (DownloadInfo) in one RecyclerView
 * adapter whose items are typed Any?. refresh() builds the app list on an IO thread, then on the
 * main thread adds the filtered download tasks and the apps, and calls fetchGameInfo().
 * fetchGameInfo() sends each app's package and version to the upgrade API and attaches any
 * matching BeanGame, which PluginHolder uses to show or hide the update button. The shared
 * isUnfold flag drives both getItemViewType and getItemCount: while folded and holding more than 8
 * items, only 8 cells show and the eighth becomes the UnfoldHolder entry, whose click flips the
 * flag, reloads and notifies unFoldListener. PluginHolder handles launching, updating and a
 * long-press popup menu (pin to top, delete, update or cancel, rename, change icon), while
 * DownLoadHolder mirrors a task's state and progress.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import util.ActivityUtil
import util.ToastUtil
import image.ImageLoader
import app.account.PreferenceStore
import app.api.ApiCallback
import app.api.GameApi
import app.clone.AppInfoUtils
import app.clone.CloneHelper
import app.promo.ClickHelper
import app.promo.Logger
import app.taskdesc.SandboxRepository
import appinfo.AppInfo
import com.a3733.gamebox.okserver.download.DownloadManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.bean.BeanApkInfo
import cn.luhaoming.libraries.util.CommonPopupWindowUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxSplashActivity
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.dialog.SandboxGameUpdateDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.databinding.ItemSandboxMyAppBinding
import com.a3733.gamebox.databinding.ItemSandboxMyAppDownloadBinding
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.download.DownloadInstallHelper
import com.a3733.gamebox.download.DownloadNotifier
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.widget.dialog.PluginAliasSettingDialog
import com.a3733.gamebox.widget.dialog.PluginIconSettingDialog
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.promo.CollectionUtils
import util.DensityUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import util.FastClickUtil

/**
 * The activity is used for dialogs, toasts, API calls and launching the splash screen, and its
 * PackageManager is captured for building app entries.
 */
class UpSandBoxAdapter(activity: Activity) : BaseVBAdapter<Any?>(activity) {

    /**
     * Read only by emitAppInfos, on the IO thread, to turn sandbox package names into AppInfo
     * entries.
     */
    private var packageManager: PackageManager = activity.packageManager
    /**
     * While false and the adapter holds more than 8 items, getItemCount caps the list at 8 and
     * position 7 becomes the unfold cell; while true, every item is shown.
     */
    var isUnfold = false
    /**
     * Receives the new fold state from notifyUnfoldChanged; it stays null unless the host sets it.
     */
    var unFoldListener: ((unfold: Boolean) -> Unit)? = null
    /**
     * Holds the most recently built popup so each menu action can dismiss it; every showPopupMenu
     * call replaces it.
     */
    var popup: CommonPopupWindowUtils? = null

    init {
        // Loading starts as soon as the adapter is constructed, so the host does not need to call
        // refresh() first.
        refresh()
    }

    /**
     * Type 2 means a download task, 1 the unfold entry and 0 an installed app. The DownloadInfo
     * check runs first, so a download at position 7 keeps type 2 even while folded. Example: with
     * 10 items folded, positions 0–6 are normal and position 7 becomes the unfold entry if it is
     * an app.
     */
    override fun getItemViewType(position: Int, item: Any?): Int {
        // 折叠状态下第 8 项显示为“展开更多”入口
        return if (item is DownloadInfo) {
            2
        } else if (!isUnfold && items.size > 8 && position == 7) {
            1
        } else {
            0
        }
    }

    /**
     * Type 1 and type 0 share the same item layout but bind differently. Any type other than 0 or
     * 1 falls to the download layout.
     */
    public override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        if (viewType == 1) {
            val viewBinding = getBinding<ItemSandboxMyAppBinding>(parent, R.layout.item_sandbox_my_app)
            return UnfoldHolder(viewBinding)
        } else if (viewType != 0) {
            val viewBinding = getBinding<ItemSandboxMyAppDownloadBinding>(parent, R.layout.item_sandbox_my_app_download)
            return DownLoadHolder(viewBinding)
        } else {
            val viewBinding = getBinding<ItemSandboxMyAppBinding>(parent, R.layout.item_sandbox_my_app)
            return PluginHolder(viewBinding)
        }
    }

    override fun getItemCount(): Int {
        // Example: 12 items folded gives 8 cells, the last being the unfold entry; exactly 8 items
        // gives 8 cells with no unfold entry, because the size check needs more than 8.
        return if (items.size > 8 && !isUnfold) 8 else super.getItemCount()
    }

    /**
     * Unchecked cast; each holder calls the accessor that matches the item kind its view type was
     * chosen for.
     */
    fun getItemAppInfo(position: Int): AppInfo {
        return getItem(position) as AppInfo
    }

    fun getItemDownload(position: Int): DownloadInfo {
        return getItem(position) as DownloadInfo
    }

    /**
     * Only AppInfo items are queried. The method returns early, without a request, when there are
     * no items at all or no app items among them.
     */
    fun fetchGameInfo() {
        if (items.isNullOrEmpty()) return
        val apks: MutableList<BeanApkInfo> = ArrayList()
        for (item in items) {
            if (item is AppInfo) {
                // Each app is sent as package name, version code and version name so the server
                // can compare versions.
                apks.add(BeanApkInfo(item.getPackageName(), item.getVersionCode(), item.getVersion()))
            }
        }
        if (apks.isEmpty()) return
        GameApi.getInstance().upgradeGames(apks, activity,
            object : ApiCallback<JBeanGameList?>() {
                @SuppressLint("NotifyDataSetChanged")
                override fun onOk(jBeanGameList: JBeanGameList?) {
                    // On a non-empty reply, every app's BeanGame is cleared first and then set
                    // from the reply, so apps missing from the reply lose stale update data. If
                    // two entries share a package, the later one wins.
                    val gameList: List<BeanGame>? = jBeanGameList?.getData()?.getList()
                    if (!gameList.isNullOrEmpty()) {
                        for (item in items) {
                            if (item is AppInfo) {
                                if (item.getBeanGame() != null) {
                                    item.setBeanGame(null)
                                }
                                for (beanGame in gameList) {
                                    if (item.getPackageName().equals(beanGame.getPackageName())) {
                                        item.setBeanGame(beanGame)
                                    }
                                }
                            }
                        }
                    } else {
                        // A null or empty reply clears every app's BeanGame, which hides every
                        // update button on the next bind.
                        for (item in items) {
                            if (item is AppInfo) {
                                if (item.getBeanGame() != null) {
                                    item.setBeanGame(null)
                                }
                            }
                        }
                    }
                    // A full rebind is used because any app row's update button may have changed.
                    notifyDataSetChanged()
                }

                // Failures are ignored, so existing BeanGame values stay as they were.
                override fun onNg(errCode: Int, errMsg: String) {
                }
            })
    }


    @SuppressLint("CheckResult")
    fun refresh() {
        // The emitter pushes one list and completes, so the subscriber below runs once per
        // refresh().
        Observable.create { emitter: ObservableEmitter<List<AppInfo?>?> ->
            emitAppInfos(
                emitter
            )
        }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { list: List<AppInfo?>? ->
                if (CollectionUtils.isEmpty(list)) {
                    // An empty app list resets the fold state and tells the listener, so the host
                    // does not keep showing an unfolded layout for nothing.
                    isUnfold = false
                    notifyUnfoldChanged(false)
                }
                val allTasks: List<DownloadInfo> = DownloadManager.getInstance().allTasks
                // Tasks whose state is 7 are dropped, and only tasks flagged as sandbox downloads
                // are kept.
                val sandboxDownloads = allTasks.filter {
                    it.getState() != 7
                }
                    .filter {
                        it.isSandboxDownload()
                    }

                // Downloads are added before apps, then fetchGameInfo runs over the combined
                // items, skipping the downloads.
                this.addItems(sandboxDownloads, true)
                this.addItems(list, false)
                fetchGameInfo()
            }
    }

    /**
     * Runs on the IO scheduler. The third argument is true when the old sandbox package list is
     * null or empty.
     */
    private fun emitAppInfos(emitter: ObservableEmitter<List<AppInfo?>?>) {
        val pkgList = SandboxMagic.getSandboxPackages()
        val appList = SandboxRepository.getInstance().getOldSandBoxPackages(activity)
        val appInfos = AppInfoUtils.buildAppInfoList(packageManager, pkgList, appList == null || appList.size <= 0)
        emitter.onNext(appInfos)
        emitter.onComplete()
    }

    /**
     * Only the flag and the listener are updated here; the caller must trigger a rebind for
     * getItemCount and getItemViewType to reflect the new state.
     */
    fun setIsUnfold(isUnfold: Boolean) {
        this.isUnfold = isUnfold
        notifyUnfoldChanged(isUnfold)
    }

    private fun notifyUnfoldChanged(isUnfold: Boolean) {
        if (unFoldListener != null) {
            unFoldListener!!.invoke(isUnfold)
        }
    }


    /**
     * Binds one installed sandboxed app: clone icon and name, an update button driven by BeanGame,
     * a tap handler and a long-press popup menu.
     */
    inner class PluginHolder(val binding: ItemSandboxMyAppBinding) :
        HMBaseViewHolder(binding.getRoot()) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val info: AppInfo = getItemAppInfo(position)
            // Icon and name go through CloneHelper with the user id, so a custom icon or alias set
            // from the popup menu takes precedence over the package defaults.
            CloneHelper.loadCloneIcon(
                activity,
                info.getPackageName(),
                info.getUserId(),
                binding.ivIcon,
                info.getAppIcon()
            )
            CloneHelper.showCloneName(
                info.getPackageName(),
                info.getUserId(),
                binding.tvName,
                info.getAppName()
            )

            if (info.getBeanGame() == null) {
                binding.sBoxUpdateBtn.visibility = View.GONE
            } else {
                binding.sBoxUpdateBtn.visibility = View.VISIBLE
            }
            // Only rows with a matching game get an initialised update button; the others release
            // theirs so a recycled view keeps no earlier game.
            if (info.getBeanGame() != null) {
                val game = info.getBeanGame()
                game.setDownloadFrom(1)
                // The third argument is true only when the button's tag under its own id equals
                // false; this bind then sets that tag to true.
                binding.sBoxUpdateBtn.init(
                    activity,
                    game,
                    binding.sBoxUpdateBtn.getTag(binding.sBoxUpdateBtn.id) == false
                )
                // A long press on the update button opens the same popup menu as a long press on
                // the row.
                binding.sBoxUpdateBtn.onLongPressListener = {
                    showPopupMenu(info, binding, position)
                }
                binding.sBoxUpdateBtn.setTag(binding.sBoxUpdateBtn.id, true)

            } else {
                binding.sBoxUpdateBtn.release()
            }

            // Taps are limited to one per second. Without a BeanGame the app simply launches; with
            // one, a hidden update tag starts the update directly.
            RxView.clicks(binding.getRoot()).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? ->
                    if (info.getBeanGame() != null) {
                        val isShowUpdateText = binding.sBoxUpdateBtn.isUpdateTagVisible() == true
                        // With the update tag visible and the update-tips preference on, a dialog
                        // lets the user either re-initialise the button and start updating or
                        // launch the current version; with the preference off, the app launches.
                        if (isShowUpdateText) {
                            if (PreferenceStore.getInstance().isGameUpdateTips()) {
                                val tipDialog = SandboxGameUpdateDialog(
                                    activity
                                )
                                tipDialog.simpleLister = { isNext: Boolean ->
                                    if (isNext) {
                                        ToastUtil.show(activity, "开始更新")
                                        binding.sBoxUpdateBtn.init(
                                            activity,
                                            info.getBeanGame(),
                                            true
                                        )
                                        binding.sBoxUpdateBtn.startUpdate()
                                    } else {
                                        launcherPlugin(info)
                                    }
                                }
                                tipDialog.show()
                            } else {
                                launcherPlugin(info)
                            }
                        } else {
                            binding.sBoxUpdateBtn.startUpdate()
                        }
                    } else {
                        launcherPlugin(info)
                    }
                }

            // Long clicks go through onItemLongClick so the fast-click guard applies.
            binding.clContent.setOnLongClickListener { v: View? -> onItemLongClick(this, info, position, v!!) }
        }

        private fun launcherPlugin(info: AppInfo) {
            // Passes package, user id, name and version code so the splash screen can start this
            // exact clone.
            SandBoxSplashActivity.startActivity(activity, info.getPackageName(), info.getUserId(), info.getAppName(), info.getVersionCode())
        }

        /**
         * Always returns true so the long click is consumed; a click within the FastClickUtil
         * window shows no popup.
         */
        private fun onItemLongClick(holder: PluginHolder, info: AppInfo, pos: Int, v: View): Boolean {
            if (!FastClickUtil.isFastClick()) {
                holder.showPopupMenu(info, holder.binding, pos)
            }
            return true
        }

        /**
         * The update entry appears only when the app has a BeanGame. Its label is "取消更新" when
         * isUpdateTagVisible() returns exactly false; true or null both give "更新". The label also
         * selects the icon and the action.
         */
        fun showPopupMenu(info: AppInfo, binding: ItemSandboxMyAppBinding, position: Int) {
            var isShowUpdateText = "更新"
            var isUpdateBtnVisible = false
            if (info.getBeanGame() != null) {
                isShowUpdateText = if (binding.sBoxUpdateBtn.isUpdateTagVisible() == false) "取消更新" else "更新"

                isUpdateBtnVisible = true
            } else {
                isShowUpdateText = "更新"
            }
            popup = CommonPopupWindowUtils.Builder(activity)
                .setView(R.layout.popup_up_sandbox_app_edit)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundLevel(1.0f)
                .setAnimationStyle(R.style.AnimDown)
                .setViewOnClickListener { v: View, layoutResId: Int ->
                    val llTop = v.findViewById<View>(R.id.ll_top)
                    if (llTop != null) {
                        // Pin to top moves the item to index 0, rebinds every position from 0 and
                        // persists the order through SandboxMagic.updateSortTop so the next
                        // refresh keeps it.
                        RxView.clicks(llTop).throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe { o: Any? ->
                                popup?.dismiss()
                                removeItem(info)
                                getItems().add(0, info)
                                notifyItemRangeChanged(0, getItems().size)
                                SandboxMagic.updateSortTop(
                                    info.getPackageName(),
                                    info.getUserId(), true
                                )
                            }
                    }

                    val llDel = v.findViewById<View>(R.id.ll_del)
                    if (llDel != null) {
                        // Deletion uninstalls through SandboxMagic before dropping the item; the
                        // removal is notified at this holder's current adapter position, not the
                        // bound position.
                        RxView.clicks(llDel).throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe { o: Any? ->
                                popup?.dismiss()
                                SandboxMagic.uninstallAppInfo(info)
                                removeItem(info)
                                notifyItemRemoved(this@PluginHolder.adapterPosition)
                            }
                    }


                    val llUpdate = v.findViewById<View>(R.id.ll_update)
                    if (isUpdateBtnVisible == true) {
                        llUpdate.visibility = View.VISIBLE
                        val tvUpdate = v.findViewById<TextView>(R.id.tv_update)
                        val ivUpdate = v.findViewById<ImageView>(R.id.iv_update)
                        tvUpdate.setText(isShowUpdateText)

                        ivUpdate.setImageResource(if (isShowUpdateText == "更新") R.mipmap.ic_sandbox_app_update else R.mipmap.ic_sandbox_app_no_update)

                        RxView.clicks(llUpdate).throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe { o: Any? ->
                                if (isShowUpdateText == "更新") {
                                    ToastUtil.show(activity, "开始更新")
                                    binding.sBoxUpdateBtn.startUpdate()

                                } else {
                                    if (!ActivityUtil.isDestroyed(activity)) {
                                        val operater = DownloadInstallHelper.getInstance()
                                        operater.deleteDownload(binding.sBoxUpdateBtn.mDownloadInfo?.getTaskKey())
                                        notifyDataSetChanged()
                                    }
                                }


                                popup?.dismiss()
                            }
                    } else {
                        llUpdate.visibility = View.GONE
                    }


                    val llRename = v.findViewById<View>(R.id.ll_rename)
                    if (llRename != null) {
                        RxView.clicks(llRename).throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe { o: Any? ->
                                popup?.dismiss()
                                // The dialog is seeded with the current alias or default name. The
                                // row is rebound whether or not the alias change succeeded.
                                PluginAliasSettingDialog(activity,
                                    info.getPackageName(), info.getUserId(),
                                    CloneHelper.getNameOrDefault(
                                        info.getAppName(),
                                        info.getUserId(),
                                        info.getPackageName()
                                    ),
                                    object : PluginAliasSettingDialog.AliasCallback {
                                        override fun onAliasCallback(success: Boolean) {
                                            notifyItemChanged(position)
                                        }
                                    }
                                ).show()
                            }
                    }
                    val llChangeIcon = v.findViewById<View>(R.id.ll_icon_mod)
                    if (llChangeIcon != null) {
                        RxView.clicks(llChangeIcon).throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe { o: Any? ->
                                popup?.dismiss()
                                // Casting to AppCompatActivity throws if the adapter was built
                                // with a plain Activity. The chosen path is stored per package and
                                // user id, then the row is rebound so loadCloneIcon picks it up.
                                PluginIconSettingDialog(
                                    activity as AppCompatActivity,
                                    object : PluginIconSettingDialog.IconCallback {
                                        override fun onIconCallback(path: String?) {
                                            Logger.log(
                                                "UpSandBoxAdapter",
                                                "onIconCallback $path"
                                            )
                                            CloneHelper.setCloneIconPath(
                                                info.getPackageName(), info.getUserId(), path
                                            )
                                            notifyItemChanged(position)
                                        }
                                    }
                                )
                                    .show()
                            }
                    }
                }
                .setOutsideTouchable(true)
                .create()
            // The popup is anchored under the row content and shifted up by 8dp so it overlaps the
            // row's bottom edge.
            popup?.showAsDropDown(
                binding.clContent,
                0,
                -DensityUtil.dp2px(8f)
            )
        }
    }


    /**
     * Binds one sandbox download task; state changes arrive through the DownloadButton's external
     * listener, not through adapter rebinds.
     */
    inner class DownLoadHolder(val binding: ItemSandboxMyAppDownloadBinding) :
        HMBaseViewHolder(binding.getRoot()) {
        override fun onBind(position: Int) {
            val info: DownloadInfo = getItemDownload(position)

            // Icon and title come from the task's game info rather than from an installed package.
            ImageLoader.load(activity, info.getGameInfo().getIconUrl(), binding.ivIcon)
            CloneHelper.showCloneName(
                info.getPackageName(),
                info.getUserId(),
                binding.tvName,
                info.getGameInfo().getTitle()
            )
            // The button is built from a BeanGame converted from the task, so its own listeners
            // track the same download.
            binding.downloadButton.init(
                activity,
                DownloadInstallHelper.toBeanGame(info)
            )
            // Every state change reported by the button is mapped onto this row's own status
            // views.
            binding.downloadButton.setExternalListener { downloadInfo: DownloadInfo? ->
                updateProgressState(this, info, downloadInfo)
            }
            // Only progress is shown; the speed text is ignored.
            binding.downloadButton.setOnNewProgressListener(object :
                DownloadButton.SpeedProgressListener {
                override fun onSpeedText(speedText: String?) {
                }

                override fun onProgress(progress: Int) {
                    binding.progress.progress = progress
                }
            })
        }


        /**
         * Maps a task state to the status views and root click action. Progress is a fraction
         * scaled to percent, so 0.456 gives 45. Active states pause the task when tapped. Pause or
         * none, and error, re-attach a DownloadNotifier before resuming. Finish shows "安装中" and
         * sets no new click action.
         */
        fun setState(info: DownloadInfo) {
            Log.e("setState=====", "isSandboxDownload=${info.isSandboxDownload()}")
            if (info.getState() == DownloadManager.DOWNLOADING || info.getState() == DownloadManager.WAITING || info.getState() == DownloadManager.PREPARING) {

                binding.ivStop.visibility = View.GONE
                binding.ivRetry.visibility = View.GONE
                binding.progress.visibility = View.VISIBLE
                binding.progress.progress = (info.getProgress() * 100).toInt()
                binding.progressNum.text = "${(info.getProgress() * 100).toInt()}%"
                ClickHelper.setOnClick(binding.getRoot()) {
                    DownloadManager.getInstance().pauseTask(info.getTaskKey())//暂停
                }
            } else if (info.getState() == DownloadManager.PAUSE || info.getState() == DownloadManager.NONE) {
                binding.ivRetry.visibility = View.GONE
                binding.progress.visibility = View.GONE
                binding.ivStop.visibility = View.VISIBLE
                binding.progressNum.text = "继续下载"
                ClickHelper.setOnClick(binding.getRoot()) {
                    info.setListener(
                        DownloadNotifier(
                            activity,
                            info
                        )
                    )
                    DownloadManager.getInstance().resume(info.getTaskKey())//继续
                }
            } else if (info.getState() == DownloadManager.ERROR) {
                binding.ivStop.visibility = View.GONE
                binding.progress.visibility = View.GONE
                binding.ivRetry.visibility = View.VISIBLE
                binding.progressNum.text = "重试"
                ClickHelper.setOnClick(binding.getRoot()) {
                    info.setListener(
                        DownloadNotifier(
                            activity,
                            info
                        )
                    )
                    DownloadManager.getInstance().resume(info.getTaskKey())//继续
                }
            } else if (info.getState() == DownloadManager.FINISH) {
                binding.ivStop.visibility = View.GONE
                binding.ivRetry.visibility = View.GONE
                binding.progress.visibility = View.VISIBLE
                binding.progress.progress = (info.getProgress() * 100).toInt()
                binding.progressNum.text = "安装中"
            }

        }


        /**
         * State comes from the callback's info, but progress text comes from the bound original
         * task. A null info changes nothing. Every branch except FINISH routes the row tap to the
         * DownloadButton, so pausing and resuming go through the button's own logic.
         */
        private fun updateProgressState(
            holder: DownLoadHolder,
            original: DownloadInfo,
            info: DownloadInfo?
        ) {
            if (info == null) return
            if (info.getState() == DownloadManager.DOWNLOADING || info.getState() == DownloadManager.PREPARING) {

                //下载中
                holder.binding.waiting.visibility = View.GONE
                holder.binding.stateLayout.visibility = View.VISIBLE
                holder.binding.progressNum.visibility = View.VISIBLE
                holder.binding.ivStop.visibility = View.GONE
                holder.binding.ivRetry.visibility = View.GONE
                holder.binding.progress.visibility = View.VISIBLE
                holder.binding.progressNum.text = "${(original.getProgress() * 100).toInt()}%"
                ClickHelper.setOnClick(
                    holder.binding.getRoot()
                ) { v: Any? ->
                    holder.binding.downloadButton.performClick()
                }
            } else if (info.getState() == DownloadManager.WAITING) {
                //等待中
                holder.binding.stateLayout.visibility = View.GONE
                holder.binding.progressNum.visibility = View.GONE
                holder.binding.waiting.visibility = View.VISIBLE
                ClickHelper.setOnClick(
                    holder.binding.getRoot()
                ) { v: Any? ->
                    holder.binding.downloadButton.performClick()
                }
            } else if (info.getState() == DownloadManager.PAUSE || info.getState() == DownloadManager.NONE) {
                //继续下载
                holder.binding.waiting.visibility = View.GONE
                holder.binding.stateLayout.visibility = View.VISIBLE
                holder.binding.progressNum.visibility = View.VISIBLE
                holder.binding.ivRetry.visibility = View.GONE
                holder.binding.progress.visibility = View.GONE
                holder.binding.ivStop.visibility = View.VISIBLE
                holder.binding.progressNum.text = "继续下载"
                ClickHelper.setOnClick(
                    holder.binding.getRoot()
                ) { v: Any? ->
                    holder.binding.downloadButton.performClick()
                }
            } else if (info.getState() == DownloadManager.ERROR) {
                //重试
                holder.binding.waiting.visibility = View.GONE
                holder.binding.stateLayout.visibility = View.VISIBLE
                holder.binding.progressNum.visibility = View.VISIBLE
                holder.binding.ivStop.visibility = View.GONE
                holder.binding.progress.visibility = View.GONE
                holder.binding.ivRetry.visibility = View.VISIBLE
                holder.binding.progressNum.text = "重试"
                ClickHelper.setOnClick(
                    holder.binding.getRoot()
                ) { v: Any? ->
                    holder.binding.downloadButton.performClick()
                }
            } else if (info.getState() == DownloadManager.FINISH) {
                //安装中
                holder.binding.waiting.visibility = View.GONE
                // Finish keeps whatever row click action an earlier state set.
                holder.binding.stateLayout.visibility = View.VISIBLE
                holder.binding.progressNum.visibility = View.VISIBLE
                holder.binding.ivStop.visibility = View.GONE
                holder.binding.ivRetry.visibility = View.GONE
                holder.binding.progress.visibility = View.VISIBLE
                holder.binding.progress.progress = (original.getProgress() * 100).toInt()
                holder.binding.progressNum.text = "安装中"
            }

        }
    }


    /**
     * Shown only at position 7 while folded and holding more than 8 items. It reuses the app
     * layout with a fixed icon and label.
     */
    inner class UnfoldHolder(val binding: ItemSandboxMyAppBinding) :
        HMBaseViewHolder(binding.getRoot()) {
        override fun onBind(position: Int) {
            binding.ivIcon.setImageResource(R.drawable.ic_my_app_unfold)
            binding.tvName.text = activity.getString(R.string.unfold_more)
            RxView.clicks(binding.getRoot()).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? ->
                    isUnfold = !isUnfold
                    refresh()
                    notifyUnfoldChanged(isUnfold)
                }
        }
    }
}
