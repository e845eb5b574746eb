/*
 * Builds a horizontal row of up to four children (an online-play text, a DownloadButton, a thin
 * divider and a sandbox text) and sets their visibility, weights and backgrounds from the game's
 * addSandbox value and its download state. init stores the game and lays out the row.
 * setButtonState then re-evaluates the row whenever the inner DownloadButton reports a
 * DownloadInfo change, the sandbox refresh broadcast arrives, or a sandbox install finishes.
 * Clicks on the sandbox text lead to one of four outcomes: an upgrade dialog, a launch, a copy of
 * the local package into the sandbox, or a download run through the DownloadButton. While attached
 * to a window, the view listens for that broadcast and for GameHolder2 events on RxBus, and a
 * matching event clears the pay flag and reruns init.
 */
package com.a3733.cwbgamebox.widget

import app.account.IndexConfig
import app.account.UserManager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import bus.RxBus
import app.clone.PackageInfoUtil
import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxSplashActivity
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.ui.MainActivity
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.H5GamePipActivity
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.blankj.utilcode.util.ActivityUtils
import com.juliang.yzb.R
import com.jakewharton.rxbinding2.view.RxView
import util.DensityUtil
import app.event.GameHolder2
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.promo.JumpHelper
import app.taskdesc.SandboxRepository
import util.ToastUtil
import util.ViewUtils

/**
 * The lint check is silenced for the three RxView click subscriptions, whose returned Disposables
 * are not stored.
 */
@SuppressLint("CheckResult")
class SandBoxButton : LinearLayout {
    /**
     * Shown only in addSandbox mode 3; its clicks reach handleOnlinePlay at most once per 500 ms.
     */
    lateinit var tvOnlinePlay: TextView
    /**
     * Inner download control; its DownloadInfo callbacks feed onDownloadInfoChanged, and
     * handleSandboxClick reuses it to start a sandbox download through performClick.
     */
    lateinit var downloadButton: DownloadButton
    /**
     * One-dp white bar that setButtonState shows only in mode 1, and only when its three
     * conditions hold.
     */
    private lateinit var divider: View
    /**
     * Its label switches between to_update and sandbox_space_start at the end of setButtonState.
     */
    lateinit var tvSandboxButton: TextView
    /**
     * When true, handleSandboxClick skips copying a locally installed package into the sandbox and
     * falls through to the download path; it must be set before the user clicks.
     */
    var isInstallToSandboxIgnoreLocal = false
    /**
     * Set only by init; while null, setButtonState and handleSandboxClick do nothing.
     */
    private var game: BeanGame? = null
    /**
     * Receives the DownloadInfo changes that onDownloadInfoChanged forwards, which are only the
     * non-null ones.
     */
    private var externalListener: DownloadButton.DownloadInfoListener? = null
    /**
     * Created on attach by subscribePayEvents and disposed on detach.
     */
    private var busSubscription: Disposable? = null
    /**
     * The setter forwards each assigned value to downloadButton, null included;
     * initDownloadClickListener relies on this to install its default listener.
     */
    var onClickDownloadListener: DownloadButton.DownloadClickListener? = null
        set(value) {
            field = value
            downloadButton.setOnClickDownloadListener(field)
        }

    /**
     * 监听辅助空间刷新
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        // Re-evaluates with a null DownloadInfo, which in modes 1 to 3 forces the sandbox text
        // visible.
        override fun onReceive(context: Context, intent: Intent) {
            setButtonState(null)
        }
    }

    /**
     * Programmatic constructor; all three constructors build the same four children in the same
     * order, so any layout change must be made in each of them.
     */
    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        tvOnlinePlay = TextView(context)
        // Width 0 combined with the weight set below lets LinearLayout split the row by weight;
        // the three non-divider children all start at weight 1.
        tvOnlinePlay.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        tvOnlinePlay.gravity = Gravity.CENTER
        tvOnlinePlay.setTextColor(Color.WHITE)
        tvOnlinePlay.text = context.getString(R.string.start_playing)
        tvOnlinePlay.textSize = 14.0f
        tvOnlinePlay.setBackgroundResource(R.drawable.sandbox_start_play)
        // throttleFirst drops further clicks within 500 ms of the first, so a quick double tap
        // cannot launch twice.
        RxView.clicks(tvOnlinePlay)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { handleOnlinePlay(it) }

        downloadButton = DownloadButton(context)
        downloadButton.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        // Every DownloadInfo update from the inner button passes through onDownloadInfoChanged,
        // which restyles this row before forwarding the update.
        downloadButton.setExternalListener { onDownloadInfoChanged(it) }
        downloadButton.setTextSize(14.0f)

        divider = View(context)
        // dp2px converts 1 dp to pixels, so the bar keeps the same physical width on every screen
        // density.
        divider.layoutParams = LayoutParams(DensityUtil.dp2px(1f), LayoutParams.MATCH_PARENT)
        divider.setBackgroundColor(Color.WHITE)

        tvSandboxButton = TextView(context)
        tvSandboxButton.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        tvSandboxButton.gravity = Gravity.CENTER
        tvSandboxButton.setTextColor(Color.WHITE)
        tvSandboxButton.text = context.getString(R.string.sandbox_space_start)
        tvSandboxButton.textSize = 14f
        // The sandbox text accepts at most one click per 1000 ms, a longer window than the
        // online-play text.
        RxView.clicks(tvSandboxButton)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { handleSandboxClick(it) }

        // The order of addView calls fixes the left-to-right placement: online play, download,
        // divider, sandbox.
        addView(tvOnlinePlay)
        addView(downloadButton)
        addView(divider)
        addView(tvSandboxButton)

        // Every child starts hidden; init decides which ones to show.
        tvOnlinePlay.visibility = GONE
        divider.visibility = GONE
        tvSandboxButton.visibility = GONE
        downloadButton.visibility = GONE

        (tvOnlinePlay.layoutParams as LayoutParams).weight = 1f
        (downloadButton.layoutParams as LayoutParams).weight = 1f
        (tvSandboxButton.layoutParams as LayoutParams).weight = 1f

        (divider.layoutParams as LayoutParams).apply {
            // The 10 dp top and bottom margins make the divider shorter than the row.
            topMargin = DensityUtil.dp2px(10f)
            bottomMargin = DensityUtil.dp2px(10f)
        }
    }

    /**
     * Constructor used for XML inflation; its body matches the programmatic constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        tvOnlinePlay = TextView(context)
        tvOnlinePlay.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        tvOnlinePlay.gravity = Gravity.CENTER
        tvOnlinePlay.setTextColor(Color.WHITE)
        tvOnlinePlay.text = context.getString(R.string.start_playing)
        tvOnlinePlay.textSize = 14f
        tvOnlinePlay.setBackgroundResource(R.drawable.sandbox_start_play)
        RxView.clicks(tvOnlinePlay)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { handleOnlinePlay(it) }

        downloadButton = DownloadButton(context)
        downloadButton.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        downloadButton.setExternalListener { onDownloadInfoChanged(it) }
        downloadButton.setTextSize(14f)

        divider = View(context)
        divider.layoutParams = LayoutParams(DensityUtil.dp2px(1f), LayoutParams.MATCH_PARENT)
        divider.setBackgroundColor(Color.WHITE)

        tvSandboxButton = TextView(context)
        tvSandboxButton.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        tvSandboxButton.gravity = Gravity.CENTER
        tvSandboxButton.setTextColor(Color.WHITE)
        tvSandboxButton.text = context.getString(R.string.sandbox_space_start)
        tvSandboxButton.textSize = 14f
        RxView.clicks(tvSandboxButton)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { handleSandboxClick(it) }

        addView(tvOnlinePlay)
        addView(downloadButton)
        addView(divider)
        addView(tvSandboxButton)

        tvOnlinePlay.visibility = GONE
        divider.visibility = GONE
        tvSandboxButton.visibility = GONE
        downloadButton.visibility = GONE

        (tvOnlinePlay.layoutParams as LayoutParams).weight = 1f
        (downloadButton.layoutParams as LayoutParams).weight = 1f
        (tvSandboxButton.layoutParams as LayoutParams).weight = 1f

        (divider.layoutParams as LayoutParams).apply {
            topMargin = DensityUtil.dp2px(10f)
            bottomMargin = DensityUtil.dp2px(10f)
        }
    }

    /**
     * Constructor that also takes a style attribute; its body is the same again.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        tvOnlinePlay = TextView(context)
        tvOnlinePlay.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        tvOnlinePlay.gravity = Gravity.CENTER
        tvOnlinePlay.setTextColor(Color.WHITE)
        tvOnlinePlay.text = context.getString(R.string.start_playing)
        tvOnlinePlay.textSize = 14f
        tvOnlinePlay.setBackgroundResource(R.drawable.sandbox_start_play)
        RxView.clicks(tvOnlinePlay)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { handleOnlinePlay(it) }

        downloadButton = DownloadButton(context)
        downloadButton.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        downloadButton.setExternalListener { onDownloadInfoChanged(it) }
        downloadButton.setTextSize(14f)

        divider = View(context)
        divider.layoutParams = LayoutParams(DensityUtil.dp2px(1f), LayoutParams.MATCH_PARENT)
        divider.setBackgroundColor(Color.WHITE)

        tvSandboxButton = TextView(context)
        tvSandboxButton.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        tvSandboxButton.gravity = Gravity.CENTER
        tvSandboxButton.setTextColor(Color.WHITE)
        tvSandboxButton.text = context.getString(R.string.sandbox_space_start)
        tvSandboxButton.textSize = 14f
        RxView.clicks(tvSandboxButton)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { handleSandboxClick(it) }

        addView(tvOnlinePlay)
        addView(downloadButton)
        addView(divider)
        addView(tvSandboxButton)

        tvOnlinePlay.visibility = GONE
        divider.visibility = GONE
        tvSandboxButton.visibility = GONE
        downloadButton.visibility = GONE

        (tvOnlinePlay.layoutParams as LayoutParams).weight = 1f
        (downloadButton.layoutParams as LayoutParams).weight = 1f
        (tvSandboxButton.layoutParams as LayoutParams).weight = 1f

        (divider.layoutParams as LayoutParams).apply {
            topMargin = DensityUtil.dp2px(10f)
            bottomMargin = DensityUtil.dp2px(10f)
        }
    }


    /**
     * Acts only when the game has a non-empty h5Url. A logged-out user is sent to LoginActivity
     * for a result, which needs the context to be an Activity. A logged-in user gets
     * H5GamePipActivity only when getDlConfig returns 0; any other value makes the click do
     * nothing.
     */
    private fun handleOnlinePlay(o: Any?) {
        // isNullOrEmpty on the safe call is true when game is null, so a missing game also ends
        // the click here.
        if (!this.game?.h5Url.isNullOrEmpty()) {
            if (!UserManager.getInstance().isLoggedIn) {
                LoginActivity.startForResult(context as Activity)
            } else {
                if (IndexConfig.getInstance().getDlConfig() == 0) {
                    H5GamePipActivity.start(
                        context,
                        this.game?.h5Url,
                        this.game != null && this.game?.screenOrientation == 1,
                        this.game?.title
                    )
                }
            }
        }
    }

    /**
     * Restyles on every update, including a null one, but passes only non-null infos on to
     * externalListener.
     */
    private fun onDownloadInfoChanged(downloadInfo: DownloadInfo?) {
        setButtonState(downloadInfo)
        if (downloadInfo != null) {
            externalListener?.onDownloadInfoChanged(downloadInfo)
        }
    }

    /**
     * Checks run in a fixed order. Old sandbox package records trigger the upgrade dialog and
     * nothing else, and a pending install only shows a toast. With no update available, an
     * installed sandbox copy is launched, or a locally installed package is copied into the
     * sandbox and then launched. Every other case, including an available update, falls through to
     * a sandbox download. Example: a game already in the sandbox with no update goes straight to
     * SandBoxSplashActivity.
     */
    private fun handleSandboxClick(o: Any?) {
        this.game?.let { gameNotNull ->
            // 存在旧记录时提示升级辅助空间
            val authorRecord = SandboxRepository.getInstance().getOldSandBoxPackages(context)
            // A null result and an empty one both count as having no old records.
            if (authorRecord != null && authorRecord.isNotEmpty()) {
                // 显示升级对话框
                val dialog = CommonDialog(context as Activity, true)
                dialog.setMsg("辅助空间升级，是否去升级")
                // Choosing yes runs action code 17 through JumpHelper, then finishes every
                // activity except MainActivity.
                dialog.setPositiveBtn(context.getString(R.string.yse)) {
                    val bean = BeanAction().apply {
                        setActionCode(17)
                    }
                    JumpHelper.handleAction(context as Activity, bean)
                    ActivityUtils.finishOtherActivities(MainActivity::class.java)
                }
                // Choosing no only closes the dialog, through an empty handler.
                dialog.setCancelBtn(context.getString(R.string.no)) {}
                dialog.show()
            } else {
                // 检查游戏是否正在安装至辅助空间
                if (SandboxMagic.isPending(gameNotNull.packageName)) {
                    // Returning here means no second install or download is started for the same
                    // package.
                    ToastUtil.show(context, "游戏正安装至辅助空间，请稍等~")
                    return
                }
                // 检查辅助空间中的游戏是否需要更新
                if (!SandboxMagic.isUpdateAvailable(gameNotNull.packageName, 0, gameNotNull.versionCode.toLong())) {
                    // 检查游戏是否已安装在辅助空间
                    if (SandboxMagic.isInstalled(gameNotNull.packageName, 0)) {
                        // 游戏已安装在辅助空间
                        SandBoxSplashActivity.startActivity(
                            context as Activity,
                            gameNotNull.packageName,
                            0,
                            gameNotNull.title,
                            gameNotNull.versionCode
                        )
                        // Launching is the whole action; returning skips the download fallback
                        // below.
                        return
                    }

                    // 检查游戏是否安装在本地
                    if (!isInstallToSandboxIgnoreLocal && PackageInfoUtil.isPackageInstalled(context, gameNotNull.packageName)) {
                        // 安装游戏到辅助空间
                        SandboxMagic.installPackage(gameNotNull.packageName, 0) { _, _ ->
                            setButtonState(null)
                            // Runs from the installPackage callback; setButtonState(null) first
                            // refreshes the background and label for the newly installed copy.
                            SandBoxSplashActivity.startActivity(
                                context as Activity,
                                gameNotNull.packageName,
                                0,
                                gameNotNull.title,
                                gameNotNull.versionCode
                            )
                        }
                        // Returning stops the download fallback; the launch waits for the install
                        // callback instead.
                        return
                    }
                }
                // 游戏需要先下载并安装到辅助空间
                downloadButton.setSandBoxClick(true)
                downloadButton.performClick()
            }
        }
    }

    /**
     * Re-derives child visibility and backgrounds from game and an optional DownloadInfo, and does
     * nothing while game is null. A paid game hides both text children and resets the download
     * drawable. Otherwise, in modes 1, 2 and 3, a status of 0 to 4 hides the sandbox text, any
     * other status shows it, and a null info also shows it. In every unpaid case, including mode
     * 0, the label is updated at the end.
     */
    internal fun setButtonState(downloadInfo: DownloadInfo?) {
        game?.apply {
            if (isNeedPay) {
                tvOnlinePlay.visibility = GONE
                tvSandboxButton.visibility = GONE
                val drawable = resources.getDrawable(R.drawable.layer_list_download_normal)
                downloadButton.changeProgressDrawable(drawable)
                // Returning skips the label update, so a paid game keeps whatever sandbox text it
                // already had.
                return
            } else {
                when (addSandbox) {
                    1 -> {
                        // In mode 1 the download button keeps the visibility init gave it; only
                        // the sandbox text reacts to status.
                        downloadInfo?.apply {
                            when (status) {
                                0 -> {
                                    tvSandboxButton.visibility = GONE
                                }

                                1 -> {
                                    tvSandboxButton.visibility = GONE

                                    // Status 1 also resets the download button to its normal
                                    // progress drawable.
                                    val drawable = context.getDrawable(R.drawable.layer_list_download_normal)
                                    downloadButton.changeProgressDrawable(drawable)
                                }

                                2, 3, 4 -> {
                                    tvSandboxButton.visibility = GONE
                                }

                                else -> {
                                    tvSandboxButton.visibility = VISIBLE
                                }
                            }
                        }

                        // 打开按钮常驻
                        if (downloadInfo == null) {
                            // With no DownloadInfo no status branch ran, so the sandbox text is
                            // shown outright.
                            tvSandboxButton.visibility = VISIBLE
                        }

                        // 分割线显示
                        divider.setVisibility(
                            if ((downloadButton.isDownloadState || downloadButton.isUpdateStates)
                                && !SandboxMagic.isInstalled(packageName, 0)
                                && tvSandboxButton.visibility == VISIBLE
                            ) VISIBLE else GONE
                        )

                        // The row gets the shape_32b768_co20 background only while the inner
                        // button is in a download or update state and the package is not in the
                        // sandbox; otherwise 0 clears it. The divider above uses the same test,
                        // plus the sandbox text being visible.
                        setBackgroundResource(
                            if (!(downloadButton.isDownloadState || downloadButton.isUpdateStates)
                                || SandboxMagic.isInstalled(packageName, 0)
                            ) 0 else R.drawable.shape_32b768_co20
                        )

                        // 判断游戏是否安装在辅助空间
                        packageName?.let {
                            // Uses the open layer when a sandbox copy exists and the normal layer
                            // otherwise; a null packageName leaves the background as it was.
                            val isInSandbox = SandboxMagic.isInstalled(it, 0)
                            tvSandboxButton.setBackgroundResource(
                                if (isInSandbox) R.drawable.layer_sandbox_button_open
                                else R.drawable.layer_sandbox_button_normal
                            )
                        }
                    }

                    2 -> {
                        downloadInfo?.apply {
                            when (status) {
                                // Mode 2 swaps the two controls: status 0 to 4 shows the download
                                // button instead of the sandbox text, and any other status shows
                                // the sandbox text alone.
                                0, 1, 2, 3, 4 -> {
                                    tvSandboxButton.visibility = GONE
                                    downloadButton.visibility = VISIBLE
                                }

                                else -> {
                                    tvSandboxButton.visibility = VISIBLE
                                    downloadButton.visibility = GONE
                                }
                            }
                        }

                        // 打开按钮常驻
                        if (downloadInfo == null) {
                            // A null info shows only the sandbox text.
                            tvSandboxButton.visibility = VISIBLE
                            downloadButton.visibility = GONE
                        }

                        // 判断游戏是否已经安装在辅助空间
                        packageName?.let {
                            // The installed case gets the gradient background; otherwise the
                            // sandbox text uses the plain download drawable.
                            val isInSandbox = SandboxMagic.isInstalled(it, 0)
                            tvSandboxButton.setBackgroundResource(
                                if (isInSandbox) R.drawable.shape_gradient_ff7a00_ffb03a_co30
                                else R.drawable.layer_list_download_normal
                            )
                        }
                    }

                    3 -> {
                        downloadInfo?.apply {
                            when (status) {
                                // Mode 3 shows or hides the online-play text together with the
                                // sandbox text and leaves the download button as it is.
                                0, 1, 2, 3, 4 -> {
                                    tvSandboxButton.visibility = GONE
                                    tvOnlinePlay.visibility = GONE
                                }

                                else -> {
                                    tvSandboxButton.visibility = VISIBLE
                                    tvOnlinePlay.visibility = VISIBLE
                                }
                            }
                        }

                        // 打开按钮常驻
                        if (downloadInfo == null) {
                            tvSandboxButton.visibility = VISIBLE
                            tvOnlinePlay.visibility = VISIBLE
                        }

                        // 判断游戏是否已经安装在辅助空间
                        packageName?.let {
                            // Mode 3 uses the co12 drawables, matching the download colours that
                            // init gives this mode.
                            val isInSandbox = SandboxMagic.isInstalled(it, 0)
                            tvSandboxButton.setBackgroundResource(
                                if (isInSandbox) R.drawable.shape_gradient_ff7a00_ffb03a_co12
                                else R.drawable.layer_list_download_normal_co12
                            )
                        }
                    }
                }
                // Whatever the mode, the label depends only on isUpdateAvailable for slot 0 and
                // the game's versionCode.
                tvSandboxButton.text = context.getString(
                    if (SandboxMagic.isUpdateAvailable(packageName, 0, versionCode.toLong())) {
                        R.string.to_update
                    } else {
                        R.string.sandbox_space_start
                    }
                )
            }
        }
    }

    /**
     * Can be called repeatedly: subscribePayEvents reruns it with the same game after a payment
     * event. The context must be an Activity, and in mode 3 the view must already have a ViewGroup
     * parent. It resets the children, applies the layout for the mode, hands the game to
     * downloadButton and ends with setButtonState on the button's current DownloadInfo.
     */
    fun init(game: BeanGame?) {
        this.game = game

        val dlConfig = IndexConfig.getInstance().getDlConfig()

        // A value of 1 keeps the row's space but hides it; any value other than 0, 1 or 2 leaves
        // visibility untouched.
        when (dlConfig) {
            0 -> {
                visibility = VISIBLE
            }

            1 -> {
                visibility = INVISIBLE
            }

            2 -> {
                visibility = VISIBLE
            }
        }

        // Clears the right corner radius that an earlier mode-3 init may have set, before the mode
        // is applied again.
        ViewUtils.setRightCornerRadius(tvSandboxButton, 0)

        tvOnlinePlay.visibility = GONE
        divider.visibility = GONE
        tvSandboxButton.visibility = GONE
        // Baseline: only the download button shows, and each mode branch below adjusts from there.
        downloadButton.visibility = VISIBLE

        // A null game and a paid game both take the else branch.
        if (game != null && !game.isNeedPay) {
            when (game.addSandbox) {
                0 -> {
                    tvSandboxButton.visibility = GONE
                    divider.visibility = GONE
                    tvOnlinePlay.visibility = GONE
                    // Mode 0 keeps the row as a plain download button in mode 1.
                    downloadButton.setMode(1)
                }

                1 -> {
                    // 打开按钮
                    tvSandboxButton.visibility = VISIBLE
                    tvOnlinePlay.visibility = GONE
                    tvSandboxButton.setBackgroundResource(R.drawable.layer_sandbox_button_normal)

                    // With the online-play text gone, the download button sits at the left edge,
                    // so it gets the left-edge drawables and the downloa_to_local label.
                    downloadButton.setDownloadText(context.getString(R.string.downloa_to_local))
                    downloadButton.setMode(3)
                    downloadButton.setButtonColor(
                        resources.getDrawable(R.drawable.layer_list_download_normal_left),
                        null,
                        resources.getDrawable(R.drawable.layer_list_download_install_left),
                        resources.getDrawable(R.drawable.layer_list_download_open_left),

                        resources.getDrawable(R.drawable.layer_list_download_normal_left),
                        resources.getDrawable(R.drawable.layer_list_download_install_left),
                        resources.getDrawable(R.drawable.layer_list_download_license_err_up_left),
                        resources.getDrawable(R.drawable.layer_list_download_subscribed_up_left),
                        resources.getDrawable(R.drawable.layer_list_download_license_start_play_up_left)
                    )

                    // Installs the default click listener only when none is set; otherwise the
                    // existing one is applied again.
                    initDownloadClickListener()
                    downloadButton.isShowVideoAd = false
                    downloadButton.setVideoAdPicIcon()
                }

                // Mode 2 hides the download button, leaving the sandbox text as the only control
                // until setButtonState sees a status of 0 to 4.
                2 -> {
                    tvOnlinePlay.visibility = GONE
                    downloadButton.visibility = GONE
                    divider.visibility = GONE

                    // 打开按钮
                    tvSandboxButton.visibility = VISIBLE
                    downloadButton.isShowVideoAd = false
                    downloadButton.setVideoAdPicIcon()

                    downloadButton.setMode(3)

                    initDownloadClickListener()
                    tvSandboxButton.setBackgroundResource(R.drawable.layer_list_download_normal)
                }

                // Mode 3 splits the row 0.28 / 0.28 / 0.44 with the divider gone. On a 360 px row
                // with all three children shown, that gives about 101, 101 and 158 px.
                3 -> {
                    (tvOnlinePlay.layoutParams as LayoutParams).weight = 0.28f
                    (downloadButton.layoutParams as LayoutParams).weight = 0.28f
                    (tvSandboxButton.layoutParams as LayoutParams).weight = 0.44f

                    divider.visibility = GONE
                    tvOnlinePlay.visibility = VISIBLE
                    tvSandboxButton.visibility = VISIBLE

                    tvSandboxButton.setBackgroundResource(R.drawable.sandbox_fuzhu)

                    // Gives 4 dp rounded corners to the outer ends of the row; the reset at the
                    // start of init clears the right one on the next call.
                    ViewUtils.setLeftCornerRadius(tvOnlinePlay, DensityUtil.dp2px(4f))
                    ViewUtils.setRightCornerRadius(tvSandboxButton, DensityUtil.dp2px(4f))

                    downloadButton.isShowVideoAd = false
                    downloadButton.setVideoAdPicIcon()
                    downloadButton.setMode(3)
                    downloadButton.setButtonColor(
                        resources.getDrawable(R.drawable.layer_list_download_normal_co12),
                        null,
                        resources.getDrawable(R.drawable.layer_list_download_install_co12),
                        resources.getDrawable(R.drawable.layer_list_download_open_co12),

                        resources.getDrawable(R.drawable.layer_list_download_normal_co12),
                        resources.getDrawable(R.drawable.layer_list_download_install_co12),
                        resources.getDrawable(R.drawable.layer_list_download_license_err_up_co12),
                        resources.getDrawable(R.drawable.layer_list_download_subscribed_up_co12),
                        null
                    )

                    initDownloadClickListener()
                    downloadButton.isShowVideoAd = false
                    downloadButton.setVideoAdPicIcon()

                    // 设置父布局的左右边距
                    (parent as ViewGroup).apply {
                        val paddingTop = paddingTop
                        val paddingBottom = paddingBottom
                        setPadding(0, paddingTop, 0, paddingBottom)
                    }
                }
            }
        } else {
            // A paid or null game hides both text children; the download button gets its normal
            // progress drawable.
            tvOnlinePlay.visibility = GONE
            tvSandboxButton.visibility = GONE
            downloadButton.changeProgressDrawable(resources.getDrawable(R.drawable.layer_list_download_normal))
        }

        // These settings apply in every mode and are made before downloadButton.init receives the
        // game.
        downloadButton.isDetailBottomBtn = true
        downloadButton.setInstallToSandboxIgnoreLocal(true)
        downloadButton.init(context as Activity, game)

        // 初始化按钮状态
        setButtonState(downloadButton.downloadInfo)
    }

    /**
     * Replaces the single forwarded listener; passing null stops forwarding.
     */
    fun setExternalListener(listener: DownloadButton.DownloadInfoListener?) {
        externalListener = listener
    }

    /**
     * When RxBus publishes a GameHolder2 whose game matches this one, clears isNeedPay and reruns
     * init. Matching uses packageName when both games have one, and otherwise falls back to id;
     * for example, if either packageName is empty, two games with id 42 match. Each attach creates
     * a new subscription.
     */
    private fun subscribePayEvents() {
        busSubscription = RxBus.getDefault().toObservable(GameHolder2::class.java)
            .subscribe { gameHolder ->
                val gameNotNull = gameHolder?.game ?: return@subscribe
                if (this@SandBoxButton.game == null) return@subscribe
                if (!this@SandBoxButton.game?.packageName.isNullOrEmpty()
                    && !gameNotNull.packageName.isNullOrEmpty()
                ) {
                    if (gameNotNull.packageName == this@SandBoxButton.game?.packageName) {
                        this@SandBoxButton.game?.setNeedPay(false)
                        init(this@SandBoxButton.game)
                    }
                } else if (this@SandBoxButton.game?.id == gameNotNull.id) {
                    this@SandBoxButton.game?.setNeedPay(false)
                    init(this@SandBoxButton.game)
                }
            }
    }

    /**
     * When no listener exists, the assignment goes through the property setter, which also hands
     * the listener to downloadButton; when one exists, it is reapplied to the button.
     */
    private fun initDownloadClickListener() {
        if (onClickDownloadListener == null) {
            onClickDownloadListener = object : DownloadButton.DownloadClickListener() {
                override fun onStart() {
                    // Acts only when no download is recorded yet and the accelerating UI is not
                    // showing; in that case it navigates away.
                    if (downloadButton.downloadInfo == null) {
                        if (!downloadButton.isShowAccelerating) {
                            val game = this@SandBoxButton.game
                            val downloadInfoExtra = game?.downloadInfoExtra
                            // Counts as a sandbox download only when game and its
                            // downloadInfoExtra both exist and isSandboxDownload is set.
                            val isSandbox = game != null && downloadInfoExtra != null && downloadInfoExtra.isSandboxDownload

                            if (isSandbox) {
                                // On a detail screen, the screen is finished before MainActivity
                                // starts and action 17 runs.
                                if (downloadButton.isInDetail) {
                                    (context as Activity).finish()
                                }

                                MainActivity.start(context)
                                JumpHelper.handleAction(context as Activity, BeanAction(17))
                            }else{
                                // A non-sandbox download opens AppManagerActivity with arguments
                                // 2, false and true; a detail screen is finished after that.
                                AppManagerActivity.start(context as Activity, 2, false, true)
                                if (downloadButton.isInDetail) {
                                    (context as Activity).finish()
                                }
                            }
                        }
                    }
                }
            }
        }else {
            downloadButton.setOnClickDownloadListener(onClickDownloadListener)
        }
    }

    /**
     * Each attach registers the receiver once and subscribes once; onDetachedFromWindow undoes
     * both, so the two calls stay paired.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // 注册辅助空间刷新广播
        val intentFilter = IntentFilter().apply {
            // On each broadcast with this custom action, setButtonState(null) runs.
            addAction("android.intent.action.SANDBOX_REFRESH")
        }
        context?.registerReceiver(refreshReceiver, intentFilter)
        // Subscribing here rather than in the constructor keeps the bus listener active only while
        // the view is in a window.
        subscribePayEvents()

    }


    /**
     * Undoes the receiver registration and the bus subscription made in onAttachedToWindow.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        refreshReceiver?.let { context?.unregisterReceiver(it) }
        // Disposes the subscription made by the most recent attach.
        RxBus.dispose(busSubscription)
    }
}
