/*
 * Hosts the app's bottom-tab main screen. The tab bar is built at creation from the style
 * configuration held by IndexConfig, with one RadioButton per recognised tab name, and each button
 * carries its BeanTabData as its tag. Selecting a button maps that tag to a fragment that is
 * created on first use and cached in a field. showFragment then hides the previous page and shows
 * or adds the new one in a single container, so pages keep their state between switches. initTabs
 * must run before getDefaultFragment, and the check listener is attached only after that. Once
 * creation finishes, the user record is refreshed, an update check runs and any push ad from the
 * launch intent is shown.
 */
package com.a3733.gamebox.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import util.ActivityUtil;
import util.DensityUtil;
import util.ToastUtil;

import app.account.IndexConfig;
import app.account.AnalyticsManager;
import app.account.ConfigManager;
import app.account.UpdateChecker;
import app.account.UserManager;

import butterknife.BindView;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.GameBoxUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanPushAd;
import com.a3733.gamebox.bean.BeanStyleData;
import com.a3733.gamebox.bean.BeanTabData;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.tab.fragment.community.CommunityTabFragment;
import com.a3733.gamebox.tab.fragment.home.HomeBuyXiaoHaoFragment;
import com.a3733.gamebox.tab.fragment.home.HomeSellXiaoHaoFragment;
import com.a3733.gamebox.tab.fragment.home.HomeTabFragment;
import com.a3733.gamebox.tab.fragment.home.HomeTransactionFragment;
import com.a3733.gamebox.tab.fragment.mine.MineTabFragment;
import com.a3733.gamebox.tab.fragment.mine.TransactionMineTabFragment;
import com.a3733.gamebox.tab.fragment.strategy.StrategyFragment;
import com.a3733.gamebox.tab.fragment.strategy.StrategyTabFragment;
import com.a3733.gamebox.tab.fragment.video.VideoTabFragment;
import com.a3733.gamebox.tab.fragment.welfare.WelfareFragment;
import com.a3733.gamebox.ui.BaseTabActivity;
import com.a3733.gamebox.ui.xiaohao.MainXiaoHaoFragment;
import com.a3733.gamebox.vest.zuhao.ui.main.MainMineZuHaoFragment;
import com.a3733.gamebox.vest.zuhao.ui.main.MainZhHomeFragment;
import com.a3733.gamebox.vest.zuhao.ui.main.zh.MainZuHao1Fragment;
import com.a3733.gamebox.vest.zuhao.ui.main.zh.MainZuHao2Fragment;
import com.a3733.gamebox.vest.zuhao.ui.main.zh.MainZuHao3Fragment;
import com.a3733.gamebox.vest.zuhao.ui.main.zh.MainZuHao4Fragment;
import com.a3733.gamebox.vest.zuhao.ui.main.zh.MainZuHao5Fragment;
import com.a3733.gamebox.vest.zuhao.ui.main.zh.MainZuHao6Fragment;
import com.a3733.gamebox.vest.zuhao.ui.main.zh.MainZuHao7Fragment;
import com.a3733.gamebox.widget.ScaleAnimRadioGroup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTabActivity extends BaseTabActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    /**
     * Launch helper. The push ad travels as a serializable extra under the key "serializable", the
     * same key parseIntent reads. It is left out when null, so pushAd stays null and onPostCreate
     * shows nothing.
     */
    public static void start(Context context, BeanPushAd pushAd) {
        Intent intent = new Intent(context, MainTabActivity.class);
        if (pushAd != null) {
            intent.putExtra("serializable", pushAd);
        }
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * Maps each tab button's view id to the button. The ids are the buttons' hash codes, set in
     * addTabButton, so onCheckedChanged can turn the checked id back into a button and its config
     * tag.
     */
    public Map<Integer, RadioButton> tabButtons;
    public BeanStyleData styleData;

    /**
     * Tab pages, one field per page. getFragmentForButton fills each on first selection and reuses
     * it afterwards, so a page's views and state survive tab switches.
     */
    public HomeTabFragment homeTabFragment;
    public HomeTransactionFragment homeTransactionFragment;
    public HomeBuyXiaoHaoFragment homeBuyFragment;
    public HomeSellXiaoHaoFragment homeSellFragment;
    public VideoTabFragment videoFragment;
    public Fragment zuhaoHomeFragment;
    public Fragment zuhaoMineFragment;
    public CommunityTabFragment communityFragment;
    public MainXiaoHaoFragment xiaoHaoFragment;
    public StrategyTabFragment strategyTabFragment;
    public StrategyFragment strategyFragment;
    public StrategyTabFragment strategyTabAltFragment;
    public Fragment zuhaoFragment;
    public MineTabFragment mineFragment;
    public TransactionMineTabFragment transactionMineFragment;
    public WelfareFragment welfareFragment;

    @BindView(R.id.rootView)
    View rootView;

    @BindView(R.id.rgTab)
    ScaleAnimRadioGroup rgTab;

    /**
     * Time of the last back press that only showed the exit hint. It starts at 0, so the first
     * press always falls outside the two-second window.
     */
    public long lastBackPressTime;
    /**
     * Page currently shown in the container; showFragment hides it before showing the next one.
     */
    public Fragment currentFragment;
    public BeanPushAd pushAd;

    @Override
    public void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reads back the push ad stored by start; the value is null when the activity was
            // launched without one.
            pushAd = (BeanPushAd) intent.getSerializableExtra("serializable");
        }
    }

    @Override
    public void onBackPressed() {
        // Double press to exit. Example: a first press at 10000 ms stores the time and shows the
        // hint. A second press at 11500 ms is 1500 ms later, under 2000, so the activity finishes.
        // A second press at 12500 ms would instead store the new time and show the hint again.
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 2000) {
            super.onBackPressed();

            int pid = android.os.Process.myPid();
            // Queued analytics events are flushed synchronously before the process is killed.
            // killProcess ends the process at once, so anything still held in memory would
            // otherwise be lost.
            SensorsDataAPI.sharedInstance().flushSync();
            android.os.Process.killProcess(pid);
        } else {
            lastBackPressTime = now;
            ToastUtil.show(mActivity, getString(R.string.exit_once_again));
        }
    }

    @Override
    public void onResume() {
        // The analytics manager is initialised on every resume, before the base class runs its own
        // resume handling.
        AnalyticsManager.getInstance().init(mActivity);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        ToastUtil.cancel();
        super.onDestroy();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The user record is refreshed in the background through fetchUserInfo; the push ad is
        // shown only when the launch intent carried one.
        fetchUserInfo();
        new UpdateChecker(mActivity).check(false, true);

        if (pushAd != null) {
            GameBoxUtils.showPushAd(mActivity, pushAd);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Buttons must exist before getDefaultFragment runs, because it checks the first child of
        // rgTab.
        initTabs();

        // After a restore, the fragments the fragment manager brought back into the container are
        // removed, because the cached fields are empty. The default tab is then shown as on a first
        // creation.
        if (savedInstanceState != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored != null && restored.getId() == R.id.layoutContainer) {
                    ft.remove(restored);
                }
            }
            ft.commitAllowingStateLoss();
        }
        // Shows the first tab's page, or the plain mine page when no button was built. A null
        // result, such as a zh tab with a style outside 1 to 7, leaves the container empty.
        Fragment defaultFragment = getDefaultFragment();
        if (defaultFragment != null) {
            showFragment(defaultFragment);
        }

        // Attached only now, so the setChecked call inside getDefaultFragment does not fire
        // onCheckedChanged and show the same page a second time.
        rgTab.setOnCheckedChangeListener(this);
        // Status bar light mode is on in day mode and off in night mode; onCheckedChanged
        // reapplies it after each switch.
        ActivityUtil.setStatusBarLightMode(mActivity, !ConfigManager.getInstance().isNightMode());
    }

    public final void initTabs() {
        // With no style data, no button is added and the default page falls back to the plain mine
        // page.
        tabButtons = new HashMap<>();
        styleData = IndexConfig.getInstance().getStyleData();
        if (styleData == null) {
            return;
        }

        // tab图标style, 1:蓝色,2:绿色
        int tabStyle = styleData.getColor();
        List<BeanTabData> tab = styleData.getTab();
        if (tab != null && !tab.isEmpty()) {
            for (BeanTabData cfg : tab) {
                // A trade tab of style 2 or 3 is split into three tabs for buy, sell and concluded
                // trades. Each is a new config that copies only the style, so with no title set
                // their labels come from getTabTitle. Other trade styles stay a single tab backed
                // by MainXiaoHaoFragment.
                if ("trade".equals(cfg.getName()) && (cfg.getStyle() == 2 || cfg.getStyle() == 3)) {
                    BeanTabData dataBuy = new BeanTabData();
                    dataBuy.setName("trade_buy");
                    dataBuy.setStyle(cfg.getStyle());
                    addTabButton(tabStyle, dataBuy);

                    BeanTabData dataSell = new BeanTabData();
                    dataSell.setName("trade_sell");
                    dataSell.setStyle(cfg.getStyle());
                    addTabButton(tabStyle, dataSell);

                    BeanTabData dataConclude = new BeanTabData();
                    dataConclude.setName("trade_conclude");
                    dataConclude.setStyle(cfg.getStyle());
                    addTabButton(tabStyle, dataConclude);
                } else {
                    addTabButton(tabStyle, cfg);
                    // A mine tab of style 2 also switches on the splash flag in IndexConfig.
                    if (cfg.getName().equals("mine") && cfg.getStyle() == 2) {
                        IndexConfig.getInstance().setShowSplash(true);
                    }
                }
            }
        }
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "ResourceType"})
    public final void addTabButton(int tabStyle, BeanTabData cfg) {
        // Names outside isKnownTab's list get no button, so config entries the app does not
        // recognise are dropped without notice.
        if (!isKnownTab(cfg.getName())) return;

        try {
            int color;
            int normalColor;
            // Tab style 1 gives the blue accent with a light grey idle colour. Every other value,
            // including 2, gives the green accent with a darker grey.
            if (tabStyle == 1) {
                color = getResources().getColor(R.color.tab_blue);
                normalColor = Color.parseColor("#c6c6c6");
            } else {
                color = getResources().getColor(R.color.tab_green);
                normalColor = Color.parseColor("#999999");
            }

            RadioButton radioButton = new RadioButton(MainTabActivity.this);
            // Remove background
            radioButton.setBackground(new ColorDrawable(Color.TRANSPARENT));

            // Set the text color
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{}
                    },
                    new int[]{
                            color, // Checked color
                            normalColor // Default color
                    }
            );
            // The checked state set is listed before the empty one, because a state list returns
            // the first matching entry and the empty set matches every state. Reversed, the
            // checked colour would never appear.
            radioButton.setTextColor(colorStateList);

            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

            // Hide the default radio button drawable
            radioButton.setButtonDrawable(null);

            // Set the icon
            StateListDrawable d = new StateListDrawable();

            // Icon ids come from getTabIconRes. When it returns 0, as for a home tab whose style
            // is not 1, getDrawable throws Resources.NotFoundException. The catch below swallows
            // it, and no button is added for that tab.
            Drawable dChecked = getResources().getDrawable(getTabIconRes(cfg, tabStyle, cfg.getName(), true));
            Drawable dNormal = getResources().getDrawable(getTabIconRes(cfg, tabStyle, cfg.getName(), false));

            // SRC_IN keeps each icon's shape but paints it in the given colour. The zh icons, home
            // style 1 and mine style 4 use the same images in both schemes, so tinting gives them
            // the current scheme's accent and idle colours.
            if ("zh".equals(cfg.getName())) {
                dChecked.setColorFilter(color, PorterDuff.Mode.SRC_IN); //设置tint
                dNormal.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN); //设置tint
            } else if ("home".equals(cfg.getName())) {
                if (1 == cfg.getStyle()) {
                    dChecked.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    dNormal.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN); //设置tint
                }
            } else if ("mine".equals(cfg.getName())) {
                if (4 == cfg.getStyle()) { // 租号室的底tab图标要换
                    dChecked.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    dNormal.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN); //设置tint
                }
            }
            // The same first-match order as the text colours applies: the checked state comes
            // before the catch-all.
            d.addState(new int[]{android.R.attr.state_checked}, dChecked);
            d.addState(new int[]{}, dNormal);
            // setCompoundDrawables draws with the drawable's own bounds and shows nothing when
            // they are empty, so the bounds are set from the drawable's minimum size first.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            radioButton.setCompoundDrawables(null, d, null, null);
            // Set the text
            radioButton.setText(!TextUtils.isEmpty(cfg.getTitle()) ? cfg.getTitle() : getTabTitle(cfg.getName()));
            radioButton.setGravity(Gravity.CENTER);

            // The hash code serves as both the view id and the tabButtons key, and the tag carries
            // the config that getFragmentForButton switches on. The label uses the config's title
            // when it has one, otherwise getTabTitle.
            radioButton.setId(radioButton.hashCode());
            radioButton.setTag(cfg);
            radioButton.setPadding(0, DensityUtil.dp2px(5f), 0, DensityUtil.dp2px(5f));
            radioButton.setCompoundDrawablePadding(DensityUtil.dp2px(2f));

            tabButtons.put(radioButton.hashCode(), radioButton);

            // Zero width with weight 1 splits the bar evenly; with four tabs, each button gets a
            // quarter of the width.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            params.gravity = Gravity.CENTER_VERTICAL;
            rgTab.addView(radioButton, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the first button while no listener is attached yet, then returns its page; with no
     * buttons it returns the plain mine page.
     */
    public final Fragment getDefaultFragment() {
        if (rgTab.getChildCount() > 0) {
            RadioButton radioButton = (RadioButton) rgTab.getChildAt(0);
            radioButton.setChecked(true);
            return getFragmentForButton(radioButton);
        }
        return getFragmentForButton(null);
    }

    /**
     * Resolves a button's tag to its page, creating the fragment on first use and keeping it in
     * its field. A null button means an empty tab bar and yields the plain mine page. Unlisted
     * names give null, which callers treat as nothing to show.
     */
    public final Fragment getFragmentForButton(RadioButton radioButton) {
        if (radioButton == null) {
            if (mineFragment == null) {
                mineFragment = MineTabFragment.newInstance(tabParam);
            }
            return mineFragment;
        }

        BeanTabData cfg = (BeanTabData) radioButton.getTag();
        switch (cfg.getName()) {
            case "news":
                if (homeTabFragment == null) {
                    homeTabFragment = HomeTabFragment.newInstance(tabParam, cfg.getStyle());
                }
                return homeTabFragment;
            case "trade":
                if (xiaoHaoFragment == null) {
                    xiaoHaoFragment = MainXiaoHaoFragment.newInstance(tabParam);
                }
                return xiaoHaoFragment;
            case "trade_buy":
                if (homeBuyFragment == null) {
                    homeBuyFragment = HomeBuyXiaoHaoFragment.newInstance(tabParam, cfg.getStyle());
                }
                return homeBuyFragment;
            case "trade_sell":
                if (homeSellFragment == null) {
                    homeSellFragment = HomeSellXiaoHaoFragment.newInstance(tabParam);
                }
                return homeSellFragment;
            case "trade_conclude":
                if (homeTransactionFragment == null) {
                    homeTransactionFragment = HomeTransactionFragment.newInstance(tabParam);
                }
                return homeTransactionFragment;
            case "home": // 主页，租号室使用
                // Only style 1 creates the home page. Any other style returns the field as it is,
                // which stays null unless a style 1 home tab created it earlier.
                if (cfg.getStyle() == 1) {
                    if (zuhaoHomeFragment == null) {
                        zuhaoHomeFragment = new MainZhHomeFragment();
                    }
                }
                return zuhaoHomeFragment;
            case "zh":
                // The page is cached after its first creation, so a later zh config with another
                // style still gets that first page. Styles outside 1 to 7 return null and nothing
                // is shown.
                if (zuhaoFragment == null) {
                    switch (cfg.getStyle()) {
                        case 1:
                            zuhaoFragment = new MainZuHao1Fragment();
                            break;
                        case 2:
                            zuhaoFragment = new MainZuHao2Fragment();
                            break;
                        case 3:
                            zuhaoFragment = new MainZuHao3Fragment();
                            break;
                        case 4:
                            zuhaoFragment = new MainZuHao4Fragment();
                            break;
                        case 5:
                            zuhaoFragment = new MainZuHao5Fragment();
                            break;
                        case 6:
                            zuhaoFragment = new MainZuHao6Fragment();
                            break;
                        case 7:
                            zuhaoFragment = new MainZuHao7Fragment();
                            break;
                        default:
                            return null;
                    }
                }
                return zuhaoFragment;
            case "dynamic":
                if (communityFragment == null) {
                    communityFragment = CommunityTabFragment.newInstance(tabParam);
                }
                return communityFragment;
            case "video":
                if (videoFragment == null) {
                    videoFragment = VideoTabFragment.newInstance(tabParam);
                }
                return videoFragment;
            case "mine":
                // Styles 2 and 3 share transactionMineFragment, and style 3 passes an extra true
                // flag. Whichever style creates the page first decides which variant is kept.
                // Style 4 gets the zh mine page and every other style gets the plain one.
                if (cfg.getStyle() == 2) {
                    if (transactionMineFragment == null) {
                        transactionMineFragment = TransactionMineTabFragment.newInstance(tabParam);
                    }
                    return transactionMineFragment;
                }

                if (cfg.getStyle() == 3) {
                    if (transactionMineFragment == null) {
                        transactionMineFragment = TransactionMineTabFragment.newInstance(tabParam, true);
                    }
                    return transactionMineFragment;
                }

                if (cfg.getStyle() == 4) { // 租号室
                    if (zuhaoMineFragment == null) {
                        zuhaoMineFragment = MainMineZuHaoFragment.newInstance();
                    }
                    return zuhaoMineFragment;
                }

                if (mineFragment == null) {
                    mineFragment = MineTabFragment.newInstance(tabParam);
                }
                return mineFragment;
            case "welfare":
                if (welfareFragment == null) {
                    welfareFragment = WelfareFragment.newInstance(tabParam);
                }
                return welfareFragment;
            case "gl":
                // Styles 1 and 2 get their own pages. glnews uses the same StrategyTabFragment
                // class as gl style 1, but with the flag set to true and kept in its own field.
                if (cfg.getStyle() == 1) {
                    if (strategyTabFragment == null) {
                        strategyTabFragment = StrategyTabFragment.newInstance(tabParam, false);
                    }
                    return strategyTabFragment;
                } else if (cfg.getStyle() == 2) {
                    if (strategyFragment == null) {
                        strategyFragment = StrategyFragment.newInstance(tabParam);
                    }
                    return strategyFragment;
                }
                // other styles fall through to the "glnews" tab
            case "glnews":
                if (strategyTabAltFragment == null) {
                    strategyTabAltFragment = StrategyTabFragment.newInstance(tabParam, true);
                }
                return strategyTabAltFragment;
        }

        return null;
    }

    /**
     * Hides the page on show and shows or adds the new one in one transaction, so pages are never
     * removed and keep their views and state. Passing the current page again hides and shows it in
     * the same transaction, so it stays visible.
     */
    public final void showFragment(Fragment fragment) {
        if (fragment == null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.layoutContainer, fragment);
        }
        // commitAllowingStateLoss lets a switch go through after the activity state was saved,
        // where commit would throw. The change may then be lost on restore, and onCreate clears
        // restored pages for that case. The commit runs asynchronously, but currentFragment is
        // updated at once.
        ft.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * Whitelist of tab names that get a button. It must stay in step with the cases in
     * getFragmentForButton, or a button would map to no page.
     */
    public final boolean isKnownTab(String name) {
        switch (name) {
            case "news":
            case "trade":
            case "trade_buy":
            case "trade_sell":
            case "trade_conclude":
            case "home":
            case "zh":
            case "dynamic":
            case "video":
            case "mine":
            case "welfare":
            case "gl":
            case "glnews":
                return true;
            default: // 不是这些tab的不显示
                return false;
        }
    }

    /**
     * Fallback label used only when the config has no title. Names without a case, such as home,
     * get an empty string, and glnews reuses the news label.
     */
    public final String getTabTitle(String key) {
        String title = "";
        switch (key) {
            case "news":
                title = getString(R.string.tab_infomation);
                break;
            case "trade":
                title = getString(R.string.tab_xiaohao);
                break;
            case "trade_buy":
                title = getString(R.string.tab_buy_account);
                break;
            case "trade_sell":
                title = getString(R.string.tab_sell_account);
                break;
            case "trade_conclude":
                title = getString(R.string.tab_transaction);
                break;
            case "zh":
                title = getString(R.string.rent_no);
                break;
            case "dynamic":
                title = getString(R.string.tab_community);
                break;
            case "video":
                title = getString(R.string.tab_video);
                break;
            case "mine":
                title = getString(R.string.tab_mine);
                break;
            case "welfare":
                title = getString(R.string.welfare);
                break;
            case "gl":
                title = getString(R.string.strategy);
                break;
            case "glnews":
                title = getString(R.string.tab_infomation);
                break;
        }
        return title;
    }

    /**
     * Picks the checked or idle icon for a tab name, in the blue scheme when tabStyle is 1 and the
     * default scheme otherwise. zh, home style 1 and mine style 4 use the same images in both
     * schemes and are tinted by addTabButton. Returns 0 for names or styles with no case.
     */
    public final int getTabIconRes(BeanTabData cfg, int tabStyle, String key, boolean isHighlight) {
        int resId = 0;
        if (tabStyle == 1) {
            switch (key) {
                case "trade":
                    resId = isHighlight ? R.mipmap.tab_blue_transaction_sel : R.mipmap.tab_blue_transaction;
                    break;
                case "trade_buy":
                    resId = isHighlight ? R.mipmap.tab_blue_buy_account_sel : R.mipmap.tab_blue_buy_account;
                    break;
                case "trade_sell":
                    resId = isHighlight ? R.mipmap.tab_blue_sell_account_sel : R.mipmap.tab_blue_sell_account;
                    break;
                case "trade_conclude":
                    resId = isHighlight ? R.mipmap.tab_blue_conclude_sel : R.mipmap.tab_blue_conclude;
                    break;
                case "zh":
                    resId = isHighlight ? R.mipmap.ic_zh_main_rent_normal : R.mipmap.ic_zh_main_rent_checked;
                    break;
                case "home":
                    if (cfg.getStyle() == 1) {
                        resId = isHighlight ? R.mipmap.ic_zh_main_home_normal : R.mipmap.ic_zh_main_home_checked;
                    }
                    break;
                case "dynamic":
                    resId = isHighlight ? R.mipmap.tab_blue_community_sel : R.mipmap.tab_blue_community;
                    break;
                case "video":
                    resId = isHighlight ? R.mipmap.tab_blue_video_sel : R.mipmap.tab_blue_video;
                    break;
                case "mine":
                    if (cfg.getStyle() == 4) {
                        resId = isHighlight ? R.mipmap.ic_zh_main_mine_normal : R.mipmap.ic_zh_main_mine_checked;
                    } else {
                        resId = isHighlight ? R.mipmap.tab_blue_mine_sel : R.mipmap.tab_blue_mine;
                    }
                    break;
                case "welfare":
                    resId = isHighlight ? R.mipmap.tab_blue_wealfare_sel : R.mipmap.tab_wealfare;
                    break;
                case "gl":
                    resId = isHighlight ? R.mipmap.tab_blue_strategy_sel : R.mipmap.tab_blue_strategy;
                    break;
                case "glnews":
                    resId = isHighlight ? R.mipmap.tab_blue_strategy_info_sel : R.mipmap.tab_blue_strategy_info;
                    break;
                case "news":
                    resId = isHighlight ? R.mipmap.tab_blue_information_sel : R.mipmap.tab_blue_information;
                    break;
            }
        } else {
            switch (key) {
                case "trade":
                    resId = isHighlight ? R.mipmap.tab_transaction_sel : R.mipmap.tab_transaction;
                    break;
                case "trade_buy":
                    resId = isHighlight ? R.mipmap.tab_buy_account_sel : R.mipmap.tab_buy_account;
                    break;
                case "trade_sell":
                    resId = isHighlight ? R.mipmap.tab_sell_account_sel : R.mipmap.tab_sell_account;
                    break;
                case "trade_conclude":
                    resId = isHighlight ? R.mipmap.tab_conclude_sel : R.mipmap.tab_conclude;
                    break;
                case "zh":
                    resId = isHighlight ? R.mipmap.ic_zh_main_rent_normal : R.mipmap.ic_zh_main_rent_checked;
                    break;
                case "home":
                    if (cfg.getStyle() == 1) {
                        resId = isHighlight ? R.mipmap.ic_zh_main_home_normal : R.mipmap.ic_zh_main_home_checked;
                    }
                    break;
                case "dynamic":
                    resId = isHighlight ? R.mipmap.tab_community_sel : R.mipmap.tab_community;
                    break;
                case "video":
                    resId = isHighlight ? R.mipmap.tab_video_sel : R.mipmap.tab_video;
                    break;
                case "mine":
                    if (cfg.getStyle() == 4) {
                        resId = isHighlight ? R.mipmap.ic_zh_main_mine_normal : R.mipmap.ic_zh_main_mine_checked;
                    } else {
                        resId = isHighlight ? R.mipmap.tab_mine_sel : R.mipmap.tab_mine;
                    }
                    break;
                case "welfare":
                    resId = isHighlight ? R.mipmap.tab_wealfare_sel : R.mipmap.tab_wealfare;
                    break;
                case "gl":
                    resId = isHighlight ? R.mipmap.tab_strategy_sel : R.mipmap.tab_strategy;
                    break;
                case "glnews":
                    resId = isHighlight ? R.mipmap.tab_strategy_info_sel : R.mipmap.tab_strategy_info;
                    break;
                case "news":
                    resId = isHighlight ? R.mipmap.tab_information_sel : R.mipmap.tab_information;
                    break;
            }
        }
        return resId;
    }

    /**
     * Loads the user profile. On success the returned record is stored; on any failure the stored
     * user is cleared by saving null.
     */
    public final void fetchUserInfo() {
        GameApi.getInstance().getUserInfo(false, mActivity, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser jBeanUser) {
                BeanUser user = jBeanUser.getData();
                UserManager.getInstance().saveUser(user);
            }

            @Override
            public void onNg(int code, String msg) {
                UserManager.getInstance().saveUser(null);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is a button hash code set in addTabButton. An id with no entry, such as
        // -1 when the group's check is cleared, is ignored.
        RadioButton radioButton = tabButtons.get(checkedId);
        if (radioButton != null) {
            Fragment fragment = getFragmentForButton(radioButton);
            if (fragment != null) {
                showFragment(fragment);
                // Videos playing in the previous page are released once the new page is shown.
                JCVideoPlayer.releaseAllVideos(); //释放资源
                ActivityUtil.setStatusBarLightMode(mActivity, !ConfigManager.getInstance().isNightMode());
            }
        }
        // The analytics tracking call runs for every change, including ones that showed no page.
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }
}
