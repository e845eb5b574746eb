package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;

import java.util.List;

/**
 * The new games of the sjw game tab. A row of view type 5 shows the top games and one of type 3
 * the games open for subscription, each as a horizontal strip from the last page's answer; every
 * other row is one game.
 */
public class GameNewGameSjwAdapter extends GameSjwListAdapter {

    public static final int VIEW_TYPE_TOP = 5;
    public static final int VIEW_TYPE_SUBSCRIBE = 3;

    public JBeanGameList jBeanGameList;

    public GameNewGameSjwAdapter(Activity context) {
        super(context);
    }

    public void setJBeanGameList(JBeanGameList jBeanGameList) {
        this.jBeanGameList = jBeanGameList;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TOP || viewType == VIEW_TYPE_SUBSCRIBE) {
            RecyclerView strip = new RecyclerView(activity);
            strip.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new StripHolder(strip, viewType);
        }
        return super.onCreate(parent, viewType);
    }

    public class StripHolder extends HMBaseViewHolder {

        public final RecyclerView strip;
        public final int viewType;

        public StripHolder(RecyclerView strip, int viewType) {
            super(strip);
            this.strip = strip;
            this.viewType = viewType;
            strip.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public void onBind(int position) {
            List<BeanGame> games = null;
            if (jBeanGameList != null && jBeanGameList.getData() != null) {
                games = viewType == VIEW_TYPE_TOP ? jBeanGameList.getData().getTopList() : jBeanGameList.getData().getSubscribeList();
            }
            GameGridAdapter adapter = new GameGridAdapter(activity);
            strip.setAdapter(adapter);
            adapter.addItems(games, true);
        }
    }
}
