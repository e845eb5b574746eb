/*
 * Shows a list of games as gray divider rows or game rows, with an optional multi-select mode,
 * date section headers and an action button on each game row. Check state is kept per adapter
 * position in checkedStates. After items are added, after the checkbox mode changes and after each
 * checkbox click, isCheckedAll recounts it and the result goes to checkChangeListener. When add
 * dates are shown, each game row gets a tag telling whether it starts a date group. The type field
 * decides whether a row shows a download button or a GM button. A download button can swap to the
 * GM button once its download finishes with the game installed.
 */
package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.PackageUtils;

import app.account.AnalyticsManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameItemBinder;
import app.promo.GameTagBinder;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.a3733.gamebox.ui.etc.GMWebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("CheckResult")
public class MyStarsGameAdapter extends HMBaseAdapter<BeanGame> {

    /**
     * Tags set on itemView in onBind when add dates are shown: one for the first row, one for a
     * row whose date differs from the row above, one for a row sharing the date above.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    /**
     * Values for the type field, which pick the row button and click target in onBind; any other
     * value gives a download button and opens game details.
     */
    public static final int TYPE_GM_GAME = 101;
    public static final int TYPE_GM_HELPER = 102;

    /**
     * Compared with BeanGame.getViewType in onCreate, which gives these rows the divider layout;
     * every other view type gets the game row layout.
     */
    public static final int TYPE_LINE = 1111;
    public static final int VIEW_TYPE_RECENTLY_PLAY = 1112;
    /**
     * Keyed by adapter position, not by game id, so it follows rows rather than games; a position
     * with no entry reads as unchecked.
     */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();

    /**
     * Only isCheckedAll recomputes this, so it is current only right after that call.
     */
    public int checkedCount = 0;
    /**
     * Cleared and refilled by getSelectGameIds, so callers get this same list instance each time.
     */
    public List<String> selectedGameIds = new ArrayList<>();

    /**
     * When true, tapping a row opens game details through startByMod instead of start.
     */
    public boolean mod;
    public int type;
    public boolean showCheckBox;
    public boolean showAddDate;
    public boolean darkStyle;
    public DeleteClickListener deleteClickListener;
    public MyStarsGameAdapter.CheckChangeListener checkChangeListener;

    public MyStarsGameAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position, BeanGame itemData) {
        return itemData.getViewType();
    }

    /**
     * Re-reports selection because a new row enters unchecked, e.g. 3 checked rows plus one added
     * gives all-checked false with a count of 3.
     */
    @Override
    public void addItem(BeanGame item) {
        super.addItem(item);
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChanged(isCheckedAll(), checkedCount);
        }
    }

    @Override
    public void addItems(List<BeanGame> items, boolean isGet_doNotClearData_morePage) {
        super.addItems(items, isGet_doNotClearData_morePage);
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChanged(isCheckedAll(), checkedCount);
        }
    }

    /**
     * Walks only stored entries, keeping true ones whose key is still below the item count, e.g.
     * {0:true, 1:false, 4:true} with 3 items yields only item 0's id.
     */
    public List<String> getSelectGameIds() {
        final int size = checkedStates.size();
        selectedGameIds.clear();
        for (int i = 0; i < size; i++) {
            if (checkedStates.valueAt(i)) {
                int key = checkedStates.keyAt(i);
                if (key < getItems().size()) {
                    BeanGame item = getItem(key);
                    selectedGameIds.add(item.getId());
                }
            }
        }
        return selectedGameIds;
    }

    /**
     * Resets and recounts checkedCount as a side effect; an empty list returns true with a count
     * of 0.
     */
    public boolean isCheckedAll() {
        checkedCount = 0;
        boolean allChecked = true;
        // the footer row is not a checkable item
        int size = showFooter ? getItemCount() - 1 : getItemCount();
        for (int i = 0; i < size; i++) {
            if (!checkedStates.get(i)) {
                allChecked = false;
            } else {
                checkedCount++;
            }
        }
        return allChecked;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LINE)
            return new LineViewHolder(inflate(parent, R.layout.item_line_gray_10dp));
        else
            return new ViewHolder(inflate(parent, R.layout.item_game_stars));
    }

    /**
     * Marks every non-footer position and redraws, but does not call checkChangeListener itself.
     */
    public void setCheckAll(boolean checked) {
        int size = showFooter ? getItemCount() - 1 : getItemCount();
        for (int i = 0; i < size; i++) {
            checkedStates.put(i, checked);
        }
        notifyDataSetChanged();
    }

    public void setMod(boolean isMod) {
        this.mod = isMod;
    }

    public void setOnCheckChangeListener(MyStarsGameAdapter.CheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    public void setOnDeleteClickListener(DeleteClickListener listener) {
        this.deleteClickListener = listener;
    }

    public void setShowAddDate(boolean showAddDate) {
        this.showAddDate = showAddDate;
    }

    /**
     * Turning the mode off drops all stored states, so turning it back on starts with nothing
     * checked; the listener then hears the recount.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        checkedCount = 0;
        this.showCheckBox = showCheckBox;
        if (!showCheckBox) {
            checkedStates.clear();
        }
        notifyDataSetChanged();
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChanged(isCheckedAll(), checkedCount);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Divider row with nothing to bind.
     */
    public class LineViewHolder extends HMBaseViewHolder {

        public LineViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(int position) {
        }
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.layoutAddDate)
        View layoutAddDate;
        @BindView(R.id.tvAddDate)
        TextView tvAddDate;

        @BindView(R.id.layoutItem)
        View layoutItem;
        @BindView(R.id.cbCheck)
        CheckBox cbCheck;

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.ivTag)
        ImageView ivTag;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;
        @BindView(R.id.tvDiscount)
        TextView tvDiscount;
        @BindView(R.id.tvOtherInfo)
        TextView tvOtherInfo;
        @BindView(R.id.ivTuijian)
        ImageView ivTuijian;

        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;
        @BindView(R.id.btnGmUrl)
        View btnGmUrl;
        @BindView(R.id.downloadButton)
        DownloadButton downloadButton;

        @BindView(R.id.tv_delete)
        TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // darkStyle is read only when a holder is created, so changing it later affects only
            // holders made afterwards.
            if (darkStyle) {
                layoutItem.setBackgroundColor(Color.TRANSPARENT);
                tvTitle.setTextColor(Color.WHITE);
                tvOtherInfo.setTextColor(Color.WHITE);
                tvBriefContent.setTextColor(Color.WHITE);
            }
        }

        /**
         * Returns false for a null item or empty package name without asking the package manager.
         */
        public final boolean isInstalled(final BeanGame item) {
            boolean inded = false;
            if (item != null && !TextUtils.isEmpty(item.getPackageName())) {
                inded = PackageUtils.isInstalled(activity, item.getPackageName());
            }
            return inded;
        }

        /**
         * Shows the download button and hides the GM button. The external listener swaps this row
         * to the GM button when the download info reports state 5, the game is installed and it
         * has a GM URL.
         */
        public final void bindDownloadButton(final BeanGame game) {
            btnGmUrl.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.init(activity, game);

            downloadButton.setExternalListener(new DownloadButton.DownloadInfoListener() {
                @Override
                public void onDownloadInfoChanged(DownloadInfo downloadInfo) {
                    if (downloadInfo != null && 5 == downloadInfo.getState()) {
                        if (isInstalled(game)) {
                            if (!isEmpty(game.getGmUrl())) {
                                bindGmButton(game);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Shows the GM button in place of the download button; throttleFirst drops further taps
         * within 500 ms of the first, so one tap opens one page.
         */
        public final void bindGmButton(final BeanGame game) {
            downloadButton.setVisibility(View.GONE);
            btnGmUrl.setVisibility(View.VISIBLE);
            RxView.clicks(btnGmUrl)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GMWebViewActivity.start3733(activity, game.getGmUrl());
                            AnalyticsManager.getInstance().onEvent(activity, "into_gm_form_list");
                        }
                    });
        }

        @Override
        public void onBind(int position) {
            final BeanGame item = getItem(position);

            // The checkbox shows the stored state for this position; a click stores the new state,
            // recounts through isCheckedAll and reports to the listener.
            if (showCheckBox) {
                cbCheck.setVisibility(View.VISIBLE);
                cbCheck.setChecked(checkedStates.get(position));
                RxView.clicks(cbCheck)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                boolean checked = cbCheck.isChecked();
                                checkedStates.put(position, checked);

                                if (checkChangeListener != null) {
                                    checkChangeListener.onCheckChanged(isCheckedAll(), checkedCount);
                                }
                            }
                        });
            } else {
                cbCheck.setVisibility(View.GONE);
            }

            // A header appears on the first row or where the date differs from the previous row,
            // e.g. dates A, A, B give tags FIRST, NONE, HAS with headers on rows 0 and 2; the
            // content description also carries the date.
            if (showAddDate) {
                String addDate = item.getNewstime();
                itemView.setContentDescription(addDate);
                if (position == 0) {
                    tvAddDate.setText(addDate);
                    layoutAddDate.setVisibility(View.VISIBLE);
                    itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    String preDate = getItem(position - 1).getNewstime();
                    if (!addDate.equals(preDate)) {
                        tvAddDate.setText(addDate);
                        layoutAddDate.setVisibility(View.VISIBLE);
                        itemView.setTag(HAS_STICKY_VIEW);
                    }else {
                        layoutAddDate.setVisibility(View.GONE);
                        itemView.setTag(NONE_STICKY_VIEW);
                    }
                }
            } else {
                layoutAddDate.setVisibility(View.GONE);
            }

            // GameItemBinder fills the shared row views, then GameTagBinder sets the title and
            // subtitle.
            GameItemBinder.bind(activity, item, ivGameIcon, tvTitle, ivIconTag, tvBriefContent, layoutTag, tvOtherInfo, tvDiscount, ivTuijian, ivTag);
            GameTagBinder.bindTitle(tvTitle, tvSubTitle, item);

            // Hides the discount view whatever GameItemBinder set, which also decides whether the
            // click handler below passes tvDiscount to the detail screen.
            tvDiscount.setVisibility(View.GONE);

            // GM game rows get the GM button only when the game is installed and has a GM URL;
            // helper rows always get it; other types get the download button.
            if (type == TYPE_GM_GAME) {
                if (isInstalled(item) && !isEmpty(item.getGmUrl())) {
                    bindGmButton(item);
                } else {
                    bindDownloadButton(item);
                }
            } else if (type == TYPE_GM_HELPER) {
                bindGmButton(item);
            } else {
                bindDownloadButton(item);
            }

            // In selection mode a row tap calls performClick on the checkbox, which toggles it and
            // runs its click handler above; otherwise helper rows open the GM page and other rows
            // open game details.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (showCheckBox) {
                                cbCheck.performClick();
                            } else {
                                if (type == TYPE_GM_HELPER) {
                                    GMWebViewActivity.start3733(activity, item.getGmUrl());
                                    AnalyticsManager.getInstance().onEvent(activity, "into_gm_form_list");
                                } else {
                                    if (mod) {
                                        GameDetailActivity.startByMod(activity, item, ivGameIcon, true);
                                    } else {
                                        GameDetailActivity.start(activity, item, ivGameIcon, null,
                                                tvDiscount.isShown() ? tvDiscount : null, null);
                                    }
                                }
                            }
                        }
                    });

            // The position goes into the tag on every bind, while the listener is attached once
            // per holder and reads the tag when clicked, so a recycled holder reports the position
            // it currently shows.
            tvDelete.setTag(position);
            if (!tvDelete.hasOnClickListeners()) {
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteClickListener != null) {
                            deleteClickListener.onDeleteClick(v, (Integer) v.getTag());
                        }
                    }
                });
            }
        }
    }

    /**
     * checkALl is true when every non-footer row is checked; checkCount is the number of checked
     * rows.
     */
    public interface CheckChangeListener {
        void onCheckChanged(boolean checkALl, int checkCount);
    }

    /**
     * position is the adapter position that tvDelete's tag held at the time of the click.
     */
    public interface DeleteClickListener {
        void onDeleteClick(View v, int position);
    }
}
