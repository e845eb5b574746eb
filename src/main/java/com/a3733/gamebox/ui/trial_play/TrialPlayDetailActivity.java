/*
 * Shows one trial-play task for a game: it reads the task id from the launching Intent, fetches
 * the task detail from GameApi, and fills the header picture, game row, task text and one action
 * button from the reply. onCreate sizes the preview picture, attaches the scroll and click
 * listeners, then calls getData; pull-to-refresh calls getData again. The action button either
 * takes the task or claims its reward, and each success reloads the page and posts
 * "refresh_trial_play" on RxBus. The title bar fades from transparent to opaque white as the
 * content scrolls over the header picture.
 */
package com.a3733.gamebox.ui.trial_play;

import image.ImageLoader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.ActivityUtil;
import util.DensityUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import bus.RxBus;

import butterknife.BindView;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.trial_play.JBeanTrialPlayDetail;
import com.a3733.gamebox.bean.trial_play.TrialPlayBean;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import com.blankj.utilcode.util.ScreenUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class TrialPlayDetailActivity extends BaseActivity {
    /**
     * Key of the Intent extra that carries the task id; start writes it and parseIntent reads it
     * back.
     */
    public static String ID = "id";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.ivTopPic)
    ImageView ivTopPic;

    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;

    @BindView(R.id.svContent)
    ScrollView svContent;

    @BindView(R.id.rlGame)
    RelativeLayout rlGame;
    @BindView(R.id.ivGameIcon)
    ImageView ivGameIcon;
    @BindView(R.id.tvGameName)
    TextView tvGameName;
    @BindView(R.id.ivPic)
    ImageView ivPic;

    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.tvBtn)
    TextView tvBtn;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvTaskTitle)
    TextView tvTaskTitle;
    @BindView(R.id.tvTaskRequest)
    TextView tvTaskRequest;
    @BindView(R.id.tvAward)
    TextView tvAward;
    @BindView(R.id.tvExplain)
    TextView tvExplain;
    @BindView(R.id.tvRule)
    TextView tvRule;
    @BindView(R.id.tvBtnToGame)
    TextView tvBtnToGame;
    /**
     * Set once in parseIntent and sent with every detail request; it is null if the activity was
     * started without the extra.
     */
    public String trialId;
    /**
     * Replaced on each successful load and null until the first one, so every handler that opens
     * the game checks it first.
     */
    public BeanGame game;

    /**
     * Builds the Intent carrying the task id under ID and hands it to ActivityUtil to launch this
     * screen.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, TrialPlayDetailActivity.class);
        intent.putExtra(ID, id);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * Returns false; when immersive is set, onCreate instead pads the title bar by the status bar
     * height.
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trial_beta_detail;
    }

    @Override
    public void parseIntent() {
        Intent intent = getIntent();
        trialId = intent.getStringExtra(ID);
    }

    /**
     * Back closes the screen, and the game row, the game icon and the bottom button all open the
     * same game detail page.
     */
    public final void initListener() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // throttleFirst keeps the first tap and drops any further taps within 500 ms, so a quick
        // double tap acts once.
        RxView.clicks(ivBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                });

        RxView.clicks(rlGame)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A tap before getData has delivered a game does nothing.
                        if (game != null) {
                            GameDetailActivity.start(mActivity, game);
                        }

                    }
                });

        RxView.clicks(ivGameIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (game != null) {
                            GameDetailActivity.start(mActivity, game);
                        }

                    }
                });

        RxView.clicks(tvBtnToGame)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (game != null) {
                            GameDetailActivity.start(mActivity, game);
                        }

                    }
                });


    }

    /**
     * Ties the title bar's background alpha to how far the content has scrolled past the header
     * picture.
     */
    public final void initScrollListener() {
        svContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll distance at which the title bar reaches the bottom of the header, e.g.
                // header 600 px and title 150 px give 450.
                int alphaMax = ivTopPic.getHeight() - rlTitle.getHeight();
                // With alphaMax zero or negative, as when heights are still 0 before layout, no
                // non-negative scrollY passes this test, so the division below never runs on zero.
                if (scrollY < alphaMax) {
                    // Maps scroll linearly onto 0..255, e.g. scrollY 225 of 450 gives 127.5, cast
                    // to alpha 127.
                    float alpha = (float) scrollY / alphaMax * 255;

                    rlTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    // Past about half opacity the bar is mostly white, so text and back icon
                    // switch to dark; 127 from the example above takes this branch.
                    if (alpha > 125) {
                        tvTitle.setTextColor(Color.BLACK);
                        ivBack.setImageResource(R.mipmap.ic_back_black);
                    } else {
                        tvTitle.setTextColor(Color.WHITE);
                        ivBack.setImageResource(R.mipmap.ic_toolbar_back_white2);
                    }
                } else { // 显示非透明的
                    // Once scrolled beyond the header the bar stays fully white with dark text and
                    // icon.
                    rlTitle.setBackgroundResource(R.color.white);
                    tvTitle.setTextColor(Color.BLACK);
                    ivBack.setImageResource(R.mipmap.ic_back_black);
                }
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pads the title bar down by the status bar height so its contents sit below the status
        // bar.
        if (immersive) {
            int statusBarHeight = DensityUtil.getStatusBarHeight(getResources());
            rlTitle.setPadding(0, statusBarHeight, 0, 0);
        }
        ActivityUtil.setStatusBarLightMode(mActivity, true);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
        // Preview height is 9/16 of the screen width less 60 dp; the multiply runs before the
        // integer divide, e.g. 1080 px wide with 60 dp = 180 px gives 900 * 9 / 16 = 506.
        int with = (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(60)) * 9 / 16;
        lp.height = with;
        ivPic.setLayoutParams(lp);

        initScrollListener();
        initListener();

        // First load runs only after the listeners are attached.
        getData();
    }


    /**
     * Called from onCreate, pull-to-refresh and after taking a task or reward. Both callbacks
     * dismiss the loading dialog and stop the refresh spinner before anything else.
     */
    public final void getData() {
        GameApi.getInstance()
                .getTrialPlayDetail(mActivity, trialId, new ApiCallback<JBeanTrialPlayDetail>() {
                    @Override
                    public void onOk(JBeanTrialPlayDetail jBeanTrialPlayDetail) {
                        LoadingDialogUtil.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                        // An empty reply leaves whatever the page showed before.
                        if (jBeanTrialPlayDetail == null || jBeanTrialPlayDetail.getData() == null) {
                            return;
                        }

                        // game is overwritten even when the reply has none; the game row then
                        // keeps its old contents.
                        game = jBeanTrialPlayDetail.getData().getGame();
                        TrialPlayBean data = jBeanTrialPlayDetail.getData().getTrialInfo();
                        if (game != null) {
                            ImageLoader.loadRounded(mActivity, game.getTitlepic(), ivGameIcon, 8, R.drawable.shape_place_holder);
                            tvGameName.setText(game.getTitle());


                            // Header source is chosen in order: video thumbnail, then title image,
                            // else a plain colored block.
                            String videoThumb = game.getVideoThumb();
                            String titleimg = game.getTitleimg();
                            if (!isEmpty(videoThumb)) {
                                ivPic.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivTopPic.getLayoutParams();
                                // Header is 16:9 at full screen width, e.g. 1080 * 9 / 16 = 607
                                // px.
                                int height = ScreenUtils.getScreenWidth() * 9 / 16;
                                lp.height = height;
                                ivTopPic.requestLayout();

                                ImageLoader.load(mActivity, videoThumb, ivTopPic);
                                ImageLoader.loadRounded(mActivity, videoThumb, ivPic, 8, R.drawable.shape_place_holder);
                            } else if (!isEmpty(titleimg)) {
                                ivPic.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivTopPic.getLayoutParams();
                                int height = ScreenUtils.getScreenWidth() * 9 / 16;
                                lp.height = height;
                                ivTopPic.requestLayout();

                                ImageLoader.load(mActivity, titleimg, ivTopPic);
                                ImageLoader.loadRounded(mActivity, titleimg, ivPic, 8, R.drawable.shape_place_holder);
                            } else {
                                // With no image the header shrinks to 100 dp, the preview is
                                // hidden and a flat background color fills the header.
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivTopPic.getLayoutParams();
                                lp.height = DensityUtil.dp2px(100);
                                ivTopPic.requestLayout();
                                ivPic.setVisibility(View.GONE);
                                ivTopPic.setBackgroundColor(Color.parseColor("#009999"));
                            }
                        }


                        // Without task info the text fields and the button keep their earlier
                        // state.
                        if (data != null) {
                            tvTime.setText("【任务时间】" + data.getTaskTime());
                            tvTaskRequest.setText("【任务要求】" + data.getTaskContent());
                            tvAward.setText("【任务奖励】" + data.getTaskReward());
                            tvExplain.setText("【任务说明】" + data.getDesc());
                            tvTag.setText("任务" + data.getTakeTrialNum());
                            // Only status 0 (take task) and 4 (claim reward) enable the button; 1,
                            // 2, 3 and 5 disable it. Any other value changes neither text nor
                            // enabled state.
                            int taskStatus = data.getTrialStatus();
                            switch (taskStatus) {
                                case 0:
                                    tvBtn.setText("领取任务");
                                    tvBtn.setEnabled(true);
                                    break;
                                case 1:
                                    tvBtn.setText("进行中");
                                    tvBtn.setEnabled(false);
                                    break;
                                case 2:
                                    tvBtn.setText("已完成");
                                    tvBtn.setEnabled(false);
                                    break;
                                case 3:
                                    tvBtn.setText("人数已满");
                                    tvBtn.setEnabled(false);
                                    break;
                                case 4:
                                    tvBtn.setText("领取奖励");
                                    tvBtn.setEnabled(true);
                                    break;
                                case 5:
                                    tvBtn.setText("已结束");
                                    tvBtn.setEnabled(false);
                                    break;
                            }

                            // Subscribed inside each successful load; the handler reads status and
                            // id from the data captured by that load.
                            RxView.clicks(tvBtn)
                                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                                    .subscribe(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object o) throws Exception {
                                            // A disabled button delivers no clicks, so in practice
                                            // only the two enabled states reach these calls.
                                            if (data.getTrialStatus() == 0) {
                                                receiveTask(data.getId());
                                            } else if (data.getTrialStatus() == 4) {
                                                receiveReward(data.getId());
                                            }

                                        }
                                    });
                        }

                        // Stage count and rule text come from the top-level data, so they are set
                        // even when task info is missing.
                        tvTaskTitle.setText("本任务分为" + jBeanTrialPlayDetail.getData().getTaskNum() + "个阶段");
                        tvRule.setText(Html.fromHtml(jBeanTrialPlayDetail.getData().getRuleDesc()));
                        tvRule.setLineSpacing(DensityUtil.dp2px(5), 1.0f);

                    }

                    // On failure no message is shown; the page keeps its current contents.
                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Shows a loading dialog, asks the server to take the task, and on success shows the server's
     * message and reloads the page.
     */
    public final void receiveTask(String id) {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance()
                .takeTrial(mActivity, id, new ApiCallback<JBeanBase>() {
                    @Override
                    public void onOk(JBeanBase jBeanBase) {
                        LoadingDialogUtil.dismiss();
                        ToastUtil.show(mActivity, jBeanBase.getMsg());
                        getData();
                        // Broadcasts on RxBus so any subscriber listening for this string can
                        // refresh its own task list.
                        RxBus.getDefault().post("refresh_trial_play");
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();
                    }
                });
    }

    /**
     * Same flow as receiveTask, but calls takeTrialReward to claim the reward of a finished task.
     */
    public final void receiveReward(String id) {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance()
                .takeTrialReward(mActivity, id, new ApiCallback<JBeanBase>() {
                    @Override
                    public void onOk(JBeanBase jBeanBase) {
                        LoadingDialogUtil.dismiss();
                        ToastUtil.show(mActivity, jBeanBase.getMsg());
                        getData();
                        RxBus.getDefault().post("refresh_trial_play");
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();
                    }
                });
    }

}
