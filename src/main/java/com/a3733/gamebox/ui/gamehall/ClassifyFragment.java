package com.a3733.gamebox.ui.gamehall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.bean.BeanClassifyCateAll;
import com.a3733.cwbgamebox.ui.home.classify.SecondClassifyNewFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseTabFragment;

import com.google.android.material.tabs.TabLayout;

/**
 * The game hall's categories: a page of games per category. The page shown can be chosen by the
 * category's id ({@link #setGameHallViewPagerClassIndex(String)}), also before the categories
 * have loaded.
 */
public class ClassifyFragment extends BaseTabFragment {

    private List<BeanClassifyCateAll.Category> categories;
    /**
     * Id of the category to show, as a string. It is kept so it can be applied once the categories
     * arrive.
     */
    private String classIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        GameApi.getInstance().getAllGameCategories(mActivity, new ApiCallback<BeanClassifyCateAll>() {
            @Override
            public void onOk(BeanClassifyCateAll bean) {
                categories = bean.getData().getList();
                for (int i = 0; i < categories.size(); i++) {
                    SecondClassifyNewFragment fragment = new SecondClassifyNewFragment();
                    fragment.setIds(String.valueOf(categories.get(i).getId()));
                    // Each page is told its own place in the pager.
                    fragment.setVPosition(i);
                    pagerAdapter.addItem(fragment, categories.get(i).getTitle());
                }
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                setupViewPager();
                // Applies a class index that was set before the categories loaded.
                selectClassIndex();
            }

            @Override
            public void onNg(int errCode, String errMsg) {
            }
        });
    }

    public void setGameHallViewPagerClassIndex(String classIndex) {
        this.classIndex = classIndex;
        // Before the categories load, this only stores the id. The selection then happens when
        // they arrive.
        selectClassIndex();
    }

    private void selectClassIndex() {
        // Nothing to do until both the categories and an id are present.
        if (categories == null || TextUtils.isEmpty(classIndex)) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            // Ids are compared as strings, so id 12 matches "12". An id that matches no category
            // leaves the current page as it is.
            if (classIndex.equals(String.valueOf(categories.get(i).getId()))) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
