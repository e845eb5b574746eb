package com.a3733.gamebox.sjw.tabfragment.childfragment;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.adapter.GameSjwListAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.index.RankListFragment;

/**
 * The games of one ranking in the sjw game rows.
 */
public class RankListSjwFragment extends RankListFragment {

    public static RankListSjwFragment newInstance(String order, String title, boolean refreshEnable) {
        RankListSjwFragment fragment = new RankListSjwFragment();
        // Only the arguments built by the parent's factory are kept; the fragment it returns is
        // dropped.
        fragment.setArguments(RankListFragment.newInstance(order, title, refreshEnable, true).getArguments());
        return fragment;
    }

    @Override
    protected HMBaseAdapter<BeanGame> createAdapter() {
        return new GameSjwListAdapter(mActivity);
    }
}
