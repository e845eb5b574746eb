/*
 * Lists the `.mp4` files in the screen recorder's save directory, newest first, once storage
 * permission has been granted. A refresh, or a matching string event on the `RxBus`, reloads the
 * whole list, and there is no paging. If permission is missing on refresh, a dialog asks for it,
 * and `StoragePermissionCallback` either loads the files or ends the refresh with an error.
 */
package com.a3733.cwbgamebox.ui.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import util.ActivityUtil
import util.PermissionCallback
import util.PermissionUtils
import bus.RxBus
import com.a3733.cwbgamebox.adapter.UpMyVideoAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.databinding.ActivityMyVideoBinding
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.juliang.yzb.R
import app.util.FileUtils
import io.reactivex.disposables.Disposable
import java.io.File
import screenrecord.ScreenRecorder

class MyVideoActivity : BaseVBRecyclerActivity<ActivityMyVideoBinding>() {

    /**
     * Holds the bus subscription so that `onDestroy` can dispose of it.
     */
    private var disposable: Disposable? = null
    lateinit var mAdapter: UpMyVideoAdapter

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MyVideoActivity::class.java)
            context.startActivity(intent)
        }

        fun startNewTask(context: Context) {
            val intent = Intent(context, MyVideoActivity::class.java)
            // `FLAG_ACTIVITY_NEW_DOCUMENT` lets the screen open as its own entry in the recent
            // tasks, rather than inside the caller's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            ActivityUtil.startActivity(context, intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_video
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRecycleView()
        // Reloads only on this exact event string, and only if write permission is already held;
        // this path never prompts for permission.
        disposable = RxBus.getDefault().toObservable(String::class.java).subscribe {
            if ("refresh_record_my_video_list" == it) {
                if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    getData()
            }
        }
    }

    /**
     * Left empty because load-more is disabled in `initRecycleView`; `getData` always loads every
     * file at once.
     */
    override fun onLoadMore() {

    }

    override fun onRefresh() {
        if (PermissionUtils.hasPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            getData()
        } else {
            // Both read and write permissions are requested, although only write permission is
            // checked above.
            val permissions =
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            CommonDialog(mActivity, true).apply {
                setMsg("需要获取存储才能查看我的视频！")
                setTitle("请求权限")
                setPositiveBtn(getString(R.string.confirm)) {
                    PermissionUtils.requestPermissions(
                        this@MyVideoActivity,
                        permissions,
                        StoragePermissionCallback(this@MyVideoActivity)
                    )
                }
                setCancelBtn(getString(R.string.not_required_for_the_time_being)) {
                    // Declining ends the refresh with an error state instead of leaving it
                    // pending.
                    recyclerView.onNg(-1, "申请权限")
                }
            }.show()
        }
    }

    fun initRecycleView() {
        mAdapter = UpMyVideoAdapter(this)
        // With no item animator, replacing the whole list does not animate each row.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.setLoadMoreEnabled(false)
        binding.recyclerView.setAdapter(mAdapter)
    }

    fun getData() {
        // 判断文件夹
        if (TextUtils.isEmpty(ScreenRecorder.getInstance().saveDir)) {
            // If no save directory is configured, the method returns and the list is left
            // unchanged.
            return
        }
        val saveDir = File(ScreenRecorder.getInstance().saveDir)
        if (!saveDir.exists()) {
            FileUtils.createDir(saveDir)
        }
        val videos = FileUtils.listFiles(
            saveDir,
            { pathname -> pathname.name.endsWith(".mp4") },
            { l, r -> val diff = l.lastModified() - r.lastModified();if (diff > 0) -1 else if (diff == 0L) 0 else 1 }
        )
        // `true` replaces the current items, and `onOk(false, …)` tells the recycler view that
        // there are no more pages.
        mAdapter.addItems(videos, true)
        binding.recyclerView.onOk(false, null)
    }

    override fun initToolbar() {
        super.initToolbar()
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
        toolbar?.setTextTitle(getString(R.string.my_video))
    }

    override fun onDestroy() {
        // The subscription is disposed before `super`, so no further bus event can call `getData`
        // on a destroyed activity.
        RxBus.dispose(disposable)
        super.onDestroy()
    }

    class StoragePermissionCallback(private val activity: MyVideoActivity) :
        PermissionCallback {

        /**
         * `getData` runs whatever the value of `allGranted`; it then lists files only if a save
         * directory is set.
         */
        override fun onGranted(allGranted: Boolean) {
            activity.getData()
        }

        override fun onDenied() {
            activity.recyclerView.onNg(-1, "申请权限")
        }
    }
}
