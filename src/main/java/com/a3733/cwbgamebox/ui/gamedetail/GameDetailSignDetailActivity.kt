/*
 * Shows a game's sign-in detail page: the background, game header, download button, a collapsible
 * sign-in calendar, the sign-in period and a task list, all filled from one sign-in home response.
 * The data is fetched on every resume, and again whenever a bus message with code 10006 carries
 * this game's id. Each successful fetch stores the response in signInHomeData, refreshes the views
 * and builds a new calendar fragment. The month arrows work only once that fragment exists. The
 * fragment reports page changes and date clicks back through the listener interfaces this activity
 * implements.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import bus.RxBus

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import util.DateUtil
import util.ToastUtil
import util.PackageUtils


import app.api.ApiCallback
import app.api.GameApi

import app.clone.SensorsDataMagic

import image.ImageLoader

import com.a3733.cwbgamebox.adapter.GameDetailSignDetailTaskAdapter
import com.a3733.cwbgamebox.bean.GameSignInHomeData
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ActivityGameDetailSignDetailBinding
import com.a3733.gamebox.widget.sign.CalendarViewFragment
import com.a3733.gamebox.widget.sign.CalendarViewPagerFragment
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import util.DensityUtil

import calendar.CalendarDate

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class GameDetailSignDetailActivity: BaseVBActivity<ActivityGameDetailSignDetailBinding>(),
    CalendarViewPagerFragment.PageChangeListener, CalendarViewFragment.DateClickListener,
    CalendarViewFragment.DateCancelListener {
    lateinit var gameId: String

    /**
     * Holds the latest response from loadSignInData. It is null until the first response arrives,
     * and it is replaced even when the new response has no data.
     */
    var signInHomeData: GameSignInHomeData? = null

    var taskAdapter: GameDetailSignDetailTaskAdapter? = null
    lateinit var calendarViewPagerFragment: CalendarViewPagerFragment

    /**
     * Starts true, so only the first date click writes the month header; later header changes come
     * from onPageChange.
     */
    var isInitialDate = true

    override fun isImmersive() = false

    override fun getLayoutId() = R.layout.activity_game_detail_sign_detail

    public override fun parseIntent() {
        intent?.apply {
            // If the extra is absent, toString on the null value leaves gameId as the text "null"
            // rather than failing.
            gameId = getStringExtra("id").toString()
        }
    }

    /**
     * Assigned in initRxBus during init; onDestroy disposes it, so onDestroy relies on init having
     * run.
     */
    lateinit var mDisposable: Disposable

    public override fun init() {
        initRxBus()
        initListener()

        taskAdapter = GameDetailSignDetailTaskAdapter(mActivity)
        taskAdapter?.beanGame = signInHomeData?.data?.game_info
        taskAdapter?.gameId = gameId
        taskAdapter?.setEnableFooter(false)

        for (i in 0 until binding.taskRv.itemDecorationCount) {
            binding.taskRv.removeItemDecorationAt(i)
        }
        binding.taskRv.addItemDecoration(
            RecycleViewItemDecoration(
                DensityUtil.dp2px(12f), 0, true)
        )
        binding.taskRv.layoutManager = LinearLayoutManager(mActivity)
        binding.taskRv.isNestedScrollingEnabled = false
        binding.taskRv.adapter = taskAdapter

        //设置下载按钮样式
        val drawableDownload: Drawable = resources.getDrawable(R.drawable.layer_list_download_normal_sign)
        val drawableLicenseErr: Drawable = resources.getDrawable(R.drawable.layer_list_download_license_err_sign)
        binding.mDownloadButton.setTextSize(14f)
        binding.mDownloadButton.setTextDBColor(resources.getColor(R.color.white100))
        binding.mDownloadButton.setButtonColor(drawableDownload, drawableDownload, drawableDownload,
            resources.getDrawable(R.drawable.layer_list_download_open_sign), null, drawableDownload,
            null, drawableLicenseErr, null)

        // The calendar and its arrow start hidden, and the llSignCalendar click listener toggles
        // the pair.
        binding.signCalendarRoot.visibility = View.GONE
        binding.ivCalendarArrow.visibility = View.GONE
    }

    fun initListener() {
        binding.llSignCalendar.setOnClickListener {
            binding.apply {

                // Both views take the same value, so the arrow is shown exactly when the calendar
                // is.
                val visibility = if (signCalendarRoot.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                signCalendarRoot.visibility = visibility
                ivCalendarArrow.visibility = visibility

            }
        }


        // throttleFirst keeps only the first tap in each 500 ms window, so a double tap cannot
        // launch the game twice.
        RxView.clicks(binding.llSignIn)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                val packageName = signInHomeData?.data?.game_info?.packageName
                // An installed game is launched; otherwise the user is told to install the game
                // and log in first. The analytics event below fires in both cases.
                if (PackageUtils.isInstalled(mActivity, packageName)) {
                    val packageName = signInHomeData?.data?.game_info?.packageName
                    PackageUtils.launchApp(mActivity, packageName)
                } else {
                    ToastUtil.show(mActivity, "请先下载安装游戏，登录游戏后自动签到")
                }

                SensorsDataMagic.trackEventWithProperties("game_sign_in_click",
                    SensorsDataMagic.GameProperties(signInHomeData?.data?.game_info)
                )
            }

        binding.apply {
            RxView.clicks(ivDateBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The fragment is created only after a successful load, so the arrows do
                    // nothing until the first response arrives.
                    if (::calendarViewPagerFragment.isInitialized) {
                        calendarViewPagerFragment.preMonth()
                    }
                }
            RxView.clicks(ivDateForward)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (::calendarViewPagerFragment.isInitialized) {
                        calendarViewPagerFragment.nextMonth()
                    }
                }
        }
    }

    fun initRxBus() {
        // reload when a bus message with code 10006 names this game
        mDisposable = RxBus.getDefault().toObservable<RxBusBaseMessage>(RxBusBaseMessage::class.java).subscribe {
            if (it?.code == 10006){
                // The payload is compared by its string form, so it must stringify to exactly this
                // activity's gameId.
                if (it.getObject().toString() == gameId){
                    loadSignInData()
                }
            }
        }
    }

    fun loadSignInData() {
        val gameApi = GameApi.getInstance()
        gameApi.getGameSignInHome(mActivity, gameId, object : ApiCallback<GameSignInHomeData?>() {
            @SuppressLint("SetTextI18n")
            override fun onOk(info: GameSignInHomeData?) {
                // Stored before the null check, so a response without data still replaces what the
                // click handler and page properties read.
                signInHomeData = info
                // When the response has no data, the views keep their previous content.
                if (info?.data != null) {
                    val actInfo = info.data?.act_info
                    actInfo?.top_bg_img?.let {
                        ImageLoader.load(mActivity, it, binding.ivBg)
                    }
                    binding.tvSupSignDay.text = "可补签" + info.data?.bqcs + "天"
                    binding.tvRule.text = info.data?.rule_desc
                    binding.tvSignDesc.text = info.data?.head_desc
                    val gameInfo = info.data?.game_info
                    gameInfo?.titlepic?.let {
                        ImageLoader.load(mActivity, it, binding.ivGameIcon)
                    }
                    binding.tvGameName.text = gameInfo?.mainTitle
                    binding.tvGameLabel.text = gameInfo?.subtitle
                    binding.tvGameLabel.visibility = if (TextUtils.isEmpty(gameInfo?.subtitle)) View.GONE else View.VISIBLE

                    binding.mDownloadButton.init(mActivity, gameInfo)

                    //显示日历
                    showCalendarFragment()

                    //加载签到时间信息
                    var signTime = if (actInfo != null) DateUtil.format(actInfo.start_time, DateUtil.DATE_PATTERN) else ""
                    if (actInfo != null) {
                        signTime = signTime + " - " + DateUtil.format(actInfo.end_time, DateUtil.DATE_PATTERN)
                    }
                    binding.tvSignTime.text = "签到时间：$signTime"

                    // The adapter is created in init, so it is expected to exist by the time a
                    // response arrives.
                    taskAdapter!!.setItems(info.data?.prize_info)
                }
            }

            // Failures are ignored, and the page keeps whatever it last showed.
            override fun onNg(errCode: Int, errMsg: String?) {

            }

        })

    }

    fun showCalendarFragment() {
        // Each call builds a new fragment and replaces the one in the container, so the calendar
        // is rebuilt with the latest data after every successful load.
        calendarViewPagerFragment = CalendarViewPagerFragment.newInstance(true)
        calendarViewPagerFragment.setSignInHomeData(signInHomeData)
        supportFragmentManager.beginTransaction()
            .replace(R.id.sign_calendar_container, calendarViewPagerFragment)
            .commitAllowingStateLoss()
    }

    override fun onPageChange(year: Int, month: Int) {
        // The month is shown as given, for example year 2024 and month 5 give "2024年5月".
        binding.tvSelectedDate.text = "${year}年${month}月"
    }

    override fun onDateCancel(calendarDate: CalendarDate?) {
    }

    @SuppressLint("SetTextI18n")
    override fun onDateClick(calendarDate: CalendarDate?) {
        // The non-null assertion throws if the fragment reports a click without a date.
        val year: Int = calendarDate!!.getDate().year
        val month: Int = calendarDate.getDate().month

        if (isInitialDate) {
            isInitialDate = false
            binding.tvSelectedDate.text = "${year}年${month}月"
        }
    }

    public override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle("签到详情")
        setToolbarLineViewVisibility(View.GONE)

        applyToolbarStyle()
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the page returns to the foreground, so sign-in progress made inside
        // the game shows when the user comes back.
        loadSignInData()
    }

    override fun getPageProperties(): JSONObject {
        // Built from the game info of the latest response, so it is computed from null game info
        // before any response arrives.
        return SensorsDataMagic.InstallStatusProperties(signInHomeData?.data?.game_info)
    }

    override fun getPageName(): String {
        return "game_sign_in_details_pageView"
    }

    override fun isPageTrackEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the bus subscription so later 10006 messages no longer reload this destroyed page.
        RxBus.dispose(mDisposable)
    }

    companion object Launcher {
        // 跳转
        fun start(activity: Activity, gameId: String?) {
            val intent = Intent(activity, GameDetailSignDetailActivity::class.java)
            intent.putExtra("id", gameId)
            activity.startActivity(intent)
        }
    }

}
