/*
 * Lists games as cards showing a large cover picture, the game icon, the name, the start time and
 * the categories, and opens the game's detail screen on tap. ImageItemHolder.onBind derives each
 * shown value from the BeanGame at its position. The cover comes from the first large picture, the
 * time text from getStartTime, and the category line from joining getType. It also sets left and
 * right margins by position, so the first and last items get extra outer space. The constructor
 * clears the inherited showFooter flag.
 */
package com.a3733.gamebox.adapter.homepage;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.DateUtil;
import util.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomePageImageAdapter extends HMBaseAdapter<BeanGame> {

    public HomePageImageAdapter(Activity act) {
        super(act);
        showFooter = false;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ImageItemHolder(inflate(parent, R.layout.item_home_page_image));
    }

    public class ImageItemHolder extends HMBaseViewHolder {
        @BindView(R.id.ivGameBigIcon)
        ImageView ivGameBigIcon;
        @BindView(R.id.ivGameSmallIcon)
        ImageView ivGameSmallIcon;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvGameTime)
        TextView tvGameTime;
        @BindView(R.id.tvGameInfo)
        TextView tvGameInfo;

        public ImageItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void onBind(int position) {
            BeanGame bean = getItem(position);
            if (bean == null) return;

            // The cast needs the item's params to be RecyclerView.LayoutParams. The first item
            // gets a 15 dp left margin and 0 right, the last gets 5 dp left and 15 dp right, and
            // others get 5 dp left and 0 right. With 4 items, position 3 takes the last-item
            // branch. A lone item is position 0, so it takes the first branch and its right margin
            // is 0. Margins are rewritten on every bind because holders are reused across
            // positions.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (position == 0) {
                layoutParams.leftMargin = DensityUtil.dp2px(15);
                layoutParams.rightMargin = DensityUtil.dp2px(0);
            } else if (position == getItemCount() - 1) {
                layoutParams.leftMargin = DensityUtil.dp2px(5);
                layoutParams.rightMargin = DensityUtil.dp2px(15);
            } else {
                layoutParams.leftMargin = DensityUtil.dp2px(5);
                layoutParams.rightMargin = DensityUtil.dp2px(0);
            }
            itemView.setLayoutParams(layoutParams);

            // The cover is the first entry of morepic's big list. When morepic or the list is null
            // or empty, coverUrl stays null and that null is what gets passed to the loader.
            String coverUrl = null;
            BeanGame.MorepicBean morepic = bean.getMorepic();
            if (morepic != null) {
                List<String> big = morepic.getBig();
                if (big != null && !big.isEmpty() && big.size() > 0) {
                    coverUrl = big.get(0);
                }
            }
            ImageLoader.loadRounded(HomePageImageAdapter.this.activity, coverUrl, ivGameBigIcon, 6, R.drawable.shape_place_holder, 95);

            ImageLoader.loadRounded(HomePageImageAdapter.this.activity, bean.getTitlepic(),
                    ivGameSmallIcon, 6, R.drawable.shape_place_holder);

            tvGameName.setText(bean.getTitle());

            // 时间
            String timeText;
            // A start time of 0 shows the coming-soon text. Any other value shows the date
            // formatted with DATE_PATTERN followed by the starting text.
            if (bean.getStartTime() == 0) {
                timeText = HomePageImageAdapter.this.activity.getString(R.string.coming_soon);
            } else {
                timeText = DateUtil.format(bean.getStartTime(), DateUtil.DATE_PATTERN)
                        + HomePageImageAdapter.this.activity.getString(R.string.starting);
            }
            tvGameTime.setText(timeText);

            // 分类
            List<String> type = bean.getType();
            // Joins category names with " | ", skipping entries that isEmpty reports as empty
            // without leaving a stray separator: ["RPG", "", "Card"] gives "RPG | Card". The first
            // flag keeps a separator from coming before the first kept entry. A null or empty list
            // sets empty text.
            StringBuilder sbTypes = new StringBuilder();
            boolean first = true;
            if (type != null && !type.isEmpty()) {
                for (String s : type) {
                    if (isEmpty(s)) continue;

                    if (!first) {
                        sbTypes.append(" | ");
                    }
                    sbTypes.append(s);
                    first = false;
                }
            }
            tvGameInfo.setText(sbTypes.toString());

            // Only the first tap per 500 ms opens the detail screen. The small icon view is the
            // one passed to GameDetailActivity.start.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object aVoid) throws Exception {
                    GameDetailActivity.start(HomePageImageAdapter.this.activity, bean, ivGameSmallIcon, null, null, null);
                }
            });
        }
    }
}
