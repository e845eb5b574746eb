package com.a3733.gamebox.ui.question.mine;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameQuestionAdapter;
import com.a3733.gamebox.bean.question.BeanQuestion;
import com.a3733.gamebox.bean.question.JBeanGameQuestion;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

/**
 * The questions the user has asked about games, page by page.
 */
public class MyQuestionActivity extends BaseRecyclerActivity {

    /** The user's own questions in the "my game Q&A" list. */
    public static final int TYPE_MY_QUESTIONS = 1;

    public GameQuestionAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_question;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("我的问答");
    }

    @Override
    public void init() {
        adapter = new GameQuestionAdapter(mActivity, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the next load replace the list instead of appending to it.
        page = 1;
        loadQuestions();
    }

    @Override
    public void onLoadMore() {
        loadQuestions();
    }

    public void loadQuestions() {
        GameApi.getInstance().getMyGameQuestions(mActivity, TYPE_MY_QUESTIONS, page, new ApiCallback<JBeanGameQuestion>() {
            @Override
            public void onOk(JBeanGameQuestion bean) {
                // A response without a data object counts as an empty page.
                List<BeanQuestion> list = bean.getData() == null ? null : bean.getData().getList();
                adapter.addItems(list, page == 1);
                // The page moves on only after a success, so a failed load-more asks for the same
                // page again.
                page++;
                // More pages are expected only while a page comes back non-empty.
                recyclerView.onOk(list != null && !list.isEmpty(), "暂无问答");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
