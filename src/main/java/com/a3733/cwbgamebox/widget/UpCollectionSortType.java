/*
 * A drop-down panel that shows sort types in a two-column grid, with the first entry's title
 * marked as the default. Item clicks go straight to the supplied listener. A tap on the backdrop
 * sends the same listener position 0 with a null item. show and hide animate the grid and the
 * backdrop together, and hide sets the panel to GONE only when the backdrop fade ends.
 */
package com.a3733.cwbgamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.gamebox.adapter.ClassifyGameTypeAdapter;
import com.a3733.gamebox.bean.BeanIdTitle;
import com.a3733.gamebox.widget.ClassifyGameType;
import com.juliang.yzb.R;

import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class UpCollectionSortType extends FrameLayout {

    @BindView(R.id.bg)
    View bg;
    @BindView(R.id.rvType)
    HMRecyclerView rvType;
    public ClassifyGameTypeAdapter adapter;

    public ClassifyGameType.OnItemClickListener itemClickListener;

    public UpCollectionSortType(@NonNull Context context) {
        super(context);
    }

    public UpCollectionSortType(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UpCollectionSortType(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is stored even for a null or empty list. In that case no adapter is built and
     * refreshStatus does nothing.
     */
    public void initSortType(List<BeanIdTitle> dataList, ClassifyGameType.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // Copies the titles into a new list, so the adapter's list is separate from the caller's.
        List<BeanIdTitle> gameTypeList = new ArrayList<>();
        gameTypeList.addAll(dataList);
        adapter = new ClassifyGameTypeAdapter((Activity) getContext(), R.layout.item_up_collection_sort_type, itemClickListener);
        GridLayoutManager layoutManager = new GridLayoutManager((Activity) getContext(), 2);
        rvType.setLayoutManager(layoutManager);
        rvType.setAdapter(adapter);
        adapter.addItems(gameTypeList, true);
        // The first entry's title becomes the initial default status. The list is known to be
        // non-empty at this point.
        refreshStatus(dataList.get(0).getTitle());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.up_collection_sort_type, this, true);
        ButterKnife.bind(this, this);

        // The 18 dp spacing decoration is added here rather than in initSortType, so repeated init
        // calls do not stack extra spacing.
        rvType.addItemDecoration(new RecycleViewItemDecoration(DensityUtil.dp2px(18.0F), true));
        bg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A backdrop press reports onItemClick(0, null). The listener must accept a null
                // item as the "close" signal. The touch is always consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(0, null);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Does nothing until initSortType has built the adapter.
     */
    public void refreshStatus(String defaultStatus) {
        if (adapter != null) {
            adapter.setDefaultStatus(defaultStatus);
        }
    }

    public void show() {
        if (isShown()) return;
        setVisibility(VISIBLE);
        bg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show_0_1));
        rvType.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_from_top));
    }

    public void hide() {
        // The panel stays VISIBLE until the backdrop fade ends, so show returns early during the
        // fade.
        if (!isShown()) return;
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide_1_0);
        bg.startAnimation(anim);
        rvType.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_top));
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
