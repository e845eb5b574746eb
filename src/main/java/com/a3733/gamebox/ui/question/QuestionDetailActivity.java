/*
 * Shows one question, a card for its game, and a paged list of answers. start() puts the game and
 * question into the intent, parseIntent() reads them back, and onCreate() fills the card and
 * question, wires the clicks and sets the empty view. Each reply control goes through
 * handleReplyClick(), which checks in order: login, whether the question is the user's own, then
 * either a server play check for H5 games or an installed-package check, before it opens the reply
 * dialog. Answers load a page at a time by question id, and refresh and load-more share one page
 * counter.
 */
package com.a3733.gamebox.ui.question;

import image.ImageLoader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.LoadingDialogUtil;
import util.FileSizeFormatter;
import util.ToastUtil;
import util.ActivityUtil;
import util.FastClickUtil;
import util.LogUtils;
import util.PackageUtils;

import app.account.UserManager;

import butterknife.BindView;

import app.api.GameApi;
import app.api.ApiCallback;
import app.api.ApiPaths;

import app.promo.GameBoxUtils;

import cn.luhaoming.libraries.widget.RecyclerViewHeader;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameQuestionDetailAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanRating;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.question.BeanAnswerDetail;
import com.a3733.gamebox.bean.question.BeanQuestion;
import com.a3733.gamebox.bean.question.JBeanGameQuestionDetail;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.RadiusTextView;
import com.a3733.gamebox.widget.dialog.QuestionDialog;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.RequestOptions;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import com.blankj.utilcode.util.KeyboardUtils;

/**
 * 游戏问答详情页面
 */
public class QuestionDetailActivity extends BaseRecyclerActivity {

    /**
     * Both keys are shared by start() and parseIntent().
     */
    public static final String BEAN_GAME = "bean_game";
    public static final String BEAN_QUESTION_ANSWER = "bean_question_answer";

    @BindView(R.id.header)
    RecyclerViewHeader header;
    @BindView(R.id.tvAnswerNum)
    TextView tvAnswerNum;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.rlGame)
    View rlGame;
    @BindView(R.id.ivGameIcon)
    ImageView ivGameIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvUserCount)
    TextView tvUserCount;
    @BindView(R.id.layoutTag)
    LinearLayout layoutTag;
    @BindView(R.id.scrollViewTag)
    HorizontalScrollView scrollViewTag;
    @BindView(R.id.tvAnswer)
    TextView tvAnswer;
    @BindView(R.id.tvSubmitReplyGray)
    RadiusTextView tvSubmitReplyGray;
    @BindView(R.id.tvGoal)
    TextView tvGoal;
    @BindView(R.id.itemGoal)
    View itemGoal;
    @BindView(R.id.cardView)
    View cardView;
    @BindView(R.id.tvSubmitReplyGreen)
    RadiusTextView tvSubmitReplyGreen;


    /**
     * Created in bindQuestionInfo(). loadAnswers() and addLocalQuestion() write to it.
     */
    public GameQuestionDetailAdapter adapter;
    public BeanGame game;
    public BeanQuestion question;

    /**
     * Only the question is checked here; the game extra is stored as given, even if null.
     */
    public static void start(Context context, BeanGame beanGame, BeanQuestion question) {
        if (question == null) {
            ToastUtil.show(context, context.getString(R.string.missing_parameter));
            return;
        }

        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra(BEAN_GAME, beanGame);
        intent.putExtra(BEAN_QUESTION_ANSWER, question);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * Adds the text to the adapter locally and reports success to recyclerView with true, as a
     * non-empty answer page does.
     */
    public void addLocalQuestion(String text) {
        adapter.addLocalQuestion(text);
        recyclerView.onOk(true, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_and_answer_detail;
    }

    @Override
    public void parseIntent() {
        Intent intent = getIntent();
        game = (BeanGame) intent.getSerializableExtra(BEAN_GAME);
        question = (BeanQuestion) intent.getSerializableExtra(BEAN_QUESTION_ANSWER);
    }

    @Override
    public void initToolbar() {
        // The base toolbar setup runs before the title is set, the reverse of the list screen.
        // applyToolbarStyle() runs last, after the right-hand title and its click handler exist.
        super.initToolbar();
        setTitleText(getString(R.string.q_a_details));
        toolbar.setTextRightTitle(getString(R.string.questions_and_answers_instructions))
                .setRightTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        WebViewActivity.start(mActivity, ApiPaths.H5Urls.gameQuestionUrl());
                    }
                });
        applyToolbarStyle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs super.onCreate() to have run first, since it uses the bound views, recyclerView
        // and the intent fields set by parseIntent().
        bindQuestionInfo();
        initListener();
        showEmptyView();
    }

    public final void showEmptyView() {
        View empty = View.inflate(mActivity, R.layout.layout_empty, null);
        TextView tvEmpty = empty.findViewById(R.id.tvEmpty);
        tvEmpty.setText(R.string.no_question_and_answer_details);
        emptyLayout.setEmptyView(empty);
    }

    public final void bindQuestionInfo() {
        //游戏信息
        tvTitle.setText(game.getTitle());
        String iconUrl = game.getTitlepic();
        // With an empty icon URL no load is started, and ivGameIcon keeps its layout image.
        if (!isEmpty(iconUrl)) {
            RequestOptions imageOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(mActivity)
                    .load(ImageLoader.formatUrl(iconUrl))
                    .apply(imageOptions)
                    .into(ivGameIcon);
        }
        //游戏目标分
        BeanRating rating = game.getRating();
        // When rating is null, itemGoal and cardView keep their layout visibility. A user_num of
        // exactly "0" shows the not-yet text at size 17 in normal weight. Any other value shows
        // the rating in bold and keeps the layout's text size.
        if (rating != null) {
            itemGoal.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);
            if ("0".equals(rating.getUser_num())) {
                tvGoal.setTextSize(17);
                tvGoal.setText(getString(R.string.not_yet));
                tvGoal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                tvGoal.setText(String.valueOf(rating.getRating()));
                tvGoal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }

        //游戏人数、游戏标签
        LogUtils.d("classId", game.getClassid());
        // Classid "40" hides the user count and both tag views. Every other classid shows either
        // the subscriber count or the play count.
        if ("40".equals(game.getClassid())) {
            tvUserCount.setVisibility(View.GONE);
            layoutTag.setVisibility(View.GONE);
            scrollViewTag.setVisibility(View.GONE);
        } else {
            // For state "2" the subscriber count is shown only when it is non-zero; otherwise
            // tvUserCount keeps its layout visibility.
            if ("2".equals(game.getState())) {//显示预约人数
                if (game.getSubscribeNum() != 0) {
                    tvUserCount.setText(String.format(getString(R.string.appointment_1), FileSizeFormatter.formatCount(game.getSubscribeNum())));
                    tvUserCount.setVisibility(View.VISIBLE);
                }
            } else {
                if (!TextUtils.isEmpty(game.getTotaldown())) {
                    // A digits-only total is formatted as a number; any other non-empty text is
                    // put into the sentence unchanged.
                    if (TextUtils.isDigitsOnly(game.getTotaldown())) {
                        long totaldown = Long.parseLong(game.getTotaldown());
                        tvUserCount.setText(String.format(getString(R.string.people_have_played), FileSizeFormatter.formatCount(totaldown)));
                    } else {
                        tvUserCount.setText(String.format(getString(R.string.people_have_played), game.getTotaldown()));
                    }
                    tvUserCount.setVisibility(View.VISIBLE);
                }
            }

            // Classid "43" hides only the scroll container and leaves layoutTag's visibility as it
            // was.
            if ("43".equals(game.getClassid())) {//不显示标签
                scrollViewTag.setVisibility(View.GONE);
            } else {
                //游戏标签
                scrollViewTag.setVisibility(View.VISIBLE);
                // Old tag views are cleared first so that binding again does not duplicate tags;
                // any tag for which createGameTagView returns null is skipped.
                layoutTag.removeAllViews();
                List<BeanGame.AppTagBean> appTag = game.getAppTag();
                if (appTag == null || appTag.isEmpty()) {
                    layoutTag.setVisibility(View.GONE);
                } else {
                    layoutTag.setVisibility(View.VISIBLE);
                    for (BeanGame.AppTagBean item : appTag) {
                        View tagView = GameBoxUtils.createGameTagView(mActivity, item);
                        if (tagView == null) {
                            continue;
                        }
                        layoutTag.addView(tagView);
                    }
                }
            }
        }

        adapter = new GameQuestionDetailAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        header.attachTo(recyclerView);

        String questionText = question.getContent();
        tvQuestion.setText(questionText);
        // Greys out the reply controls for the user's own question; handleReplyClick() also
        // refuses it with a toast.
        if (question.isSelf()) {
            tvSubmitReplyGreen.setBackgroundColor(getResources().getColor(R.color.cccccc));
            tvAnswer.setTextColor(getResources().getColor(R.color.c4c4c4));
            setLeftDrawable(tvAnswer, R.mipmap.ic_question_write_gray);
        }
    }
    /**
     * Asks the server whether the user has played this game. The loading dialog is dismissed on
     * both outcomes and the server message is toasted on both. The reply dialog opens only for
     * result codes 1 or 2.
     */
    public final void likeQuestion(View view) {
        LoadingDialogUtil.show(mActivity);
        //先校验是否玩过该游戏，再弹出回复框
        GameApi.getInstance().checkGamePlaying(mActivity, game.getId(), new ApiCallback<JBeanBase>() {
            @Override
            public void onNg(int failedType, String resultMessage) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(mActivity, resultMessage);
            }

            @Override
            public void onOk(JBeanBase result) {
                LoadingDialogUtil.dismiss();
                int code = result.getCode();
                String msg = result.getMsg();
                ToastUtil.show(mActivity, msg);
                if (code == 1 || code == 2) {
                    showReplyDialog(view);
                }
            }
        });
    }

    public final void setLeftDrawable(TextView textView, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws using the drawable's existing bounds, so they are set from
        // its minimum size first; without this step the icon would have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public final void showReplyDialog(View view) {
        // Mode 2 passes the question's game id, no download total and the question id as strings.
        Dialog dlg = new QuestionDialog(mActivity, 2,
                String.valueOf(question.getGameId()), null,
                String.valueOf(question.getId()));
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the keyboard from the view that was clicked, 20 ms after the
                        // dialog is dismissed.
                        KeyboardUtils.hideSoftInput(view);
                    }
                }, 20);
            }
        });
        dlg.show();
    }

    /**
     * For example, a logged-in user on someone else's question, with an empty h5Url and an
     * installed packageName, gets the dialog directly with no server check. If both h5Url and
     * packageName are empty, nothing happens. A logged-out user is sent to login before any other
     * check.
     */
    public final void handleReplyClick(View view) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(mActivity);
            return;
        }
        String packageName = game.getPackageName();
        String h5Url = game.getH5Url();

        if (question.isSelf()) {
            ToastUtil.show(mActivity, getString(R.string.unable_to_answer_your_own_questions));
            return;
        }
        if (!isEmpty(h5Url)) {
            likeQuestion(view);
        } else if (!isEmpty(packageName)) {
            if (!PackageUtils.isInstalled(mActivity, packageName)) {
                ToastUtil.show(mActivity, getString(R.string.please_install_the_game_first));
            } else {
                showReplyDialog(view);
            }
        }
    }

    public final void initListener() {
        //回复
        RxView.clicks(tvAnswer)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleReplyClick(tvAnswer);
                    }
                });

        RxView.clicks(tvSubmitReplyGray)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleReplyClick(tvSubmitReplyGray);
                    }
                });

        RxView.clicks(tvSubmitReplyGreen)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleReplyClick(tvSubmitReplyGreen);
                    }
                });
        //游戏，点击游戏详情
        RxView.clicks(rlGame)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        GameDetailActivity.start(mActivity, game, ivGameIcon);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next success call addItems with true and then move page to 2.
        page = 1;
        loadAnswers();
    }

    public final void loadAnswers() {
        // The question id is sent as a string together with the current page.
        int questionId = question.getId();

        GameApi.getInstance().getGameQaDetail(mActivity, String.valueOf(questionId), page,
                new ApiCallback<JBeanGameQuestionDetail>() {
                    @Override
                    public void onOk(JBeanGameQuestionDetail result) {

                        JBeanGameQuestionDetail.DataBean data = result.getData();
                        // With no data nothing is reported to recyclerView, and page stays where
                        // it was.
                        if (data == null) {
                            return;
                        }

                        int answerTotal = data.getAnswerTotal();
                        tvAnswerNum.setText(String.format(getString(R.string.responses_in_total), answerTotal));
                        List<BeanAnswerDetail> answers = data.getAnswers();
                        adapter.addItems(answers, page == 1);
                        // Reports true only for a non-empty answer list; page advances on every
                        // non-null response.
                        recyclerView.onOk(answers != null && answers.size() > 0, null);
                        page++;
                    }

                    @Override
                    public void onNg(int failedType, String resultMessage) {
                        // A failure leaves page unchanged, so the next load asks for the same
                        // page.
                        recyclerView.onNg(failedType, resultMessage);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Continues from the page left by the last successful load, without resetting it.
        loadAnswers();
    }
}
