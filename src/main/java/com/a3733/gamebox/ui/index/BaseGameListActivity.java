package com.a3733.gamebox.ui.index;

import app.api.ApiCallback;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.adapter.GameCrackAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.homepage.JBeanGameCollect;

/**
 * A paged list of games, shown as a plain game list unless the subclass says otherwise.
 */
public abstract class BaseGameListActivity extends BaseListActivity<BeanGame> {

    @Override
    protected HMBaseAdapter<BeanGame> createAdapter() {
        // The plain game list by default; subclasses may return another adapter.
        return new GameCrackAdapter(this);
    }

    /** The callback of the pages that come as a {@link JBeanGameList}. */
    protected ApiCallback<JBeanGameList> gameListCallback() {
        // A missing data block is passed on as a null page, which onPageOk reports as having no
        // more items.
        return pageCallback(bean -> bean.getData() == null ? null : bean.getData().getList());
    }

    /** The callback of the pages that come as a {@link JBeanGameCollect}. */
    protected ApiCallback<JBeanGameCollect> gameCollectCallback() {
        // Same rule as gameListCallback, for answers shaped as a collection.
        return pageCallback(bean -> bean.getData() == null ? null : bean.getData().getList());
    }
}
