/*
 * Lists uploader users with avatar, nickname, and follow and fan counts. Each row has a follow
 * button and a tappable card. Following calls the focus API; on success the user is removed from
 * the list, and once the list is empty the optional refresh listener is notified. Tapping the card
 * opens that user's page. Both taps are throttled to one per second.
 */
package com.a3733.gamebox.adapter.up;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiCallback;
import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUserIndexInfo;
import com.a3733.gamebox.bean.JBeanBase;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class UpLoaderAdapter extends HMBaseAdapter<BeanUserIndexInfo.UpBean> {

    /**
     * Optional and set through setListener. While it is null, emptying the list triggers nothing.
     */
    private OnRefreshListener listener;

    public UpLoaderAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_up_loader));
    }

    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvNickname)
        TextView tvNickname;
        @BindView(R.id.tvFocusNum)
        TextView tvFocusNum;
        @BindView(R.id.tvFansNum)
        TextView tvFansNum;
        @BindView(R.id.btnFocus)
        TextView btnFocus;
        @BindView(R.id.clCollectLayout)
        ConstraintLayout clCollectLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void onBind(int position) {

            BeanUserIndexInfo.UpBean item = getItem(position);

            ImageLoader.loadAvatar(UpLoaderAdapter.this.activity, item.getAvatar(), ivAvatar);
            tvNickname.setText(item.getNickname());
            // Fills the count placeholder of the string resource with the count converted to text;
            // the fan count line below works the same way.
            tvFocusNum.setText(String.format(UpLoaderAdapter.this.activity.getString(R.string.focus_count), String.valueOf(item.getFocus_count())));
            tvFansNum.setText(String.format(UpLoaderAdapter.this.activity.getString(R.string.fans_count), String.valueOf(item.getFans_count())));

            // The 1000 ms throttle lets repeated taps on the follow button send at most one
            // request per second.
            RxView.clicks(btnFocus)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Only the position is passed, so follow looks the item up again when
                            // the tap happens.
                            follow(position);
                        }
                    });

            RxView.clicks(clCollectLayout)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            UpUserPageActivity.Companion.startActivity(UpLoaderAdapter.this.activity, item.getUser_id());
                        }
                    });
        }
    }

    private void follow(int position) {
        // Looks up the item from the position captured at bind time. Each successful follow calls
        // notifyDataSetChanged, which rebinds the rows and refreshes the positions they capture.
        BeanUserIndexInfo.UpBean item = getItem(position);
        GameApi.getInstance().focusUser(activity, item.getUser_id(), "0", new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase baseData) {
                ToastUtil.show(UpLoaderAdapter.this.activity, baseData.getMsg());
                // Removes the followed user by object, then rebinds every row so the positions
                // that follow shift up.
                removeItem(item);
                notifyDataSetChanged();
                // The refresh fires only when the last user has been removed. A list of one
                // becomes size 0 after removal and triggers onRefresh; a list of three becomes two
                // and does not.
                if (listener != null && getItems().size() == 0) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onNg(int code, String msg) {

            }
        });
    }


    /**
     * Registers the callback that runs when following empties the list. Passing null turns it off.
     */
    public void setListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * A callback with no arguments, raised only after a successful follow leaves the list empty.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
