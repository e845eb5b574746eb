/*
 * Lets the user pick apps installed on the device and install them into the sandbox through
 * SandboxMagic. On refresh, and once the user has agreed to share the installed-app list, it loads
 * the installed packages into appList off the main thread. It shows them in a four-column grid
 * that the search box filters. Selection lives on each AppInfo's isSelected flag inside appList,
 * whose objects the adapter shares, and setSelect keeps the import bar's count in step. Pressing
 * import reads the selection, installs it in the background, reports failures in a toast, posts an
 * RxBus event and closes the activity.
 */
package com.a3733.cwbgamebox.ui.gameLibrary

import bus.RxBus
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.account.PreferenceStore
import app.clone.AppInfoUtils
import appinfo.AppInfo
import util.LoadingDialogUtil
import util.PackageUtils
import util.ToastUtil
import selection.SelectManager
import com.a3733.cwbgamebox.adapter.UpLocalAppSelectAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.databinding.FragmentUpLocalAppBinding
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import util.DensityUtil
import com.blankj.utilcode.util.KeyboardUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 选择本机已安装的应用导入沙盒
 */
@SuppressLint("CheckResult")
class UpLocalAppFragment : BaseVBRecyclerFragment<FragmentUpLocalAppBinding>() {

    companion object {
        fun newInstance(): UpLocalAppFragment {
            return UpLocalAppFragment()
        }
    }

    private var disposable: Disposable? = null
    /**
     * Full, unfiltered list from the last load; the adapter is given these same objects (or a
     * filtered subset of them), so isSelected flags set here are what both the grid and the import
     * step see.
     */
    private var appList = ArrayList<AppInfo>()
    lateinit var mPackageManager: PackageManager
    lateinit var mAdapter: UpLocalAppSelectAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_local_app
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        // getData's background work reads this field, so it has to be set before any load starts.
        mPackageManager = mActivity.packageManager
        // The note string takes the app's own name as its format argument.
        binding.tvNote.text = String.format(getString(R.string.sandbox_add_app_note), getString(R.string.app_name))
        initRecyclerView()
        initListener()
    }

    fun initRecyclerView() {
        rootView.setBackgroundColor(Color.WHITE)
        recyclerView.setLoadMoreEnabled(false)
        recyclerView.setAutoScrollToTop(false)
        // Four icons per row with 30dp of side padding; paging is off because the whole list
        // arrives in one load.
        recyclerView.setLayoutManager(GridLayoutManager(mActivity, 4))
        recyclerView.setPadding(DensityUtil.dp2px(30f), 0, DensityUtil.dp2px(30f), 0)
        mAdapter = UpLocalAppSelectAdapter(mActivity)
        mAdapter.setNoMoreTip("")
        mAdapter.isEdit = true
        // Every select or deselect in the adapter is routed to setSelect, so the flag on the
        // matching appList entry and the import bar's count stay in step.
        mAdapter.selectManager.setSelectCallback(object : SelectManager.SelectCallback<AppInfo> {
            override fun onSelected(type: Int, item: AppInfo?) {
                setSelect(true, item)
            }

            override fun onNormal(type: Int, item: AppInfo?) {
                setSelect(false, item)
            }
        })
        recyclerView.setAdapter(mAdapter)
    }

    override fun onRefresh() {
        // Focus is cleared before the text is emptied so the TextWatcher, which ignores changes
        // while unfocused, does not filter on this reset.
        binding.edSearch.clearFocus()
        binding.edSearch.setText("")
        // A null bean clears every selection and leaves the count at zero.
        setSelect(false, null)
        KeyboardUtils.hideSoftInput(binding.edSearch)

        // With game-update checking on, consent to read installed apps is taken as given, so the
        // dialog below is skipped.
        if (PreferenceStore.getInstance().isCheckGameUpdate()) {
            PreferenceStore.getInstance().setAppManagerGetInstalledApp(true)
        }
        if (PreferenceStore.getInstance().isAppManagerGetInstalledApp()) {
            getData()
        } else {
            // Asks for consent first; confirming stores it so later refreshes load straight away,
            // while declining shows the empty-list error and a permission notice and loads
            // nothing.
            val dialog = CommonDialog(mActivity, true)
            dialog.setMsg("是否允许获取设备已安装列表")
            dialog.setPositiveBtn(getString(R.string.confirm)) { view: View? ->
                PreferenceStore.getInstance().setAppManagerGetInstalledApp(true)
                getData()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            dialog.setCancelBtn(getString(R.string.not_required_for_the_time_being)) { view: View? ->
                recyclerView.onNg(-1, getString(R.string.failed_to_get_app_list_1))
                val failDialog = CommonDialog(mActivity)
                failDialog.setMsg(getString(R.string.failed_to_get_app_list_1))
                failDialog.setTitle(getString(R.string.insufficient_permissions))
                failDialog.setPositiveBtn(getString(R.string.confirm), null)
                failDialog.show()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            dialog.show()
        }
    }

    override fun onLoadMore() {
    }

    fun getData() {
        // Reading and converting installed packages runs on a background scheduler; the result is
        // handled on the main thread, where appList and the views are touched.
        disposable = Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<List<AppInfo>> ->
            val packageInfos = PackageUtils.getInstalledPackages(mActivity)
            val listApp = AppInfoUtils.buildPackageInfoList(mPackageManager, packageInfos)

            emitter.onNext(listApp)
            emitter.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { listApp: List<AppInfo> ->
                appList.clear()
                appList.addAll(listApp)
                // A keyword typed while loading is applied to the fresh list instead of showing
                // everything.
                val keyword = binding.edSearch.text.toString()
                if (keyword.isNotEmpty()) {
                    filterByKeyword(keyword)
                } else {
                    mAdapter.addItems(listApp, true)
                }
            }, Functions.ERROR_CONSUMER, Action {
                // Runs after a successful load; the note panel is shown only when no apps were
                // found.
                recyclerView.onOk(false, getString(R.string.no_installed_packages))
                binding.llMsg.visibility = if (appList.size == 0) View.VISIBLE else View.GONE
            })
    }

    /**
     * Sets isSelected on every appList entry whose package name matches bean's, then recounts
     * selections across the whole list, not just the filtered view; e.g. with A and B selected,
     * deselecting B gives a count of 1. A null bean clears all flags and reports zero.
     */
    fun setSelect(isSelect: Boolean, bean: AppInfo?) {
        var selectCount = 0
        appList.forEach { it: AppInfo ->
            if (bean != null) {
                if (it.packageName == bean.packageName) {
                    it.isSelected = isSelect
                }
                if (it.isSelected) {
                    selectCount++
                }
            } else {
                it.isSelected = false
            }
        }
        mAdapter.selectCount = selectCount
        binding.mImportLayout.setImportTvInfo(selectCount)
    }

    fun initListener() {
        binding.edSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only user typing filters; programmatic setText calls made while the field is
                // unfocused are ignored.
                if (!binding.edSearch.isFocused) return
                filterByKeyword(s.toString())
            }
        })

        RxView.clicks(binding.ivCloseNote)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                binding.llMsg.visibility = View.GONE
            }

        RxView.clicks(binding.tvCopyApk)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // The copy option is a toggle held in the view's selected state.
                binding.tvCopyApk.isSelected = !binding.tvCopyApk.isSelected
            }

        // Cold observable: its body runs again for each import, so the selection and the copy
        // count are read fresh from appList and the import bar at that moment.
        val clicks: Observable<String> = Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
            var apkIconsPath = ""
            val list = appList
            val listSelect = ArrayList<AppInfo>()
            list.forEach {
                if (it.isSelected) {
                    listSelect.add(it)
                }
            }

            // Copy count from the import bar's field, read only when that field is visible; an
            // empty or non-numeric entry leaves it at 0.
            var asCount = 0
            try {
                if (binding.mImportLayout.binding.mEditText.visibility == View.VISIBLE) {
                    asCount = Integer.parseInt(binding.mImportLayout.binding.mEditText.text.toString())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            // One selected app with a count above 1 is installed that many times, e.g. a count of
            // 3 calls installToUsableUser three times for the same package, and its failures are
            // not collected. Any other case installs each selected app once.
            if (listSelect.size == 1 && asCount > 1) {
                for (i in 0 until asCount) {
                    val packageName = listSelect[0].packageName
                    SandboxMagic.installToUsableUser(packageName) { result: Boolean, message: String? ->
                    }
                }
            } else {
                listSelect.forEach {
                    val packageName = it.packageName
                    SandboxMagic.installToUsableUser(packageName) { result: Boolean, message: String? ->
                        if (!result) {
                            // Failed apps are joined into a comma-separated list of their
                            // apkIconPath values, e.g. failures for a then b give a,b; an empty
                            // result means no failure was recorded.
                            val first = apkIconsPath.isEmpty()
                            val path = it.apkIconPath
                            apkIconsPath += if (first) path else ",$path"
                        }
                    }
                }
            }
            emitter.onNext(apkIconsPath)
            emitter.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())

        // Clicks closer than 500ms apart are dropped.
        RxView.clicks(binding.mImportLayout.getBtnLayout())
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .flatMap(object : Function<Any, ObservableSource<String>> {
                override fun apply(t: Any): ObservableSource<String> {
                    // When import is not allowed or nothing is selected, an observable that never
                    // emits is returned, so for this click no loading dialog, result toast or
                    // finish happens.
                    if (binding.mImportLayout.canImport()) {
                        val list = appList
                        val listSelect = ArrayList<AppInfo>()
                        list.forEach {
                            if (it.isSelected) {
                                listSelect.add(it)
                            }
                        }
                        if (listSelect.isEmpty()) {
                            ToastUtil.show(mActivity, "请选择要导入的应用")
                            return Observable.create(ObservableOnSubscribe { it: ObservableEmitter<String> -> })
                        } else {
                            // The loading dialog stays up until the subscriber below receives the
                            // result string.
                            LoadingDialogUtil.show(mActivity, null, "请稍等…", false, false)
                            return clicks
                        }
                    } else {
                        return Observable.create(ObservableOnSubscribe { it: ObservableEmitter<String> -> })
                    }
                }
            })
            .subscribe(object : Consumer<String> {
                override fun accept(apkPath: String?) {
                    LoadingDialogUtil.dismiss()
                    ToastUtil.show(mActivity, if (apkPath.isNullOrEmpty()) "安装成功" else String.format("\"%s\" 安装失败", apkPath))
                    // An empty AppInfo is posted on RxBus after every import, whether or not any
                    // install failed.
                    RxBus.getDefault().post(AppInfo())
                    mActivity.finish()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the installed-app load subscription is disposed here.
        if (disposable != null) {
            RxBus.dispose(disposable)
        }
    }

    /**
     * False for a null string; case is ignored, so Files matches fil.
     */
    fun containsIgnoreCase(str: String?, subString: String): Boolean {
        return str != null && str.contains(subString, ignoreCase = true)
    }

    /**
     * Matches the keyword against each entry's apkIconPath; an empty keyword matches every entry,
     * since any string contains the empty string. The subset goes to the adapter the same way
     * getData passes the full list, and appList itself is left intact.
     */
    fun filterByKeyword(keyword: String) {
        val list = ArrayList<AppInfo>()
        appList.forEach {
            val apkIconPath = it.apkIconPath
            if (containsIgnoreCase(apkIconPath, keyword))
                list.add(it)
        }
        mAdapter.addItems(list, true)
        recyclerView.onOk(false, getString(R.string.search_no_app_data))
    }

}
