/*
 * Renders a hot-content feed whose rows take one of three forms, chosen from each item's type
 * string. A row is either an auto-turning banner of child elements, a row with several thumbnails,
 * or a row with one thumbnail, which is also the fallback. getItemViewType maps the type to a view
 * type constant, and onCreate maps that constant to a holder and layout. Taps on rows and on
 * banner pages all lead to openContent, which asks HomeHotApi for the content detail and opens
 * HomeHotH5Activity with the returned main body. The report link on the picture rows only shows a
 * toast.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DateUtil;
import util.DensityUtil;
import util.ToastUtil;

import banner.HolderCreator;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiCallback;
import api.HomeHotApi;

import app.promo.GameTagBinder;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.widget.convenientbanner.ConvenientBanner;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanHomeHot;
import com.a3733.gamebox.bean.JBeanHomeHotDetail;
import com.a3733.gamebox.tab.fragment.home.HomeHotH5Activity;
import com.a3733.gamebox.widget.RadiusFrameLayout;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.BaseRequestOptions;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeHotAdapter extends HMBaseAdapter<JBeanHomeHot.ResultBean> {

    /**
     * Sent as the type argument of every detail request made by openContent.
     */
    public final static String REQUEST_TYPE = "1";

    public HomeHotAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Any view type other than banner or multi-picture, including values not defined here,
        // gets the single-picture holder.
        switch (viewType) {
            case TYPE_BANNER:
                return new BannerHolder(inflate(parent, R.layout.layout_index_ad_banner));
            case TYPE_MULTI_PIC:
                return new MutipleHolder(inflate(parent, R.layout.item_home_hot_multiple_pic));
            case TYPE_ONE_PIC:
            default:
                return new OneHolder(inflate(parent, R.layout.item_home_hot_one_pic));
        }
    }

    /**
     * View type constants returned by getItemViewType and switched on in onCreate.
     */
    public static final int TYPE_BANNER = 0;

    public static final int TYPE_ONE_PIC = 1;

    public static final int TYPE_MULTI_PIC = 2;

    @Override
    public int getItemViewType(int position, JBeanHomeHot.ResultBean item) {
        // Java's switch on a String calls hashCode on it, so an item whose type is null throws
        // NullPointerException here rather than falling to the default case.
        String type = item.getType();
        switch (type) {
            case "huandeng": // 轮播
                return TYPE_BANNER;
            case "santu": // 组图
                return TYPE_MULTI_PIC;
            default: // 其余类型按单图样式显示
                return TYPE_ONE_PIC;
        }
    }

    public class BannerHolder extends HMBaseViewHolder {

        @BindView(R.id.convenientBanner)
        ConvenientBanner<JBeanHomeHot.ResultBean.ChildElementsBean> convenientBanner;

        public BannerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final JBeanHomeHot.ResultBean bean = getItem(position);
            // An empty child list returns before the banner is configured, leaving it in whatever
            // state an earlier binding set.
            final List<JBeanHomeHot.ResultBean.ChildElementsBean> ads = bean.getChildElements();
            if (ads.isEmpty()) {
                return;
            }

            convenientBanner.setPageIndicator(R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused);
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

            // setPages gets a creator that makes a new BannerItemView for each page, together with
            // the page data, and startTurning is called with 5000 once the pages are in place.
            convenientBanner.setHeight(activity, 2.66)
                    .setPages(new HolderCreator<JBeanHomeHot.ResultBean.ChildElementsBean>() {
                        @Override
                        public BannerItemView createHolder() {
                            return new BannerItemView();
                        }
                    }, ads)
                    .startTurning(5000);
        }
    }

    public class OneHolder extends HMBaseViewHolder {

        @BindView(R.id.ivImg)
        ImageView ivImg;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvReport)
        TextView tvReport;

        public OneHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final JBeanHomeHot.ResultBean bean = getItem(position);
            if (null != bean) {
                String title = bean.getTitle();
                String updateTime = bean.getUpdateTime();
                List<String> urls = bean.getThumbnailURLs();
                tvTitle.setText(title);
                // An empty update time leaves tvTime as it was, so a recycled row can show another
                // item's time.
                if (!isEmpty(updateTime)) {
                    // The time string is parsed as a float and truncated toward zero, so "12.9"
                    // becomes 12; a string that is not a number throws NumberFormatException from
                    // parseFloat.
                    long t = (long) Float.parseFloat(updateTime);
                    String date = DateUtil.format(t, DateUtil.MINUTE_PATTERN);
                    tvTime.setText(date);
                }
                tvReport.setText(R.string.report);
                // Reporting only shows a success toast; no request is sent.
                RxView.clicks(tvReport)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                ToastUtil.show(activity, activity.getString(R.string.report_successful));
                            }
                        });

                // Only the first thumbnail is used; a null or empty list or an empty first URL
                // leaves the image view unchanged.
                if (null != urls && urls.size()>0) {
                    String url = urls.get(0);
                    if (!isEmpty(url)){
                        BaseRequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        // Center-crop runs before the 5 dp corner rounding, so the corners are cut
                        // from the cropped image; the placeholder shows while the image loads.
                        requestOptions.transform(new CenterCrop(),new RoundedCorners(DensityUtil.dp2px(5.0F))).placeholder(R.drawable.shape_place_holder);
                        // The URL is loaded exactly as the server sent it.
                        Glide.with(activity)
                                .load(url)
                                .apply(requestOptions)
                                .into(ivImg);
                    }
                }
            }
            // A tap opens the content only when the item has a non-empty content id.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            String contentId = bean.getContentId(); // 内容 id
                            if (!isEmpty(contentId)) {
                                openContent(contentId, bean.getTitle());
                            }
                        }
                    });
        }
    }

    /**
     * Requests the detail for a content id and opens the H5 screen with the given title and the
     * returned main body. An empty id sends no request. A null result, null data or empty main
     * body ends the success path without opening anything.
     */
    public final void openContent(String contentId, final String title) {
        if (!TextUtils.isEmpty(contentId)) {
            HomeHotApi.getInstance().requestDetail(activity, contentId, REQUEST_TYPE, new ApiCallback<JBeanHomeHotDetail>() {
                @Override
                public void onOk(JBeanHomeHotDetail result) {
                    if (result != null) {
                        JBeanHomeHotDetail.ResultBean data = result.getResult();
                        if (data != null) {
                            String mainBody = data.getMainBody();
                            if (!TextUtils.isEmpty(mainBody)) {
                                HomeHotH5Activity.start(activity, title, mainBody);
                            }
                        }
                    }
                }

                // Failures are ignored, so a failed request gives the user no feedback.
                @Override
                public void onNg(int code, String msg) {
                }
            });
        }
    }

    /**
     * Same as OneHolder, except that all thumbnails are handed to GameTagBinder together with
     * llPicLayout.
     */
    public class MutipleHolder extends HMBaseViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.ll_picLayout)
        LinearLayout llPicLayout;
        @BindView(R.id.tvReport)
        TextView tvReport;

        public MutipleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final JBeanHomeHot.ResultBean bean = getItem(position);
            if (null != bean) {

                String title = bean.getTitle();
                String updateTime = bean.getUpdateTime();
                List<String> urls = bean.getThumbnailURLs();
                tvTitle.setText(title);
                if (!isEmpty(updateTime)) {
                    long t = (long) Float.parseFloat(updateTime);
                    String date = DateUtil.format(t, DateUtil.MINUTE_PATTERN);
                    tvTime.setText(date);
                }
                tvReport.setText(R.string.report);
                RxView.clicks(tvReport)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                ToastUtil.show(activity, activity.getString(R.string.report_successful));
                            }
                        });

                // A null URL list skips GameTagBinder, leaving llPicLayout untouched by this bind.
                if (null != urls) {
                    GameTagBinder.bind(activity, llPicLayout, urls);
                }
            }
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            String contentId = bean.getContentId(); // 内容 id
                            if (!isEmpty(contentId)) {
                                openContent(contentId, bean.getTitle());
                            }
                        }
                    });
        }
    }

    /**
     * Builds and fills one banner page: a white frame padded by 10 dp that holds a rounded
     * container, whose image fills it with center-crop scaling. createView stores the context and
     * views that bindView later uses.
     */
    public class BannerItemView implements banner.BannerHolder<JBeanHomeHot.ResultBean.ChildElementsBean> {

        public ImageView imageView;
        public FrameLayout frameLayout;
        public RadiusFrameLayout radiusLayout;
        public Context context;

        @Override
        public View createView(Context context) {
            this.context = context;

            frameLayout = new FrameLayout(context);
            frameLayout.setBackgroundColor(Color.WHITE);
            int padding = DensityUtil.dp2px(10.0F);
            frameLayout.setPadding(padding, padding, padding, padding);

            radiusLayout = new RadiusFrameLayout(context);
            // The corner radius reuses the padding's pixel value, so the corners are rounded by
            // the same 10 dp as the inset.
            int radius = padding;
            radiusLayout.setRadius(radius, radius, radius, radius);
            frameLayout.addView(radiusLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            radiusLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return frameLayout;
        }

        @Override
        public void bindView(Context context, int position, final JBeanHomeHot.ResultBean.ChildElementsBean bean) {
            // A null page item returns before the click handler is bound, so this bind adds no tap
            // handling.
            if (null == bean) return;
            List<String> urls = bean.getThumbnailURLs();
            if (!urls.isEmpty()) {
                String url = urls.get(0);
                if (!TextUtils.isEmpty(url)) {
                    // Glide is tied to the context stored by createView, not to the context passed
                    // to bindView.
                    Glide.with(this.context).load(url).into(imageView);
                }
            }
            // Taps on the page are throttled to one per 1000 ms, twice the window used by the list
            // rows. The content id is not checked here because openContent ignores an empty one.
            RxView.clicks(imageView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            String contentId = bean.getContentId(); // 内容 id
                            openContent(contentId, bean.getTitle());
                        }
                    });
        }
    }

}
