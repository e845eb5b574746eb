/*
 * Renders gift groups for a game detail page. Each row shows a group type label above a nested
 * list of its cards, built by a fresh UpGiftBagAdapter. An adapter-wide tipXiaoHaoId is handed to
 * each nested adapter at bind time, and setting it rebinds all rows so existing groups pick up the
 * new value.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.adapter.UpGiftBagAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCardMulti;
import com.a3733.gamebox.widget.RadiusTextView;

public class GameDetailGiftAdapter extends HMBaseAdapter<BeanCardMulti> {


    public GameDetailGiftAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position, BeanCardMulti item) {
        // The item's own type is reported, but onCreate ignores viewType, so every type uses the
        // same layout.
        return item.getItemType();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_game_detail_gift));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.tvType)
        RadiusTextView tvType;

        @BindView(R.id.rv)
        RecyclerView rv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final BeanCardMulti item = getItem(position);
            tvType.setText(item.getType());
            // A new nested adapter is created on every bind, so each group's list is rebuilt from
            // its current card list.
            UpGiftBagAdapter adapter = new UpGiftBagAdapter(activity);
            adapter.setViewType(1);
            // Vertical scrolling is turned off so the nested list does not scroll on its own
            // inside the outer list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rv.setLayoutManager(layoutManager);
            rv.setAdapter(adapter);
            adapter.setEnableFooter(false);
            adapter.addItems(item.getCardList(), true);
            adapter.setTipXiaoHaoId(tipXiaoHaoId);
        }
    }

    /**
     * Starts null. Each bind passes the current value to the nested adapter after the cards are
     * added.
     */
    public String tipXiaoHaoId = null;

    public void setTipXiaoHaoId(String tipXiaoHaoId) {
        this.tipXiaoHaoId = tipXiaoHaoId;
        // Rebinding every row is what delivers the new id to nested adapters that already exist.
        notifyDataSetChanged();
    }
}
