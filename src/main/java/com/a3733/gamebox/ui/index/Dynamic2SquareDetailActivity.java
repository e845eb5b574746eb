package com.a3733.gamebox.ui.index;

import android.app.Activity;
import android.content.Intent;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.up.UpDynamicAdapter;
import com.a3733.gamebox.bean.BeanSquareDetailHeads;
import com.a3733.gamebox.bean.cy.BeanComment;

import java.util.ArrayList;
import java.util.List;

import util.ActivityUtil;

/**
 * One dynamic a player posted, followed by the replies to it, page by page.
 */
public class Dynamic2SquareDetailActivity extends BaseListActivity<BeanComment> {

    public static final String EXTRA_SOURCE_ID = "source_id";
    /**
     * Number of replies asked for per page.
     */
    private static final int PAGE_SIZE = 20;

    public int sourceId;

    public static void start(Activity activity, int sourceId) {
        Intent intent = new Intent(activity, Dynamic2SquareDetailActivity.class);
        intent.putExtra(EXTRA_SOURCE_ID, sourceId);
        ActivityUtil.startActivity(activity, intent);
    }

    @Override
    protected void parseIntent() {
        // 0 when no id was passed.
        sourceId = getIntent().getIntExtra(EXTRA_SOURCE_ID, 0);
    }

    @Override
    protected HMBaseAdapter<BeanComment> createAdapter() {
        return new UpDynamicAdapter(this);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.tab_dynamic);
    }

    @Override
    protected void loadPage(int page) {
        // The page number is passed on so that only the first page carries the dynamic itself.
        GameApi.getInstance().getDynamicDetail(sourceId, page, PAGE_SIZE, this, pageCallback(bean -> itemsOf(bean, page)));
    }

    /** The replies of a page; the first page starts with the dynamic itself. */
    private List<BeanComment> itemsOf(BeanSquareDetailHeads bean, int page) {
        BeanSquareDetailHeads.DataBean data = bean.getData();
        if (data == null) {
            // A missing data block gives a null page, which ends the list.
            return null;
        }
        List<BeanComment> items = new ArrayList<>();
        // The dynamic leads page 1 only, so later pages hold replies alone.
        if (page == 1 && data.getInfo() != null) {
            items.add(data.getInfo());
        }
        if (data.getList() != null) {
            items.addAll(data.getList());
        }
        // Empty rather than null when the data holds nothing. Either way, no more pages are
        // loaded.
        return items;
    }
}
