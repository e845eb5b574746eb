/*
 * Lists gift-package codes for a game. Each row shows a 1-based index, the card date, the name and
 * the code, plus a button that copies the code. Views are found with ButterKnife, and button taps
 * go through an RxBinding click stream throttled to one tap per 500 ms.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.ClipboardUtil;
import util.DateUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanCardTaoList;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 游戏礼包
 */
public class GameGiftTaoAdapter extends HMBaseAdapter<JBeanCardTaoList.DataBean> {

    /**
     * Both colours are resolved once in the constructor: primaryColor backs the copy button and
     * gray120Color backs the unpublished state.
     */
    public final int primaryColor;
    public final int gray120Color;

    public GameGiftTaoAdapter(Activity context) {
        super(context);
        primaryColor = activity.getResources().getColor(R.color.colorPrimary);
        gray120Color = activity.getResources().getColor(R.color.gray120);

    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_game_gift_tao));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.tvIndex)
        TextView tvIndex;
        @BindView(R.id.tvCarddate)
        TextView tvCarddate;
        @BindView(R.id.tvCardname)
        TextView tvCardname;
        @BindView(R.id.tvCardpass)
        TextView tvCardpass;
        @BindView(R.id.btnGetCode)
        TextView btnGetCode;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void onBind(int position) {
            JBeanCardTaoList.DataBean bean = getItem(position);

            // Position 0 shows as 1.
            tvIndex.setText(String.valueOf(position + 1));
            tvCarddate.setText(DateUtil.format(bean.getCarddate(), DateUtil.DATE_PATTERN));
            tvCardname.setText(bean.getCardname());

            String cardPass = bean.getCardpass();
            tvCardpass.setText(cardPass);
            // An empty or null code hides the code text and turns the button into a grey
            // unpublished label; otherwise the code is shown and the button reads copy.
            if (TextUtils.isEmpty(cardPass)) {
                // 暂无
                tvCardpass.setVisibility(View.GONE);
                btnGetCode.setText(R.string.unpublished);
                btnGetCode.setBackgroundColor(gray120Color);
            } else { // 复制
                tvCardpass.setVisibility(View.VISIBLE);
                btnGetCode.setText(R.string.copy);
                btnGetCode.setBackgroundColor(primaryColor);
            }

            // throttleFirst passes the first tap and drops any others within the next 500 ms, so a
            // double tap copies and toasts only once.
            RxView.clicks(btnGetCode)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The emptiness check is repeated here so that a tap on the
                            // unpublished button does nothing.
                            if (!TextUtils.isEmpty(cardPass)) { // 可复制
                                ClipboardUtil.copy(activity, cardPass);
                                ToastUtil.show(activity, activity.getString(R.string.copy_succeeded_Please_paste_it_to_the_designated_place));
                            }
                        }
                    });
        }
    }
}
