/*
 * Builds a bottom-anchored input dialog in which the user either asks a question about a game or
 * answers one, depending on mode. The constructor inflates and binds the layout, styles the
 * window, fills the tip and button text for the mode, then wires the submit button. Submitting
 * sends the trimmed text through GameApi.addGameQuestion with the given id and answerId. On
 * success the text is also handed to the hosting activity so its list can show it at once, and the
 * dialog closes.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import util.FileSizeFormatter;
import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.AccountUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.ui.question.QuestionActivity;
import com.a3733.gamebox.ui.question.QuestionDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import com.blankj.utilcode.util.KeyboardUtils;

public class QuestionDialog extends Dialog {

    /**
     * The two modes the dialog knows; they pick the tip text, the button label and the word used
     * in the empty-input message.
     */
    public static final int MODE_QUESTION = 1;
    public static final int MODE_ANSWER = 2;

    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.etEdit)
    EditText etEdit;
    @BindView(R.id.tvAction)
    TextView tvAction;
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;

    private Activity activity;
    public QuestionDialog(@NonNull Activity context, int mode, String gameIdOrOId, String content, String answerId) {
        super(context);
        activity = context;

        // The no-title feature has to be requested before setContentView, which Android enforces.
        // Binding needs the inflated view so the annotated fields are non-null before the
        // keyboard, tip and submit steps touch them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_game_question_and_answer, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        KeyboardUtils.showSoftInput(etEdit);

        setCanceledOnTouchOutside(true);

        configureWindow();

        updateTips(mode, content);
        setupSubmit(context, mode, gameIdOrOId, answerId);
    }

    /**
     * In question mode the content is wrapped in the consult string and only the content part is
     * coloured by setHighlightText. In answer mode a fixed prompt replaces the tip.
     */
    private void updateTips(int mode, String content) {
        StringBuilder sb = new StringBuilder();
        switch (mode) {
            case MODE_QUESTION: {
                if (!TextUtils.isEmpty(content)) {
                    // A digits-only content is read as a count of people and passed through
                    // FileSizeFormatter. It is read as a long, as totals pass the int range.
                    boolean digitsOnly = TextUtils.isDigitsOnly(content);
                    if (digitsOnly) {
                        content = FileSizeFormatter.formatCount(Long.parseLong(content));
                        String consult = String.format(activity.getString(R.string.consult), content);
                        AccountUtil.setHighlightText(tvTips, consult, content, R.color.color_ed8733);
                    } else {
                        String newContent = String.format(activity.getString(R.string.consult), content);
                        AccountUtil.setHighlightText(tvTips, newContent, content, R.color.color_ed8733);
                    }
                }
                // Here sb is always empty, so the tip is cleared only when there is no content.
                if (TextUtils.isEmpty(content)) {
                    tvTips.setText(Html.fromHtml(sb.toString()));
                }
                tvAction.setText(R.string.ask_questions_now);
                break;
            }
            case MODE_ANSWER: {
                sb.append(activity.getString(R.string.please_tell_me_your_opinion_on_this_problem));

                tvTips.setText(sb.toString());
                tvAction.setText(R.string.submit_answer);
                break;
            }
            // Unknown modes return before the hint is set, leaving the layout's own texts in
            // place.
            default:
                return;
        }

        etEdit.setHint(R.string.question_tip);
    }

    /**
     * throttleFirst lets through only the first tap in each 1000 ms window, so a double tap does
     * not send the same text twice while the request is starting.
     */
    private void setupSubmit(Activity context, int mode, String gameIdOrOId, String answerId) {
        RxView.clicks(tvAction)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String content = etEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            // Empty or whitespace-only input is rejected with a toast naming what
                            // is missing: the question word in question mode, and the answer word
                            // for any other mode.
                            ToastUtil.show(context, String.format(context.getString(R.string.please_fill_in_the_to_be_submitted),
                                    mode == MODE_QUESTION ? context.getString(R.string.problem) : context.getString(R.string.answer)));
                            return;
                        }

                        // The loading dialog is closed in both callbacks, so each request path
                        // ends with it dismissed.
                        LoadingDialogUtil.show(context);
                        GameApi.getInstance().addGameQuestion(context, gameIdOrOId, content, answerId, new ApiCallback<JBeanBase>() {
                            @Override
                            public void onOk(JBeanBase jd) {
                                LoadingDialogUtil.dismiss();
                                ToastUtil.show(context, jd.getMsg());

                                // The local insert uses the trimmed text the user sent, not the
                                // server reply, and runs before the dialog closes.
                                addLocalQuestion(content);
                                QuestionDialog.this.dismiss();
                            }

                            @Override
                            public void onNg(int code, String msg) {
                                LoadingDialogUtil.dismiss();
                                // On failure the dialog stays open with the typed text intact, so
                                // the user can retry.
                                ToastUtil.show(context, msg);
                            }
                        });
                    }
                });
    }

    /**
     * Shows the dialog as a full-width sheet at the bottom of the screen. The transparent
     * background lets the layout's own shape show, and the custom animation slides it up.
     */
    private void configureWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.anim_bottom_to_top);
    }

    /**
     * Only QuestionActivity and QuestionDetailActivity receive the new text; any other host is
     * skipped without notice.
     */
    private void addLocalQuestion(String question) {
        if (activity instanceof QuestionActivity) {
            ((QuestionActivity) activity).addLocalQuestion(question);
        } else if (activity instanceof QuestionDetailActivity) {
            ((QuestionDetailActivity) activity).addLocalQuestion(question);
        }
    }
}
