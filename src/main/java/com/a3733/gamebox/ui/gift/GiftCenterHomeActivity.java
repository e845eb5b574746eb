/*
 * Runs a gift-center search screen: a paged list filtered by the keyword in the search box.
 * Typing, the keyboard's search action and the search button all set keyword, mark every earlier
 * request as stale and call onRefresh. onRefresh resets page to 1 and loads with isReset true,
 * while onLoadMore loads the current page with isReset false. Each request is keyed by its start
 * time in staleByRequestTime, so a response that arrives after a newer search is dropped rather
 * than mixed into the list. page advances only on a successful, non-stale response.
 */
package com.a3733.gamebox.ui.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.ActivityUtil;
import util.DensityUtil;
import util.FastClickUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiCallback;
import app.api.GameApi;

import cn.luhaoming.libraries.widget.ClearEditText;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GiftCenterAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGitfCenter;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.blankj.utilcode.util.KeyboardUtils;

public class GiftCenterHomeActivity extends BaseRecyclerActivity {

    @BindView(R.id.rlTop)
    View rlTop;
    @BindView(R.id.etSearch)
    ClearEditText etSearch;

    public static final int TAB_ALL = 0;
    public static final int TAB_RECHARGE = 1;
    public static final int TAB_FREE = 2;

    public GiftCenterAdapter adapter;

    /**
     * Trimmed search text, sent with every page request.
     */
    public String keyword = "";

    // request start time -> whether a newer search has superseded that request
    public Map<Long, Boolean> staleByRequestTime = new HashMap<>();

    /**
     * Opens this screen from any context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GiftCenterHomeActivity.class);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_center_home;
    }

    @Override
    public void init() {

    }

    /** The screen's own bar (rlTop: back, search) stands under the status bar in place of the toolbar. */
    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.setTransparentStatusBar(mActivity, true);
        // Posted so the margin is applied after rlTop is laid out; the cast requires rlTop's
        // parent to be a LinearLayout, and the status-bar height becomes its top margin.
        rlTop.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
                params.topMargin = DensityUtil.getStatusBarHeight(getResources());
                rlTop.setLayoutParams(params);
            }
        });

        initSearchListeners();

        adapter = new GiftCenterAdapter(mActivity);
        recyclerView.setAdapter(adapter);

        initEmptyView();
    }

    public final TextWatcher createSearchWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit starts a fresh search; the stale flags make sure only the last of
                // several quick keystrokes fills the list.
                String current = editable.toString().trim();
                keyword = current;
                resetRequestFlags();
                onRefresh();
            }
        };
    }

    public final void initSearchListeners() {
        etSearch.addTextChangedListener(createSearchWatcher());
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is handled and consumed; returning false for
                // other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    public final void initEmptyView() {
        // Inflated without a parent because emptyLayout takes ownership of the view.
        View emptyView = View.inflate(mActivity, R.layout.layout_xiao_hao_empty, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        tvEmpty.setText(R.string.no_gift_bag);
        emptyLayout.setEmptyView(emptyView);
    }

    public final void loadGifts(boolean isReset) {
        Long time = System.currentTimeMillis();
        // The request is entered as not stale before it is sent, so resetRequestFlags can flip it
        // while the response is still pending.
        staleByRequestTime.put(time, false);
        GameApi.getInstance().searchGiftCenter(0, keyword, page, mActivity, new ApiCallback<JBeanGitfCenter>() {
            @Override
            public void onNg(int code, String msg) {
                // Responses from searches that a newer one has replaced are ignored, so their
                // errors don't reach the list.
                Boolean stale = staleByRequestTime.get(time);
                if (stale) {
                    return;
                }
                if (recyclerView != null) {
                    recyclerView.onNg(code, msg);
                }
            }

            @Override
            public void onOk(JBeanGitfCenter jb) {
                // Boolean.TRUE.equals also treats a missing key as not stale.
                if (Boolean.TRUE.equals(staleByRequestTime.get(time))) {
                    return;
                }
                List<BeanGame> list = jb.getData().getList();
                // isReset is true for page 1 from onRefresh and false for further pages from
                // onLoadMore.
                adapter.addItems(list, isReset);
                // Passes whether this page held any items.
                recyclerView.onOk(list.size() > 0, null);
                // page advances only here, so a failed or dropped load-more asks for the same page
                // again.
                page++;
            }
        });
    }

    @OnClick({R.id.back, R.id.tvSearch})
    public void OnClick(View view) {
        // Rapid repeat taps are ignored.
        if (FastClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tvSearch:
                performSearch();
                break;
        }
    }

    public final void resetRequestFlags() {
        if (staleByRequestTime.isEmpty()) {
            return;
        }
        // Every entry is flagged, finished or not; the request that follows gets its own fresh
        // false entry.
        for (Long key : staleByRequestTime.keySet()) {
            staleByRequestTime.put(key, true);
        }
    }

    public final void performSearch() {
        String keyword = etSearch.getText().toString().trim();
        // An empty keyword shows a hint and leaves the keyboard open, but the search still runs
        // with the empty keyword.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(mActivity, getString(R.string.please_enter_the_game_name));
        } else {
            hideKeyboardAndClearFocus();
        }
        this.keyword = keyword;
        resetRequestFlags();
        onRefresh();
    }

    public final void hideKeyboardAndClearFocus() {
        if (etSearch != null) {
            KeyboardUtils.hideSoftInput(etSearch);
            etSearch.clearFocus();
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden first so it does not stay on screen after the activity closes.
        hideKeyboardAndClearFocus();
        super.finish();
    }

    @Override
    public void onRefresh() {
        // The page must be reset before loadGifts, because the request reads page when it is
        // built.
        page = 1;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        loadGifts(true);
    }

    @Override
    public void onLoadMore() {
        loadGifts(false);
    }

}
