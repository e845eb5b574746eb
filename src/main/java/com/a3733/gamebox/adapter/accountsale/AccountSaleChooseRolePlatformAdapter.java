/*
 * Shows each play platform as a row with an icon, a name and a checkbox that reflects its isCheck
 * flag, and returns the chosen platform to the caller. Toggling the checkbox or tapping the row
 * both put the PlayFrom under "play_from_bean" with RESULT_OK and finish the activity. Each path
 * asks FastClickUtil first, so a tap it reports as too fast does nothing.
 */
package com.a3733.gamebox.adapter.accountsale;

import image.ImageLoader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import util.FastClickUtil;
import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanAccountSaleChooseGameList;

/**
 * 账号交易选择角色平台适配器
 */
public class AccountSaleChooseRolePlatformAdapter extends HMBaseAdapter<JBeanAccountSaleChooseGameList.PlayFrom> {

    public AccountSaleChooseRolePlatformAdapter(Activity context) {
        super(context);
        setEnableFooter(false);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_account_sale_choose_role_platform));
    }



    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.checkBox)
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            JBeanAccountSaleChooseGameList.PlayFrom playFrom = getItem(position);
            if (playFrom == null)
                return;

            tvName.setText(playFrom.getName());
            // The old listener is cleared before the checked state is restored. Otherwise
            // setChecked on a recycled row would fire the previous row's listener and finish the
            // activity with that row's platform.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(playFrom.isCheck());

            ImageLoader.load(activity, playFrom.getIcon(), ivIcon);

            // The new checked value is ignored: any toggle, on or off, selects this platform and
            // closes the screen.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // A toggle rejected here returns no result, but the checkbox keeps the visual
                    // state it has already switched to.
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("play_from_bean", playFrom);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });

            // A tap on the row follows the same result path and key as toggling the checkbox, so
            // either gesture selects the platform.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("play_from_bean", playFrom);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
    }
}
