/*
 * Lists BeanGame entries in two row styles: a standard row and a wide banner row with a thumbnail
 * image. getItemViewType picks the style per item and also updates the shared scale field, which
 * the banner holder reads when it is created to size its thumbnail. The adapter-wide type, set
 * through setType, decides whether a standard row shows a download button or a GM button, and
 * where a row tap leads. A download listener can switch a row to the GM button once the download
 * reaches status 5 and the game is installed with a GM URL.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.PackageUtils;
import util.DensityUtil;

import app.account.AnalyticsManager;
import app.account.ConfigManager;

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

import java.util.concurrent.TimeUnit;

public class GameCrackAdapter extends HMBaseAdapter<BeanGame> {

    /**
     * Values for the type field. Any other value, including the default 0, gives plain
     * download-button rows.
     */
    public static final int TYPE_GM_GAME = 101;
    public static final int TYPE_GM_HELPER = 102;

    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_BANNER = 2;
    /**
     * Divisor that turns screenSize[0] into the banner thumbnail height. It starts at 2.66 and
     * getItemViewType replaces it with the item's scale whenever that scale is non-zero.
     */
    public double scale = 2.66;
    /**
     * Read once in the constructor and reused by every banner holder.
     */
    public final int[] screenSize;
    public int type;

    /**
     * No notify call is made here, so only rows bound after the change use the new type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public GameCrackAdapter(Activity activity) {
        super(activity);
        screenSize = DensityUtil.getScreenSize(activity);
    }

    @Override
    public int getItemViewType(int position, BeanGame item) {
        // This has a side effect on the adapter-wide scale. The last non-zero item scale seen
        // wins, whichever position it came from.
        double scale = item.getScale();
        if (scale != 0) {
            this.scale = scale;
        }
        // Banner only when classid is "1" or "49" and titleimg is non-empty. For example, classid
        // "49" with an empty titleimg still gets the normal row.
        return ((("1".equals(item.getClassid()) || "49".equals(item.getClassid())) && !isEmpty(item.getTitleimg())) ? VIEW_TYPE_BANNER : VIEW_TYPE_NORMAL);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Every viewType other than VIEW_TYPE_NORMAL falls through to the banner layout.
        if (viewType == VIEW_TYPE_NORMAL) {
            return new ViewHolder(inflate(parent, R.layout.item_game));
        }
        return new BannerViewHolder(inflate(parent, R.layout.item_game_banner));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.layoutItem)
        View layoutItem;

        @BindView(R.id.layoutAddDate)
        View layoutAddDate;

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;

        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;

        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;

        @BindView(R.id.tvOtherInfo)
        TextView tvOtherInfo;

        @BindView(R.id.tvDiscount)
        TextView tvDiscount;

        @BindView(R.id.btnGmUrl)
        View btnGmUrl;

        @BindView(R.id.downloadButton)
        DownloadButton downloadButton;

        @BindView(R.id.ivTuijian)
        ImageView ivTuijian;

        @BindView(R.id.ivTag)
        ImageView ivTag;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Night mode is read once, when the holder is created. Holders built earlier keep
            // their colors if the mode changes later.
            if (ConfigManager.getInstance().isNightMode()) {
                layoutItem.setBackgroundColor(Color.TRANSPARENT);
                tvTitle.setTextColor(Color.WHITE);
                tvOtherInfo.setTextColor(Color.WHITE);
                tvBriefContent.setTextColor(Color.WHITE);
            }
        }

        @Override
        public void onBind(int position) {
            final BeanGame item = getItem(position);
            // The add-date section is hidden for every row this adapter binds.
            layoutAddDate.setVisibility(View.GONE);
            GameItemBinder.bind(activity, item, ivGameIcon, tvTitle, ivIconTag, tvBriefContent,
                    layoutTag, tvOtherInfo, tvDiscount, ivTuijian, ivTag);

            // For GM games, the GM button appears only if the package is installed and a GM URL
            // exists, otherwise the download button. GM helper rows always get the GM button. All
            // other types get the download button.
            if (type == TYPE_GM_GAME) {
                if (isInstalled(item) && !isEmpty(item.getGmUrl())) {
                    showGmButton(item);
                } else {
                    showDownloadButton(item);
                }
            } else if (type == TYPE_GM_HELPER) {
                showGmButton(item);
            } else {
                showDownloadButton(item);
            }
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The row tap follows the same type split: helper rows open the GM web
                            // page and log an event, and all other rows open game details.
                            if (type == TYPE_GM_HELPER) {
                                GMWebViewActivity.start3733(activity, item.getGmUrl());
                                AnalyticsManager.getInstance().onEvent(activity, "into_gm_form_list");
                            } else {
                                // The discount view is passed only while it is actually shown,
                                // otherwise null.
                                GameDetailActivity.start(activity, item, ivGameIcon, null, tvDiscount.isShown() ? tvDiscount : null, null);
                            }
                        }
                    });
        }

        /**
         * 游戏是否已安装
         *
         * @param item 内容
         */
        public final boolean isInstalled(BeanGame item) {
            // A null item or an empty package name returns false without asking PackageUtils.
            if (item == null || TextUtils.isEmpty(item.getPackageName())) {
                return false;
            }

            return PackageUtils.isInstalled(activity, item.getPackageName());
        }

        /**
         * 显示安装+下载按钮
         *
         * @param item 内容
         */
        public final void showDownloadButton(final BeanGame item) {
            // The two buttons share a slot: one is hidden whenever the other is shown.
            btnGmUrl.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.init(activity, item);
            // This lets a row swap itself to the GM button without a rebind, once the download
            // info reports status 5 and the installed check and GM URL check both pass.
            downloadButton.setExternalListener(new DownloadButton.DownloadInfoListener() {
                @Override
                public void onDownloadInfoChanged(DownloadInfo newInfo) {
                    // Null info is ignored, so the row keeps its download button.
                    if (newInfo == null) return;
                    if (5 == newInfo.getStatus() && isInstalled(item) &&
                            !isEmpty(item.getGmUrl())) {
                        showGmButton(item);
                    }
                }
            });
        }

        /**
         * 显示GM按钮
         */
        public final void showGmButton(final BeanGame item) {
            downloadButton.setVisibility(View.GONE);
            btnGmUrl.setVisibility(View.VISIBLE);
            // The GM button click is throttled to one per 500 ms and logs the same event as a
            // helper-row tap.
            RxView.clicks(btnGmUrl)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GMWebViewActivity.start3733(activity, item.getGmUrl());
                            AnalyticsManager.getInstance().onEvent(activity, "into_gm_form_list");
                        }
                    });
        }
    }

    public class BannerViewHolder extends HMBaseViewHolder {
        @BindView(R.id.layoutItem)
        View layoutItem;

        @BindView(R.id.ivIcon)
        ImageView ivIcon;

        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;

        @BindView(R.id.ivThumb)
        ImageView ivThumb;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.tvDiscount)
        TextView tvDiscount;

        public BannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The height is set once, at creation, from the scale at that moment. For example,
            // screenSize[0] = 1080 with scale 2.66 gives (int) 406.01 = 406. Later scale changes
            // do not resize holders that already exist.
            DensityUtil.setHeight(ivThumb, (int) (screenSize[0] / scale));
        }

        @Override
        public void onBind(int position) {
            final BeanGame item = getItem(position);
            ImageLoader.load(activity, item.getTitlepic(), ivIcon);
            ImageLoader.load(activity, item.getTitleimg(), ivThumb);
            GameTagBinder.bind(tvTitle, ivIconTag, item);
            String discount = item.getDiscount();
            // INVISIBLE rather than GONE keeps the discount's space, so the layout does not shift
            // between rows.
            if (isEmpty(discount)) {
                tvDiscount.setVisibility(View.INVISIBLE);
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(discount);
            }
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Unlike the standard row, this passes both the icon and thumbnail
                            // views plus the title image URL.
                            GameDetailActivity.start(activity, item, ivIcon, ivThumb, tvDiscount.isShown() ? tvDiscount : null, item.getTitleimg());
                        }
                    });
        }
    }

}
