/*
 * Shows a list of user messages, each with a title and icon, text, time, an unread dot and, for
 * some message types, a gift code. It also has an edit mode with a checkbox on each row. Checked
 * state lives in checkedItems, keyed by position, and is changed by addItems, setShowCheckBox,
 * setCheckAll and the checkbox clicks. After addItems and after each checkbox click, the adapter
 * reports through CheckChangeListener whether every row is checked. Outside edit mode, a row click
 * either copies a gift code or builds a BeanPushAd and hands it to GameBoxUtils.dispatchPushAd. An
 * unread row clicked this way is then marked read and its id is sent to PushMsgReadListener.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DateUtil;
import util.ToastUtil;
import util.ClipboardUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameBoxUtils;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanPushAd;
import com.a3733.gamebox.bean.JBeanInform;
import com.jakewharton.rxbinding2.view.RxView;

import image.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageAdapter extends HMBaseAdapter<JBeanInform.Data> {

    /**
     * Told whether all rows are checked after addItems and after each checkbox click; setCheckAll
     * does not call it.
     */
    public CheckChangeListener checkChangeListener;
    /**
     * Keys are adapter positions, not message ids, so checked state follows the row index when
     * items are reordered; replacing the list clears it.
     */
    public SparseBooleanArray checkedItems = new SparseBooleanArray(); // 稀疏数组，存储item选中状态

    public MessageAdapter(Activity context) {
        super(context);
    }

    @Override
    public void addItems(List<JBeanInform.Data> datas, boolean clearItems) {
        // Checks are dropped only when the list is replaced; when items are added without
        // clearing, existing checks are kept.
        if (clearItems)
            checkedItems.clear();
        super.addItems(datas, clearItems);
        // 数据更新，回调全选状态刷新
        if (checkChangeListener != null)
            checkChangeListener.onCheckAllChanged(isCheckedAll());
    }

    // 是否全选
    public boolean isCheckedAll() {
        // Counts only data rows: with the footer shown, a getItemCount of 5 means positions 0 to 3
        // are checked. An empty list skips the loop and returns true, and a position never stored
        // reads as false.
        int count;
        if (showFooter) {
            count = getItemCount() - 1;
        } else {
            count = getItemCount();
        }

        for (int i = 0; i < count; i++) {
            if (!checkedItems.get(i)) {
                return false;
            }
        }
        return true;
    }

    // 是否显示checkbox
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        // Leaving edit mode drops every check, so re-entering starts with nothing selected; the
        // full refresh rebinds each row to show or hide its checkbox.
        if (!showCheckBox)
            checkedItems.clear();
        notifyDataSetChanged();
    }

    public boolean showCheckBox;

    @Override
    public HMBaseViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflate(viewGroup, R.layout.item_user_message));
    }

    // 全选
    public void setCheckAll(boolean isCheck) {
        // Iterates up to getItemCount, so with a footer the footer's position is stored too;
        // isCheckedAll ignores it.
        for (int i = 0; i < getItemCount(); i++) {
            checkedItems.put(i, isCheck);
        }
        notifyDataSetChanged();
    }

    public void setOnCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public interface CheckChangeListener {
        void onCheckAllChanged(boolean isCheckAll);
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.itemGame)
        View itemGame;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.redMessagePoint)
        View redMessagePoint;
        @BindView(R.id.tvArrowMore)
        TextView tvArrowMore;
        @BindView(R.id.llCode)   // 查看礼包码
        LinearLayout llCode;
        @BindView(R.id.tvCode)   // 显示礼包码
        TextView tvCode;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onBind(int position) {
            // Icon and title follow the first non-empty source: a game name shows the game
            // picture, otherwise a title shows the system message icon, otherwise both are hidden.
            JBeanInform.Data item = getItem(position);

            if (!isEmpty(item.getGameName())) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(item.getGameName());
                ivIcon.setVisibility(View.VISIBLE);
                ImageLoader.load(activity, item.getGamePic(), ivIcon);
            } else {
                if (!isEmpty(item.getTitle())) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(item.getTitle());
                    ivIcon.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.VISIBLE);
                    ivIcon.setImageResource(R.mipmap.ic_message_system);
                } else {
                    tvTitle.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.GONE);
                }
            }

            tvContent.setText(item.getDesc());
            tvTime.setText(DateUtil.format(item.getCreateTime(), DateUtil.MINUTE_PATTERN));
            // checkbox
            if (showCheckBox) {
                checkbox.setVisibility(View.VISIBLE);
                // Set from stored state on every bind because the view is reused for other
                // positions.
                checkbox.setChecked(checkedItems.get(position));
                // Every click is passed on; the listener reads the checkbox's already-toggled
                // state and stores it for this position.
                RxView.clicks(checkbox)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                checkedItems.put(position, checkbox.isChecked());
                                // 数据更新，回调全选状态刷新
                                if (checkChangeListener != null)
                                    checkChangeListener.onCheckAllChanged(isCheckedAll());
                            }
                        });
            } else {
                checkbox.setVisibility(View.GONE);
            }
            // 状态相关
            if ("0".equals(item.getType()) || item.isRead()) {
                redMessagePoint.setVisibility(View.GONE);
            } else {
                redMessagePoint.setVisibility(View.VISIBLE);
            }

            // The arrow is hidden for types "0", "400", "410" and "420" and shown for every other
            // type.
            boolean showCopyButton = "410".equals(item.getType()) || "420".equals(item.getType());
            if ("0".equals(item.getType()) || "400".equals(item.getType()) || showCopyButton) {
                tvArrowMore.setVisibility(View.GONE);
            } else {
                tvArrowMore.setVisibility(View.VISIBLE);
            }

            // 显示“复制礼包码”按钮时，就显示这个
            if (showCopyButton && !TextUtils.isEmpty(item.getExtra())) {
                llCode.setVisibility(View.VISIBLE);
                tvCode.setText("礼包码：" + item.getExtra());
            } else {
                llCode.setVisibility(View.GONE);
            }

            boolean finalShowCopyButton = showCopyButton;
            // throttleFirst passes the first click in each 500 ms window and drops the rest.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // In edit mode the click is routed through the checkbox, so its own subscriber
                    // stores the toggled state and notifies the listener.
                    if (showCheckBox) {// 如果是编辑模式，点击item相当于点击checkbox
                        checkbox.performClick();
                        return;
                    }
                    if (isClickTooFast()) // 防止快速点击
                        return;
                    // Empty or "0" types stop here, before the read handling below, so such rows
                    // are never reported as read.
                    if (isEmpty(item.getType())) return;
                    if ("0".equals(item.getType())) return;

                    if (finalShowCopyButton && !TextUtils.isEmpty(item.getExtra())) {  // 显示“复制礼包码”按钮时，就显示这个
                        ClipboardUtil.copy(activity, item.getExtra());
                        ToastUtil.show(activity, "礼包码已复制");
                    } else {
                        // The extra field is used as both the target id and the URL. The icon view
                        // is passed only while it is visible, i.e. for rows that show a game or
                        // system icon.
                        BeanPushAd ad = new BeanPushAd();
                        ad.setTitle(item.getTitle());
                        ad.setDesc(item.getDesc());
                        ad.setTuiType(item.getType());
                        ad.setTuiTypeId(item.getExtra());
                        ad.setUrl(item.getExtra());
                        ad.setTuiCate(item.getClassId());
                        ad.setAction(item.getActionCode());
                        // 游戏相关的，有游戏图标
                        boolean showIcon = ivIcon.getVisibility() == View.VISIBLE;
                        GameBoxUtils.dispatchPushAd(activity, ad, showIcon ? ivIcon : null, item.getGamePic(), null, null);
                    }
                    // 点击消失红点，并通知设置已读
                    if (redMessagePoint.getVisibility() == View.VISIBLE) {
                        redMessagePoint.setVisibility(View.GONE);
                        item.setRead(true);
                        // 通知已读（该条消息id）
                        if (pushMsgReadListener != null) {
                            pushMsgReadListener.onMessageRead(item.getId());
                        }
                    }
                }
            });
        }
    }

    public PushMsgReadListener pushMsgReadListener;

    /**
     * 通知已读
     */
    public void setOnPushMsgReadListener(PushMsgReadListener pushMsgReadListener) {
        this.pushMsgReadListener = pushMsgReadListener;
    }

    // 通知已读
    public interface PushMsgReadListener {
        void onMessageRead(String messageId);
    }
}
