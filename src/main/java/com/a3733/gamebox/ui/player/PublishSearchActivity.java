package com.a3733.gamebox.ui.player;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.api.ApiCallback;
import app.api.GameApi;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.QuickSearchAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

/**
 * Finds the game the user wants to recommend: the games whose titles match what is typed; a tap
 * opens the recommendation page of that game.
 */
public class PublishSearchActivity extends BaseRecyclerActivity {

    @BindView(R.id.etSearch)
    EditText etSearch;

    public QuickSearchAdapter adapter;
    public String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_search;
    }

    @Override
    protected boolean isAutoRefreshFirstTime() {
        // Nothing is asked for until the user types.
        return false;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.scr3_recommend_game));
    }

    @Override
    protected void init() {
        adapter = new QuickSearchAdapter(this, true);
        recyclerView.setAdapter(adapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, once trimmed, starts the search again from page 1.
                keyword = s.toString().trim();
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Blank text clears the list and sends no request.
        if (isEmpty(keyword)) {
            adapter.setItems(null);
            recyclerView.onOk(false, null);
            return;
        }
        loadPage();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    private void loadPage() {
        // The text this request is for, kept so it can be compared with the text in the box when
        // the answer comes.
        final String searched = keyword;
        GameApi.getInstance().getAllTitleHints(searched, this, page, new ApiCallback<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList bean) {
                // An answer for an older text than the one now typed is dropped.
                if (isClosed() || !searched.equals(keyword)) {
                    return;
                }
                List<BeanGame> list = bean.getData() == null ? null : bean.getData().getList();
                // The flag is true only for page 1, the page a new text asks for.
                adapter.addItems(list, page == 1);
                page++;
                // The server's message is what an empty result shows.
                recyclerView.onOk(list != null && !list.isEmpty(), bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                // Errors show only for the text still typed, and only while the page is open.
                if (!isClosed() && searched.equals(keyword)) {
                    recyclerView.onNg(code, msg);
                }
            }
        });
    }
}
