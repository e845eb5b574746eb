/*
 * Shows the reminder options after a game has been reserved: WeChat reminders, system
 * notifications, calendar events and Wi-Fi auto-download. The init block inflates the layout,
 * sizes the window and fills the views from the game and the optional subscription data, then
 * wires the listeners. Each time the window gains focus it requests the WeChat binding again and
 * re-reads notification and calendar permission, so changes made while the dialog lacked focus
 * show up. Calendar permission results go through a nested callback, and the Wi-Fi choice is
 * stored per game id in a preference map.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import app.api.ApiCallback
import app.api.GameApi
import app.clone.CalendarReminder
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameSubscribe
import com.a3733.gamebox.databinding.DialogSubscribeSuccessNewBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import helper.CalendarSettingsHelper
import app.promo.DrawableUtils
import app.promo.GameBoxUtils
import app.promo.JumpHelper
import image.ImageLoader
import app.account.PreferenceStore
import util.DateUtil
import util.DensityUtil
import util.PermissionCallback
import util.PermissionUtils
import util.ToastUtil
import java.util.concurrent.TimeUnit

/** 预约成功 弹窗（新版） */
@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class SubscribeSuccessNewDialog(
    val activity: Activity,
    val beanGame: BeanGame?,
    private val subscribeData: JBeanGameSubscribe?,
) : Dialog(activity, R.style.DialogStyleCenter) {

    /**
     * Assigned once in init; every view read or write in the dialog goes through it.
     */
    private val binding: DialogSubscribeSuccessNewBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate<DialogSubscribeSuccessNewBinding>(
            inflater,
            R.layout.dialog_subscribe_success_new,
            null,
            false
        )
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        val attributes = window?.attributes
        attributes?.gravity = Gravity.CENTER
        // The dialog is the screen width minus 70dp; for example, if dp2px(70F) returns 210 on a
        // 1080-pixel screen, the dialog is 870 pixels wide.
        attributes?.width = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(70F)
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        // initView runs before the listeners are attached, so the isChecked values it sets cannot
        // trigger the checked-change handlers.
        initView()
        bindClickListeners()
    }

    /**
     * throttleFirst keeps the first click and drops any others within 1000 ms, so a double tap
     * closes or opens the service page once.
     */
    private fun bindClickListeners() {
        // 关闭
        RxView.clicks(binding.ivClose)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { onCloseClicked(it) }
        // 微信
        RxView.clicks(binding.btnWechatRemind)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { onWechatRemindClicked(it) }
        // 系统通知
        binding.sysCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onSysCheckChanged(buttonView, isChecked)
        }
        // 日历
        binding.calendarCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onCalendarCheckChanged(buttonView, isChecked)
        }
        // Wifi自动下载
        binding.wifiAutoCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onWifiAutoCheckChanged(buttonView, isChecked)
        }
    }

    private fun onCloseClicked(o: Any?) {
        dismiss()
    }

    private fun onWechatRemindClicked(o: Any?) {
        JumpHelper.openServicePage(activity)
    }

    private fun onSysCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // isPressed is true only for a user tap, so isChecked changes made by the refresh methods
        // do nothing here.
        if (buttonView?.isPressed == true) {
            GameBoxUtils.openNotificationSettings(activity)
        }
    }

    private fun onCalendarCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView?.isPressed == true) {
            // With permission already held, the tap opens calendar settings; otherwise the
            // permission result arrives through PermissionResultCallback.
            if (PermissionUtils.hasCalendarPermission(activity)) {
                CalendarSettingsHelper.openCalendarSettings(activity);
            } else {
                PermissionUtils.requestCalendarPermission(activity, PermissionResultCallback(this));
            }
        }
    }

    /**
     * Keeps a reference to the dialog to call its private refresh and write methods; onGranted
     * ignores the allGranted flag.
     */
    private class PermissionResultCallback constructor(private val dialog: SubscribeSuccessNewDialog) : PermissionCallback {
        override fun onGranted(allGranted: Boolean) {
            dialog.refreshCalendarState();
            dialog.writeCalendarEvent();
        }

        override fun onDenied() {
            dialog.refreshCalendarState();
        }
    }

    private fun onWifiAutoCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView?.isPressed == true) {
            saveWifiAutoState()
        }
    }

    /**
     * Every dismiss, including the close button, shows the reservation toast before closing.
     */
    override fun dismiss() {
        ToastUtil.show(activity, "游戏预约成功")
        super.dismiss()
    }

    /**
     * onNg is empty, so a failed request leaves the WeChat row as it is.
     */
    fun requestSubscribeData() {
        GameApi.getInstance()
            .getWeChatBindInfo(activity, object : ApiCallback<JBeanGameSubscribe>() {
                override fun onOk(bean: JBeanGameSubscribe?) {
                    handleSubscribeData(bean)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        beanGame?.let {
            // Falls back to title when mainTitle is null or empty.
            binding.gameName.text = if (TextUtils.isEmpty(it.mainTitle)) it.title else it.mainTitle
            ImageLoader.loadRounded(
                activity,
                it.titlepic,
                binding.gameIcon,
                12F,
                R.drawable.shape_place_holder
            )
        }
        // Constructor data is shown at once; onWindowFocusChanged later replaces it with a fresh
        // request.
        subscribeData?.let { handleSubscribeData(it) }

        refreshSysNotifyState()
        refreshCalendarState()

        // This returns early unless calendar permission is already held, so a first-time user gets
        // the event only after granting through the checkbox.
        writeCalendarEvent()

        //恢复 wifi 自动下载设置
        binding.wifiAutoCheckBox.isChecked =
            PreferenceStore.getInstance().getSubscribeWifiAutoDownload()[beanGame?.id] == true
        // Writing the state back gives this game an entry in the map even when the user never
        // touches the checkbox.
        saveWifiAutoState()
    }

    private fun refreshCalendarState() {
        val hasCalendar: Boolean = PermissionUtils.hasCalendarPermission(activity)
        binding.calendarCheckBox.text = if(hasCalendar) "已开启" else "未开启"
        binding.calendarCheckBox.isChecked = hasCalendar
    }

    private fun refreshSysNotifyState() {
        val isSysOpen: Boolean = GameBoxUtils.areNotificationsEnabled(activity)
        binding.sysCheckBox.text = if (isSysOpen) "已开启" else "未开启"
        binding.sysCheckBox.isChecked = isSysOpen
    }

    /**
     * Traced cases: wxStatus 0 with nickname "A" shows the bound state titled "微信提醒：A"; any other
     * wxStatus, or null data, shows the unbound state; a null nickname returns and changes
     * nothing.
     */
    private fun handleSubscribeData(bean: JBeanGameSubscribe?) {
        if (bean?.data != null) {
            val isBindWechat: Boolean = bean.data?.wxStatus == 0
            // without a nickname the current state is left unchanged
            val nickname = bean.data?.getNickname() ?: return
            if (isBindWechat) {
                updateWechatRemind(true, nickname)
                return
            }
        }
        updateWechatRemind(false, "")
    }

    /**
     * The bound state disables the button, so the service page can no longer be opened from it.
     */
    private fun updateWechatRemind(isBindWechat: Boolean, nickName: String?) {
        if (isBindWechat) {
            if (TextUtils.isEmpty(nickName)) {
                binding.tvWechatRemindTitle.text = "微信提醒"
            } else {
                binding.tvWechatRemindTitle.text = "微信提醒：" + nickName
            }
            binding.tvWechatRemindSubTitle.visibility = View.GONE
            binding.btnWechatRemind.text = "已开启"
            binding.btnWechatRemind.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            binding.btnWechatRemind.background = DrawableUtils.createRoundRect(
                activity.resources.getColor(R.color.color_d1),
                DensityUtil.dp2px(14F).toFloat()
            ) //绑定了微信
            binding.btnWechatRemind.isEnabled = false
        } else {
            binding.tvWechatRemindTitle.text = "微信提醒"
            binding.tvWechatRemindSubTitle.visibility = View.VISIBLE
            binding.btnWechatRemind.text = "去设置"
            val drawable: Drawable? =
                activity.resources.getDrawable(R.mipmap.ic_arrow_pre_wifi_wechat)
            binding.btnWechatRemind.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            binding.btnWechatRemind.background = DrawableUtils.createRoundRect(
                activity.resources.getColor(R.color.color_00C270),
                DensityUtil.dp2px(14F).toFloat()
            )
            binding.btnWechatRemind.isEnabled = true
        }
    }

    private fun saveWifiAutoState() {
        //保存状态
        val map: HashMap<String?, Boolean> =
            PreferenceStore.getInstance().getSubscribeWifiAutoDownload()
        // The key is beanGame?.id, so with no game the value is stored under a null key.
        map.put(beanGame?.id, binding.wifiAutoCheckBox.isChecked)
        PreferenceStore.getInstance().saveSubscribeWifiAutoDownload(map)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            requestSubscribeData()
            refreshSysNotifyState()
            refreshCalendarState()
        }
    }

    /**
     * Needs calendar permission, a game, a non-empty mainTitle and a non-zero newsTimeStamp;
     * otherwise nothing is written.
     */
    private fun writeCalendarEvent() {
        if (!PermissionUtils.hasCalendarPermission(activity)) {
            return
        }
        val game = beanGame ?: return
        if (TextUtils.isEmpty(game.mainTitle)) {
            return
        }
        if (game.newsTimeStamp == 0L) {
            return
        }
        val reminder = CalendarReminder(activity)
        // newsTimeStamp is taken as seconds; for example, 1,700,000,000 becomes 1,700,000,000,000
        // ms.
        val startTime: Long = game.newsTimeStamp * 1000
        // The event lasts 30 minutes: 30 × 60 × 1000 = 1,800,000 ms after the start.
        val endTime = startTime + 30 * 60 * 1000

        // For mainTitle "X" and subtitle "Y" the title is 《X（Y）》; with no subtitle it is 《X》.
        var title = if (TextUtils.isEmpty(game.subtitle)) {
            "《" + game.mainTitle + "》"
        } else {
            "《" + game.mainTitle + "（" + game.subtitle + "）" + "》"
        }
        // Appends the start time formatted with DATE_TIME_PATTERN, producing for example 《X》
        // 游戏<time>上线.
        title += " 游戏" + (DateUtil.format(startTime, DateUtil.DATE_TIME_PATTERN)) + "上线";
        val description = title
        // The event goes into the calendar id returned by queryCalendarId; both the success and
        // error callbacks only log.
        reminder.addEventWithReminder(
            title, startTime, endTime, reminder.queryCalendarId(), description,
            { eventId ->
                Log.e("writeCalendar", "事件添加成功，ID: $eventId");
            }
        ) { error ->
            Log.e("writeCalendar", "错误: $error");
        }
    }

}
