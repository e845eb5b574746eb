package com.a3733.gamebox.ui.index;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import image.ImageLoader;

import app.api.GameApi;
import app.promo.GameContactHelper;

import butterknife.BindView;

import cn.luhaoming.libraries.widget.convenientbanner.ConvenientBanner;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.ui.game.GameDetailActivity;

import java.util.List;

/**
 * The chosen games of the home index under its banners; the banners turn while the page shows.
 */
public class TabJingxuanFragment extends BaseGameListFragment {

    @BindView(R.id.convenientBanner)
    ConvenientBanner<JBeanIndexIndex.BannerBean> convenientBanner;
    @BindView(R.id.fabService)
    View fabService;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab1_jingxuan;
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        // This stays hidden until the first page tells whether there are banners.
        convenientBanner.setVisibility(View.GONE);
        fabService.setOnClickListener(v -> GameContactHelper.openCustomerService(mActivity));
    }

    @Override
    public void onShownChanged(boolean shown, boolean isFirstShown) {
        super.onShownChanged(shown, isFirstShown);
        // Turning follows visibility, so the banners do not turn while the page is hidden.
        if (convenientBanner != null) {
            convenientBanner.onShownChanged(shown);
        }
    }

    @Override
    protected void loadPage(int page) {
        GameApi.getInstance().getIndexIndex(page, mActivity, pageCallback(bean -> gamesOf(bean, page)));
    }

    /** The games of an index page; the first page also brings the banners. */
    private List<BeanGame> gamesOf(JBeanIndexIndex bean, int page) {
        JBeanIndexIndex.DataBean data = bean.getData();
        if (data == null) {
            return null;
        }
        // Only page 1 brings banners. A page closed in the meantime leaves its views alone.
        if (page == 1 && !closed) {
            showBanners(data.getBanner());
        }
        return data.getGameList();
    }

    private void showBanners(List<JBeanIndexIndex.BannerBean> banners) {
        if (banners == null || banners.isEmpty()) {
            convenientBanner.setVisibility(View.GONE);
            return;
        }
        convenientBanner.setVisibility(View.VISIBLE);
        // The first banner's scale sets the height for all of them. The pages turn every 5000 ms.
        convenientBanner.setHeight(mActivity, banners.get(0).getScale())
                .setPages(JingxuanBannerHolder::new, banners)
                .startTurning(5000);
    }

    /** A banner page: its picture; a tap opens the game it shows. */
    public static class JingxuanBannerHolder implements banner.BannerHolder<JBeanIndexIndex.BannerBean> {

        public ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void bindView(Context context, int position, JBeanIndexIndex.BannerBean bean) {
            ImageLoader.load(context, bean.getTitleimg(), imageView);
            imageView.setOnClickListener(v -> {
                // A banner without a game id opens nothing.
                if (TextUtils.isEmpty(bean.getId())) {
                    return;
                }
                BeanGame game = new BeanGame();
                game.setId(bean.getId());
                // The cast requires the banner to be built with an Activity context.
                GameDetailActivity.start((Activity) context, game, null, imageView, bean.getTitleimg());
            });
        }
    }
}
