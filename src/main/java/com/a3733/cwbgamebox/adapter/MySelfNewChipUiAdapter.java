/*
 * Renders a profile page as a list of different section rows, each chosen by the string type of a
 * ListBean. getItemViewType maps that type to an int, onCreate inflates the matching layout and
 * holder, and each holder's onBindNew fills the layout from the bean. Several sections hand
 * bean.getList() to a nested adapter; others attach tracked click handlers that route through
 * JumpHelper. The ActionListener given to the constructor is shared by all holders but is called
 * only from the "sign" row, which hides itself and forwards its action instead of drawing
 * anything.
 */
package com.a3733.cwbgamebox.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.account.AnalyticsManager;
import app.promo.JumpHelper;

import track.ClickTracker;

import image.ImageLoader;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemChipMineBannerBinding;
import com.a3733.gamebox.databinding.ItemChipMineModularAcrossBinding;
import com.a3733.gamebox.databinding.ItemChipMineModularBinding;
import com.a3733.gamebox.databinding.ItemChipMineNoDataBinding;
import com.a3733.gamebox.databinding.ItemChipMineSvip2Binding;
import com.a3733.gamebox.databinding.ItemChipMineTabBinding;
import com.a3733.gamebox.databinding.ItemMyVipInfoTabBinding;
import com.a3733.gamebox.databinding.LayoutMyselfAssetsBinding;
import com.a3733.gamebox.ui.MainMySelfNewFragment;
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity;
import com.juliang.yzb.R;

public class MySelfNewChipUiAdapter extends HMBaseAdapter<JBeanActionNewList.ListBean> {

    /**
     * Receives the action info of a bound "sign" row. It may be null, in which case that row is
     * only hidden.
     */
    public ActionListener listener;

    public MySelfNewChipUiAdapter(@NonNull Activity context, ActionListener listener) {
        super(context);
        setEnableFooter(false);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position, JBeanActionNewList.ListBean bean) {
        if (bean == null || bean.getType() == null) {
            return 1;
        }
        switch (bean.getType()) {
            case "tab":
                return 2;
            case "modular":
                return 3;
            case "modular_across":
                return 4;
            case "svip":
                return 5;
            case "my_asset":
                return 6;
            case "user_ad":
                return 7;
            case "sign":
                return 8;
            default:
                return 1;
        }
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new TabViewHolder(this, getBinding(parent, R.layout.item_chip_mine_tab));
            case 3:
                return new ModularViewHolder(this, getBinding(parent, R.layout.item_chip_mine_modular));
            case 4:
                return new ModularAcrossViewHolder(this, getBinding(parent, R.layout.item_chip_mine_modular_across));
            case 5:
                return new SvipViewHolder(this, getBinding(parent, R.layout.item_chip_mine_svip2));
            case 6:
                return new AssetsViewHolder(this, getBinding(parent, R.layout.layout_myself_assets));
            case 7:
                return new BannerViewHolder(this, getBinding(parent, R.layout.item_chip_mine_banner));
            case 8:
                return new NoDataViewHolder(this, getBinding(parent, R.layout.item_chip_mine_no_data));
            default:
                return new EmptyViewHolder(this, getBinding(parent, R.layout.item_chip_mine_no_data));
        }
    }

    /**
     * Holder for null or unrecognised beans. Binding does nothing, so the row shows the bare
     * no-data layout.
     */
    public class EmptyViewHolder extends BaseViewHolder<ItemChipMineNoDataBinding, Object> {

        public EmptyViewHolder(MySelfNewChipUiAdapter adapter, ItemChipMineNoDataBinding binding) {
            super(binding);
        }

        @Override
        public void onBindNew(int i, Object o) {
        }
    }

    public class NoDataViewHolder extends BaseViewHolder<ItemChipMineNoDataBinding, JBeanActionNewList.ListBean> {

        public NoDataViewHolder(MySelfNewChipUiAdapter adapter, ItemChipMineNoDataBinding binding) {
            super(binding);
        }

        @Override
        public void onBindNew(int i, JBeanActionNewList.ListBean bean) {
            itemView.setVisibility(View.GONE);
            itemView.getLayoutParams().height = 0;
            if (bean != null) {
                if (listener != null) {
                    listener.onAction(bean.getInfo());
                }
            }
        }
    }

    public class TabViewHolder extends BaseViewHolder<ItemChipMineTabBinding, JBeanActionNewList.ListBean> {

        public TabViewHolder(MySelfNewChipUiAdapter adapter, ItemChipMineTabBinding binding) {
            super(binding);
        }

        @Override
        public void onBindNew(int i, JBeanActionNewList.ListBean bean) {
            // A new child adapter is built on every bind, so a recycled holder never keeps a
            // previous section's children.
            HMBaseAdapter<JBeanActionNewList.ListBean> adapter = new MySelfNewChipUiTabAdapter(activity);
            adapter.addItems(bean.getList(), true);
            binding.rvList.setAdapter(adapter);
        }
    }

    public class ModularViewHolder extends BaseViewHolder<ItemChipMineModularBinding, JBeanActionNewList.ListBean> {

        public ModularViewHolder(MySelfNewChipUiAdapter adapter, ItemChipMineModularBinding binding) {
            super(binding);
        }

        @Override
        public void onBindNew(int i, JBeanActionNewList.ListBean bean) {
            // Same nested-list pattern as TabViewHolder, plus a section title taken from the bean.
            binding.title.setText(bean.getTitle());
            HMBaseAdapter<JBeanActionNewList.ListBean> adapter = new MySelfNewChipUiModularAdapter(activity);
            adapter.addItems(bean.getList(), true);
            binding.rvList.setAdapter(adapter);
        }
    }

    public class ModularAcrossViewHolder extends BaseViewHolder<ItemChipMineModularAcrossBinding, JBeanActionNewList.ListBean> {

        public ModularAcrossViewHolder(MySelfNewChipUiAdapter adapter, ItemChipMineModularAcrossBinding binding) {
            super(binding);
        }

        @Override
        public void onBindNew(int i, JBeanActionNewList.ListBean bean) {
            // Same nested-list pattern again, with its own child adapter and no title.
            HMBaseAdapter<JBeanActionNewList.ListBean> adapter = new MySelfNewChipUiModularAcrossAdapter(activity);
            adapter.addItems(bean.getList(), true);
            binding.rvList.setAdapter(adapter);
        }
    }

    public class SvipViewHolder extends BaseViewHolder<ItemChipMineSvip2Binding, JBeanActionNewList.ListBean> {

        public SvipViewHolder(MySelfNewChipUiAdapter adapter, ItemChipMineSvip2Binding binding) {
            super(binding);
        }

        @Override
        public void onBindNew(int i, JBeanActionNewList.ListBean bean) {
            // The expiration time is written with a separator prefix only when it is non-empty.
            // Its visibility is set on every bind, so a recycled holder hides stale time text when
            // the new bean has none.
            binding.btnText.setText(bean.getButtonText());
            if (!TextUtils.isEmpty(bean.getExpirationTime())) {
                binding.time.setText("｜" + bean.getExpirationTime());
            }
            binding.time.setVisibility(TextUtils.isEmpty(bean.getExpirationTime()) ? View.GONE : View.VISIBLE);

            // The discount text view is hidden when empty. Otherwise it is filled and given focus
            // on each bind.
            if (TextUtils.isEmpty(bean.getSvipZhekouTxt())) {
                binding.svipZheKouTv.setVisibility(View.GONE);
            } else {
                binding.svipZheKouTv.setVisibility(View.VISIBLE);
                binding.svipZheKouTv.setText(bean.getSvipZhekouTxt());
                binding.svipZheKouTv.setFocusable(true);
                binding.svipZheKouTv.requestFocus();
            }
            // A click anywhere on the SVIP layout is tracked under the "SVIP" event id and
            // converts the bean into a BeanAction for JumpHelper. The lambda returns null because
            // the callback type expects a return value.
            ClickTracker.bindClick(binding.svipLayout, MainMySelfNewFragment.getEventId("SVIP"), false, activity, () -> {
                JumpHelper.handleMineFunction(activity, bean.toBeanAction());
                return null;
            });
            // The card's sub-list is built from bean.getList(), with one item_my_vip_info_tab row
            // per child.
            SvipInfoAdapter adapter = new SvipInfoAdapter(this, activity);
            adapter.addItems(bean.getList(), true);
            binding.rvVipInfo.setAdapter(adapter);
        }

        /**
         * Adapter with a single view type. It stores its owning holder, while binding uses only
         * the adapter's activity.
         */
        public class SvipInfoAdapter extends HMBaseAdapter<JBeanActionNewList.ListBean> {

            private final SvipViewHolder viewHolder;

            public SvipInfoAdapter(SvipViewHolder viewHolder, Activity c) {
                super(c);
                setEnableFooter(false);
                this.viewHolder = viewHolder;
            }

            @Override
            public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
                return new SvipInfoViewHolder(this, getBinding(parent, R.layout.item_my_vip_info_tab));
            }

            public class SvipInfoViewHolder extends BaseViewHolder<ItemMyVipInfoTabBinding, JBeanActionNewList.ListBean> {

                /**
                 * Kept so binding can reach the adapter's activity for image loading.
                 */
                private final SvipInfoAdapter infoAdapter;

                public SvipInfoViewHolder(SvipInfoAdapter infoAdapter, ItemMyVipInfoTabBinding binding) {
                    super(binding);
                    this.infoAdapter = infoAdapter;
                }

                @Override
                public void onBindNew(int i, JBeanActionNewList.ListBean bean) {
                    ImageLoader.load(infoAdapter.activity, bean.getIcon(), binding.icon);
                    binding.title.setText(bean.getTitle());
                    binding.desc.setText(bean.getSubtitle());
                }
            }
        }
    }

    public class AssetsViewHolder extends BaseViewHolder<LayoutMyselfAssetsBinding, JBeanActionNewList.ListBean> {

        public AssetsViewHolder(MySelfNewChipUiAdapter adapter, LayoutMyselfAssetsBinding binding) {
            super(binding);
        }

        @Override
        public void onBindNew(int postion, JBeanActionNewList.ListBean bean) {
            // The platform-coin amount is drawn with a bundled font asset, which is loaded again
            // from the assets on each bind.
            Typeface typeface = Typeface.DEFAULT;
            typeface = Typeface.createFromAsset(activity.getAssets(), "D-DIN-Bold.ttf");
            binding.tvPtb.setTypeface(typeface);

            binding.tvPtb.setText(bean.getPtb());
            binding.tvCouponNum.setText(bean.getCouponCount());
            binding.tvGoldNum.setText(bean.getGold());
            binding.tvSqkDay.setText(bean.getSqk_day_text());
            ImageLoader.load(activity, bean.getSqkImg(), binding.ivSqk);
            // When the savings day text is present, the text views and their background are shown
            // and the standalone image is hidden. Otherwise the texts become INVISIBLE, which
            // keeps their space, and the image is shown.
            if (!TextUtils.isEmpty(bean.getSqk_day_text())) {
                binding.tvSqk.setVisibility(View.VISIBLE);
                binding.tvSqkDay.setVisibility(View.VISIBLE);
                binding.ivSqkBg.setVisibility(View.VISIBLE);
                binding.ivSqk.setVisibility(View.GONE);
            } else {
                binding.tvSqk.setVisibility(View.INVISIBLE);
                binding.tvSqkDay.setVisibility(View.INVISIBLE);
                binding.ivSqkBg.setVisibility(View.GONE);
                binding.ivSqk.setVisibility(View.VISIBLE);
            }
            // 显示 含X绑定平台币
            String fakeText = "";
            // Label rule: if ptb is empty or "-", the label stays empty. If ptbFake is empty, "-",
            // or a zero written as "0", "0.0" or "0.00", the plain label is used. Otherwise
            // ptbFake is inserted into the format, so "12.50" appears inside the brackets. The
            // check is string-based, so a value such as "0.000" counts as non-zero.
            if (!TextUtils.isEmpty(bean.getPtb()) && !bean.getPtb().equals("-")) {
                if (!TextUtils.isEmpty(bean.getPtbFake()) && !bean.getPtbFake().equals("0.00")
                        && !bean.getPtbFake().equals("0.0") && !bean.getPtbFake().equals("0")
                        && !bean.getPtbFake().equals("-")) {
                    fakeText = String.format("(含%s绑定)平台币", bean.getPtbFake());
                } else {
                    fakeText = "平台币";
                }
            }
            binding.tvPtbTip.setText(fakeText);
            // 设置广告条
            if (bean.getActInfo() != null && bean.getActInfo().getPublicizeText() != null && !bean.getActInfo().getPublicizeText().isEmpty()) {
                // The ad strip appears only when act info exists and carries non-empty publicize
                // text; otherwise it is hidden.
                binding.tvAd.setText(bean.getActInfo().getPublicizeText());
                binding.tvAd.setVisibility(View.VISIBLE);
            } else {
                binding.tvAd.setVisibility(View.GONE);
            }
            // Every asset entry below is login-gated. When ensureLoggedIn returns false, the
            // handler stops there. Recharge additionally sends an analytics event after opening
            // its page.
            ClickTracker.bindClick(binding.tvRecharge, MainMySelfNewFragment.getEventId("PAYPTB"), true, activity, () -> {
                if (!JumpHelper.ensureLoggedIn(activity, true)) {
                    return null;
                }
                JumpHelper.openFeedbackPage(activity);
                AnalyticsManager.getInstance().onEvent(activity, "Platform_currency");
                return null;
            });
            // Tapping the coin amount itself opens a separate page from the recharge button, under
            // its own event id.
            ClickTracker.bindClick(binding.tvPtb, MainMySelfNewFragment.getEventId("PTBDTL"), true, activity, () -> {
                if (!JumpHelper.ensureLoggedIn(activity, true)) {
                    return null;
                }
                JumpHelper.openHelpPage(activity);
                return null;
            });

            ClickTracker.bindClick(binding.llCoupon, MainMySelfNewFragment.getEventId("COUPON"), true, activity, () -> {
                if (!JumpHelper.ensureLoggedIn(activity, true)) {
                    return null;
                }
                MyCouponActivity.start(activity);
                return null;
            });
            ClickTracker.bindClick(binding.llGold, MainMySelfNewFragment.getEventId("GOLDDTL"), true, activity, () -> {
                if (!JumpHelper.ensureLoggedIn(activity, true)) {
                    return null;
                }
                // The gold entry dispatches a generic BeanAction built from a numeric code rather
                // than calling a dedicated page opener.
                JumpHelper.handleAction(activity, new BeanAction(30));
                return null;
            });

            ClickTracker.bindClick(binding.clSqk, MainMySelfNewFragment.getEventId("SAVING"), true, activity, () -> {
                if (!JumpHelper.ensureLoggedIn(activity, true)) {
                    return null;
                }
                JumpHelper.openAgreementPage(activity);
                return null;
            });
            // Unlike the entries above, the ad strip click is a plain listener: it is untracked,
            // not login-gated, and uses the section bean's own action.
            binding.tvAd.setOnClickListener(v -> JumpHelper.handleMineFunction(activity, bean.toBeanAction()));
        }
    }

    public class BannerViewHolder extends BaseViewHolder<ItemChipMineBannerBinding, JBeanActionNewList.ListBean> {

        public BannerViewHolder(MySelfNewChipUiAdapter adapter, ItemChipMineBannerBinding binding) {
            super(binding);
        }

        @Override
        public void onBindNew(int i, JBeanActionNewList.ListBean bean) {
            // Without a userAd, nothing in this row is bound.
            if (bean.getUserAd() == null) {
                return;
            }
            if (TextUtils.isEmpty(bean.getUserAd().getBgImgUrl())) {
                binding.banner.setVisibility(View.GONE);
            } else {
                // The click handler is attached only when a background image exists, so a banner
                // without an image is hidden and has no handler.
                binding.banner.setVisibility(View.VISIBLE);
                ImageLoader.load(activity, bean.getUserAd().getBgImgUrl(), binding.banner);
                // The event id uses the ad's click_id, falling back to "GOLDADV" when that is
                // empty. The whole root is clickable and login-gated, and the userAd object itself
                // is passed to handleAction as the action.
                ClickTracker.bindClick(binding.getRoot(), MainMySelfNewFragment.getEventId(TextUtils.isEmpty(bean.getUserAd().getClick_id()) ? "GOLDADV" : bean.getUserAd().getClick_id()), false, activity, () -> {
                    if (!JumpHelper.ensureLoggedIn(activity, true)) {
                        return null;
                    }
                    JumpHelper.handleAction(activity, bean.getUserAd());
                    return null;
                });
            }
        }
    }

    /**
     * Callback through which the host receives section actions. The shown code invokes it only
     * from NoDataViewHolder.
     */
    public interface ActionListener {
        void onAction(BeanAction bean);
    }
}
