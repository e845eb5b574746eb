/*
 * Lists games that can be chosen as the target of a game transfer. Each row shows an icon, a title
 * and tags. Tapping a row requests that game's transfer rules and, if they arrive, opens the
 * scheme chooser with them. A loading dialog is scheduled 300 ms after the request starts and
 * cancelled when a reply comes, so fast replies show no dialog.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;
import util.LoadingDialogUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.GameApi;
import app.api.ApiCallback;

import app.promo.GameBoxUtils;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanZhuanyouRule;
import com.a3733.gamebox.ui.zhuanyou.ZhuanyouChooseSchemeActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ZhuanyouGameAdapter extends HMBaseAdapter<BeanGame> {
    /**
     * Created on the thread that builds the adapter, so posted tasks run on that thread's looper.
     */
    public Handler handler = new Handler();

    public ZhuanyouGameAdapter(Activity context) {
        super(context);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GameIntoViewHolder(inflate(parent, R.layout.item_trans_form_game_into));
    }

    public class GameIntoViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;
        @BindView(R.id.lineHorLighterGray)
        View lineHorLighterGray;
        @BindView(R.id.tvChooseInto)
        TextView tvChooseIntoGame;

        public GameIntoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);

            final String gameId = item.getId();
            String gameName = item.getTitle();
            String gameIcon = item.getTitlepic();
            tvTitle.setText(gameName);
            // An empty icon URL skips loading.
            if (!isEmpty(gameIcon)) {
                ImageLoader.load(activity, gameIcon, ivIcon);
            }

            // Tags from the previous item in this recycled row are cleared before new ones are
            // added.
            layoutTag.removeAllViews();
            List<BeanGame.AppTagBean> appTag = item.getAppTag();
            if (appTag != null && appTag.size() > 0) {
                // Builds the tag list with 12 passed as its size argument.
                layoutTag.addView(GameBoxUtils.createTagRecycler(activity, appTag, 12));
                layoutTag.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                // With no tags, a fixed 15 dp height keeps rows the same height.
                layoutTag.getLayoutParams().height = DensityUtil.dp2px(15.0F);
            }

            // The height was changed directly on the LayoutParams, so a layout pass is requested
            // to apply it.
            layoutTag.requestLayout();

            // The choose label is made non-clickable so taps on it fall through to the row.
            tvChooseIntoGame.setClickable(false);
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // gameId is captured as final so the throttled tap uses this row's id.
                    requestRule(gameId);
                }
            });
        }
    }

    // 请求较慢时才显示加载框
    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            LoadingDialogUtil.show(activity);
        }
    };

    public final void requestRule(String gameId) {
        // For example, a reply at 120 ms removes the task before it runs, while one at 800 ms
        // finds the dialog showing and dismisses it.
        handler.postDelayed(dismissTask, 300);
        GameApi.getInstance().getZhuanyouRules(activity, gameId, new ApiCallback<JBeanZhuanyouRule>() {
            @Override
            public void onOk(JBeanZhuanyouRule jBeanZhuanyouRule) {
                // The pending task is removed before dismissing, so the dialog cannot appear after
                // the reply.
                handler.removeCallbacks(dismissTask);
                LoadingDialogUtil.dismiss();
                // A null body dismisses the dialog but does not navigate.
                if (jBeanZhuanyouRule != null) {
                    ZhuanyouChooseSchemeActivity.start(activity, jBeanZhuanyouRule);
                }
            }

            @Override
            public void onNg(int errorCode, String msg) {
                // On failure the dialog is cleared the same way, and nothing else happens.
                handler.removeCallbacks(dismissTask);
                LoadingDialogUtil.dismiss();
            }
        });
    }
}
