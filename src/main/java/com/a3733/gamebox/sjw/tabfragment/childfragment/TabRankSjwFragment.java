/*
 * Shows ranking tabs: each ranking tab from IndexConfig becomes a RankListFragment page in the
 * pager. The TabLayout is then linked to the ViewPager, and each tab gets a custom styled
 * TextView.
 */
package com.a3733.gamebox.sjw.tabfragment.childfragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.DensityUtil;

import app.account.IndexConfig;

import butterknife.BindView;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanConfigRankingTab;
import com.a3733.gamebox.ui.BaseTabFragment;
import com.a3733.gamebox.ui.index.RankListFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class TabRankSjwFragment extends BaseTabFragment {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    public static TabRankSjwFragment newInstance() {
        TabRankSjwFragment fragment = new TabRankSjwFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_sjw_rank;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewCreated(View view, final ViewGroup contentView, Bundle savedInstanceState) {
        super.onViewCreated(view, contentView, savedInstanceState);
        pagerAdapter = new HMFragmentPagerAdapter(getChildFragmentManager());
        List<BeanConfigRankingTab> rankingTabs = IndexConfig.getInstance().getRankingTabs(getActivity());
        // One page per configured tab, built from its order and title. The title also becomes the
        // page title.
        for (BeanConfigRankingTab rankingTab : rankingTabs) {
            pagerAdapter.addItem(RankListFragment.newInstance(rankingTab.getOrder(), rankingTab.getTitle(), true, true),
                    rankingTab.getTitle());
        }
        viewPager.setAdapter(pagerAdapter);

        for(int i = 0; i < pagerAdapter.getCount(); i++){
            tabLayout.addTab(tabLayout.newTab().setText(pagerAdapter.getPageTitle(i)));
        }
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the custom tab
        // views are set only after this call.
        tabLayout.setupWithViewPager(viewPager);
        setupTabViews();
    }

    public final View createTabView(String text){
        TextView tv = new TextView(mActivity);
        tv.setText(text);
        tv.setTextSize(13);
        tv.setGravity(Gravity.CENTER);
        // The color state list lets the text color follow the tab's selected state, together with
        // the selector background.
        tv.setTextColor(getResources().getColorStateList(R.color.selector_primary_sjw_gray50));
        tv.setBackgroundResource(R.drawable.selector_index_category_radio);

        int dp4 = DensityUtil.dp2px(4.0F);
        int dp10 = DensityUtil.dp2px(10.0F);
        tv.setPadding(dp10, dp4, dp10, dp4);
        return tv;
    }

    /**
     * Replaces each tab's content with a custom view that shows the same text. It relies on every
     * tab having non-null text from its page title.
     */
    public final void setupTabViews(){
        for(int i = 0; i < tabLayout.getTabCount(); i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(createTabView(tab.getText().toString()));
        }
    }
}
