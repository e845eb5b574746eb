package com.a3733.cwbgamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.fragment.app.Fragment;

import app.clone.SensorsDataMagic;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo;
import com.a3733.cwbgamebox.holder.SpBottomViewHolder;
import com.a3733.cwbgamebox.holder.SpClassifyGridViewHolder;
import com.a3733.cwbgamebox.holder.SpGameViewHolder;
import com.a3733.cwbgamebox.holder.SpTitleViewHolder;
import com.a3733.cwbgamebox.ui.home.UpGameTabActivity;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.bean.UpHomeSelectIndex;
import com.a3733.gamebox.databinding.ItemUpBannerBinding;
import com.a3733.gamebox.databinding.ItemUpGameListBinding;
import com.a3733.gamebox.databinding.ItemUpIndexBannerBinding;
import com.a3733.gamebox.databinding.ItemUpPortraitListBinding;
import com.a3733.gamebox.databinding.LayoutUpIndexBottomBinding;
import com.a3733.gamebox.databinding.LayoutUpIndexTopBinding;
import com.juliang.yzb.R;
import com.youth.banner.Banner;

import java.util.List;

import image.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The rows of an index page (home, game library, helper space): each server item is a row whose
 * kind is its viewType. A section of games arrives flattened by the page into a header row
 * ({@link #TYPE_SECTION_HEADER}), one row per game ({@link #TYPE_SECTION_GAME}) and a footer row
 * ({@link #TYPE_SECTION_FOOTER}). Subclasses add their own kinds in {@link #onCreateOther}; a kind
 * nobody knows gets an empty row, so an unknown item never breaks the page.
 */
public class UpIndexItemAdapter extends HMBaseAdapter<UpHomeSelectIndex.DataBean> {

    /**
     * These are negative, unlike every server kind listed here, so the page's own header and
     * footer rows never share a view type with them.
     */
    public static final int TYPE_SECTION_HEADER = -100;
    public static final int TYPE_SECTION_FOOTER = -101;
    public static final int TYPE_SECTION_GAME = 18;
    /** An item that carries the page's floating icon ({@link #setGetFloatData}) instead of a row. */
    public static final int TYPE_FLOAT = 70;
    /** The gift-bag card: a header over the card's games with their gift bags. */
    public static final int TYPE_GIFT_BAG_MORE = 31;
    /** A carousel of banners ({@code bannerList}), each opening what its action says. */
    public static final int TYPE_BANNER = 12;
    /** A grid of action icons ({@code tabActionList}), each opening its action. */
    public static final int TYPE_ICON_GRID = 13;
    /** The banners of a page, full width. */
    public static final int TYPE_FULL_BANNER = 11;
    /** The helper space's sandbox apps, a box that unfolds to the height of the list. */
    public static final int TYPE_SANDBOX = 34;

    public Fragment fragment;
    /**
     * Sent as tab_type with each section exposure. Empty until set.
     */
    public String tabType = "";
    public String extraId = "";
    public boolean isHomeTab;
    /**
     * Top padding, in pixels, given to the first row of a full-screen page.
     */
    public int topHeight;
    public boolean fullScreen;
    /**
     * One flag shared by every sandbox row. It is read on each bind and on each tap of the fold
     * button.
     */
    public boolean sandBoxIsUnfold;

    public Function1<UpHomeSelectIndex.DataBean, Unit> changeMoreListener;
    public Function2<Boolean, Integer, Unit> sandBoxUnfoldListener;
    public Function1<BeanSandboxSdkInfo.BeanInfo, Unit> sandBoxExtSdkInfoListener;
    public Function3<View, String, String, Unit> userGuideListener;
    public Function1<List<String>, Unit> getSearchList;
    public Function1<BeanAction, Unit> getFloatData;
    /** The games list of the shown gift-bag card, which the card's further pages are appended to. */
    public UpGiftBagCenterListAdapter mGiftBagMoreAdapter;

    public UpIndexItemAdapter(Activity activity) {
        super(activity);
    }

    public UpIndexItemAdapter(Activity activity, Fragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public void setIsHomeTab(boolean isHomeTab) {
        this.isHomeTab = isHomeTab;
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setSandBoxIsUnfold(boolean sandBoxIsUnfold) {
        this.sandBoxIsUnfold = sandBoxIsUnfold;
    }

    /** Called with a section whose "more" loads its further games into this list. */
    public void setChangeMoreListener(Function1<UpHomeSelectIndex.DataBean, Unit> changeMoreListener) {
        this.changeMoreListener = changeMoreListener;
    }

    public void setSandBoxUnfoldListener(Function2<Boolean, Integer, Unit> sandBoxUnfoldListener) {
        this.sandBoxUnfoldListener = sandBoxUnfoldListener;
    }

    public void setSandBoxExtSdkInfoListener(Function1<BeanSandboxSdkInfo.BeanInfo, Unit> listener) {
        this.sandBoxExtSdkInfoListener = listener;
    }

    public void setUserGuideListener(Function3<View, String, String, Unit> userGuideListener) {
        this.userGuideListener = userGuideListener;
    }

    public void setGetSearchList(Function1<List<String>, Unit> getSearchList) {
        this.getSearchList = getSearchList;
    }

    /**
     * Called with the floating icon's action of each first page, or null when the page has none.
     */
    public void setGetFloatData(Function1<BeanAction, Unit> getFloatData) {
        this.getFloatData = getFloatData;
    }

    @Override
    public void addItems(List<UpHomeSelectIndex.DataBean> list, boolean isClear) {
        // The base adds the items first, so the search below sees the new list.
        super.addItems(list, isClear);
        // Only a first page (isClear) reports the floating icon. Later pages neither replace it
        // nor clear it.
        if (isClear && getFloatData != null) {
            BeanAction floatAction = null;
            // The first float item that has at least one action wins. Its further actions and any
            // later float items are ignored.
            for (UpHomeSelectIndex.DataBean item : items) {
                if (item.getViewType() == TYPE_FLOAT && item.getTabActionList() != null
                        && !item.getTabActionList().isEmpty()) {
                    floatAction = item.getTabActionList().get(0);
                    break;
                }
            }
            // Receives null when no item qualifies.
            getFloatData.invoke(floatAction);
        }
    }

    @Override
    public int getItemViewType(int position, UpHomeSelectIndex.DataBean item) {
        // A null item gets type 0, which no case here handles, so it goes to onCreateOther or
        // becomes an empty row.
        return item == null ? 0 : item.getViewType();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SECTION_HEADER:
                return new SpTitleViewHolder(getBinding(parent, R.layout.layout_up_index_top),
                        changeMoreListener, isHomeTab, this);
            case TYPE_SECTION_GAME:
                return new SpGameViewHolder(getBinding(parent, R.layout.item_up_game_list), this);
            case TYPE_SECTION_FOOTER:
                return new SpBottomViewHolder(getBinding(parent, R.layout.layout_up_index_bottom), this);
            case TYPE_GIFT_BAG_MORE:
                return new GiftBagMoreHolder(getBinding(parent, R.layout.item_up_portrait_list));
            case TYPE_BANNER:
                return new BannerHolder(getBinding(parent, R.layout.item_up_index_banner));
            case TYPE_FULL_BANNER:
                return new FullBannerHolder(getBinding(parent, R.layout.item_up_banner));
            case TYPE_SANDBOX:
                return new SandBoxHolder(getBinding(parent, R.layout.item_up_portrait_list));
            case TYPE_ICON_GRID:
                return new SpClassifyGridViewHolder(getBinding(parent, R.layout.item_up_grid_viewpage), this);
            default:
                HMBaseViewHolder holder = onCreateOther(parent, viewType);
                // An unknown kind gets a zero-size row instead of failing.
                return holder != null ? holder : new EmptyHolder(new View(activity));
        }
    }

    /** The holder of a kind of row this adapter does not know, or null for none. */
    public HMBaseViewHolder onCreateOther(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(HMBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The base adapter's header and footer rows are not items, so they get neither the
        // first-row padding nor an exposure report.
        if (!isHeader(position) && !isFooter(position)) {
            // Converts the adapter position to an item index. For example, with one header row,
            // position 3 is item 2.
            int index = position - getHeaderCount();
            setInFirstBg(holder.itemView, index);
            if (isSectionExposure()) {
                reportSectionExposure(holder.itemView, getItem(index), index);
            }
        }
    }

    /** Whether a section's header reports, once, that it was shown. */
    public boolean isSectionExposure() {
        return true;
    }

    private void reportSectionExposure(View view, UpHomeSelectIndex.DataBean item, int position) {
        // Reports only section headers, and only once per item. The flag lives on the item, so
        // rebinding a row that scrolls back into view does not report again.
        if (item == null || item.getViewType() != TYPE_SECTION_HEADER || item.isAddedExposure()) {
            return;
        }
        item.setAddedExposure(true);
        // The key is the section id and its index. For example, id 7 at index 2 gives "7_2".
        SensorsDataMagic.INSTANCE.trackExposure(view, "section_exposure", item.getId() + "_" + position,
                new SensorsDataMagic.EventProperties().putString("section_name", item.getHeaderTitle())
                        .putString("tab_type", tabType));
    }

    /**
     * On a full-screen page the first row starts below the header, which lies over the page.
     */
    public void setInFirstBg(View itemView, int position) {
        // Only the first item is padded. topHeight replaces its top padding rather than adding to
        // it, so binding again does not grow the padding.
        if (fullScreen && position == 0) {
            itemView.setPadding(itemView.getPaddingLeft(), topHeight, itemView.getPaddingRight(),
                    itemView.getPaddingBottom());
        }
    }

    /**
     * A section's header: its title in its colour, subtitle and icon, and, when the section has an
     * action, a "more" link to the section's own page; without an action the link loads the
     * section's further games into the list ({@code changeMoreListener}).
     */
    public static void bindHeader(Activity activity, UpHomeSelectIndex.DataBean bean, LayoutUpIndexTopBinding binding,
                                  Function1<? super UpHomeSelectIndex.DataBean, Unit> changeMoreListener,
                                  boolean isHomeTab) {
        binding.tvTitle.setText(bean.getHeaderTitle());
        binding.tvTitle.setTextColor(parseColor(bean.getHeaderColor(), Color.parseColor("#191B1F")));
        binding.tvSubTitle.setText(bean.getSubTitle());
        binding.tvSubTitle.setVisibility(TextUtils.isEmpty(bean.getSubTitle()) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(bean.getIconUrl())) {
            binding.ivSign.setVisibility(View.GONE);
        } else {
            binding.ivSign.setVisibility(View.VISIBLE);
            ImageLoader.load(activity, bean.getIconUrl(), binding.ivSign);
        }
        // An action code of 0 means no action. Then "more" can only load further games, and only
        // on the home tab, with a listener and a section id.
        boolean hasAction = bean.getActionCode() != 0;
        boolean canLoadMore = isHomeTab && changeMoreListener != null && !TextUtils.isEmpty(bean.getId());
        // The link is hidden whenever a tap on it would do nothing.
        binding.tvArrowMore.setVisibility(hasAction || canLoadMore ? View.VISIBLE : View.GONE);
        binding.tvArrowMore.setText(TextUtils.isEmpty(bean.getMoreText())
                ? activity.getString(R.string.up_index_more) : bean.getMoreText());
        binding.tvArrowMore.setOnClickListener(v -> {
            if (hasAction) {
                openAction(activity, bean);
            } else if (canLoadMore) {
                changeMoreListener.invoke(bean);
            }
        });
        // The button is always hidden here. A row that uses it, such as the sandbox row, shows it
        // again after this bind.
        binding.tvBtn.setVisibility(View.GONE);
    }

    /** {@link #bindHeader} with the bold title of the index pages' section cards. */
    public static void bindTopStyle(Activity activity, UpHomeSelectIndex.DataBean bean, LayoutUpIndexTopBinding binding,
                                    Function1<? super UpHomeSelectIndex.DataBean, Unit> changeMoreListener,
                                    boolean isHomeTab) {
        bindHeader(activity, bean, binding, changeMoreListener, isHomeTab);
        // The bold flag is set on the paint, and bindHeader never clears it.
        binding.tvTitle.getPaint().setFakeBoldText(true);
    }

    /** {@link #bindTopStyle} with this adapter's "more" listener. */
    public void setTopStyle(UpHomeSelectIndex.DataBean bean, LayoutUpIndexTopBinding binding) {
        bindTopStyle(activity, bean, binding, changeMoreListener, isHomeTab);
    }

    /** Opens the page of all of a section's games. */
    public static void openAction(Activity activity, UpHomeSelectIndex.DataBean bean) {
        // When spMoreId is given, it names the page instead of the section's own id.
        String id = TextUtils.isEmpty(bean.getSpMoreId()) ? bean.getId() : bean.getSpMoreId();
        UpGameTabActivity.Companion.start(activity, bean.getActionCode(), id, bean.getHeaderTitle());
    }

    /** The banner area's background: the banner's colour fading into the page below it. */
    public void setGradientBackground(View view, String colorValue) {
        // An empty or unparsable colour gives a fully transparent start, so the whole area is
        // transparent.
        int color = parseColor(colorValue, Color.TRANSPARENT);
        view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{color, Color.TRANSPARENT}));
    }

    /** Reports, once for each banner, that it was shown. */
    public void reportBannerExposure(View view, JBeanIndexIndex.BannerBean banner, int position) {
        // The key is the title and position. For example, title "A" at position 0 gives "A_0".
        SensorsDataMagic.INSTANCE.trackExposure(view, "banner_exposure", banner.getTitle() + "_" + position,
                new SensorsDataMagic.BannerProperties(activity, banner.getTitle(), position));
    }

    /**
     * Color.parseColor throws IllegalArgumentException on bad input. Here a bad server colour
     * falls back to def instead of failing the bind.
     */
    private static int parseColor(String color, int def) {
        try {
            return TextUtils.isEmpty(color) ? def : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    class GiftBagMoreHolder extends HMBaseViewHolder {
        private final ItemUpPortraitListBinding binding;

        GiftBagMoreHolder(ItemUpPortraitListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void onBind(int position) {
            UpHomeSelectIndex.DataBean bean = getItem(position);
            if (bean == null) {
                return;
            }
            setTopStyle(bean, binding.layoutTop);
            // A new list adapter is made on every bind. The field then points at the card bound
            // last, which is where further pages are appended.
            mGiftBagMoreAdapter = new UpGiftBagCenterListAdapter(activity);
            mGiftBagMoreAdapter.setEnableFooter(false);
            binding.rv.setNestedScrollingEnabled(false);
            binding.rv.setLayoutManager(new LinearLayoutManager(activity));
            binding.rv.setAdapter(mGiftBagMoreAdapter);
            // true replaces any earlier rows. The list is filled from the card list, not from the
            // section's games.
            mGiftBagMoreAdapter.addItems(bean.getCardList(), true);
        }
    }

    /** The page's banners; the background takes the colour of the banner being shown. */
    public class BannerHolder extends HMBaseViewHolder {
        public final ItemUpIndexBannerBinding binding;

        BannerHolder(ItemUpIndexBannerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void onBind(int position) {
            UpHomeSelectIndex.DataBean bean = getItem(position);
            // A bean with no banners binds nothing.
            if (bean == null || bean.getBannerList() == null || bean.getBannerList().isEmpty()) {
                return;
            }
            // The background starts with the first banner's colour. The page listener is given the
            // bean to follow the banner being shown.
            setGradientBackground(binding.llContent, bean.getBannerList().get(0).getColorValue());
            MyGameItemAdapter.Companion.setupBanner(activity, binding.banner, bean.getBannerList());
            binding.banner.addOnPageChangeListener(new BannerPageListener(UpIndexItemAdapter.this, this, bean));
        }
    }

    /** The page's banners, full width. */
    public class FullBannerHolder extends HMBaseViewHolder {
        public final ItemUpBannerBinding binding;

        FullBannerHolder(ItemUpBannerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void onBind(int position) {
            UpHomeSelectIndex.DataBean bean = getItem(position);
            if (bean == null || bean.getBannerList() == null || bean.getBannerList().isEmpty()) {
                return;
            }
            binding.banner.setAdapter(new UpGameBannerAdapter(activity, bean.getBannerList()));
            binding.banner.addOnPageChangeListener(new FullBannerPageListener(bean, UpIndexItemAdapter.this, this));
            // The first banner reports at bind time, as position 0.
            reportBannerExposure(binding.banner, bean.getBannerList().get(0), 0);
        }
    }

    /**
     * The sandbox apps under the section's header; its button unfolds the box, which then takes
     * the height of the list (the page pins it at the top, {@code sandBoxUnfoldListener}), and
     * folds it again.
     */
    public class SandBoxHolder extends HMBaseViewHolder {
        private final ItemUpPortraitListBinding binding;
        private final UpIndexSandboxAdapter sandboxAdapter;

        SandBoxHolder(ItemUpPortraitListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The sandbox list is made once per holder and refreshed on each bind.
            sandboxAdapter = new UpIndexSandboxAdapter(activity);
            binding.rv.setNestedScrollingEnabled(false);
            // Three apps per row.
            binding.rv.setLayoutManager(new GridLayoutManager(activity, 3));
            binding.rv.setAdapter(sandboxAdapter);
        }

        @Override
        public void onBind(int position) {
            UpHomeSelectIndex.DataBean bean = getItem(position);
            if (bean == null) {
                return;
            }
            setTopStyle(bean, binding.layoutTop);
            sandboxAdapter.refresh(); // the row is bound again when an app is added to or started from the sandbox
            SandBoxUnfoldAction unfold = new SandBoxUnfoldAction(UpIndexItemAdapter.this, position, this, bean);
            // The toggle reads the shared flag at tap time, not at bind time.
            binding.layoutTop.tvBtn.setOnClickListener(v -> unfold.invoke(!sandBoxIsUnfold));
            // This must come after setTopStyle, because bindHeader hides tvBtn and updateLayout
            // shows it again.
            updateLayout(bean);
        }

        public void updateLayout(UpHomeSelectIndex.DataBean bean) {
            binding.layoutTop.tvBtn.setVisibility(View.VISIBLE);
            binding.layoutTop.tvBtn.setText(sandBoxIsUnfold ? R.string.retract : R.string.open2);
            // The list holding this row. It is null while the row is not attached.
            View list = (View) itemView.getParent();
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params != null) {
                // Unfolded, the row takes the list's full height. Folded, or when not attached, it
                // wraps its content.
                params.height = sandBoxIsUnfold && list != null ? list.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setLayoutParams(params);
            }
        }
    }

    /** A row of a kind this adapter does not show. */
    public static class EmptyHolder extends HMBaseViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
            // The row is 0 by 0, so it takes no space.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        }

        @Override
        public void onBind(int position) {
        }
    }
}
