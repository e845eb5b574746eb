/*
 * Hosts an UpIndexFragment created with type "100" in R.id.fl and forwards lifecycle and
 * back-to-top calls to it. It also runs a one-off import of old sandbox packages and shows a video
 * guide popup. initView asks SandboxRepository for old packages; if any exist, it shows a progress
 * panel and starts a background thread that calls SandboxMagic.queryOldPackages with an
 * ImportCallback. That callback moves progress and completion onto the main thread. On completion
 * it posts RxBus message 10007 and sets the migrate-done preference, which onShownChanged later
 * reads to hide the panel after a delay. The guide popup opens either from RxBus GuideAnchor
 * events, only while the show-guide preference is set, or from the child's callback, and each
 * showing clears that preference.
 */
package com.a3733.cwbgamebox.ui.gameLibrary

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import image.ImageLoader
import bus.RxBus
import app.account.PreferenceStore
import app.event.GuideAnchor
import app.taskdesc.SandboxRepository
import util.ToastUtil
import cn.luhaoming.libraries.util.CommonPopupWindowUtils
import com.a3733.cwbgamebox.ui.home.UpIndexFragment
import com.a3733.cwbgamebox.ui.main.BaseMainSearchViewFragment
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentMainUpGameLibraryBinding
import com.a3733.gamebox.databinding.IncludeUpHomeTabSearchNewBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import fragments.FragmentUtils
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerHM2
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import scroll.TopScrollTarget

class MainUpGameLibraryFragment : BaseMainSearchViewFragment<FragmentMainUpGameLibraryBinding>(), TopScrollTarget {

    companion object {
        fun newInstance() = MainUpGameLibraryFragment()
    }

    /**
     * Assigned in initView and read by the lifecycle overrides, so initView must run before them
     * or the lateinit read throws.
     */
    private lateinit var fragment: UpIndexFragment
    /**
     * Created in initRxBus and disposed in onDestroyView, so GuideAnchor events stop reaching a
     * fragment whose view is gone.
     */
    private var rxDisposable: Disposable? = null
    /**
     * Non-null only while a popup exists. The dismiss listener resets it to null, so the next call
     * builds a fresh popup.
     */
    private var guidePopup: CommonPopupWindowUtils? = null

    override fun getLayoutId(): Int = R.layout.fragment_main_up_game_library
    override fun backToTop() {
        fragment.backToTop()
    }

    /**
     * Invoked from the import thread and holds a strong reference to the fragment until the import
     * ends.
     */
    class ImportCallback(private val fragment: MainUpGameLibraryFragment) : SandboxRepository.ProgressCallback {
        override fun onProgress(current: Int, total: Int) {
            // If the fragment has lost its activity, activity is null and the update is dropped.
            // The view check guards the binding access. For example, current 3 and total 10 shows
            // "进度：3/10".
            fragment.activity?.runOnUiThread {
                if (fragment.view != null) fragment.binding.apply {
                    tvImportProgress.text = "进度：$current/$total"
                    tvImportDesc.visibility = View.VISIBLE
                }
            }
        }

        override fun onComplete() {
            // Uses a main-looper Handler rather than the activity, so this block runs even when
            // the fragment is detached. The RxBus post and the preference write below sit outside
            // the isAdded check, so the migration is recorded either way.
            Handler(Looper.getMainLooper()).post {
                if (fragment.isAdded && fragment.view != null) {
                    fragment.binding.apply {
                        tvImportDesc.visibility = View.GONE
                        dataImportProgressBar.visibility = View.GONE
                        tvImportProgress.text = "辅助空间历史应用已导入成功"
                        ToastUtil.show(fragment.requireActivity(), "辅助空间历史应用导入成功")
                    }
                    // 延迟隐藏进度块
                    if (fragment.isVisible) {
                        // When the fragment is hidden, the panel stays visible; onShownChanged
                        // hides it on the next showing once it reads the flag set below.
                        fragment.hideImportPanelDelayed()
                    }
                }
                RxBus.getDefault().post(RxBusBaseMessage(10007))
                PreferenceStore.getInstance().setAssistSpaceDataMigrateDone(true)
            }
        }
    }

    override fun getSearchViewBinding(): IncludeUpHomeTabSearchNewBinding {
        return binding.searchView
    }

    override fun getFragmentName(): String {
        return "辅助空间"
    }

    private fun initRxBus() {
        rxDisposable = RxBus.getDefault().toObservable(GuideAnchor::class.java)
            .subscribe {
                // Once showSandBoxUserGuide has cleared this flag, later events do nothing while
                // it stays false.
                if (PreferenceStore.getInstance().isShowAssistSpaceNewGuide) {
                    showSandBoxUserGuide(it.guideImg, it.thumbUrl)
                }
            }
    }

    override fun initView() {
        binding.searchView.ivMessageCenter.visibility = View.GONE
        binding.searchView.ivMyGame.visibility = View.GONE
        binding.searchView.clService.visibility = View.VISIBLE
        binding.searchView.ivSandBoxManage.visibility = View.VISIBLE
        initRxBus()
        fragment = UpIndexFragment.createByType("100")
        // This path skips the preference check that the RxBus path applies.
        fragment.onShowSandBoxUserGuidePopWindow = { guideImg, thumbUrl -> showSandBoxUserGuide(guideImg, thumbUrl) }
        val fm = childFragmentManager
        FragmentUtils.replaceFragment(fm, fragment, R.id.fl)
        // Runs on every initView. Whether an import starts depends only on what
        // getOldSandBoxPackages returns at that moment.
        checkDataImport()
    }

    override fun shouldTrackPageView(): Boolean = true

    override fun getPageName(): String = "game_helper_space_pageView"

    override fun getEventId(eventId: String?): String? = "M3_$eventId"

    @SuppressLint("SetTextI18n")
    private fun checkDataImport() {
        val importList = SandboxRepository.getInstance().getOldSandBoxPackages(mActivity)

        // A null or empty list hides the panel. Otherwise the panel and progress bar are shown
        // before the thread starts, so progress updates land in a visible panel.
        if (!importList.isNullOrEmpty()) {
            binding.apply {
                llShowDataImport.visibility = View.VISIBLE
                dataImportProgressBar.visibility = View.VISIBLE
            }

            // 启动导入（异步执行）
            Thread {
                // The query runs off the main thread, and the callback posts its UI work back.
                SandboxMagic.queryOldPackages(mActivity, ImportCallback(this@MainUpGameLibraryFragment))
            }.start()
        } else {
            // 没有旧数据，直接隐藏面板
            binding.llShowDataImport.visibility = View.GONE
        }
    }

    // 延迟隐藏进度面板
    private fun hideImportPanelDelayed() {
        // Does nothing once the panel is hidden, so repeated calls from onShownChanged after that
        // are harmless.
        if (binding.llShowDataImport.visibility == View.VISIBLE) {
            binding.llShowDataImport.postDelayed({
                // Rechecked after the one-second wait, because the fragment may have been detached
                // or the activity may be finishing by then.
                if (isAdded && view != null && !requireActivity().isFinishing) {
                    binding.llShowDataImport.visibility = View.GONE
                }
            }, 1000)  // 延迟1秒隐藏
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also releases the guide popup's player if it is still alive.
        JCVideoPlayer.releaseAllVideos()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.dispose(rxDisposable)
    }

    override fun onPause() {
        super.onPause()
        fragment.onPause()
    }

    override fun onResume() {
        super.onResume()
        fragment.onResume()
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // Covers the case where the import finished while this page was hidden.
        if (isShown && PreferenceStore.getInstance().isAssistSpaceDataMigrateDone) {
            hideImportPanelDelayed()
        }
        // Same rule as the classify page, but with message code 10010: the first showing is
        // skipped, and a null recyclerView sends false.
        if (isShown && !isFirstShown) {
            RxBus.getDefault()
                .post(RxBusBaseMessage(10010, fragment.recyclerView?.isBackToTopVisible() == true))
        }
    }

    private fun showSandBoxUserGuide(guideImg: String?, thumbUrl: String?) {
        // Posted to fl so that its height has been laid out before the popup is sized to it.
        binding.fl.post {
            // The click setup captures guideImg and thumbUrl when the popup is built, so a call
            // made while a popup already exists reuses the earlier video.
            if (guidePopup == null) {
                guidePopup = CommonPopupWindowUtils.Builder(mActivity)
                    .setView(R.layout.popup_sandbox_user_guide)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, binding.fl.height)
                    .setAnimationStyle(R.style.AnimDown)
                    .setBackgroundLevel(1f)
                    .setViewOnClickListener { contentView, _ ->
                        val skipTextView = contentView.findViewById<TextView>(R.id.tv_skip)
                        val videoPlayer = contentView.findViewById<JCVideoPlayerHM2>(R.id.videoPlayer)
                        // With a null guideImg nothing plays, and only the skip button is wired.
                        if (guideImg != null) {
                            videoPlayer.setUp(guideImg, 2)
                            if (!TextUtils.isEmpty(thumbUrl)) {
                                ImageLoader.load(requireActivity(), thumbUrl, videoPlayer.thumbImageView)
                            }
                            videoPlayer.startVideo()
                        }
                        // throttleFirst keeps the first tap and drops further taps for 500 ms
                        // after it.
                        RxView.clicks(skipTextView)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe { guidePopup?.dismiss() }
                    }
                    .setOutsideTouchable(true)
                    .create()
            }
            // The flag is cleared when the popup is shown, not when it is dismissed.
            PreferenceStore.getInstance().setShowAssistSpaceNewGuide(false)
            // Dismissing stops playback and drops the popup so that a later call rebuilds it.
            guidePopup?.setOnDismissListener {
                JCVideoPlayer.releaseAllVideos()
                guidePopup = null
            }

            // Anchored below the search bar, with a height matching the fl container.
            guidePopup?.showAsDropDown(binding.searchView.root)
        }
    }

}
