/*
 * Lists the APK files found on the device as selectable app tiles and installs the chosen ones
 * through SandboxMagic. onViewCreated sets up the four-column grid and the import-button stream.
 * onRefresh asks for storage permission, and getData then scans for .apk files off the main thread
 * and parses each one with PackageManager into an AppInfo row. Every select or deselect in the
 * adapter's SelectManager runs setSelect, which keeps the adapter's count and the import bar label
 * in step. A throttled import tap runs the install observable, shows a result toast, posts a blank
 * AppInfo on RxBus and finishes the activity.
 */
package com.a3733.cwbgamebox.ui.gameLibrary

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import util.FileSizeFormatter
import app.util.FileUtils
import util.LoadingDialogUtil
import util.PermissionCallback
import util.PermissionUtils
import util.ToastUtil
import app.promo.Logger
import selection.SelectManager
import bus.RxBus
import appinfo.AppInfo
import com.a3733.cwbgamebox.adapter.UpLocalAppSelectAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.databinding.FragmentUpLocalApkBinding
import com.jakewharton.rxbinding2.view.RxView
import util.DensityUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import com.juliang.yzb.R

class UpLocalApkFragment : BaseVBRecyclerFragment<FragmentUpLocalApkBinding>() {
    /**
     * Assigned in onViewCreated and later read by getData on a background thread to parse archive
     * files.
     */
    lateinit var mPackageManager: PackageManager

    lateinit var mAdapter: UpLocalAppSelectAdapter
    /**
     * Holds the scan subscription so that onDestroyView can dispose it.
     */
    var loadDisposable: Disposable? = null

    fun setupRecyclerView() {
        rootView.setBackgroundColor(Color.WHITE)
        mAdapter = UpLocalAppSelectAdapter(mActivity)
        recyclerView.setLoadMoreEnabled(false)
        recyclerView.setAutoScrollToTop(false)
        recyclerView.layoutManager = GridLayoutManager(mActivity, 4)
        // Adds 30dp of horizontal padding on each side of the grid; there is no vertical padding.
        recyclerView.setPadding(DensityUtil.dp2px(30f), 0, DensityUtil.dp2px(30f), 0)
        mAdapter = UpLocalAppSelectAdapter(mActivity)
        // The no-more tip is blanked because load-more is turned off for this list.
        mAdapter.setNoMoreTip("")
        mAdapter.isEdit = true

        // Selecting and deselecting both call setSelect, so the import label follows every change
        // in the selection.
        mAdapter.selectManager.setSelectCallback(object : SelectManager.SelectCallback<AppInfo>{
            override fun onNormal(index: Int, item: AppInfo?) {
                setSelect()
            }

            override fun onSelected(index: Int, item: AppInfo?) {
                setSelect()
            }
        })

        recyclerView.setAdapter(mAdapter)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_local_apk
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        mPackageManager = mActivity.packageManager
        setupRecyclerView()
        initListener()
    }

    companion object {
        fun newInstance(): UpLocalApkFragment {
            return UpLocalApkFragment()
        }
    }

    override fun onRefresh() {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        PermissionUtils.requestPermissions(mActivity, permissions, "需要申请存储权限才能使用该功能",object : PermissionCallback{
            // getData runs whenever onGranted fires, whatever the allGranted flag says.
            override fun onGranted(allGranted: Boolean) {
                getData()
            }

            override fun onDenied() {
                PermissionUtils.showDeniedDialog(mActivity, mActivity.getString(R.string.authorization_denied1), "没有权限无法使用该功能")
                // On denial the list shows an error state with code -1 and no scan runs.
                recyclerView.onNg(-1, getString(R.string.insufficient_permissions))
            }
        })
    }

    fun getData() {
        // Of the two subscribeOn calls, the one nearest the source (io) decides where the scan
        // runs; results are delivered on the main thread.
        loadDisposable = Observable
            .create(ObservableOnSubscribe { emitter: ObservableEmitter<List<AppInfo>> ->
                val list: MutableList<AppInfo> = ArrayList()
                val paths = FileUtils.getFilesByExtension(mActivity, arrayOf(".apk"))
                // A null path list skips the loop, so an empty list is still emitted.
                if (paths != null) {
                    for (path in paths) {
                        try {
                            val file = File(path)
                            // Paths that no longer exist or that point to directories are skipped.
                            if (!file.exists() || !file.isFile) {
                                continue
                            }
                            val packageInfo = mPackageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)
                            // Pointing sourceDir and publicSourceDir at the archive lets
                            // getApplicationLabel and loadIcon read resources from an APK that is
                            // not installed.
                            packageInfo?.applicationInfo?.sourceDir = path
                            packageInfo?.applicationInfo?.publicSourceDir = path
                            val appInfo = AppInfo()
                            // getPackageArchiveInfo returns null for files it cannot parse, and
                            // those files are dropped without any message.
                            if (packageInfo != null) {
                                appInfo.packageName = packageInfo.packageName
                                appInfo.appName = mPackageManager.getApplicationLabel(packageInfo.applicationInfo).toString()
                                appInfo.appIcon = packageInfo.applicationInfo?.loadIcon(mPackageManager)
                                appInfo.apkPath = path
                                appInfo.size = FileSizeFormatter.formatSize(file.length())
                                appInfo.version = packageInfo.versionName
                                appInfo.versionCode = packageInfo.versionCode
                                list.add(appInfo)
                            }
                        } catch (e: Exception) {
                            // A failure on one file only skips that file, and the loop carries on
                            // with the next path.
                            e.printStackTrace()
                        }
                    }
                }
                emitter.onNext(list)
                emitter.onComplete()
            })
            .subscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                mAdapter.addItems(list, true)
                // Refreshes the selection count after the list is replaced.
                setSelect()
            }, Functions.ERROR_CONSUMER, Action {
                // The completion callback runs after onNext whether or not any items were found.
                recyclerView.onOk(false, getString(R.string.no_data))
            })
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // The observable is cold, so each import tap that reaches it re-runs the installs against
        // the selection as it is at that moment.
        val observable = Observable
            .create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
                var i = 0
                try {
                    // The repeat count comes from the edit text only when that field is visible.
                    // For example, "3" gives i = 3, while blank or non-numeric text throws, is
                    // caught at 157, and leaves i at 0.
                    if (binding.mImportLayout.binding.mEditText.visibility == View.VISIBLE) {
                        i = binding.mImportLayout.binding.mEditText.text.toString().toInt()
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }

                // Names of the apps whose installation failed, comma separated
                var whichInstallFail: String = "";
                // With exactly one app selected and a count above 1 entered, the same APK is
                // installed that many times, each into a usable sandbox user; the callback results
                // are logged, and a failure records the app's name for the emitted string.
                if (mAdapter.selectManager.selectedItems.size == 1 && i > 1) {
                    // With i = 3 this loop runs for j = 0, 1 and 2, which starts three installs of
                    // the same APK.
                    for(j in 0 until i){
                        Logger.log("UpLocalAplFragment", "installInnerApkAutoUserId $j")
                        SandboxMagic.installWithUsableUser(mAdapter.selectManager.selectedItems.get(0).apkPath) { b, s ->
                            Logger.log("UpLocalAplFragment", "installInnerApkAutoUserId $j  $b  $s")
                            if (!b) {
                                // Each failure overwrites the value, so the app name appears at
                                // most once.
                                whichInstallFail = mAdapter.selectManager.selectedItems.get(0).appName ?: ""
                            }
                        }
                    }
                }else{
                    // This branch covers a multi-app selection, or a single app with a count of 1
                    // or less; each selected APK is installed once.
                    var  list:List<AppInfo> =  mAdapter.selectManager.selectedItems
                    for( apk in  list ){
                        SandboxMagic.installWithUsableUser(apk.apkPath) { b, s ->
                            SandboxMagic.setPendingInstall(apk.packageName, false)

                            if(!b){
                                // A failure appends the item's apkIconPath, with a comma before
                                // every entry after the first.
                                whichInstallFail += if (whichInstallFail == "") apk.apkIconPath else "," + apk.apkIconPath
                            }

                        }
                    }
                }

                // An empty string here means no failure was recorded when the loops finished.
                emitter.onNext(whichInstallFail)
                emitter.onComplete()
            })
            .subscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())

        // throttleFirst drops any taps that arrive within 500 ms of an accepted one.
        RxView.clicks(binding.mImportLayout.getBtnLayout())
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .flatMap { _: Any ->
                val subscribe = if (binding.mImportLayout.canImport()) {
                    if (mAdapter.selectManager.selectedItems.isEmpty()) {
                        ToastUtil.show(mActivity, "请选择要导入的应用")
                        ObservableOnSubscribe<String> { }
                    } else {
                        // The loading dialog cannot be cancelled by the user and is dismissed only
                        // in the subscriber.
                        LoadingDialogUtil.show(mActivity, null, "请稍等…", false, false)
                        return@flatMap observable
                    }
                } else {
                    ObservableOnSubscribe<String> { }
                }
                Observable.create(subscribe)
            }
            .subscribe({ s ->
                LoadingDialogUtil.dismiss()
                // An empty or null result shows the success toast; otherwise the failure toast
                // quotes the collected string.
                ToastUtil.show(mActivity, if (s.isNullOrEmpty()) "安装成功" else String.format("\"%s\" 安装失败", s))
                // A blank AppInfo is posted as a signal to RxBus listeners.
                RxBus.getDefault().post(AppInfo())
                mActivity.finish()
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a scan that is still running so that it cannot update the adapter after the view
        // is gone.
        loadDisposable?.let { RxBus.dispose(it) }
    }

    fun setSelect() {
        val selectSize = mAdapter.selectManager.selectedItems.size
        // The same count goes to both the adapter and the import bar.
        mAdapter.selectCount = selectSize
        binding.mImportLayout.setImportTvInfo(selectSize)
    }

    /**
     * Left empty because load-more is disabled in setupRecyclerView.
     */
    override fun onLoadMore() {
    }
}
