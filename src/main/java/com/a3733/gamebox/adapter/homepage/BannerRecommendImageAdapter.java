/*
 * Shows the top recommendation banner. Each page's image, and the fade view over it, takes a
 * height computed from the screen size and the banner's scale. The banner type string picks one
 * overlay: "1" shows game info with tags and rating, "4" an activity card, "31" a collection
 * summary, and any other type a plain title. Each case shows its own overlay and hides the others.
 * A throttled tap on the image opens the banner target through GameBoxUtils.openBanner.
 */
package com.a3733.gamebox.adapter.homepage;

import image.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import app.promo.AccountUtil;
import app.promo.GameTagBinder;
import app.promo.GameBoxUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.jakewharton.rxbinding2.view.RxView;
import com.youth.banner.adapter.BannerAdapter;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerRecommendImageAdapter extends BannerAdapter<JBeanIndexIndex.BannerBean, BannerRecommendImageAdapter.BannerRecommendViewHolder> {

    private Context context;

    public BannerRecommendImageAdapter(Context context, List<JBeanIndexIndex.BannerBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(BannerRecommendViewHolder holder, final JBeanIndexIndex.BannerBean bean, int position, int size) {
        // The fade view and the image get the same height, so the fade stays aligned with the
        // image.
        setViewHeight(holder.edgeTransparentView, bean);
        setViewHeight(holder.imageView, bean);
        // 轮播图
        ImageLoader.load((Activity) context, bean.getTitleimg(), holder.imageView);

        // 游戏详情
        switch (bean.getType()) {
            // Switching on a String throws NullPointerException if getType() returns null, so
            // every banner needs a type.
            case "1":
                final BeanGame game = bean.getGame();
                if (game == null) {
                    // Hide every overlay and still bind the click, so a recycled holder does not
                    // keep its old overlay and click target.
                    holder.titleLayout.setVisibility(View.GONE);
                    holder.collectionLayout.setVisibility(View.GONE);
                    holder.actLayout.setVisibility(View.GONE);
                    holder.gameLayout.setVisibility(View.GONE);
                    break;
                }

                holder.titleLayout.setVisibility(View.GONE);
                holder.collectionLayout.setVisibility(View.GONE);
                holder.actLayout.setVisibility(View.GONE);
                holder.gameLayout.setVisibility(View.VISIBLE);
                GameTagBinder.bindTitle(holder.gameNameView, holder.subTitleView, game);
                List<String> typeList = game.getType();

                // Non-empty type names are joined with " | ". isFirst is cleared only after the
                // empty check, so skipped entries add no separator; for example, ["RPG", "",
                // "Card"] gives "RPG | Card".
                StringBuilder sb = new StringBuilder();
                if (typeList != null && !typeList.isEmpty()) {
                    boolean isFirst = true;
                    for (String typeName : typeList) {
                        if (TextUtils.isEmpty(typeName)) {
                            continue;
                        }
                        if (!isFirst) {
                            sb.append(" | ");
                        }
                        isFirst = false;
                        sb.append(typeName);
                    }
                }

                // The service date is appended as an orange HTML font span, and Html.fromHtml
                // renders it. With no type names the text is just the span after a leading space.
                String serviceDate = game.getServiceDate();
                if (!TextUtils.isEmpty(serviceDate)) {
                    sb.append(" <font color=#FF962C>" + serviceDate + "</font>");
                }
                holder.gameInfoView.setText(Html.fromHtml(sb.toString()));

                // A missing rating object or a rating of 0 both show 0, so the text is never built
                // from a null rating.
                String rating = "" + (game.getRating() == null || game.getRating().getRating() == 0
                        ? 0
                        : game.getRating().getRating());
                holder.goalView.setText(rating);

                // layoutTag may be absent from the inflated layout, in which case findViewById
                // gives null and tags are skipped. removeAllViews clears tags left by the previous
                // banner on a recycled holder before any new tag view is added.
                if (holder.tagLayout != null) {
                    holder.tagLayout.removeAllViews();
                    List<BeanGame.AppTagBean> tags = game.getExtraTag();
                    int tagCount = tags == null ? 0 : tags.size();
                    if (tagCount > 0) {
                        View tagView = GameBoxUtils.createTagRecyclerWithStyle((Activity) context, tags, 10, 1);
                        holder.tagLayout.addView(tagView);
                    }
                }
                break;
            // The activity card is shown only when the banner title is non-empty; the subtitle is
            // set as given, even if empty.
            case "4":
                holder.gameLayout.setVisibility(View.GONE);
                holder.titleLayout.setVisibility(View.GONE);
                holder.collectionLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getBannerTitle())) {
                    holder.actLayout.setVisibility(View.VISIBLE);
                    holder.actTitleView.setText(bean.getBannerTitle());
                    holder.actContentView.setText(bean.getBannerSubtitle());
                } else {
                    holder.actLayout.setVisibility(View.GONE);
                }
                break;
            // Collection mode takes its title, description and count from the nested HejiBean.
            case "31":
                JBeanIndexIndex.HejiBean heji = bean.getHeji();
                if (heji == null) {
                    // Returning early here leaves the previous overlays and click
                    // in place.
                    return;
                }

                holder.gameLayout.setVisibility(View.GONE);
                holder.titleLayout.setVisibility(View.GONE);
                holder.actLayout.setVisibility(View.GONE);
                holder.collectionLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(heji.getTitle())) {
                    holder.collectionNameView.setText(heji.getTitle());
                }
                if (!TextUtils.isEmpty(heji.getDesc())) {
                    holder.collectionInfoView.setText(heji.getDesc());
                }
                // The count is inserted into the games_in_total format string, then
                // AccountUtil.setHighlightText colors the count inside that text; for example, a
                // count of "12" is highlighted wherever "12" appears in the formatted string.
                if (!TextUtils.isEmpty(heji.getCount())) {
                    String modLeft = heji.getCount();
                    String modLeftColor = context.getString(R.string.games_in_total);
                    modLeftColor = String.format(modLeftColor, heji.getCount());
                    AccountUtil.setHighlightText(holder.collectionCountView, modLeftColor, modLeft, R.color.color_FF8A00);
                }
                break;
            // Any other type, including types this switch does not name, shows only the plain
            // banner title.
            default: // 纯图片轮播图，添加标题
                holder.gameLayout.setVisibility(View.GONE);
                holder.collectionLayout.setVisibility(View.GONE);
                holder.actLayout.setVisibility(View.GONE);
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.bannerTitleView.setText(bean.getTitle());
                break;
        }

        // 轮播图点击
        RxView.clicks(holder.imageView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                GameBoxUtils.openBanner(context, bean);
            }
        });
    }

    @Override
    public BannerRecommendViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_top_image_title, parent, false);
        return new BannerRecommendViewHolder(view);
    }

    /**
     * Holds the views of every overlay mode, because one layout serves all banner types and
     * onBindView chooses which overlay is visible.
     */
    public class BannerRecommendViewHolder extends RecyclerView.ViewHolder {
        // 底部透明View
        public View edgeTransparentView;

        public ImageView imageView;
        // 活动配置标题
        public TextView bannerTitleView;

        // 游戏模式
        // 游戏名称
        public TextView gameNameView;
        public TextView subTitleView;
        public TextView gameInfoView;
        public TextView goalView;
        public LinearLayout titleLayout;
        // 游戏整个布局
        public View gameLayout;

        // 合集模式
        // 标题
        public TextView collectionNameView;
        // 描述
        public TextView collectionInfoView;
        // 合集数量
        public TextView collectionCountView;
        // 合集整个布局
        public View collectionLayout;

        // 活动标题
        public TextView actTitleView;
        // 活动正文
        public TextView actContentView;
        // 活动布局
        public View actLayout;

        // 游戏分类或者标签布局
        public LinearLayout tagLayout;

        public BannerRecommendViewHolder(@NonNull View view) {
            super(view);
            edgeTransparentView = view.findViewById(R.id.edgeTransparentView);
            imageView = view.findViewById(R.id.image);
            bannerTitleView = view.findViewById(R.id.bannerTitle);
            gameNameView = view.findViewById(R.id.tvGameName);
            subTitleView = view.findViewById(R.id.tvSubTitle);
            collectionNameView = view.findViewById(R.id.tvCollectionName);
            gameInfoView = view.findViewById(R.id.tvGameInfo);
            collectionInfoView = view.findViewById(R.id.tvCollectionInfo);
            goalView = view.findViewById(R.id.tvGoal);
            collectionCountView = view.findViewById(R.id.tvCollectionCount);
            titleLayout = view.findViewById(R.id.titleView);
            gameLayout = view.findViewById(R.id.rlGame);
            collectionLayout = view.findViewById(R.id.rlCollection);
            actLayout = view.findViewById(R.id.cvAct);
            actTitleView = view.findViewById(R.id.tvActTitle);
            actContentView = view.findViewById(R.id.tvActContent);
            tagLayout = view.findViewById(R.id.layoutTag);
        }
    }

    /**
     * Height is the first value of DensityUtil.getScreenSize divided by the banner scale; for
     * example, 1080 / 2.0 gives 540. A scale of 0 gives Infinity, which the int cast turns into
     * Integer.MAX_VALUE. The height is set only when the parent's params are RelativeLayout or
     * LinearLayout params; views with any other params keep their height.
     */
    public void setViewHeight(View viewItem, JBeanIndexIndex.BannerBean banner) {
        double ratio = banner.getScale();
        int heightInt = (int) (DensityUtil.getScreenSize((Activity) context)[0] / ratio);
        if (viewItem.getLayoutParams() instanceof RelativeLayout.LayoutParams) { // 父布局是相对布局
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewItem.getLayoutParams();
            params.height = heightInt;
            viewItem.setLayoutParams(params);
        } else if (viewItem.getLayoutParams() instanceof LinearLayout.LayoutParams) { // 父布局是线性布局
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewItem.getLayoutParams();
            params.height = heightInt;
            viewItem.setLayoutParams(params);
        }
    }
}
