/*
 * ListView adapter over the search history stored in the local database. refresh reloads the ten
 * most recently updated entries from the DAO, sets the optional footer's visibility and notifies
 * the list. The constructor calls refresh, so histories is filled before getCount is first called.
 * Each row's delete button removes that entry, and the footer's clear button asks for confirmation
 * before deleting all entries.
 */
package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.DaoHelper;

import util.DialogUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.local.LBeanSearchHistory;
import com.a3733.gamebox.bean.local.LBeanSearchHistoryDao;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("CheckResult")
@Deprecated
public class SearchHistoryAdapter extends BaseAdapter {

    public Activity activity;
    public List<LBeanSearchHistory> histories;
    public View footerView;
    public final LBeanSearchHistoryDao dao;

    public SearchHistoryAdapter(Activity context) {
        dao = DaoHelper.getInstance().getDaoSession().getLBeanSearchHistoryDao();
        activity = context;
        refresh();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public LBeanSearchHistory getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever refresh reorders or shrinks the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Row views are reused; the holder is stored as the view's tag so ButterKnife binds it
        // only once per view.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_search_key, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LBeanSearchHistory history = getItem(position);
        holder.tvSearchKey.setText(history.getSearchKeyText());
        RxView.clicks(holder.btnDel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Deletes the record behind this row, then reloads, so the list and the
                        // footer follow the database.
                        dao.delete(history);
                        refresh();
                    }
                });

        return convertView;
    }

    /**
     * Only the newest 10 entries by UpdatedAt are loaded; an empty table gives a count of 0 and
     * hides the footer.
     */
    public void refresh() {
        histories = dao.queryBuilder()
                .orderDesc(LBeanSearchHistoryDao.Properties.UpdatedAt)
                .limit(10)
                .list();

        // A footer attached later keeps its current visibility until the next refresh, because
        // setFooterView does not call refresh.
        if (footerView != null) {
            footerView.setVisibility(getCount() > 0 ? View.VISIBLE : View.GONE);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the bound row views and is stored as the row's tag; it is not used with a RecyclerView
     * here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSearchKey)
        TextView tvSearchKey;
        @BindView(R.id.btnDel)
        ImageView btnDel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * The footer must contain btnClearHistory, because findViewById is called on it straight away.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        RxView.clicks(footerView.findViewById(R.id.btnClearHistory))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DialogUtil.showConfirm(activity, "清空历史搜索", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears every stored entry, and refresh then hides the footer;
                                // the last call reports the dialog click to Sensors analytics.
                                dao.deleteAll();
                                refresh();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                    }
                });
    }
}
