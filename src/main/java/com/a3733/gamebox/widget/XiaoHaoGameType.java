package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.transaction.GameTypeFilterAdapter;
import com.a3733.gamebox.bean.BeanIdTitle;

import java.util.List;

import cn.luhaoming.libraries.widget.HMRecyclerView;

/**
 * 小号交易的游戏类型筛选层：点背景按“未选”回报，点类型按该类型回报。
 */
public class XiaoHaoGameType extends FrameLayout {

    public interface OnTypeSelectListener {
        void onTypeSelect(BeanIdTitle type);
    }

    private HMRecyclerView rvXiaoHaoGameType;
    private GameTypeFilterAdapter adapter;
    private OnTypeSelectListener listener;

    public XiaoHaoGameType(@NonNull Context context) {
        super(context);
    }

    public XiaoHaoGameType(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The children exist only after inflation from XML. A view built through a constructor in code
     * has no list until onFinishInflate runs.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View view = inflate(getContext(), R.layout.item_xiaohao_game_type, this);
        rvXiaoHaoGameType = view.findViewById(R.id.rvXiaoHaoGameType);
        // A tap on the background reports null, meaning no type selected.
        view.findViewById(R.id.bg).setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeSelect(null);
            }
        });
    }

    public void init(Activity activity, List<BeanIdTitle> list, OnTypeSelectListener listener) {
        // The listener is stored even for an empty list, so background taps still report.
        this.listener = listener;
        // An empty list returns early and leaves any earlier adapter and its items in place.
        if (list == null || list.isEmpty()) {
            return;
        }
        adapter = new GameTypeFilterAdapter(activity, listener);
        rvXiaoHaoGameType.setLayoutManager(new LinearLayoutManager(activity));
        rvXiaoHaoGameType.setAdapter(adapter);
        adapter.addItems(list, true);
    }

    /**
     * Does nothing until init has been given a non-empty list.
     */
    public void refreshStatus(int typeId) {
        if (adapter != null) {
            adapter.setDefaultStatus(typeId);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
