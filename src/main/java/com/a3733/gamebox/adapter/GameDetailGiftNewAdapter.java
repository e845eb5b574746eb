/*
 * Shows groups of gift cards: each row gives a group label and a nested, non-scrolling list of
 * that group's cards, run by its own UpGiftBagNewAdapter. Every bind builds a fresh inner adapter
 * and passes down the outer `type` and `tipId`. When an inner adapter reports an update and has no
 * items left, the whole group row is removed. `setTipXiaoHaoId` rebinds every row so each inner
 * adapter gets the new id, but `setType` does not notify, so it only reaches rows bound later.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.adapter.UpGiftBagNewAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCardMulti;
import com.a3733.gamebox.databinding.ItemGameDetailGiftNewBinding;

public class GameDetailGiftNewAdapter extends HMBaseAdapter<BeanCardMulti> {
    public String tipId;//消号提示
    public int type;

    public GameDetailGiftNewAdapter(Activity context, String tipId) {
        super(context);
        type = 0;
        this.tipId = tipId;
    }

    @Override
    public int getItemViewType(int position, BeanCardMulti item) {
        return item.getItemType();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GiftViewHolder(getBinding(parent, R.layout.item_game_detail_gift_new));
    }

    /**
     * Rebinding every row is what moves the new id into the inner adapters, because each bind sets
     * `tipId` on the inner adapter it creates.
     */
    public void setTipXiaoHaoId(String xiaohaoId) {
        this.tipId = xiaohaoId;
        notifyDataSetChanged();
    }

    /**
     * Nothing is refreshed here, so rows already on screen keep the old type until they are bound
     * again.
     */
    public void setType(int type) {
        this.type = type;
    }

    class GiftViewHolder extends BaseViewHolder<ItemGameDetailGiftNewBinding, BeanCardMulti> {
        public GiftViewHolder(ItemGameDetailGiftNewBinding bd) {
            super(bd);
        }

        @Override
        public void onBindNew(int position, final BeanCardMulti item) {
            binding.tvType.setText(item.getType());

            UpGiftBagNewAdapter adapter = new UpGiftBagNewAdapter(GameDetailGiftNewAdapter.this.activity);
            adapter.setType(type);
            // The callback closes over this row's item, so emptying the inner list drops exactly
            // this group from the outer list.
            adapter.setOnItemUpdate(() -> removeIfEmpty(adapter, item));
            adapter.setEnableFooter(false);

            // The nested list cannot scroll on its own, so vertical drags go to the outer list.
            NonScrollLayoutManager layoutManager = new NonScrollLayoutManager(GameDetailGiftNewAdapter.this.activity);
            binding.rv.setLayoutManager(layoutManager);
            binding.rv.setAdapter(adapter);

            adapter.setEnableFooter(false);
            adapter.addItems(item.getCardList(), true);
            adapter.setTipXiaoHaoId(tipId);
        }

        private void removeIfEmpty(UpGiftBagNewAdapter adapter, BeanCardMulti item) {
            if (adapter.getItems().isEmpty()) {
                removeItemAndNotify(item);
            }
        }
    }

    /**
     * Returning false from `canScrollVertically` turns off vertical scrolling for any RecyclerView
     * that uses this manager.
     */
    static class NonScrollLayoutManager extends LinearLayoutManager {
        public NonScrollLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

}
