/*
 * Binds one BeanGame to a game card row built by NewGameFilterTopGameAdapter, filling title, icon,
 * heat count, an optional discount badge and a gift card marker, then opening the game detail
 * screen on tap. The activity used for image loading and navigation is read from the owning
 * adapter through its static accessors.
 */
package com.a3733.cwbgamebox.adapter;

import image.ImageLoader;

import android.graphics.Color;
import android.view.View;

import app.promo.ClickHelper;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.databinding.ItemNewGameFilterTopGameBinding;
import com.a3733.gamebox.ui.game.GameDetailActivity;

public class GameViewHolder extends HMBaseAdapter<BeanGame>.BaseViewHolder<ItemNewGameFilterTopGameBinding, BeanGame> {

    public final NewGameFilterTopGameAdapter adapter;

    public GameViewHolder(NewGameFilterTopGameAdapter adapter, ItemNewGameFilterTopGameBinding binding) {
        // BaseViewHolder is an inner class of HMBaseAdapter, so the enclosing adapter instance has
        // to be supplied through this qualified super call.
        adapter.super(binding);
        this.adapter = adapter;
    }

    @Override
    public void onBindNew(int position, BeanGame bean) {
        // Rows alternate between two start colors by position parity, so neighbouring cards
        // differ; the second gradient color is white for every row.
        if (position % 2 == 1) {
            binding.cardBg.setGradientColor(-5424);
        } else {
            binding.cardBg.setGradientColor(-7464);
        }
        binding.cardBg.setGradientColor2(Color.WHITE);

        binding.title.setText(bean.getTitle());
        ImageLoader.load(NewGameFilterTopGameAdapter.getActivity(adapter), bean.getTitlepic(), binding.icon, 0);
        binding.hotNum.setText(String.format("%s热度", bean.getTotaldown()));
        // Both branches set visibility because holders are recycled: a badge left visible or
        // hidden by an earlier bean would otherwise carry over.
        if (bean.getDiscount()!= null) {
            binding.discount.setText(String.format("%s", bean.getDiscount()));
            binding.discountLayout.setVisibility(View.VISIBLE);
        } else {
            binding.discountLayout.setVisibility(View.GONE);
        }
       binding.libaoCard.setVisibility(bean.isIsLibao() ? View.VISIBLE : View.GONE);



        // The lambda captures this bean, so a tap opens the game bound at this moment.
        ClickHelper.setOnClick(binding.getRoot(), o -> openGameDetail(bean, o));
    }

    /**
     * 打开游戏详情
     *
     * @param bean
     * @throws Exception
     */
    private void openGameDetail(BeanGame bean, Object o) throws Exception {
        GameDetailActivity.start(NewGameFilterTopGameAdapter.getGameActivity(adapter), bean);
    }
}
