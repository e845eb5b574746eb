package com.a3733.cwbgamebox.ui.gameLibrary

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import appinfo.AppInfo
import bus.RxBus
import com.a3733.cwbgamebox.adapter.UpSandBoxAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.databinding.ActivitySandBoxManageBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable
import util.ActivityUtil
import java.util.concurrent.TimeUnit

/** The apps installed in the sandbox and its downloads, with their updates; more can be added. */
class SandBoxManageActivity : BaseVBActivity<ActivitySandBoxManageBinding>() {
    object Launcher {
        @JvmStatic
        fun start(context: Context) {
            ActivityUtil.startActivity(context, SandBoxManageActivity::class.java)
        }
    }

    private lateinit var adapter: UpSandBoxAdapter
    private var appSubscription: Disposable? = null

    override fun getLayoutId(): Int = R.layout.activity_sand_box_manage

    override fun initToolbar() {
        super.initToolbar()
        toolbar.setTextTitle(getString(R.string.sandbox_manage))
    }

    override fun initData() {
        adapter = UpSandBoxAdapter(this)
        adapter.setEnableFooter(false)
        // Four apps per row.
        binding.rvApps.layoutManager = GridLayoutManager(this, 4)
        binding.rvApps.adapter = adapter

        // throttleFirst drops taps within one second of the last accepted one, so a double tap
        // opens the add screen once.
        RxView.clicks(binding.tvAdd)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { AddSandBoxGameActivity.start(this) }
        // Any AppInfo posted on the bus reloads the grid.
        appSubscription = RxBus.getDefault().toObservable(AppInfo::class.java).subscribe { adapter.refresh() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the bus subscription so it does not outlive the screen.
        RxBus.dispose(appSubscription)
    }
}
