/*
 * Lists saved articles with optional gray divider rows, choosing the layout from each item's own
 * view type, and supports a multi-select mode. Checked flags are kept by adapter position in
 * checkedStates. isCheckedAll refreshes checkedCount, and checkChangeListener receives both values
 * after items are added, the mode changes or a box is clicked. In selection mode a row tap toggles
 * its checkbox; otherwise it opens the article's URL in a web view. Delete taps go to
 * deleteClickListener with the position the row was bound to.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import image.ImageLoader;

import util.DateUtil;
import util.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyStarsStrategyAdapter extends HMBaseAdapter<BeanNews> {
    /**
     * The view type for divider rows; every other type gets the article layout.
     */
    public static final int TYPE_LINE = 1111;

    public int type;
    public boolean showCheckBox;
    /**
     * Maps adapter position to a checked flag, and unset positions read as false. The keys follow
     * positions, not articles.
     */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();
    public int checkedCount = 0;


    public MyStarsStrategyAdapter.CheckChangeListener checkChangeListener;
    public MyStarsStrategyAdapter.DeleteClickListener deleteClickListener;

    public List<String> selectedGameIds = new ArrayList<>();

    public MyStarsStrategyAdapter(Activity activity) {
        // showFooter keeps the base adapter's setting, and the footer exclusion in isCheckedAll
        // and setCheckAll follows that flag.
        super(activity);
    }

    @Override
    public void addItem(BeanNews beanarticle) {
        // The listener is told the fresh totals, because newly added positions count as unchecked.
        super.addItem(beanarticle);
        if (checkChangeListener != null) {
            checkChangeListener.onCheckedChanged(isCheckedAll(), checkedCount);
        }
    }

    @Override
    public void addItems(List<BeanNews> list, boolean isMore) {
        super.addItems(list, isMore);
        if (checkChangeListener != null) {
            checkChangeListener.onCheckedChanged(isCheckedAll(), checkedCount);
        }
    }


    /**
     * Returns the ids of checked positions below the item count, clearing, refilling and returning
     * the same selectedGameIds list on each call.
     */
    public List<String> getSelectGameIds() {
        int size = checkedStates.size();
        selectedGameIds.clear();
        for (int i = 0; i < size; i++) {
            if (checkedStates.valueAt(i)) {
                int pos = checkedStates.keyAt(i);
                if (pos < getItems().size()) {
                     selectedGameIds.add(getItem(pos).getId());

                }
            }
        }
        return selectedGameIds;
    }

    /**
     * Non-footer positions are scanned and unset ones count as unchecked. Example: 2 items with no
     * footer and states {1:true} give false and a checkedCount of 1. An empty list gives true and
     * 0.
     */
    public boolean isCheckedAll() {
        checkedCount = 0;
        // the last item is the footer when showFooter is set
        int count = showFooter ? getItemCount() - 1 : getItemCount();
        boolean allChecked = true;
        for (int i = 0; i < count; i++) {
            if (!checkedStates.get(i)) {
                allChecked = false;
            } else {
                checkedCount++;
            }
        }
        return allChecked;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int type) {
        HMBaseViewHolder holder;
        switch (type) {
            case TYPE_LINE:
                holder = new MyStarsStrategyAdapter.LineViewHolder(inflate(parent, R.layout.item_line_gray_10dp));
                break;
            default:
                holder = new MyStarsStrategyAdapter.ViewHolder(inflate(parent, R.layout.item_user_stars_strategy));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position, BeanNews beanCircle) {
        // The article bean decides its own layout; TYPE_LINE selects the divider holder.
        return beanCircle.getViewType();
    }


    /**
     * Sets every non-footer position but calls no listener, so checkedCount stays stale until
     * isCheckedAll runs again.
     */
    public void setCheckAll(boolean checked) {
        int count = showFooter ? getItemCount() - 1 : getItemCount();
        for (int i = 0; i < count; i++) {
            checkedStates.put(i, checked);
        }
        notifyDataSetChanged();
    }

    public void setOnCheckChangeListener(MyStarsStrategyAdapter.CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public void setOnDeleteClickListener(MyStarsStrategyAdapter.DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * Turning the mode off clears all selections. The recomputed totals are then reported.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        checkedCount = 0;
        this.showCheckBox = showCheckBox;
        if (!showCheckBox) checkedStates.clear();
        notifyDataSetChanged();

        if (checkChangeListener != null) {
            checkChangeListener.onCheckedChanged(isCheckedAll(), checkedCount);
        }
    }


    public interface CheckChangeListener {
        void onCheckedChanged(boolean allChecked, int checkedCount);
    }

    public interface DeleteClickListener {
        void onDeleteClick(View view, int position);
    }

    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.cbCheck)
        CheckBox cbCheck;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.tvTitle)
        TextView title;
        @BindView(R.id.tvLook)
        TextView tvLook;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.image)
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanNews item = getItem(position);
            if (showCheckBox) {
                cbCheck.setVisibility(View.VISIBLE);


                // The saved state is restored because this holder may last have shown another
                // position.
                cbCheck.setChecked(checkedStates.get(position));
                // The click subscription is re-created on each bind and captures this bind's
                // position; every click is recorded, since the box toggles on each one.
                RxView.clicks(cbCheck)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                boolean isChecked = cbCheck.isChecked();
                                checkedStates.put(position, isChecked);
                                if (checkChangeListener != null) {
                                    checkChangeListener.onCheckedChanged(isCheckedAll(), checkedCount);
                                }
                            }
                        });
            } else {
                cbCheck.setVisibility(View.GONE);
            }

            title.setText(item.getTitle());
            // The text is whatever getOnclick returns for the article.
            tvLook.setText(item.getOnclick());
            tvTime.setText(DateUtil.format(item.getNewstime(), DateUtil.DATE_PATTERN));
            // Both branches set tvTime's right margin because the same layout params object stays
            // with the recycled view. With a picture, the margin is the image width plus 10dp, so
            // the time stops short of the image. Example: a 100px image at 3x density gives 100 +
            // 30 = 130px. Without a picture it is 10dp.
            RelativeLayout.LayoutParams layoutParams;
            if (!TextUtils.isEmpty(item.getTitlepic())) {
                image.setVisibility(View.VISIBLE);
                ImageLoader.loadRounded(activity, item.getTitlepic(), image, 3.0F, R.drawable.shape_place_holder);
                layoutParams = (RelativeLayout.LayoutParams) tvTime.getLayoutParams();
                layoutParams.rightMargin = image.getLayoutParams().width + DensityUtil.dp2px(10);
            } else {
                image.setVisibility(View.GONE);
                layoutParams = (RelativeLayout.LayoutParams) tvTime.getLayoutParams();
                layoutParams.rightMargin = DensityUtil.dp2px(10);
            }
            tvTime.setLayoutParams(layoutParams);
            // Taps are throttled so that only the first one in each 500 ms window is handled.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (showCheckBox) {
                                cbCheck.performClick();
                            } else {

                                // Opens the article's title URL in a web view and passes the
                                // article id along.
                                WebViewActivity.startByGameActive(activity, item.getTitleurl(), true, item.getId());
                            }
                        }
                    });

            // The position is rewritten on each bind, while the listener is attached only once and
            // reads the tag at click time.
            tvDelete.setTag(position);
            if (!tvDelete.hasOnClickListeners()) {
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (deleteClickListener != null)
                            deleteClickListener.onDeleteClick(v, ((Integer) (v.getTag())));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * A divider row with no data, so binding does nothing.
     */
    public class LineViewHolder extends HMBaseViewHolder {


        public LineViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(int position) {
        }
    }

    public void setType(int type) {
        this.type = type;
    }
}
