package com.a3733.gamebox.ui.zhuanyou.tab;

import app.api.ApiCallback;
import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.ZhuanyouGameAdapter;
import com.a3733.gamebox.adapter.ZhuanyouRecordAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanZhuanyouRecord;
import com.a3733.gamebox.ui.index.BaseGameListActivity;

import java.util.List;

/**
 * Game transfer: the games a player may move to from another game, keeping part of what was paid.
 * The title bar's action shows the player's applications in the same list; back returns to the games.
 */
public class GameTransformMainActivity extends BaseGameListActivity {

    private ZhuanyouRecordAdapter recordAdapter;
    private boolean showRecords;

    @Override
    protected HMBaseAdapter<BeanGame> createAdapter() {
        return new ZhuanyouGameAdapter(this);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.scr3_game_transform);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTextRightTitle(getString(R.string.f1_zhuanyou_record))
                .setRightTitleClickListener(v -> showRecords(true));
    }

    @Override
    protected void init() {
        super.init();
        recordAdapter = new ZhuanyouRecordAdapter(this);
    }

    private void showRecords(boolean records) {
        showRecords = records;
        setTitleText(getString(records ? R.string.f1_zhuanyou_record : R.string.scr3_game_transform));
        toolbar.setTextRightTitle(records ? null : getString(R.string.f1_zhuanyou_record));
        recyclerView.setAdapter(records ? recordAdapter : adapter);
        onRefresh();
    }

    @Override
    public void onBackPressed() {
        if (showRecords) {
            showRecords(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void loadPage(int page) {
        if (!showRecords) {
            GameApi.getInstance().getZhuanyouGameList(this, page, "", gameListCallback());
            return;
        }
        GameApi.getInstance().getZhuanyouRecord(this, page, new ApiCallback<JBeanZhuanyouRecord>() {
            @Override
            public void onOk(JBeanZhuanyouRecord bean) {
                if (isClosed() || !showRecords) {
                    return;
                }
                List<JBeanZhuanyouRecord.DataBean.ListBean> items = bean.getData() == null ? null : bean.getData().getList();
                recordAdapter.addItems(items, GameTransformMainActivity.this.page == 1);
                GameTransformMainActivity.this.page++;
                recyclerView.onOk(items != null && !items.isEmpty(), bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                onPageNg(code, msg);
            }
        });
    }
}
