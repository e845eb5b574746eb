/*
 * Shows the user's daily check-in screen: a month calendar of signed days, a grid of reward boxes,
 * a promotional list, and buttons for signing in today or making up missed days. onCreate requires
 * a logged-in user, builds the calendar with initCalendar, then reloadAll binds views and asks the
 * server for check-in status through loadClockInInfo. Each server action (sign in, make-up
 * sign-in, SVIP recharge result) ends by calling loadClockInInfo again, so the calendar, counters
 * and button state are rebuilt from the newest response. Shared fields such as clockInData, isSvip
 * and clockedIn carry server state between those callbacks and the click handlers.
 */
package com.a3733.gamebox.ui.user;

import bus.RxBus;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ActivityUtil;
import util.DensityUtil;
import util.FastClickUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.AnalyticsManager;
import app.account.PreferenceStore;
import app.account.UserManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.AccountUtil;
import app.promo.CollectionUtils;
import app.promo.FirstCouponManager;
import app.promo.JumpHelper;

import cn.luhaoming.libraries.widget.NoScrollGridView;

import com.a3733.cwbgamebox.adapter.ClockInDataListAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.ClockInAdapter;
import com.a3733.gamebox.bean.BeanClockIn;
import com.a3733.gamebox.bean.BeanPoints;
import com.a3733.gamebox.bean.ClockInDataIndex;
import com.a3733.gamebox.bean.JBeanClockIn;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.widget.dialog.ClockInMsgDialog;
import com.a3733.gamebox.widget.dialog.ClockInTipDialog;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.a3733.gamebox.widget.dialog.CommonTopImageDialog;
import com.ralrazo.CalendarAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint({"UseCompatLoadingForDrawables", "NonConstantResourceId"})
public class ClockInActivity extends BaseActivity {
    public static final String TYPE_SVIP = "svip";
    public static final String TYPE_GOLD = "gold";
    // Request code for the SVIP recharge screen; onActivityResult reloads on any returning result
    // and does not compare against it.
    public static final int REQUEST_CODE_SVIP = 101;
    @BindView(R.id.ivBack)
    View ivBack;
    @BindView(R.id.sign_rule_entrance)
    View signRuleEntrance;
    @BindView(R.id.tvDescribe)
    TextView tvDescribe;
    @BindView(R.id.recyclerView)
    RecyclerView clockInRecycleView;
    @BindView(R.id.listRecyclerView)
    RecyclerView listRecyclerView;
    @BindView(R.id.tvClockSum)
    TextView tvClockSum;
    @BindView(R.id.tvClockInTip)
    TextView tvClockInTip;
    @BindView(R.id.tvSignAgain)
    TextView tvSignAgain;
    @BindView(R.id.btnClockIn)
    TextView btnClockIn;
    @BindView(R.id.btnClockTip)
    View btnClockTip;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.gridCalendarLayout)
    View gridCalendarLayout;
    @BindView(R.id.gridCalendar)
    NoScrollGridView gridCalendar;
    @BindView(R.id.weekLayout)
    View weekLayout;
    @BindView(R.id.iv_calendar_draw)
    ImageView calendarDrawIv;
    @BindView(R.id.container)
    View container;
    // Last status payload from loadClockInInfo; the rule entrance and the tip dialog read it, so
    // it is null until the first status response arrives.
    public JBeanClockIn.DataBean clockInData;
    // True while the calendar shows all weeks; toggleCalendarExpand flips it and
    // updateCalendarLayout reads it for margins, arrow icon and week header.
    public boolean expanded = false;
    // Lets only the first status response force the calendar into its collapsed state; later
    // reloads keep whatever the user chose.
    public boolean firstLoad = true;
    // Today's sign state as last applied by updateSignState; onClickSignIn uses it to block a
    // second sign-in.
    public boolean clockedIn = false;
    public ClockInAdapter clockInAdapter;
    public CalendarAdapter calendarAdapter;
    public ClockInTipDialog tipDialog;
    // Pixel heights of the calendar container: collapsedHeight is fixed at 73dp, and
    // expandedHeight is measured once the grid has been laid out.
    public int collapsedHeight;
    public int expandedHeight;
    public ClockInMsgDialog msgDialog;
    public ClockInDataListAdapter dataListAdapter;
    // Remaining make-up sign-ins reported by the server, shown highlighted in tvSignAgain.
    public int repairNum;
    // Starts from the cached user profile and is overwritten by each status response; it picks the
    // button label and whether the tip dialog is skipped.
    public boolean isSvip;
    public CommonTopImageDialog svipTipDialog;
    public CommonTopImageDialog commonTopDialog;

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in;
    }

    @Override
    public void parseIntent() {
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void initView() {
        // Three columns where position 4 takes two cells, so positions 3 and 4 fill the second row
        // together (1 + 2 = 3 cells).
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 4 ? 2 : 1;
            }
        });
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        clockInRecycleView.setLayoutManager(layoutManager);
        // The adapter reports the SVIP state it sees through onSvipStateChanged, which can trigger
        // a reload.
        clockInAdapter = new ClockInAdapter(mActivity, this::onSvipStateChanged);
        clockInRecycleView.setAdapter(clockInAdapter);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        dataListAdapter = new ClockInDataListAdapter(mActivity);
        listRecyclerView.setAdapter(dataListAdapter);

        String year = getString(R.string.year);
        String month = getString(R.string.month);
        // Needs calendarAdapter to exist already, so initCalendar must run before this; reloadAll
        // relies on onCreate having done so.
        tvDate.setText(String.format("%s%s%s%s", calendarAdapter.getYear(), year, calendarAdapter.getMonth(), month));

        // Uses the cached profile so the button shows a state right away, before the status
        // request answers.
        isSvip = UserManager.getInstance().getCurrentUser().getIsSvip();
        updateSignState(UserManager.getInstance().getCurrentUser().getClockedIn());

        loadDataList();
    }

    // Reloads status only when the adapter's SVIP value differs from the cached one, so repeated
    // reports of the same state cost no request.
    private void onSvipStateChanged(boolean svip) {
        if (svip != isSvip) {
            loadClockInInfo();
        }
    }

    // Fetches the promotional list; any failure or a null result hides the list instead of showing
    // an error.
    public final void loadDataList() {
        listRecyclerView.setVisibility(View.VISIBLE);
        GameApi.getInstance().getSpIndexData(mActivity, "15", 1, new ApiCallback<ClockInDataIndex>() {
            @Override
            public void onOk(ClockInDataIndex result) {
                if (result == null) {
                    listRecyclerView.setVisibility(View.GONE);
                    return;
                }

                listRecyclerView.setVisibility(View.VISIBLE);
                // An empty or missing data list leaves the view visible and does not touch the
                // adapter's current items.
                if (result.getData() != null && result.getData().size() > 0) {
                    dataListAdapter.addItems(result.getData(), true);
                }
            }

            @Override
            public void onNg(int errCode, String message) {
                listRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    // Central refresh: shows a loading dialog, then rebuilds calendar marks, reward boxes,
    // counters and the sign button from the server response.
    public final void loadClockInInfo() {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().getClockInStatus(mActivity, new ApiCallback<JBeanClockIn>() {
            @Override
            public void onOk(JBeanClockIn result) {
                clockInData = result.getData();
                LoadingDialogUtil.dismiss();

                // 设置时间
                calendarAdapter.setDate(result.getTime() * 1000L);
                List<String> clockInDate = result.getData().getClockInDate();
                calendarAdapter.setSelected(clockInDate);

                //补签
                List<String> days = result.getData().getRepairDate();
                // Tapping one of the days the server lists as repairable starts the two-step
                // make-up flow in repairSignIn.
                calendarAdapter.setCanSignAgainDays(days, getResources().getDrawable(R.drawable.shape_gray_r8), new CalendarAdapter.OnSignDateListener() {
                    @Override
                    public void onSignDate(String date) {
                        repairSignIn(date);
                    }
                });

                // 展开
                if (firstLoad) {
                    firstLoad = false;
                    calendarAdapter.setExpand(false);
                }

                List<JBeanClockIn.DataBean.GoldBoxBean> goldBoxList = result.getData().getGoldBoxList();
                boolean isOpenNewRole = result.getData().isIs_open_new_role();
                List<BeanClockIn> beanClockIns = new ArrayList<>();
                String updateMsg = result.getData().getUpdate_msg();
                // A non-empty update message from the server is shown once per response in a fresh
                // dialog.
                if (!isEmpty(updateMsg)) {
                    CommonDialog updateDialog = new CommonDialog(ClockInActivity.this);
                    updateDialog.setMsg(updateMsg);
                    updateDialog.show();
                }
                // Each gold box is copied into a BeanClockIn with its numbers turned into strings;
                // a null or empty list produces an empty item list, which still goes to the
                // adapter.
                if (goldBoxList != null && !goldBoxList.isEmpty()) {
                    BeanClockIn clockIn;
                    for (JBeanClockIn.DataBean.GoldBoxBean goldBoxBean : goldBoxList) {
                        clockIn = new BeanClockIn(String.valueOf(goldBoxBean.getBoxNum()),
                                String.valueOf(goldBoxBean.getGold()), goldBoxBean.getTitle(),
                                goldBoxBean.getState(), goldBoxBean.getNeed_share(),
                                goldBoxBean.getIcon(), goldBoxBean.getSvip(),
                                goldBoxBean.getType(), goldBoxBean.getGoldText());
                        beanClockIns.add(clockIn);
                    }
                }
                // Updated before updateSignState at the end of this method so the button label
                // follows the server's SVIP flag rather than the cached profile.
                isSvip = result.getData().isSvip();
                clockInAdapter.setNewRole(isOpenNewRole);
                clockInAdapter.addItems(beanClockIns, true);

                tvDate.setText(String.format("%s%s%s%s", calendarAdapter.getYear(), getString(R.string.year),
                        calendarAdapter.getMonth(), getString(R.string.month)));

                String clockSum;
                // A missing date list counts as zero signed days; otherwise the count is the list
                // size, e.g. five entries show 5.
                if (clockInDate == null) {
                    clockSum = "0";
                } else {
                    clockSum = String.valueOf(clockInDate.size());
                }
                tvClockSum.setText(Html.fromHtml(String.format("本月签到总天数：<font color=#686EFF>%s</font>", clockSum)));
                int continuousDay = result.getData().getContinuousDay();
                tvDescribe.setText(String.valueOf(continuousDay));

                repairNum = result.getData().getSurplusRepairNum();
                String format = String.format(getString(R.string.remaining_times_of_re_signing), repairNum);
                AccountUtil.setHighlightText(tvSignAgain, format, String.valueOf(repairNum), R.color.color_686eff);
                String title = result.getData().getTitle();
                if (!TextUtils.isEmpty(title)) {
                    tvClockInTip.setText(Html.fromHtml(title));
                }
                tvClockInTip.setVisibility(View.GONE);
                // The rule entrance appears only when the server sends rule text, which the click
                // handler later passes to the rule dialog.
                signRuleEntrance.setVisibility(isEmpty(result.getData().getText1()) ? View.GONE : View.VISIBLE);

                // 判断当前是否已经签到
                boolean hasSign = false;
                if (!CollectionUtils.isEmpty(clockInDate)) {
                    // Today's day of month is zero-padded to two characters, e.g. 7 becomes "07"
                    // while 15 stays "15", to match the day strings in clockInDate.
                    String date = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
                    if (date.length() == 1) {
                        date = "0" + date;
                    }
                    hasSign = clockInDate.contains(date);
                }

                // Today's state comes from the calendar data, not from the cached user flag, so a
                // sign-in made elsewhere is reflected after reload.
                updateSignState(hasSign);

            }

            @Override
            public void onNg(int errCode, String message) {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    // Handles the first step of a make-up sign-in: the response gives the gold amount to confirm,
    // and only the dialog's commit button sends the actual request.
    private class RepairSignCallback extends ApiCallback<JBeanClockIn> {
        private final ClockInActivity activity;
        private final String date;

        public RepairSignCallback(ClockInActivity clockInActivity, String date) {
            activity = clockInActivity;
            this.date = date;
        }

        @Override
        public void onOk(JBeanClockIn result) {
            LoadingDialogUtil.dismiss();
            // The message dialog is rebuilt whenever it is not showing, so its gold amount comes
            // from the current repair response; the commit listener is replaced each time so it
            // carries the current date.
            if (msgDialog == null || !msgDialog.isShowing()) {
                // The dialog is built only when none is showing, so a dialog that is already open
                // keeps the gold amount it was created with.
                msgDialog = new ClockInMsgDialog(mActivity, 1, result.getData().getGoldNum(), getString(R.string.supplementary_signature));
            }
            // The listener is replaced on every response so commit always uses this callback's
            // date.
            msgDialog.setCommitListener(new CommitClickListener(RepairSignCallback.this));
            if (!msgDialog.isShowing()) {
                msgDialog.show();
            }
        }

        @Override
        public boolean isShowErrToast() {
            return false;
        }

        @Override
        public void onNg(int errCode, String message) {
            LoadingDialogUtil.dismiss();
            // Error code -14 gets an SVIP prompt dialog with the server message and an activate
            // button; every other code only shows the message as a toast.
            if (errCode == -14) {
                if (svipTipDialog == null) {
                    svipTipDialog = new CommonTopImageDialog(activity, true);
                }
                svipTipDialog.setMsg(message);
                svipTipDialog.setImage(R.mipmap.ic_clock_tip_svip);
                svipTipDialog.setPositiveBtn(getString(R.string.activate_now), new RechargeClickListener(RepairSignCallback.this));
                if (!svipTipDialog.isShowing()) {
                    svipTipDialog.show();
                }
            } else {
                ToastUtil.show(activity, message);
            }
        }
    }

    private static class CommitClickListener implements View.OnClickListener {
        private final RepairSignCallback callback;

        public CommitClickListener(RepairSignCallback repairSignCallback) {
            callback = repairSignCallback;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Sends the second step, repairClockIn, for the date stored in the callback that
            // opened the dialog.
            callback.activity.supplementSign(callback.date);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private static class RechargeClickListener implements View.OnClickListener {
        private final RepairSignCallback callback;

        public RechargeClickListener(RepairSignCallback repairSignCallback) {
            callback = repairSignCallback;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Logs the recharge tap, then opens the VIP recharge screen for a result so
            // onActivityResult can refresh this screen.
            AnalyticsManager.getInstance().onEvent(callback.activity.mActivity, "Sign_in_popup_recharge");
            JumpHelper.openVipRechargeForResult(callback.activity.mActivity, REQUEST_CODE_SVIP);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    // No loading dialog is shown here; RepairSignCallback still dismisses one on either outcome.
    public final void repairSignIn(String date) {
        GameApi.getInstance().repairDeductGold(mActivity, date, new RepairSignCallback(this, date));
    }

    // Signs in for today, updates the cached gold and sign state, shows the reward, then reloads
    // status.
    public final void signIn() {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().clockIn(mActivity, new ApiCallback<JBeanClockIn>() {
            private List<BeanPoints> points;

            @Override
            public void onOk(JBeanClockIn result) {
                if (result == null)
                    return;
                LoadingDialogUtil.dismiss();
                int gold = result.getData().getGold();
                // The base gold is credited first; any reward gold is credited separately below.
                UserManager.getInstance().updateGoldAndClockIn(gold);
                UserManager.getInstance().getCurrentUser().setClockedIn(true);
                btnClockIn.setText(getString(R.string.signed_in));
                btnClockIn.setBackgroundResource(R.mipmap.ic_clock_in_gray);
                btnClockTip.setVisibility(View.VISIBLE);

                if (result.getData() != null) {
                    if (result.getData().getRewardInfo() != null) {
                        try {
                            // The reward gold arrives as a string; if it cannot be parsed, the
                            // error is printed, no extra gold is added, and the success dialog is
                            // still shown.
                            int goldGift = Integer.parseInt(result.getData().getRewardInfo().getGold());
                            UserManager.getInstance().updateGoldAndClockIn(goldGift);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FirstCouponManager.getInstance().showSignInSuccess(mActivity, result.getData().isSvip(), result.getData().getRewardInfo(), clockInData);
                    } else if (!TextUtils.isEmpty(result.getMsg())) {
                        ToastUtil.show(mActivity, result.getMsg());
                    }
                }
                // Posts the whole response on the event bus so other subscribers can see the
                // sign-in result.
                RxBus.getDefault().post(result);
                loadClockInInfo();
            }

            @Override
            public void onNg(int errCode, String message) {
                LoadingDialogUtil.dismiss();
            }

            @Override
            public void onPoints(Activity activity, List<BeanPoints> pointsList) {
                this.points = pointsList;
            }
        });
    }

    // Builds the calendar and fixes its collapsed height; must run before initView, which reads
    // calendarAdapter.
    public final void initCalendar() {
        calendarAdapter = new CalendarAdapter(mActivity);
        calendarAdapter.setSelectedDrawable(getResources().getDrawable(R.drawable.bg_calendar_select));
        gridCalendar.setAdapter(calendarAdapter);

        updateCalendarLayout();

        collapsedHeight = DensityUtil.dp2px(73.0F);
        // Posted so it runs after the grid's first layout pass, when getHeight returns a measured
        // value rather than 0.
        gridCalendar.post(new Runnable() {
            @Override
            public void run() {
                // Skips the size work if the activity was torn down before the posted task ran.
                if (!ActivityUtil.isDestroyed(ClockInActivity.this)) {
                    // expandedHeight is the grid height plus the collapsed height, e.g. a 300px
                    // grid with a 219px collapsed height gives 519px.
                    expandedHeight = gridCalendar.getHeight() + collapsedHeight;

                    ViewGroup.LayoutParams layoutParams = gridCalendarLayout.getLayoutParams();
                    layoutParams.height = collapsedHeight;
                    gridCalendarLayout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    // Second step of a make-up sign-in: shows the gold earned and reloads status so the day
    // appears as signed.
    public final void supplementSign(String data) {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().repairClockIn(mActivity, data, new ApiCallback<JBeanClockIn>() {
            @Override
            public void onOk(JBeanClockIn result) {
                LoadingDialogUtil.dismiss();
                String goldNum = result.getData().getGoldNum();
                FirstCouponManager.getInstance().showSignAgainSuccess(mActivity, goldNum);
                loadClockInInfo();
            }

            @Override
            public void onNg(int errCode, String message) {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    // Keeps the clockedIn flag and the button in sync; the unsigned label depends on isSvip, so
    // callers must update isSvip first.
    public final void updateSignState(boolean clockIn) {
        clockedIn = clockIn;
        if (clockIn) {
            btnClockIn.setText(R.string.signed_in);
            btnClockIn.setBackgroundResource(R.mipmap.ic_clock_in_gray);
            btnClockTip.setVisibility(View.VISIBLE);
        } else {
            btnClockIn.setText(getString(isSvip ? R.string.deluxe_check_in : R.string.sign_in_now));
            btnClockIn.setBackgroundResource(R.mipmap.ic_clock_in_orange);
            btnClockTip.setVisibility(View.GONE);
        }
    }

    // Applies the visual side of the expanded flag: no top margin, up arrow and visible week
    // header when expanded; an 18dp top margin, down arrow and hidden header when collapsed.
    public final void updateCalendarLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                gridCalendar.getLayoutParams();
        if (expanded) {
            layoutParams.topMargin = 0;
            calendarDrawIv.setImageResource(R.mipmap.ic_today_sign_calendar_draw_up);
        } else {
            layoutParams.topMargin = DensityUtil.dp2px(18.0F);
            calendarDrawIv.setImageResource(R.mipmap.ic_today_sign_calendar_draw_down);
        }
        layoutParams.bottomMargin = 0;
        gridCalendar.setLayoutParams(layoutParams);

        weekLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (UserManager.getInstance().isLoggedIn()) {
            reloadAll();
        } else {
            finish();
        }
    }

    // Rebinds adapters and views, then fetches status; it needs initCalendar to have run once
    // before.
    public final void reloadAll() {
        initView();
        loadClockInInfo();
    }

    // Reads the old state, animates the container height, and flips the flag before the animation
    // starts.
    public final void toggleCalendarExpand() {
        boolean expand = expanded;

        int start = 0;
        int end = 0;
        // Collapsing animates from the grid height down to 0; expanding animates from 0 up to the
        // grid height (expandedHeight minus collapsedHeight).
        if (expand) {
            start = expandedHeight - collapsedHeight;
        } else {
            end = expandedHeight - collapsedHeight;
        }
        if (calendarAdapter != null) {
            calendarAdapter.setExpand(!expand);
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        // Duration uses the old state: collapsing jumps at once (0 ms), expanding animates over
        // 500 ms.
        animator.setDuration(expanded ? 0 : 500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = gridCalendarLayout.getLayoutParams();
                        // Each frame is clamped to at least collapsedHeight; with a 300px grid and
                        // 219px collapsed height, expanding values 0 to 300 become heights 219 to
                        // 300.
                        layoutParams.height = Math.max((Integer) animation.getAnimatedValue(), collapsedHeight);
                        gridCalendarLayout.setLayoutParams(layoutParams);
                    }
                });
            }
        });
        expanded = !expanded;
        updateCalendarLayout();
        animator.start();
    }

    @OnClick({R.id.ivBack, R.id.iv_calendar_draw, R.id.btnClockIn, R.id.sign_rule_entrance})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Taps that come too fast are still reported to analytics but do nothing else.
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.iv_calendar_draw:
                toggleCalendarExpand();
                break;
            case R.id.btnClockIn:
                onClickSignIn();
                break;
            case R.id.sign_rule_entrance:
                // Uses clockInData, so this assumes a status response has arrived; the entrance is
                // only made visible by that response.
                FirstCouponManager.getInstance().showClockInRule(ClockInActivity.this, clockInData.getText1());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // Routes a sign-in tap: login if needed, a toast if already signed, a direct sign-in for SVIP
    // users or when the tips preference is set, otherwise a dialog offering SVIP recharge or a
    // normal sign-in.
    public final void onClickSignIn() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(mActivity);
            return;
        }

        if (clockedIn) {
            ToastUtil.show(mActivity, getString(R.string.signed_in_today));
        } else {

            if (isSvip || PreferenceStore.getInstance().isClockInTips()) {
                signIn();
            } else {
                // One tip dialog is reused; its checkbox and both button listeners are reset on
                // every tap.
                if (tipDialog == null) {
                    tipDialog = new ClockInTipDialog(mActivity);
                }

                tipDialog.setCheckBox(false);
                tipDialog.setPositiveBtn(getString(R.string.svip_sign_in), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        JumpHelper.openVipRechargeForResult(mActivity, REQUEST_CODE_SVIP);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                tipDialog.setCancelBtn(getString(R.string.general_sign_in), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        signIn();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Extra check-in details are given to the dialog only after a status response has
                // been received.
                if (clockInData != null) {
                    tipDialog.setClockInInfo(clockInData);
                }
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user the screen opens login for a result and closes itself right
        // away, skipping all setup.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(mActivity);
            finish();
            return;
        }
        ActivityUtil.setStatusBarLightMode(mActivity, true);
        // initCalendar must come before reloadAll, because initView reads calendarAdapter.
        initCalendar();
        reloadAll();
    }

    @Override
    public void onDestroy() {
        // Wrapped in try so a failure while dismissing the loading dialog does not stop
        // super.onDestroy from running.
        try {
            if (!isDestroyed() && !isFinishing()) {
                LoadingDialogUtil.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
