/*
 * A price-option picker overlay that lists BeanIdTitle entries in a vertical recycler view. The
 * layout is inflated and bound in onFinishInflate. initXiaoHaoPriceType then creates the adapter,
 * which is handed the listener and reports choices through it, and refreshStatus forwards a value
 * to the adapter's setDefaultStatus. A touch on the background reports null.
 */
package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.XiaoHaoTradePriceTypeAdapter;
import com.a3733.gamebox.bean.BeanIdTitle;

import java.util.List;

public class XiaoHaoTradePriceType extends FrameLayout {

    @BindView(R.id.bg)
    View bg;
    @BindView(R.id.rvXiaoHaoGameType)
    HMRecyclerView rvXiaoHaoGameType;
    public PriceChoiceListener listener;
    /**
     * Null until initXiaoHaoPriceType gets a non-empty list; refreshStatus does nothing while it
     * is null.
     */
    public XiaoHaoTradePriceTypeAdapter adapter;

    public XiaoHaoTradePriceType(@NonNull Context context) {
        super(context);
    }

    public XiaoHaoTradePriceType(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XiaoHaoTradePriceType(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View view = inflate(getContext(), R.layout.item_xiaohao_game_type, this);
        ButterKnife.bind(this, view);
        bg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onPriceChosen(null);
                    }
                }
                // Consuming the touch keeps it from reaching views under the background.
                return true;
            }
        });
    }

    /**
     * The listener is stored before the empty check, so background taps still report even when the
     * list is null or empty and no adapter is built. Each non-empty call makes a new adapter and
     * layout manager, replacing the previous ones.
     */
    public void initXiaoHaoPriceType(Activity context, List<BeanIdTitle> list, PriceChoiceListener listener) {
        this.listener = listener;
        if (list == null || list.isEmpty()) {
            return;
        }
        adapter = new XiaoHaoTradePriceTypeAdapter(context, listener);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvXiaoHaoGameType.setLayoutManager(manager);
        rvXiaoHaoGameType.setAdapter(adapter);
        adapter.addItems(list, true);
    }

    public void refreshStatus(String gameType) {
        if (adapter != null) {
            adapter.setDefaultStatus(gameType);
        }
    }

    public void show() {
        // isShown guards against repeated calls replaying the entrance animations while the list
        // is already open.
        if (isShown()) return;

        setVisibility(VISIBLE);
        bg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show_0_1));
        rvXiaoHaoGameType.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_from_top));
    }

    public void hide() {
        if (!isShown()) return;

        // The view becomes GONE only when the background fade ends, so the list slides out while
        // still visible.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide_1_0);
        bg.startAnimation(anim);
        rvXiaoHaoGameType.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_top));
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

    public interface PriceChoiceListener {

        void onPriceChosen(BeanIdTitle bean);
    }

}
