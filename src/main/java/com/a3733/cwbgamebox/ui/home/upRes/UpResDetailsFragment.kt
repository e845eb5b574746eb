/*
 * Renders the introduction tab of an UP resource detail screen from a game-detail bean passed in
 * its arguments. readArguments restores the bean. onViewCreated then styles the two expandable
 * texts, binds every section through loadPageData and starts one ad load. loadPageData connects
 * throttled click streams to private handlers, which open other screens, call GameApi or notify
 * the host through tabJumpListener. The details field is shared state: toggleFollow and any
 * FocusState bus event refetch it through reloadDetails, which rebinds only the UP header.
 * onDestroy releases the loaded ad objects and the bus subscription.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import image.ImageLoader
import bus.RxBus
import app.api.ApiCallback
import app.api.GameApi
import app.clone.GameActionUtils
import app.event.FocusState
import util.ToastUtil
import util.ViewUtils
import ttad.AdManager
import gdt.GdtAdManager
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.adapter.UpPlugsAdapter
import com.a3733.cwbgamebox.adapter.UpResDetailsImageAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.cwbgamebox.ui.home.UpGameTabActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.adapter.CwbGameReCommendAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.JBeanPermissionList
import com.a3733.gamebox.databinding.FragmentUpResDetailsBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.ui.up.UpGameDetailActivity
import com.a3733.gamebox.widget.dialog.PermissionListDialog
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.qq.e.ads.nativ.NativeExpressADView
import util.DensityUtil
import io.reactivex.disposables.Disposable
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * UP资源详情页，简介介绍
 */
class UpResDetailsFragment : BaseVBFragment<FragmentUpResDetailsBinding>() {
    /**
     * Holds the bean read from the arguments, and reloadDetails replaces it after a refetch. Click
     * handlers that were bound with a captured game keep using the game from the first bind.
     */
    var details : JBeanGameDetail.DataBean? = null
    companion object{
         /**
          * Stores the bean under the key "serializable", and readArguments reads it back with that
          * same key, so the two strings must match.
          */
         fun newInstance(details: JBeanGameDetail.DataBean) = (
                UpResDetailsFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("serializable", details)
                    }
                }
                )
    }

    override fun getLayoutId()= R.layout.fragment_up_res_details

    override fun readArguments() {
        // Because the cast is nullable, a missing argument leaves details null, and onViewCreated
        // then skips all binding.
        details = arguments?.getSerializable("serializable") as JBeanGameDetail.DataBean?
    }

    /**
     * These fields are kept only so onDestroy can destroy whichever ad object finished loading. A
     * single loadAds call sets at most one of them.
     */
    private var ttAd: TTNativeExpressAd? = null
    private var nativeAd: NativeExpressADView? = null
    /**
     * Invoked with 2 when the more arrow of the other-share section is tapped. The host decides
     * what that index selects.
     */
    var tabJumpListener: ((Int) -> Unit)? = null
    var downGameListener: (() -> Unit)? = null

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Without a bean, nothing is bound and no ad is requested. mDisposable also stays
        // uninitialized, which onDestroy checks before disposing.
        details ?: return
        // Hint strings and colors are applied before loadPageData and bindGameInfo put text into
        // the expandable layouts.
        setupExpandText()
        loadPageData()
        loadAds()
    }

    @SuppressLint("CheckResult")
    fun loadPageData() {

        val game = details?.detail
        bindUpInfo()
        binding.btnFocus.visibility = View.VISIBLE
        val u = TimeUnit.MILLISECONDS
        // Each header click stream drops taps within one second of the last accepted one. The
        // avatar, the UP avatar and the nickname all lead to the same user page.
        RxView.clicks(binding.ivAvatar)
            .throttleFirst(1000, u)
            .subscribe { onAvatarClick() }
        RxView.clicks(binding.upAvatarIv)
            .throttleFirst(1000, u)
            .subscribe { onUpAvatarClick() }
        RxView.clicks(binding.tvUpNickname)
            .throttleFirst(1000, u)
            .subscribe { onUpNicknameClick() }
        RxView.clicks(binding.btnFocus)
            .throttleFirst(1000, u)
            .subscribe { onFocusClick() }
        // Any FocusState posted on the bus triggers a fresh detail fetch. The subscription is kept
        // so onDestroy can dispose it.
        mDisposable = RxBus.getDefault().toObservable(FocusState::class.java)
            .subscribe { reloadDetails() }
        bindGameInfo(game)

        val features = game?.features
        // When features is non-empty it comes first, joined to newstext by a newline; for example,
        // "A" and "B" become "A\nB". The result is then parsed as HTML.
        val newstext = if (features.isNullOrEmpty()) game?.newstext else features + "\n" + game?.newstext
        if (newstext != null) {
            binding.upExpandTextLayout.setText(Html.fromHtml(newstext.toString()))
        }
        // The say container copies the visibility the expandable layout has after its text is set,
        // so both are shown or hidden together.
        binding.clSay.visibility = binding.upExpandTextLayout.visibility

        binding.plugs.layoutTop.tvTitle.text = getString(R.string.built_in_plug)
        binding.plugs.layoutTop.tvArrowMore.visibility = View.GONE
        val builtInPluginsList = details?.builtInPlugins
        // The plugin section shows only for a non-empty list, but the adapter is still created and
        // given the list either way.
        binding.plugs.root.visibility = if (builtInPluginsList == null || builtInPluginsList.isEmpty()) View.GONE else View.VISIBLE
        binding.plugs.rv.isNestedScrollingEnabled = false
        binding.plugs.rv.layoutManager = LinearLayoutManager(mActivity)
        for (i in 0 until binding.plugs.rv.itemDecorationCount) {
            binding.plugs.rv.removeItemDecorationAt(i)
        }
        binding.plugs.rv.addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(10f), 0, true))
        val upPlusAdapter = UpPlugsAdapter(mActivity)
        upPlusAdapter.isEnableFooter = false
        binding.plugs.rv.adapter = upPlusAdapter
        upPlusAdapter.items = builtInPluginsList

        // The note row hides when the UP description is null or empty.
        val note = details?.upInfo?.up?.desc
        binding.tvNote.visibility =
            if (note == null || note.isEmpty()) View.GONE else View.VISIBLE
        binding.tvNote.text = note

        val list = game?.morepic?.big
        binding.rvImage.visibility = if (list == null || list.isEmpty()) View.GONE else View.VISIBLE
        val layoutManager = GridLayoutManager(mActivity, 2)
        // The grid has two columns. Every third item takes the full row and the others share a
        // row. For example, positions 0 and 1 sit side by side, 2 fills a row, 3 and 4 pair up,
        // and 5 fills a row again.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val spanSize: Int
                when (position % 3) {
                    2 -> spanSize = 2
                    else -> spanSize = 1
                }
                return spanSize
            }
        }
        binding.rvImage.layoutManager = layoutManager
        binding.rvImage.isNestedScrollingEnabled = false
        binding.rvImage.addItemDecoration(
            RecycleViewItemDecoration(
                DensityUtil.dp2px(10f), false
            )
        )
        val upResDetailsImageAdapter = UpResDetailsImageAdapter(mActivity)
        upResDetailsImageAdapter.setEnableFooter(false)
        binding.rvImage.adapter = upResDetailsImageAdapter
        upResDetailsImageAdapter.addItems(list, true)

        binding.otherShare.layoutTop.tvTitle.text = getString(R.string.up_other_share)
        // The other-share strip is hidden for a null or empty list of the UP owner's games. Its
        // items scroll horizontally.
        val upOwnerGame = details?.upOwnerGame
        binding.otherShare.root.visibility =
            if (upOwnerGame == null || upOwnerGame.isEmpty()) View.GONE else View.VISIBLE
        binding.otherShare.rv.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.otherShare.rv.addItemDecoration(
            RecycleViewItemDecoration(
                DensityUtil.dp2px(12f), DensityUtil.dp2px(
                    18f
                ), true
            )
        )
        // The recommend adapter is given a dedicated item layout for this horizontal strip.
        val gameReCommendAdapter = CwbGameReCommendAdapter(mActivity, R.layout.item_up_game_detail_other_share)
        binding.otherShare.rv.adapter = gameReCommendAdapter
        gameReCommendAdapter.isEnableFooter = false
        gameReCommendAdapter.addItems(upOwnerGame, true)
        ViewUtils.setMargin(
            binding.otherShare.root,
            DensityUtil.dp2px(12f)
        )
        // The more arrows use a 500 ms throttle, half the interval used for the header clicks.
        RxView.clicks(binding.otherShare.layoutTop.tvArrowMore)
            .throttleFirst(500, u)
            .subscribe { onOtherShareMoreClick() }

        binding.sameResource.layoutTop.tvTitle.text = getString(R.string.same_resource)
        // The same-resource list hides when sameNameGame is null or empty. Its adapter is filled
        // before it is attached to the list.
        val sameNameGames = details?.sameNameGame
        binding.sameResource.root.visibility =
            if (sameNameGames == null || sameNameGames.isEmpty()) View.GONE else View.VISIBLE
        binding.sameResource.rv.layoutManager = LinearLayoutManager(mActivity)
        binding.sameResource.rv.isNestedScrollingEnabled = false
        val upGameListAdapter = UpGameListAdapter(mActivity)
        upGameListAdapter.type = 4

        upGameListAdapter.isEnableFooter = false
        upGameListAdapter.addItems(sameNameGames, true)
        binding.sameResource.rv.adapter = upGameListAdapter

        ViewUtils.setMargin(binding.otherShare.root, DensityUtil.dp2px(2f))
        // The more arrow opens a tab screen with code 101 for the current game's id, titled with
        // the same-resource string.
        RxView.clicks(binding.sameResource.layoutTop.tvArrowMore)
            .throttleFirst(500, u)
            .subscribe { openSameResourceTab(game) }

        // The permission link depends only on having a game. Its permission data is fetched when
        // tapped, not here.
        binding.tvPermission.visibility = if (game == null) View.GONE else View.VISIBLE
        RxView.clicks(binding.tvPermission)
            .throttleFirst(500, u)
            .subscribe { onPermissionClick(game) }
        // Shown only when the game has a non-empty privacy URL, which the tap opens in a web view.
        binding.tvPrivacy.visibility = if (game?.privacy_url == null || game.privacy_url.isEmpty()) View.GONE else View.VISIBLE
        RxView.clicks(binding.tvPrivacy)
            .throttleFirst(500, u)
            .subscribe { onPrivacyClick(game) }
        // An isRecordInfoShow of 0 hides the filing link, and any other value shows it. A tap
        // passes recordNumberInfo to the permission dialog with a first argument of 1.
        binding.tvFilingInfo.visibility = if (game == null || game.isRecordInfoShow == 0) View.GONE else View.VISIBLE
        RxView.clicks(binding.tvFilingInfo)
            .throttleFirst(500, u)
            .subscribe { onFilingInfoClick(game) }

        val mGetUpNickname = details?.upInfo?.up?.nickname
        // The source row hides when the UP nickname is null or empty.
        binding.llSource.visibility = if (mGetUpNickname == null || mGetUpNickname.isEmpty()) View.GONE else View.VISIBLE
        binding.tvUpNickname.text = (mGetUpNickname)
        // The source avatar is loaded only when its URL is non-null.
        details?.upInfo?.up?.avatar?.let {
            ImageLoader.load(
                mActivity,
                it,
                binding.upAvatarIv
            )
        }

        // The networking row and the age row below each hide when their detail text is null or
        // empty.
        val getNetworkingText = details?.detail?.networkingText
        binding.llNetworkType.visibility =
            if (getNetworkingText == null || getNetworkingText.isEmpty()) View.GONE else View.VISIBLE
        binding.tvNetworkType.text = (getNetworkingText)

        val getAgeAppropriate = details?.detail?.ageAppropriate
        binding.llApplicableAge.visibility =
            if (getAgeAppropriate == null || getAgeAppropriate.isEmpty()) View.GONE else View.VISIBLE
        binding.tvApplicableAge.text = (getAgeAppropriate)
    }

    /**** 点击事件 */
    private fun onAvatarClick() {
        openUpUserPage()
    }
    private fun onUpAvatarClick() {
        openUpUserPage()
    }
    private fun onUpNicknameClick() {
        openUpUserPage()
    }
    private fun onFocusClick() {
        toggleFollow()
    }
    private fun onOtherShareMoreClick() {
        tabJumpListener?.invoke(2)
    }
    private fun onPermissionClick(game: BeanGame?) {
        showPermissionList(mActivity, game?.id)
    }
    private fun onPrivacyClick(game: BeanGame?) {
        WebViewActivity.start(
            this@UpResDetailsFragment.context,
            game?.privacy_url
        )
    }
    private fun onFilingInfoClick(game: BeanGame?) {
        PermissionListDialog(mActivity).show(1, game?.recordNumberInfo)
    }
    private fun onOpenSameResource(game: BeanGame?) {
        UpGameTabActivity.start(
            mActivity,
            101,
            game?.id,
            getString(R.string.same_resource)
        )
    }
    private fun openSameResourceTab(game: BeanGame?) {
        onOpenSameResource(game)
    }
    private fun onDownloadCourseClick(game: BeanGame?) {
        WebViewActivity.start(
            mActivity,
            game?.videoSetUrl
        )
    }
    private fun onGoogleSetClick(game: BeanGame?) {
        // Does nothing without a game. A googleSet value other than 1, 2 or 3 also makes the tap
        // do nothing. For case 3, googleSetId is passed straight to the web view as its address.
        if (game == null)return
        when(game.googleSet ){
            //1下载源码设置 2合集设置 3网址链接设置
            1-> GameDetailActivity.start(
                mActivity,
                game.googleSetId,
                game.googleSetClassId
            )
            2-> UpCollectionDetailsActivity.start(
                mActivity,
                game.googleSetId,
                null
            )
            3-> WebViewActivity.start(
                mActivity,
                game.googleSetId
            )
        }
    }
    private fun onSpreadSetClick(game: BeanGame?) {
        // Does nothing without a game, and spreadSet values outside 1 to 3 have no effect. Case 3
        // hands spreadSetId to the web view as its address.
        if (game == null)return
        when(game.spreadSet ){
            //1下载源码设置 2合集设置 3网址链接设置
            1 -> GameDetailActivity.start(
                mActivity,
                game.spreadSetId,
                game.spreadSetClassId
            )
            2-> UpCollectionDetailsActivity.start(
                mActivity,
                game.spreadSetId,
                null
            )
            3-> WebViewActivity.start(
                mActivity,
                game.spreadSetId
            )
        }
    }
    /**
     * 点击关注按钮
     */
    private fun toggleFollow() {
        // An UP user is required. The request sends the target state: an isFocus of 0 sends "1",
        // and any other value sends "0".
        val up = details?.upInfo?.up
        if (up == null) return
        val upId = up.userId.toString()
        val isFocus = if (details?.upInfo?.isFocus == 0) "1" else "0"
        GameApi.getInstance().focusUser(mActivity, upId, isFocus, object :
            ApiCallback<JBeanBase>() {
            override fun onOk(jBeanBase: JBeanBase) {
                // On success the local flag is flipped the same way, so 0 becomes 1 and anything
                // else becomes 0. The button label and selected state then follow at once, without
                // waiting for the refetch.
                details?.upInfo?.let {
                    it.isFocus = if (details?.upInfo?.isFocus == 0) 1 else 0
                }
                binding.btnFocus.setText(if (details?.upInfo?.isFocus == 1) R.string.followed else R.string.up_follow)
                binding.btnFocus.isSelected = details?.upInfo?.isFocus == 1
                ToastUtil.show(mActivity, jBeanBase.msg)
                // The refetch replaces details and rebinds the header, which brings in server
                // counts such as the fan count.
                reloadDetails()
            }

            // A failed request leaves the flag and the button unchanged.
            override fun onNg(errCode: Int, errMsg: String) {
            }
        })
    }

    /**
     * 重新加载详情，刷新UP主信息
     */
    private fun reloadDetails() {
        // The fetch needs the game's id and package name, so nothing is requested without a
        // detail.
        val game = details?.detail ?: return
        GameApi.getInstance().getGameDetail2(game.id, game.packageName, mActivity, object :
            ApiCallback<JBeanGameDetail>() {
            override fun onNg(errCode: Int, errMsg: String) {}
            override fun onOk(bean: JBeanGameDetail) {
                // Only the UP header is rebound. Images, plugins and the lists keep the content
                // from the first bind.
                details = bean.data
                bindUpInfo()
            }
        })
    }

    /**
     * 显示权限列表
     *
     * @param activity 活动
     * @param gameId   游戏ID
     */
    private fun showPermissionList(activity: Activity?, gameId: String?) {
        GameApi.getInstance().getPermissionInfo(activity, gameId, object :
            ApiCallback<JBeanPermissionList>() {
            override fun onOk(bean: JBeanPermissionList) {
                // A null or empty list and a request error both show the same pending-data toast.
                if (bean.data.isNullOrEmpty()) {
                    ToastUtil.show(mActivity, "权限数据正在录入中...")
                } else {
                    PermissionListDialog(mActivity).show(bean.data)
                }
            }

            override fun onNg(errCode: Int, errMsg: String) {
                ToastUtil.show(context, "权限数据正在录入中...")
            }
        })
    }

    private fun openUpUserPage() {
        val up = details?.upInfo?.up
        if (up == null) return
        // Opens the UP user's page for a result with request code 1, passing the user id as a
        // string.
        UpUserPageActivity.startForResult(mActivity, up.userId.toString(), 1)
    }

    @SuppressLint("CheckResult")
    private fun bindGameInfo(game: BeanGame?) {
        // The block hides only when a game exists with isContentShow 0, so with no game it stays
        // visible. Its texts are filled only when isContentShow is exactly 1.
        binding.llCharacteristic.visibility =
            if (game != null && game.isContentShow == 0) View.GONE else View.VISIBLE
        if (game != null && game.isContentShow == 1) {
            if (game.characteristic != null) {
                binding.courseExpandTextLayout.setText(Html.fromHtml(game.characteristic))
            }
            binding.courseExpandTextLayout.visibility =
                if (TextUtils.isEmpty(game.characteristic)) View.GONE else View.VISIBLE

            binding.tvProperty.text =
                if (TextUtils.isEmpty(game.property)) "" else Html.fromHtml(game.property)
            binding.tvProperty.visibility =
                if (TextUtils.isEmpty(game.property)) View.GONE else View.VISIBLE


            val up = details?.upInfo?.up
            if (up != null) {
                // The label wraps the UP nickname in parentheses and is left untouched when there
                // is no UP user.
                binding.characteristicUpTv.text = ("UP主：(" + up.nickname + ")")
            }
            //视频配置模块
            binding.downloadCourseTv.text = (game.getVideoSetTitle())

            // Each helper link hides when its setting is 0. The warm hint box shows when either
            // the Google or the spread setting is non-zero, and the video setting does not affect
            // it.
            binding.downloadCourseTv.visibility =
                if (game.videoSet == 0) View.GONE else View.VISIBLE
            binding.googleInstallerTv.visibility =
                if (game.googleSet == 0) View.GONE else View.VISIBLE
            binding.acceleratorDownTv.visibility =
                if (game.spreadSet == 0) View.GONE else View.VISIBLE

            if (game.googleSet == 0 && game.spreadSet == 0) {
                binding.clWarmHint.visibility = View.GONE
            } else {
                binding.clWarmHint.visibility = View.VISIBLE
            }
        }

        // Underlining and click binding run whatever isContentShow is, and each handler receives
        // the game captured here.
        GameActionUtils.setUnderlineText(binding.downloadCourseTv)
        GameActionUtils.setUnderlineText(binding.googleInstallerTv)
        val u = TimeUnit.MILLISECONDS
        RxView.clicks(binding.downloadCourseTv)
            .throttleFirst(500, u)
            .subscribe { onDownloadCourseClick(game) }
        RxView.clicks(binding.googleInstallerTv)
            .throttleFirst(500, u)
            .subscribe { onGoogleSetClick(game) }
        RxView.clicks(binding.acceleratorDownTv)
            .throttleFirst(500, u)
            .subscribe { onSpreadSetClick(game) }
    }

    @SuppressLint("CheckResult")
    private fun setupExpandText() {
        binding.upExpandTextLayout.setHintText(
            getString(R.string.open2),
            getString(R.string.retract)
        )
        binding.upExpandTextLayout.setHintTextColor(resources.getColor(R.color.colorPrimary))
        binding.upExpandTextLayout.arrowColor = resources.getColor(R.color.colorPrimary)
        binding.courseExpandTextLayout.setHintText(
            getString(R.string.open2),
            getString(R.string.retract)
        )
        binding.courseExpandTextLayout.setHintTextColor(resources.getColor(R.color.colorPrimary))
        binding.courseExpandTextLayout.arrowColor = resources.getColor(R.color.colorPrimary)
    }

    /**
     * 加载广告
     */
    private fun loadAds() {
        // An ad source counts as enabled only when its switch is on and its express position id is
        // non-empty.
        var templateEnable =
            AdManager.enabled && !TextUtils.isEmpty(AdManager.expressPositionId)
        var gdtEnable =
            GdtAdManager.enabled && !TextUtils.isEmpty(GdtAdManager.expressPositionId)

        // When both sources are enabled, adTimes on UpGameDetailActivity picks the source, so the
        // counter is shared with that screen. From 0 it draws 0 or 1. A draw of 1 loads the
        // template ad, and later calls step to 2 (native) and 3 (template). A draw of 0 leaves it
        // at 0, so the next call draws again.
        if (templateEnable && gdtEnable) {
            // 都启动时，穿插显示，先Random随机显示一个哪一个广告，从第二次开始交替显示

            if (UpGameDetailActivity.adTimes == 0) {
                UpGameDetailActivity.adTimes = Random().nextInt(2)
            } else {
                UpGameDetailActivity.adTimes++
            }
            if (UpGameDetailActivity.adTimes % 2 == 0) {
                loadNativeAd(true)
            } else {
                loadTemplateAd(true)
            }
        } else if (templateEnable) {
            // When only one source is enabled, it loads alone with no fallback.
            loadTemplateAd(false)
        } else if (gdtEnable) {
            loadNativeAd(false)
        }
    }

    private fun loadTemplateAd(fallback: Boolean) {
        // Requests a 600 by 260 express ad into the shared container. Fallback is true only for
        // the first choice in the alternating case, and the second source is then called with
        // false, so two failures end there instead of looping.
        AdManager.loadExpressAd(
            mActivity,
                AdManager.expressPositionId, 600, 260,
            binding.expressAdContainer,
            object : AdManager.TemplateAdCallback {

                override fun onError() {
                    if (fallback) {
                        loadNativeAd(false)
                    }
                }

                override fun onAdLoaded(ad: TTNativeExpressAd) {
                    // Kept so onDestroy can destroy the loaded ad.
                    ttAd = ad
                }

                override fun onFullScreenVideoLoaded(ad: TTFullScreenVideoAd) {
                }

                override fun onAdClose() {
                }
            })
    }

    private fun loadNativeAd(fallback: Boolean) {
        GdtAdManager.loadExpressAd(
            mActivity,
                GdtAdManager.expressPositionId,
            binding.expressAdContainer,
            object : GdtAdManager.NativeAdCallback {
                override fun onError() {
                    if (fallback) {
                        loadTemplateAd(false)
                    }
                }

                override fun onAdLoaded(adView: NativeExpressADView) {
                    nativeAd = adView
                }

                override fun onAdClose() {
                }
            })
    }

    /**
     * Reads the current details, so it shows refetched values when reloadDetails calls it. Every
     * field is read through safe calls, so a missing UP user still binds and passes null values
     * into the text and format strings.
     */
    private fun bindUpInfo() {
        val up = details?.upInfo?.up

        ImageLoader.loadAvatar(
            mActivity,
            up?.avatar,
            binding.ivAvatar
        )
        binding.tvUserName.text = (up?.nickname)
        binding.tvFollows.text = (Html.fromHtml(
            String.format(
                getString(R.string.up_res_details_user_follows),
                up?.focusCount
            )
        ))
        binding.tvFans.text = (Html.fromHtml(
            String.format(
                getString(R.string.up_res_details_user_fans),
                up?.fansCount
            )
        ))

        // Only an isFocus of 1 counts as followed. The selected state and label are set together
        // so they match what toggleFollow sets.
        val mIsFocus = (details?.upInfo?.isFocus == 1)
        binding.btnFocus.isSelected = mIsFocus
        binding.btnFocus.setText(if (mIsFocus) R.string.followed else R.string.up_follow)
    }

    /**
     * Assigned in loadPageData, which runs only when details exists. The isInitialized check
     * covers the case where it was never set.
     */
    lateinit var mDisposable: Disposable
    override fun onDestroy() {
        super.onDestroy()
        // Both ad objects are destroyed here, and a field that never loaded is null and skipped.
        ttAd?.destroy()
        nativeAd?.destroy()
        if (::mDisposable.isInitialized) RxBus.dispose(mDisposable)
    }

}
