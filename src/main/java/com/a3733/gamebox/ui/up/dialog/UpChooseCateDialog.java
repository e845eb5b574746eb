/*
 * Shows a dialog with a three-column grid of categories fetched from GameApi.getUpCate, where the
 * user picks categories and the choice is handed back through CateSelectListener. The adapter is
 * built in the constructor over the dialog's cateList and selectedCates. Those lists are then
 * refilled in place and followed by notifyDataSetChanged. show(List) seeds the selection from the
 * caller and starts the fetch only while no categories are loaded. Confirm passes selectedCates to
 * the listener and dismisses.
 */
package com.a3733.gamebox.ui.up.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.LoadingDialogUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.AccountUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanUpCate;
import com.a3733.gamebox.ui.up.adapter.UpCateAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class UpChooseCateDialog extends Dialog {

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    public Activity activity;
    public CateSelectListener listener;

    public UpCateAdapter adapter;
    /**
     * Filled in place by loadCates and never reassigned, so it stays the list the adapter was
     * built with.
     */
    public List<JBeanUpCate.BeanUpCateItem> cateList = new ArrayList<>();
    /**
     * Refilled in place by show; never reassigned after construction.
     */
    public List<JBeanUpCate.BeanUpCateItem> selectedCates = new ArrayList<>();

    public UpChooseCateDialog(@NonNull Activity activity, CateSelectListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_up_choose_type);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(true);
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().getAttributes().width = width;
        ButterKnife.bind(this, this);
        setCancelable(true);

        // Three columns, so for example seven categories take three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rvContent.setLayoutManager(layoutManager);
        adapter = new UpCateAdapter(activity, cateList, selectedCates);
        rvContent.setAdapter(adapter);
    }

    @OnClick({R.id.ivClose, R.id.btnCancel, R.id.btnConfirm})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When isLoginNoToast() returns true, the click is only tracked and none of the three
        // buttons acts.
        if (AccountUtil.isLoginNoToast()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnConfirm:
                if (listener != null) {
                    // The listener gets the dialog's own list, not a copy, so a later show call
                    // clears and refills the very list the listener was given.
                    listener.onCateSelected(selectedCates);
                }
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void show(List<JBeanUpCate.BeanUpCateItem> selectedCates) {
        // The fetch runs only while the grid is empty. A failed or empty fetch leaves it empty, so
        // the next show tries again.
        if(cateList.isEmpty()) {
            loadCates();
        }

        // A null argument keeps whatever selection the dialog already holds.
        if (selectedCates != null) {
            // Copying first matters when the caller passes back this dialog's own selectedCates,
            // such as the list received in onCateSelected. Clearing that list directly would also
            // empty the source before addAll.
            List<JBeanUpCate.BeanUpCateItem> copy = new ArrayList<>(selectedCates);
            this.selectedCates.clear();
            this.selectedCates.addAll(copy);
            adapter.notifyDataSetChanged();
        }
        super.show();
    }

    public final void loadCates() {
        GameApi.getInstance().getUpCate(activity, new ApiCallback<JBeanUpCate>() {
            @Override
            public void onOk(JBeanUpCate jBeanUpCate) {
                LoadingDialogUtil.dismiss();
                JBeanUpCate.BeanUpCate cate = jBeanUpCate.getData();
                // A response without data leaves the current categories as they were.
                if (cate == null) {
                    return;
                }
                List<JBeanUpCate.BeanUpCateItem> cates = cate.getList();
                // Refilled in place rather than reassigned, so the adapter sees the new items
                // after the notify.
                cateList.clear();
                cateList.addAll(cates);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    /**
     * Called once for each confirm click, before the dialog dismisses.
     */
    public interface CateSelectListener {
        void onCateSelected(List<JBeanUpCate.BeanUpCateItem> cates);
    }

}
