package com.a3733.gamebox.tab.fragment.welfare;

import app.api.ApiCallback;
import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.bean.JBeanWelfare;
import com.a3733.gamebox.tab.adapter.WelfareAdapter;
import com.a3733.gamebox.tab.fragment.TabListFragment;

/**
 * Welfare tab: the sections of tasks and props, all in one answer.
 */
public class WelfareFragment extends TabListFragment<JBeanWelfare.BeanList> {

    public static WelfareFragment newInstance(boolean transStatusBar) {
        WelfareFragment fragment = new WelfareFragment();
        fragment.setArguments(tabArgs(transStatusBar));
        return fragment;
    }

    @Override
    protected HMBaseAdapter<JBeanWelfare.BeanList> createAdapter() {
        return new WelfareAdapter(mActivity);
    }

    @Override
    protected void loadPage(int page) {
        // The page number is not sent: every call fetches all sections in one answer.
        GameApi.getInstance().getWelfare(mActivity, new ApiCallback<JBeanWelfare>() {
            @Override
            public void onOk(JBeanWelfare bean) {
                // Handled here instead of through pageCallback. The whole section list is added in
                // one go.
                adapter.addItems(bean.getData(), true);
                recyclerView.onOk(false, bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                // Failures take the same onPageNg path as the other lists.
                onPageNg(code, msg);
            }
        });
    }
}
