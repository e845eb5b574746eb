/*
 * Lists a game's servers: each row shows the server state text, a formatted open time, and a
 * remind-me button that is hidden when listType is 3. The remind-me button is given the item and a
 * countdown callback. On each tick the time text is bound again, unless the hosting BasicActivity
 * reports that it is being dragged, in which case the tick is skipped. The button is set up with
 * its default styling.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.DateUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.BasicActivity;
import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.widget.RemindMeButton;

public class GameServerListAdapter extends HMBaseAdapter<BeanServer> {

    public int listType;
    /**
     * Stays null when the activity is not a BasicActivity; countdown ticks then always rebind the
     * time.
     */
    public BasicActivity basicActivity;

    public GameServerListAdapter(Activity activity, int listType) {
        super(activity);
        this.listType = listType;
        if (activity instanceof BasicActivity) {
            basicActivity = (BasicActivity) activity;
        }
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_game_server_list));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.tvServer)
        TextView tvServer;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.btnRemindMe)
        RemindMeButton btnRemindMe;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public final void bindTime(BeanServer item, long leftSecond) {
            // leftSecond is not used. Today's servers use the today_format1 pattern and all others
            // use "MM-dd HH:mm".
            tvTime.setText(DateUtil.format(item.getNewstime(), item.isToday() ? activity.getString(R.string.today_format1) : "MM-dd HH:mm"));
        }

        @Override
        public void onBind(int position) {
            BeanServer item = getItem(position);
            tvServer.setText(item.getState());
            btnRemindMe.setVisibility(listType == 3 ? View.GONE : View.VISIBLE);

            bindTime(item, item.getRealCountdownSecond());

            // init runs on every bind, so a recycled row's button is given its new item and a
            // fresh listener.
            btnRemindMe.init(activity, item, new RemindMeButton.CountdownListener() {
                @Override
                public void onCountdownUpdate() {
                    if (basicActivity != null && basicActivity.isDragging()) {
                        return;
                    }

                    bindTime(item, item.getRealCountdownSecond());
                }
            });
        }
    }
}
