/*
 * A drop-down filter panel: it lists groups of options in a vertical list and reports the chosen
 * option when the confirm button is pressed. init supplies the data and two callbacks. show marks
 * the caller's current choice in the data and slides the content in. The adapter callback writes
 * the shared selected and selectedBean fields, and the confirm handler reads them to decide
 * between confirming and dismissing. hide fades the backdrop out and sets the panel to GONE only
 * once that fade ends.
 */
package com.a3733.cwbgamebox.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import callback.Callback2;
import callback.ClearCallback;
import callback.ResultCallback;

import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.cwbgamebox.bean.OpenAccountClassicBean;
import com.a3733.cwbgamebox.bean.OpenAccountClassicFilterData;
import com.a3733.gamebox.adapter.OpenAccountSortFilterAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.juliang.yzb.R;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 下拉筛选
 */
public class OpenAccountSortFilter extends FrameLayout {

    @BindView(R.id.bg)
    View bg;
    @BindView(R.id.rvType)
    HMRecyclerView rvType;
    @BindView(R.id.ll_animate)
    View animateView;
    @BindView(R.id.tv_ensure)
    TextView tvEnsure;
    /**
     * Called on a backdrop tap, and on confirm when nothing is chosen and nothing was deselected.
     */
    public ClearCallback dismissListener;
    public OpenAccountSortFilterAdapter adapter;
    public Callback2<OpenAccountClassicBean> confirmListener;
    /**
     * Set from the adapter callback and reset to false by show. With selectedBean it picks the
     * confirm outcome.
     */
    public boolean selected;
    /**
     * Seeded by show with the caller's current choice, so confirming without touching the list
     * returns that same choice again.
     */
    public OpenAccountClassicBean selectedBean;

    public OpenAccountSortFilter(@NonNull Context context) {
        super(context);
    }

    public OpenAccountSortFilter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenAccountSortFilter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listeners are stored even for a null or empty list. In that case no adapter is built, so
     * show skips its marking loop. The context is cast to Activity, so the view must be inflated
     * from an Activity context or this throws ClassCastException.
     */
    public void init(List<OpenAccountClassicFilterData> dataList, Callback2<OpenAccountClassicBean> confirmListener, ClearCallback dismissListener) {
        this.dismissListener = dismissListener;
        this.confirmListener = confirmListener;
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        adapter = new OpenAccountSortFilterAdapter((Activity) getContext(), new ResultCallback<OpenAccountClassicBean, Boolean>() {
            @Override
            public void onResult(OpenAccountClassicBean openAccountClassicBean, Boolean isSelected) {
                selected = isSelected;
                // When the adapter reports true, selectedBean is cleared and selected is set. When
                // it reports false, the reported bean is kept and selected is cleared.
                selectedBean = selected ? null : openAccountClassicBean;
            }
        });
        rvType.setLayoutManager(new LinearLayoutManager(getContext()));
        rvType.setAdapter(adapter);
        adapter.addItems(dataList, true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.filter_open_account_sort, this, true);
        ButterKnife.bind(this, this);

        bg.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true for every event, so touches on the backdrop never reach views
                // beneath it. Only ACTION_DOWN dismisses, so one gesture dismisses at most once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (dismissListener != null) {
                        dismissListener.onClear();
                    }
                    hide();
                }
                return true;
            }
        });

        // Only the first click in each 500 ms window is handled. For example, taps at 0, 200 and
        // 600 ms run the handler at 0 and 600.
        RxView.clicks(tvEnsure).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // selectedBean set gives confirmListener(selectedBean). Null with selected true
                // gives confirmListener(null). Null with selected false only calls the dismiss
                // listener.
                if (selectedBean == null) {
                    if (selected) {
                        if (confirmListener == null) {
                            return;
                        }
                        confirmListener.onResult(null);
                    } else {
                        if(dismissListener != null){
                            dismissListener.onClear();
                        }
                    }
                } else {
                    if (confirmListener == null) {
                        return;
                    }
                    confirmListener.onResult(selectedBean);
                }
            }
        });
    }

    /**
     * Returns early while already visible, so the state of an open panel is never reset. An option
     * counts as chosen only when both its id and its pid match. A null argument clears every mark.
     */
    public void show(OpenAccountClassicBean selectedBean) {
        if (isShown()) return;
        this.selected = false;
        this.selectedBean = selectedBean;
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
            for (OpenAccountClassicFilterData data : adapter.getItems()) {
                if (data.getDataList() != null && data.getDataList().size() > 0) {
                    for (OpenAccountClassicBean bean : data.getDataList()) {
                        boolean isSelected = false;
                        if (selectedBean != null) {
                            if (bean.getId() == selectedBean.getId() && bean.getPid() == selectedBean.getPid()) {
                                isSelected = true;
                            }
                        }
                        bean.setSelected(isSelected);
                    }
                }
            }
            // Rebinds all rows so the new marks show.
            adapter.notifyDataSetChanged();
        }
        setVisibility(VISIBLE);
        bg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show_0_1));
        animateView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_from_top));
    }

    public void hide() {
        // The panel stays VISIBLE until the backdrop fade ends, so a show call during the fade
        // returns early.
        if (!isShown()) return;
        Animation bgAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide_1_0);
        bg.startAnimation(bgAnim);
        Animation contentAnim = AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_top);
        animateView.startAnimation(contentAnim);
        bgAnim.setAnimationListener(new Animation.AnimationListener() {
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

    /**
     * Skips both animations and hides at once.
     */
    public void hideImmediately() {
        if (!isShown()) return;
        setVisibility(GONE);
    }

}
