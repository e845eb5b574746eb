package com.a3733.gamebox.ui.fanli;

import android.content.Context;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.adapter.MyGameFanliAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.bean.JBeanFanli;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

import util.ActivityUtil;

/**
 * The rebates the user has applied for, page by page.
 */
public class MyFanliActivity extends BaseRecyclerActivity {

    public MyGameFanliAdapter adapter;

    public static void start(Context context) {
        ActivityUtil.startActivity(context, MyFanliActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_fanli;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("我的返利");
    }

    @Override
    public void init() {
        // Starts without items; the first onRefresh fills it.
        adapter = new MyGameFanliAdapter(mActivity, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadRebates();
    }

    @Override
    public void onLoadMore() {
        loadRebates();
    }

    public void loadRebates() {
        GameApi.getInstance().getMyRebates(mActivity, page, new ApiCallback<JBeanFanli>() {
            @Override
            public void onOk(JBeanFanli bean) {
                List<BeanNews> list = bean.getData();
                // Page 1 replaces the list, later pages append; a failed load keeps the same page
                // number for the retry.
                adapter.addItems(list, page == 1);
                page++;
                recyclerView.onOk(list != null && !list.isEmpty(), "暂无返利记录");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
