package com.a3733.gamebox.tab.fragment.welfare;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.DateUtil;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanGoldRecord;
import com.a3733.gamebox.ui.index.BaseListActivity;

/**
 * The user's gold record: what each welfare task earned and each prop cost, newest first.
 */
public class WelfareRecordActivity extends BaseListActivity<JBeanGoldRecord.Record> {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.f7_gold_record);
    }

    @Override
    protected HMBaseAdapter<JBeanGoldRecord.Record> createAdapter() {
        return new RecordAdapter();
    }

    @Override
    protected void loadPage(int page) {
        // The list base class pages this. JBeanGoldRecord::getData gives one page of records.
        GameApi.getInstance().getGoldRecord(page, this, pageCallback(JBeanGoldRecord::getData));
    }

    /**
     * An inner class, because it takes the activity as its context.
     */
    public class RecordAdapter extends HMBaseAdapter<JBeanGoldRecord.Record> {

        public RecordAdapter() {
            super(WelfareRecordActivity.this);
        }

        @Override
        public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
            // Android's built-in two-line row, so no app layout is needed.
            View view = inflate(parent, android.R.layout.simple_list_item_2);
            return new HMBaseViewHolder(view) {
                @Override
                public void onBind(int position) {
                    // text1 shows the title. text2 shows the gold amount, two spaces, then the
                    // creation time in DateUtil.MINUTE_PATTERN.
                    JBeanGoldRecord.Record record = getItem(position);
                    ((TextView) itemView.findViewById(android.R.id.text1)).setText(record.getTitle());
                    ((TextView) itemView.findViewById(android.R.id.text2)).setText(record.getGold() + "  "
                            + DateUtil.format(record.getCreateTime(), DateUtil.MINUTE_PATTERN));
                }
            };
        }
    }
}
