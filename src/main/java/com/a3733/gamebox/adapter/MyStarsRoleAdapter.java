/*
 * Backs a list of saved account-trade entries with three row layouts (an empty notice, a buy card
 * and a bargain card), picked from each item's own view type, plus a multi-select mode. Selection
 * lives in checkedStates, keyed by adapter position. isCheckedAll recomputes checkedCount as a
 * side effect, and checkChangeListener gets both values after items are added, the mode changes or
 * a box is clicked. In selection mode a row tap is passed to that row's checkbox; otherwise it
 * opens the trade detail screen. Delete taps reach deleteClickListener with the position read from
 * the delete view's tag.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import image.ImageLoader;

import util.DateUtil;
import util.DensityUtil;

import app.promo.GameTagBinder;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanPlatform;
import com.a3733.gamebox.bean.BeanXiaoHaoTrade;
import com.a3733.gamebox.ui.xiaohao.AccountSaleDetailActivity;
import com.a3733.gamebox.ui.xiaohao.BuyXiaoHaoItemView;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MyStarsRoleAdapter extends HMBaseAdapter<BeanXiaoHaoTrade> {
    public final static int TYPE_EMPTY = 0;
    public final static int TYPE_BUY = 1;
    public final static int TYPE_BARGIN = 2;

    /**
     * When true, rows show checkboxes and row taps toggle them instead of navigating. It is read
     * at bind time and inside click handlers, so a change shows only after the rows are redrawn.
     */
    public boolean showCheckBox;
    /**
     * Maps adapter position to a checked flag, and a position with no entry reads as false.
     * Entries are keyed by position, not by item, so they are not shifted when items are inserted
     * or removed.
     */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Only isCheckedAll counts into this; every other writer just resets it to 0.
     */
    public int checkedCount = 0;
    
    public CheckChangeListener checkChangeListener;
    public DeleteClickListener deleteClickListener;
    /**
     * getSelectGameIds clears and refills this same list on each call and returns it.
     */
    public List<String> selectedGameIds = new ArrayList<>();

    public MyStarsRoleAdapter(Activity activity) {
        super(activity);
        // The base adapter then adds a trailing footer row, which isCheckedAll and setCheckAll
        // leave out by stopping one short of getItemCount.
        showFooter = true;
    }

    /**
     * Adds a fixed image-processing style suffix through ImageLoader.appendSuffix. Only the
     * bargain row's game icon uses it.
     */
    public final String toThumbnailUrl(String url) {
        return ImageLoader.appendSuffix(url, "?x-oss-process=style/square_middle");
    }

    @Override
    public void addItem(BeanXiaoHaoTrade beanXiaoHaoTrade) {
        // Positions with no entry count as unchecked, so the listener is told the fresh select-all
        // flag and count after each addition.
        super.addItem(beanXiaoHaoTrade);
        if (checkChangeListener != null) {
            checkChangeListener.onCheckedChanged(isCheckedAll(), checkedCount);
        }
    }

    @Override
    public void addItems(List<BeanXiaoHaoTrade> list, boolean isMore) {
        super.addItems(list, isMore);
        if (checkChangeListener != null) {
            checkChangeListener.onCheckedChanged(isCheckedAll(), checkedCount);
        }
    }

    public List<String> getSelectGameIds() {
        int size = checkedStates.size();
        selectedGameIds.clear();
        // Walks only the entries stored in the sparse array, skips false ones and drops positions
        // at or past the item count. Example: states {0:true, 1:false, 5:true} with 3 items yield
        // only item 0's id.
        for (int i = 0; i < size; i++) {
            if (checkedStates.valueAt(i)) {
                int pos = checkedStates.keyAt(i);
                if (pos < getItems().size()) {
                     selectedGameIds.add(String.valueOf(getItem(pos).getId()));

                }
            }
        }
        return selectedGameIds;
    }


    /**
     * Counts checked positions into checkedCount while deciding whether every row is checked.
     * Example: 3 items plus the footer give getItemCount 4, so positions 0 to 2 are scanned; with
     * {0:true, 2:true} it returns false and sets checkedCount to 2. With no items the loop never
     * runs, so it returns true and a count of 0.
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
    public int getItemViewType(int position, BeanXiaoHaoTrade item) {
        // The bean carries its own layout type, so this value picks the holder built in onCreate.
        return item.getViewType();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int type) {
        HMBaseViewHolder holder;
        switch (type) {
            case TYPE_EMPTY:
                holder = new EmptyViewHolder(inflate(parent, R.layout.layout_empty));
                break;
            case TYPE_BUY:
                holder = new BuyViewHolder(inflate(parent, R.layout.item_xiaohao_buy_new));
                break;
            // Any type other than 0 or 1 falls through to the bargain layout.
            default:
            case TYPE_BARGIN:
                holder = new BarginViewHolder(inflate(parent, R.layout.item_xiaohao_bargin));
                break;
        }
        return holder;
    }

    /**
     * Marks every non-footer position. It neither calls checkChangeListener nor updates
     * checkedCount, so a caller that shows the count must run isCheckedAll itself.
     */
    public void setCheckAll(boolean checked) {
        int count = showFooter ? getItemCount() - 1 : getItemCount();
        for (int i = 0; i < count; i++) {
            checkedStates.put(i, checked);
        }
        notifyDataSetChanged();
    }

    public void setOnCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public void setOnDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * Turning the mode off forgets all selections, while turning it on keeps any earlier states.
     * The listener is then given the recomputed totals.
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

    /**
     * Used for TYPE_EMPTY. The message is set once in the constructor, and binding changes
     * nothing.
     */
    public class EmptyViewHolder extends HMBaseViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ((TextView) itemView.findViewById(R.id.tvEmpty)).setText(R.string.no_collection);
        }

        @Override
        public void onBind(int position) {
        }
    }

    public class BuyViewHolder extends HMBaseViewHolder {
        @BindView(R.id.cbCheck)
        CheckBox cbCheck;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.xiaohaoView)
        BuyXiaoHaoItemView xiaohaoView;


        public BuyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(final int position) {
            final BeanXiaoHaoTrade item = getItem(position);
            // 是否展示check
            if (showCheckBox) {
                cbCheck.setVisibility(View.VISIBLE);
                // The stored state is restored because this recycled holder may last have shown
                // another position.
                cbCheck.setChecked(checkedStates.get(position));
                // A new click subscription is made on every bind, and the lambda captures this
                // bind's position. Every click is recorded, since the box toggles on each one.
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

            // The item view reports its taps through this callback. In selection mode the tap
            // becomes a checkbox click, which toggles the box and fires the subscription above.
            // Otherwise the trade detail screen opens.
            xiaohaoView.setBuyXiaoHaoInfo(item, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (showCheckBox) {
                        cbCheck.performClick();
                    } else {
                        AccountSaleDetailActivity.startByTrade(activity, item);
                    }
                    return null;
                }
            });
            // The position is rewritten on every bind, but the listener is attached once per view,
            // so a recycled row reports the position it currently shows.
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

    public class BarginViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivImgPic)
        ImageView ivImgPic;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvGameServer)
        TextView tvGameServer;
        @BindView(R.id.tvPutOnDays)
        TextView tvPutOnDays;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.ivRoleStatus)
        ImageView ivRoleStatus;
        @BindView(R.id.cbCheck)
        CheckBox cbCheck;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.platformContainer)
        LinearLayout platformContainer;

        public BarginViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(final int position) {
            final BeanXiaoHaoTrade item = getItem(position);
            if (showCheckBox) {
                cbCheck.setVisibility(View.VISIBLE);
                cbCheck.setChecked(checkedStates.get(position));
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
            // Item fields are read only when the item exists. The checkbox, click and delete
            // wiring run either way.
            if (item != null) {
                long payTime = item.getPayTime();
                float price = item.getPrice();
                String gameServer = item.getGameArea();
                // 显示游戏信息
                BeanGame game = item.getGame();
                // Without a game, the name, subtitle and icon keep whatever this recycled view
                // showed last.
                if (game != null) {
                    String picUrl = game.getTitlepic();

                    GameTagBinder.bindTitle(tvGameName, tvSubTitle, game);

                    if (!isEmpty(picUrl)) {
                        picUrl = toThumbnailUrl(picUrl);
                        ImageLoader.loadRounded(activity, picUrl, ivImgPic, 6.0F, R.drawable.shape_place_holder);
                    }
                }
                // The game area is put into a localized template, and the pay time is formatted
                // with the minute pattern for the next template.
                tvGameServer.setText(String.format(activity.getString(R.string.regional_service), gameServer));
                String time = DateUtil.format(payTime, DateUtil.MINUTE_PATTERN);
                tvPutOnDays.setText(String.format(activity.getString(R.string.transaction_time_placeholder), time));
                // The price gets a leading yuan sign, and the span from index 0 to 1 covers only
                // that sign, setting it to 12sp. Example: a price of 99.0 gives "￥99.0" with only
                // "￥" resized.
                SpannableString spannableString = new SpannableString("￥" + price);
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(12)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvPrice.setText(spannableString);
                ivRoleStatus.setVisibility(View.VISIBLE);
                List<BeanPlatform> beanPlatforms = item.getPlatforms();
                GameTagBinder.bindPlatforms(activity, platformContainer, beanPlatforms);
            }

            // throttleFirst lets the first tap through and drops further taps for 500 ms, so a
            // double tap does not open the detail screen twice.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (showCheckBox) {
                                cbCheck.performClick();
                            } else {
                                AccountSaleDetailActivity.startByTrade(activity, item);
                                // When this list is hosted by a detail screen, that screen closes
                                // after launching the new one, so detail screens do not pile up.
                                if (activity instanceof AccountSaleDetailActivity) activity.finish();
                            }
                        }
                    });
            // The tag holds the current position, and the one listener attached to this view reads
            // it at click time.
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
}
