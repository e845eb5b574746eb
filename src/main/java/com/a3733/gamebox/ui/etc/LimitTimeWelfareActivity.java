package com.a3733.gamebox.ui.etc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import image.ImageLoader;

import util.ToastUtil;

import app.api.ApiCallback;
import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanLimitWelfare;
import com.a3733.gamebox.bean.JBeanReceiveWelfare;
import com.a3733.gamebox.ui.index.BaseListActivity;

/**
 * The welfare on offer for a limited time, each to be exchanged for gold coins; the list comes
 * whole and reloads after an exchange.
 */
public class LimitTimeWelfareActivity extends BaseListActivity<JBeanLimitWelfare.ExchangeBean> {

    @Override
    public boolean isLoadMoreEnabled() {
        // Paging is off, so the whole list arrives in one request.
        return false;
    }

    @Override
    protected HMBaseAdapter<JBeanLimitWelfare.ExchangeBean> createAdapter() {
        return new WelfareAdapter(this);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.scr3_limit_time_welfare);
    }

    @Override
    protected void loadPage(int page) {
        // The page number is ignored because the single request returns every welfare.
        GameApi.getInstance().getLimitWelfareList(this, pageCallback(JBeanLimitWelfare::getData));
    }

    public void exchange(JBeanLimitWelfare.ExchangeBean item) {
        // Only the item's id is sent. On success, the server's message is shown and the list
        // reloads so the rows show what changed.
        GameApi.getInstance().raffleGoldExchange(this, item.getId(), new ApiCallback<JBeanReceiveWelfare>() {
            @Override
            public void onOk(JBeanReceiveWelfare bean) {
                if (!isClosed()) {
                    ToastUtil.show(LimitTimeWelfareActivity.this, bean.getMsg());
                    onRefresh();
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    /** A welfare row: its picture, name and price in gold, and the button that exchanges it. */
    public class WelfareAdapter extends HMBaseAdapter<JBeanLimitWelfare.ExchangeBean> {

        public WelfareAdapter(Activity activity) {
            super(activity);
            // No footer row, since this list never loads more.
            showFooter = false;
        }

        @Override
        public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
            View itemView = inflate(parent, R.layout.item_limit_time_welfare);
            return new HMBaseViewHolder(itemView) {
                @Override
                public void onBind(int position) {
                    JBeanLimitWelfare.ExchangeBean item = getItem(position);
                    ImageLoader.load(activity, item.getIcon(), (ImageView) itemView.findViewById(R.id.ivIcon));
                    ((TextView) itemView.findViewById(R.id.tvTitle)).setText(item.getTitle());
                    ((TextView) itemView.findViewById(R.id.tvGold)).setText(item.getGold());
                    // The listener is set again on every bind, so a reused row always exchanges
                    // the item it now shows.
                    itemView.findViewById(R.id.tvExchange).setOnClickListener(v -> exchange(item));
                }
            };
        }
    }
}
