package com.a3733.gamebox.ui.index;

import app.api.ApiCallback;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.adapter.GameCrackAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;

/**
 * A page holding a paged list of games, shown as a plain game list.
 */
public abstract class BaseGameListFragment extends BaseListFragment<BeanGame> {

    @Override
    protected HMBaseAdapter<BeanGame> createAdapter() {
        // The plain game list, built with the hosting activity.
        return new GameCrackAdapter(mActivity);
    }

    /** The callback of the pages that come as a {@link JBeanGameList}. */
    protected ApiCallback<JBeanGameList> gameListCallback() {
        // A missing data block yields a null page, which onPageOk reports as having no more items.
        return pageCallback(bean -> bean.getData() == null ? null : bean.getData().getList());
    }
}
