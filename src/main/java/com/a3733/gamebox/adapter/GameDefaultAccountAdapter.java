/*
 * Shows a single-choice list of sub-accounts for a game, with a check icon for the current choice
 * and a tag on the last-logged-in account. Both are adapter fields, and bound rows read them on
 * every bind. Tapping an unselected row stores it as the selection and rebinds all rows, so
 * exactly one row shows the checked icon afterwards. Callers read the choice back through
 * getSelect.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.lib_hmycloud.view.MyHmyCardView;

public class GameDefaultAccountAdapter extends HMBaseAdapter<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> {
    public Activity activity;
    /**
     * Compared by reference, so setSelect must receive an instance that is actually in the list
     * for a check mark to appear.
     */
    public JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean select;
    /**
     * Compared by id rather than reference, so any object with the matching id marks that row.
     */
    public JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean lastLogin;

    public GameDefaultAccountAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean lastLogin) {
        this.lastLogin = lastLogin;
    }

    public JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean getSelect() {
        return select;
    }

    public void setSelect(JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean select) {
        this.select = select;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_game_default_account));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.cheked)
        ImageView cheked;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.gameInfo)
        TextView gameInfo;
        @BindView(R.id.tag)
        MyHmyCardView tag;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean account = getItem(position);
            name.setText(account.getNickname());
            // The tag is hidden first and shown only on a match, so a recycled row does not keep a
            // stale tag.
            tag.setVisibility(View.GONE);
            if (lastLogin != null && lastLogin.getId() == account.getId()) {
                tag.setVisibility(View.VISIBLE);
            }
            // With role info the text reads as area, two spaces, name, a space, then level plus 级.
            // For example, area "S1", name "Hero", level 30 gives "S1  Hero 30级". With no role
            // info the text is empty.
            gameInfo.setText(account.getRoleInfo() != null ?
                    String.format("%s  %s %s级", account.getRoleInfo().getRoleAreaName(), account.getRoleInfo().getRoleName(), account.getRoleInfo().getRoleLevel()) : "");
            cheked.setImageResource(
                    select == account ?
                            R.mipmap.ic_game_recycle_account_cheked :
                            R.mipmap.ic_game_recycle_account_uncheked
            );
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Tapping the selected row changes nothing, so the selection cannot be cleared
                    // by tapping. notifyDataSetChanged rebinds every row, which unchecks the
                    // previous choice.
                    if (select != account) {
                        select = account;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
