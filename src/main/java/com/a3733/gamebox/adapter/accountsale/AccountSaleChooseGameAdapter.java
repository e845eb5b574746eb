/*
 * Binds each game entry to a row that shows its name, an account count formatted through the
 * trumpet_number string, and its icon, and turns a tap on the row into the screen's result. The
 * tapped GameBean goes back under the "game_bean" extra with RESULT_OK, and then the hosting
 * activity closes. That result reaches only a caller that started this activity for a result.
 */
package com.a3733.gamebox.adapter.accountsale;

import image.ImageLoader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanAccountSaleChooseGameList;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import com.blankj.utilcode.util.KeyboardUtils;

/**
 * 选择游戏适配器
 */
public class AccountSaleChooseGameAdapter extends HMBaseAdapter<JBeanAccountSaleChooseGameList.GameBean> {

    public AccountSaleChooseGameAdapter(Activity context) {
        super(context);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_account_sale_choose_game));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvAccountNum)
        TextView tvAccountNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            // getItem can return null; in that case the row is left exactly as it was last bound.
            JBeanAccountSaleChooseGameList.GameBean bean = getItem(position);
            if (bean == null)
                return;

            tvGameName.setText(bean.getGameName());
            // The number from getXhCount fills the format placeholder inside the trumpet_number
            // resource.
            tvAccountNum.setText(String.format(activity.getString(R.string.trumpet_number), bean.getXhCount()));
            ImageLoader.load(activity, bean.getGameIcon(), ivGameIcon);

            // throttleFirst lets the first click through and drops any others for 500 ms. For
            // example, taps at 0 ms and 300 ms produce one result, so a double tap cannot run
            // setResult and finish twice.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            Intent intent = new Intent();
                            // This putExtra overload compiles only because GameBean is
                            // Serializable or Parcelable, and the receiver must read it back under
                            // the same key.
                            intent.putExtra("game_bean", bean);
                            activity.setResult(Activity.RESULT_OK, intent);
                            // Hides any soft keyboard attached to itemView's window before the
                            // activity finishes.
                            KeyboardUtils.hideSoftInput(itemView);
                            activity.finish();
                        }
                    });
        }
    }
}
