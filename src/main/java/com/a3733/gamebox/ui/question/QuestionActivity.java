/*
 * Shows the question-and-answer list for one game. start() puts the game into the intent,
 * parseIntent() reads it back, and onCreate() then fills the header with the game's icon, title
 * and play count, wires the ask button and sets the empty view. onRefresh() and onLoadMore() both
 * go through loadQuestions(), which share the page counter: a refresh resets it to 1, and each
 * successful response advances it by one. The adapter and gameId are created in bindGameInfo(), so
 * the loading and local-insert paths depend on that step having run.
 */
package com.a3733.gamebox.ui.question;

import image.ImageLoader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import util.FileSizeFormatter;
import util.ToastUtil;
import util.ActivityUtil;
import util.FastClickUtil;

import app.api.ApiCallback;
import app.api.ApiPaths;
import app.api.GameApi;

import butterknife.BindView;

import app.promo.AccountUtil;

import cn.luhaoming.libraries.widget.RecyclerViewHeader;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameQuestionAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.question.BeanQuestion;
import com.a3733.gamebox.bean.question.JBeanGameQuestion;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.widget.TextActionProvider;
import com.a3733.gamebox.widget.dialog.QuestionDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import com.blankj.utilcode.util.KeyboardUtils;

/**
 * 游戏问答页面
 */
public class QuestionActivity extends BaseRecyclerActivity {

    /**
     * Intent extra key shared by start() and parseIntent(); both sides must use this same
     * constant or the game arrives as null.
     */
    public static final String BEAN_GAME = "bean_game";

    @BindView(R.id.header)
    RecyclerViewHeader header;
    @BindView(R.id.ivGameIcon)
    ImageView ivGameIcon;
    @BindView(R.id.tvGameTitle)
    TextView tvGameTitle;
    @BindView(R.id.tvGamePlayPeopleNum)
    TextView tvGamePlayPeopleNum;
    @BindView(R.id.tvQuestionAndAnswerNum)
    TextView tvQuestionAndAnswerNum;
    @BindView(R.id.tvAsk)
    TextView tvAsk;
    @BindView(R.id.llContentLayout)
    LinearLayout llContentLayout;

    /**
     * Filled by parseIntent() and read by bindGameInfo() and the ask-button listener.
     */
    public BeanGame game;
    public GameQuestionAdapter adapter;
    /**
     * Set only when game is non-null, and sent as the game id in every list request.
     */
    public String gameId;

    /**
     * A null game is refused with a toast here because parseIntent() and bindGameInfo() have no
     * other source for it.
     */
    public static void start(Context context, BeanGame game) {
        if (game == null) {
            ToastUtil.show(context, context.getString(R.string.missing_parameter));
            return;
        }

        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra(BEAN_GAME, game);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * Puts the text into the adapter without a server round trip. It then reports success to
     * recyclerView with true, which is the same call loadQuestions() makes when a page returns
     * items.
     */
    public void addLocalQuestion(String text) {
        adapter.addLocalQuestion(text);
        recyclerView.onOk(true, null);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_question_and_answer;
    }

    @Override
    public void parseIntent() {
        game = (BeanGame) getIntent().getSerializableExtra(BEAN_GAME);
    }

    @Override
    public void initToolbar() {
        toolbar.setTitle(R.string.gaming_q_a);
        super.initToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_trans_form, menu);
        // The cast holds only if the action_trans_form item in menu_trans_form carries a
        // TextActionProvider; any other provider throws ClassCastException here.
        TextActionProvider actionProvider = (TextActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.action_trans_form));
        actionProvider.setText(getString(R.string.questions_and_answers_instructions));
        actionProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtil reports as too quick are dropped, so a double tap does
                // not open the instructions page twice.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                WebViewActivity.start(mActivity, ApiPaths.H5Urls.gameQuestionUrl());
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the other two calls, because it creates the adapter and gameId that
        // loadQuestions() and addLocalQuestion() use.
        bindGameInfo();
        initListener();
        showEmptyView();
    }

    public final void showEmptyView() {
        // Inflated with no parent and handed to emptyLayout to show when there is nothing to list.
        View empty = View.inflate(mActivity, R.layout.layout_empty, null);
        TextView tvEmpty = empty.findViewById(R.id.tvEmpty);
        tvEmpty.setText(R.string.no_game_q_a);
        emptyLayout.setEmptyView(empty);
    }

    public final void bindGameInfo() {
        // The adapter is created and attached even when game is null; the header is attached only
        // after the recycler view has its adapter.
        adapter = new GameQuestionAdapter(mActivity, game);
        recyclerView.setAdapter(adapter);
        header.attachTo(recyclerView);

        if (game != null) {
            gameId = game.getId();

            String iconUrl = game.getTitlepic();
            String gameTitle = game.getTitle();
            String totalDown = game.getTotaldown();

            ImageLoader.loadRounded(mActivity, iconUrl, ivGameIcon,
                    6.0F, R.drawable.shape_place_holder);
            tvGameTitle.setText(gameTitle);

            // When totalDown is null or empty, tvGamePlayPeopleNum keeps whatever its layout gives
            // it.
            if (!isEmpty(totalDown)) {
                String gamePlayPeopleNum;
                String countNum;
                // A digits-only value such as "12345" is parsed and formatted as a number. Any
                // other text goes to the String overload of formatCount unchanged. In both cases
                // the same formatted count appears inside the full sentence and again, with the
                // people suffix, in countNum.
                if (TextUtils.isDigitsOnly(totalDown)) {
                    // Only digits reach this parse; it reads a long, as totals pass the int range.
                    long num = Long.parseLong(totalDown);
                    gamePlayPeopleNum = String.format(getString(R.string.total_of_people_have_played_this_game), FileSizeFormatter.formatCount(num));
                    countNum = FileSizeFormatter.formatCount(num) + getString(R.string.people);
                } else {
                    gamePlayPeopleNum = String.format(getString(R.string.total_of_people_have_played_this_game), FileSizeFormatter.formatCount(totalDown));
                    countNum = FileSizeFormatter.formatCount(totalDown) + getString(R.string.people);
                }
                AccountUtil.setHighlightText(tvGamePlayPeopleNum, gamePlayPeopleNum, countNum, R.color.color_ffae00);
            }
        }

    }

    public final void initListener() {
        //提问
        RxView.clicks(tvAsk)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                            // Opens the dialog in mode 1 with the game id, its total downloads and
                            // "0" as the last argument; the detail screen uses mode 2 with a
                            // question id instead.
                            Dialog dialog = new QuestionDialog(mActivity, 1,
                                    game.getId(),
                                    game.getTotaldown(),
                                    "0");
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Hiding the keyboard is deferred by 20 ms through a Handler
                                    // on the current thread instead of running inside the dismiss
                                    // callback.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            KeyboardUtils.hideSoftInput(tvAsk);
                                        }
                                    }, 20);
                                }
                            });
                           dialog.show();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 makes the next successful load call addItems with true, then
        // moves page on to 2.
        page = 1;
        loadQuestions();
    }

    public final void loadQuestions() {
        GameApi.getInstance().getGameQaList(mActivity, gameId, page, new ApiCallback<JBeanGameQuestion>() {
            @Override
            public void onOk(JBeanGameQuestion result) {

                JBeanGameQuestion.DataBean data = result.getData();
                // With no data the callback returns before telling recyclerView anything, and page
                // stays unchanged.
                if (data == null) {
                    return;
                }

                int answerTotal = data.getAnswerTotal();
                int questionTotal = data.getQuestionTotal();

                List<BeanQuestion> list = data.getList();

                String infoText = String.format(getString(R.string.questions_answers_total),
                        questionTotal, answerTotal);
                String unit = getString(R.string.quantity_1);
                // Highlights both totals with their unit. For example, 3 questions and 7 answers
                // highlight the substrings "3" plus unit and "7" plus unit within infoText.
                AccountUtil.highlightAll(tvQuestionAndAnswerNum, infoText, R.color.color_ffae00, questionTotal + unit, answerTotal + unit);

                // White background when there are no questions, grey_white otherwise.
                emptyLayout.setBackgroundColor(getResources().getColor(questionTotal == 0 ? R.color.white : R.color.grey_white));
                adapter.addItems(list, page == 1);
                // Reports true only for a non-empty list; a null or empty page reports false. page
                // advances either way, so a refresh reads page 1 and the next load-more reads page
                // 2.
                recyclerView.onOk(list != null && list.size() > 0, null);
                page++;
            }

            @Override
            public void onNg(int failedType, String resultMessage) {
                // A failure leaves page unchanged, so a retry asks for the same page again.
                recyclerView.onNg(failedType, resultMessage);
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadQuestions();
    }
}
