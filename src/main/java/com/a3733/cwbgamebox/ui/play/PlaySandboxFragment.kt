/*
 * Lists the apps installed in the sandbox, each paired with its game entry, above the normal play
 * list. getData reads the sandbox packages on an IO thread and keeps them in sandboxApps. It
 * passes their package and version data to the base class as apkList, then runs the base load.
 * addList merges the loaded games into the viewType 75 item. The list reloads on AppInfo messages
 * from RxBus and when a listed package reports a change.
 */
package com.a3733.cwbgamebox.ui.play

import bus.RxBus
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import appinfo.AppInfo
import app.clone.AppInfoUtils
import app.taskdesc.SandboxRepository
import cn.luhaoming.libraries.bean.BeanApkInfo
import com.a3733.cwbgamebox.ui.gameLibrary.AddSandBoxGameActivity
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PlaySandboxFragment : PlayListFragment() {
    lateinit var sandboxSubscribe: Disposable
    var sandboxApps: List<AppInfo>? = null

    @SuppressLint("CheckResult")
    override fun getData(e: Boolean) {
        // Inside this block e is the emitter. In the subscribe block below, e again means the
        // Boolean parameter that is handed to super.getData.
        Observable.create<List<AppInfo>> { e: ObservableEmitter<List<AppInfo>> ->
            val sandboxTaskInfo: SandboxRepository = SandboxRepository.getInstance()
            val taskList = sandboxTaskInfo.getOldSandBoxPackages(mActivity)
            // The last argument is true only when the repository returns no old sandbox packages,
            // either null or empty.
            val apps: List<AppInfo> = AppInfoUtils.buildAppInfoList(
                mActivity.packageManager,
                SandboxMagic.getSandboxPackages(),
                taskList == null || taskList.isEmpty()
            )
            e.onNext(apps)
            e.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                sandboxApps = list
                val apkList = list.map { app ->
                    BeanApkInfo(
                        app.packageName,
                        app.versionCode,
                        app.version,
                    )
                }
                this.apkList = apkList
                super.getData(e)
            }
    }

    @SuppressLint("CheckResult")
    override fun loadPageData() {
        super.loadPageData()

        // Held so onDestroyView can dispose it; any AppInfo posted on RxBus reloads the list.
        sandboxSubscribe = RxBus.getDefault().toObservable(AppInfo::class.java).subscribe { onRefresh() }
        // throttleFirst lets only the first tap in each 1000 ms window open the add screen.
        RxView.clicks(binding.ivAdd).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            AddSandBoxGameActivity.start(mActivity)
        }
    }

    /**
     * Opts in to the base class's app change callbacks, which arrive in receiveAppChange.
     */
    override val isRegisterReceiver: Boolean
        get() = true

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.dispose(sandboxSubscribe);
    }

    override fun receiveAppChange(packageName: String?, isInstall: Boolean) {
        // Install events are ignored. Other changes reload only if the package is one of the
        // listed sandbox apps.
        if (isInstall) return
        val app = sandboxApps?.firstOrNull { packageName == it.packageName }
        if (app != null) {
            onRefresh()
        }
    }

    override fun addList(list: List<UpHomeSelectIndex.DataBean>?, isRefresh: Boolean) {
        val sandboxChild = list?.firstOrNull { it.viewType == 75 }
        sandboxChild?.run {
            // This local list shadows the parameter. It holds the same AppInfo objects with
            // beanGame set to the game whose package name matches, or null when none matches.
            val list = sandboxApps?.map { app ->
                app.beanGame = gameList?.firstOrNull { app.packageName == it?.packageName }
                app
            }
            setSandboxList(list)
        }
        adapter?.addItems(list, true)

        recyclerView.onOk(false, "")

        val sandBox = adapter?.items?.firstOrNull { it.viewType == 75 }

        // The add button shows only when the adapter's viewType 75 item has a non-empty sandbox
        // list, so it is hidden when that item is absent.
        binding.ivAdd.visibility = if (sandBox?.sandboxList.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    companion object PlaySandboxFactory {
        fun create(firstTabId: Int, secondTabId: Int = 0): PlaySandboxFragment {
            val fragment = PlaySandboxFragment()
            fragment.firstTabId = firstTabId
            fragment.secondTabId = secondTabId
            return fragment
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        adapter?.setNoMoreTip("")
        // The whole list arrives in one page, so load-more and its end tip are turned off.
        recyclerView.setLoadMoreEnabled(false)
    }
}
