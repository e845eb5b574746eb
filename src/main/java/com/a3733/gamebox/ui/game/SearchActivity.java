/*
 * Runs the game search screen. parseIntent reads the launch extras into searchType, classId,
 * commentId and the hint fields, and onCreate then builds the input box, the result pages and the
 * size filter. Typing fetches quick suggestions through loadQuickSearch. Submitting goes through
 * performSearch, which saves history, switches updateContentMode to results and posts a
 * SearchKeywordMessage on RxBus. The listeners share the flags settingText, searchSubmitted and
 * quickSearchLoading, which decide whether a text change asks for suggestions, and searchType,
 * which the pager rewrites as the user swipes. initResultPages must run before
 * updateContentMode(SHOW_TAG), because tag mode pauses video on resultFragment.
 */
package com.a3733.gamebox.ui.game;

import image.ImageLoader;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import util.ActivityUtil;
import app.promo.ClickHelper;
import util.DensityUtil;
import util.FastClickUtil;
import util.LogUtils;
import util.ToastUtil;
import util.ViewUtils;

import bus.RxBus;

import app.account.DaoHelper;
import app.account.IndexConfig;
import app.api.ApiCallback;
import app.api.GameApi;
import app.promo.AccountUtil;
import app.promo.AnimHelper;
import app.promo.CollectionUtils;
import app.promo.JumpHelper;
import common.SearchHelper;

import butterknife.BindView;

import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.cwbgamebox.ui.home.UpCommentSearchFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.QuickSearchAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanGameCate;
import com.a3733.gamebox.bean.BeanIdTitle;
import com.a3733.gamebox.bean.JBeanGameCateSimple;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.local.LBeanSearchHistory;
import com.a3733.gamebox.bean.local.LBeanSearchHistoryDao;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.bean.rxbus.RxBusClassifyMessage;
import com.a3733.gamebox.ui.BaseTabActivity;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.etc.QRCodeActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.index.BtnBtGameListActivity;
import com.a3733.gamebox.widget.GameSizeFilterLayout;
import com.a3733.gamebox.widget.SearchTagLayout;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;

import com.blankj.utilcode.util.KeyboardUtils;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import util.KeyboardHelper;

/**
 * 搜索页
 */
public class SearchActivity extends BaseTabActivity {

    /**
     * Search-type codes carried in the "type" extra. They choose which result pages
     * initResultPages builds, which types count as special in isSpecialSearch, and which value
     * onPageSelected writes back as the user changes page.
     */
    private static final String TYPE_BT_GAME = "1";
    private static final String TYPE_ZHEKOU_COUNT = "101";
    private static final String TYPE_CMD = "201";
    private static final String TYPE_SS_COUNT = "301";
    private static final String TYPE_SS = "401";
    private static final String TYPE_COLLECTION = "601";
    private static final String TYPE_COMMENT = "501";

    /**
     * Modes for updateContentMode. SHOW_RESULT makes layoutResult visible. SHOW_TAG shows the
     * search tags and makes layoutResult INVISIBLE.
     */
    public static final int SHOW_RESULT = 103;
    public static final int SHOW_TAG = 104;

    /**
     * Values held in order and read through getOrder. btnOrder's selected state maps to
     * ORDER_NEWEST and its unselected state to ORDER_DEFAULT.
     */
    public static final int ORDER_DEFAULT = 1;
    public static final int ORDER_NEWEST = 2;

    @BindView(R.id.etSearch)
    public EditText etSearch;

    @BindView(R.id.ivBack)
    View ivBack;
    @BindView(R.id.ivQrCode)
    ImageView ivQrCode;
    @BindView(R.id.fl_tab_layout)
    View tabLayoutContainer;
    @BindView(R.id.layoutResult)
    View layoutResult;
    @BindView(R.id.rl_little_game_tag)
    RelativeLayout layoutLittleGameTag;
    @BindView(R.id.tvSearchTip)
    TextView tvSearchTip;
    @BindView(R.id.btnOrder)
    TextView btnOrder;
    @BindView(R.id.btnSize)
    TextView btnSize;
    @BindView(R.id.editIvTag)
    ImageView editIvTag;
    @BindView(R.id.searchTagLayout)
    SearchTagLayout searchTagLayout;
    @BindView(R.id.sv_search_tag)
    View layoutGameTag;
    @BindView(R.id.layoutQuickSearch)
    View layoutQuickSearch;
    @BindView(R.id.emptyLayout)
    HMEmptyLayout emptyLayout;
    @BindView(R.id.rvResult)
    RecyclerView rvResult;
    /**
     * Created in onCreate after initSearchInput has registered the text watcher. The watcher
     * reaches it only when the text changes, which does not happen before the adapter exists.
     */
    public QuickSearchAdapter quickSearchAdapter;
    @BindView(R.id.btnDeleteSearch)
    ImageView btnDeleteSearch;
    @BindView(R.id.tvEditHint)
    TextView tvEditHint;
    @BindView(R.id.btn_search)
    View btnSearch;
    @BindView(R.id.llSearch)
    View llSearch;
    @BindView(R.id.tvApplyGame)
    TextView tvApplyGame;
    @BindView(R.id.sizeFilter)
    GameSizeFilterLayout sizeFilter;

    /**
     * Set in parseIntent from the DaoHelper session. updateSearchHistory checks it for null, so
     * history is skipped if parseIntent returned early on a null intent.
     */
    public LBeanSearchHistoryDao historyDao;

    /**
     * Starts as the "type" extra, or TYPE_BT_GAME when the extra is absent. onPageSelected
     * overwrites it with the code that matches the current page.
     */
    public String searchType;
    /**
     * Used only for the comment search page. classId falls back to 103 when the "class_id" extra
     * is missing.
     */
    public int classId;
    public String commentId;

    public SearchResultFragment resultFragment;

    /**
     * Set through setSearchTag. A tvSearchTip click returns early while it is null.
     */
    public BeanGameCate searchTag;
    /**
     * First filled with the first size category from loadSizeFilter, then replaced by whatever the
     * user picks in sizeFilter.
     */
    public String sizeId;
    public int order = ORDER_NEWEST;

    /**
     * quickSearchLoading allows one suggestion request at a time. settingText makes the text
     * watcher skip suggestions while setTextSilently runs. searchSubmitted blocks suggestions
     * after a submit until the user types again.
     */
    public boolean quickSearchLoading;
    public boolean settingText;
    public boolean searchSubmitted;
    /**
     * Both come from the "name" and "content" extras. searchName becomes the hint text and doubles
     * as the fallback keyword; searchContent is loaded as an image into editIvTag.
     */
    public String searchName;
    public String searchContent;

    /**
     * Suggestion header for a hidden gift card. It is inflated on the first response that carries
     * one and reused for later responses.
     */
    public View giftHeaderView;

    public static void start(Activity act, View view) {
        start(act, view, null);
    }

    public static void start(Activity act, View view, String searchType) {
        start(act, view, searchType, "", "");
    }

    /**
     * Extras that are null or empty are not put in the intent. parseIntent therefore reads null
     * and falls back; for example, a null searchType makes the screen open as TYPE_BT_GAME.
     */
    public static void start(Activity act, View view, String searchType, String searchName, String searchContent) {
        Intent intent = new Intent(act, SearchActivity.class);
        if (!TextUtils.isEmpty(searchType)) {
            intent.putExtra("type", searchType);
        }
        if (!TextUtils.isEmpty(searchName)) {
            intent.putExtra("name", searchName);
        }
        if (!TextUtils.isEmpty(searchContent)) {
            intent.putExtra("content", searchContent);
        }
        act.startActivity(intent);
    }

    /**
     * Opens the screen as TYPE_COMMENT, which builds a single comment-search page from classId and
     * commentId and skips history and suggestions.
     */
    public static void startSearchComment(Activity act, View view, int classId, String commentId) {
        Intent intent = new Intent(act, SearchActivity.class);
        intent.putExtra("type", TYPE_COMMENT);
        intent.putExtra("class_id", classId);
        intent.putExtra("id", commentId);
        act.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final Transition.TransitionListener createTransitionListener() {
        return new Transition.TransitionListener() {

            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                KeyboardUtils.showSoftInput(etSearch);
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }

        };
    }

    /**
     * Runs from the delayed post in closeSugLayout, so it first checks that the activity is still
     * alive. Clearing the text fires the watcher, which empties the suggestions and returns the
     * screen to tag mode.
     */
    private void hideQuickSearch() {
        if (!ActivityUtil.isDestroyed(mActivity)) {
            if (layoutQuickSearch != null && etSearch != null) {
                layoutQuickSearch.setVisibility(View.GONE);
                etSearch.setText("");
            }
        }
    }

    /**
     * Called 500 ms after onCreate, so the activity may already be destroyed when it runs; in that
     * case it returns without touching the keyboard.
     */
    private void showKeyboard() {
        if (etSearch == null || ActivityUtil.isDestroyed(mActivity)) {
            return;
        }
        KeyboardUtils.showSoftInput(etSearch);
    }

    @Override
    public void parseIntent() {
        if (getIntent() == null) {
            return;
        }
        searchType = getIntent().getStringExtra("type") == null ? TYPE_BT_GAME : getIntent().getStringExtra("type");
        historyDao = DaoHelper.getInstance().getDaoSession().getLBeanSearchHistoryDao();
        classId = getIntent().getIntExtra("class_id", 103);
        commentId = getIntent().getStringExtra("id");
        searchName = getIntent().getStringExtra("name");
        searchContent = getIntent().getStringExtra("content");
    }

    /**
     * Builds the watcher for etSearch. Every change first updates the hint and the tag image,
     * then, unless settingText is set, decides between tag mode and a suggestion request.
     */
    public final TextWatcher createSearchWatcher() {
        return new TextWatcher() {

            public final Handler handler = new Handler();
            public boolean pending;
            public Runnable pendingRunnable;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Tests the raw length, so a field holding only spaces still shows the delete
                // button even though afterTextChanged treats the trimmed keyword as empty.
                btnDeleteSearch.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // With an empty keyword the hint shows again. The tag image returns only when the
                // hint is not the default search_for_it text and searchContent is non-empty, which
                // matches the setup in initSearchInput.
                if (isEmpty(keyword)) {
                    tvEditHint.setVisibility(View.VISIBLE);
                    if (!mActivity.getResources().getString(R.string.search_for_it).equals(tvEditHint.getText().toString())
                            && !TextUtils.isEmpty(searchContent)) {
                        editIvTag.setVisibility(View.VISIBLE);
                    } else {
                        editIvTag.setVisibility(View.GONE);
                    }
                } else {
                    tvEditHint.setVisibility(View.GONE);
                    editIvTag.setVisibility(View.GONE);
                }

                // Placed after the visibility updates, so text set by setTextSilently still
                // refreshes the hint and image but starts no suggestion request.
                if (settingText) {
                    // 设置文本时直接跳过不处理
                    return;
                }

                // Clearing the field drops the suggestions and goes back to tag mode. New
                // non-empty text resets searchSubmitted, so suggestions work again after a submit.
                // TYPE_COLLECTION and TYPE_SS never request suggestions.
                if (isEmpty(keyword)) {
                    quickSearchAdapter.setItems(null);
                    layoutQuickSearch.setVisibility(View.GONE);
                    updateContentMode(SHOW_TAG);
                } else {
                    searchSubmitted = false;
                    if (!TYPE_COLLECTION.equals(searchType) && !TYPE_SS.equals(searchType)) {
                        loadQuickSearch(keyword);
                    }
                }
            }

        };
    }

    /**
     * Wires the input box. It registers the watcher, handles the keyboard search and Enter
     * actions, and sets the hint and tag image according to searchType.
     */
    public final void initSearchInput() {
        btnDeleteSearch.setVisibility(isEmpty(getInputText(etSearch)) ? View.GONE : View.VISIBLE);
        etSearch.addTextChangedListener(createSearchWatcher());
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, final KeyEvent event) {
                LogUtils.d(SearchActivity.this, "actionId=" + actionId + ", event=" + event);

                // A null event is ignored unless the action is IME_ACTION_SEARCH, which some IMEs
                // send without a KeyEvent.
                if (event == null && actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }

                // Drops repeated actions that arrive too fast, so one key press cannot submit the
                // same search twice.
                if (FastClickUtil.isFastClick()) {
                    return false;
                }

                layoutQuickSearch.setVisibility(View.GONE);

                // Every branch returns false, so the editor's default action handling still runs
                // after the search starts.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        performSearch("1");
                        return false;
                    case EditorInfo.IME_NULL:
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            performSearch("1");
                        }
                        return false;
                }
                return false;
            }
        });

        SearchHelper.attach(mActivity);

        // Comment search always shows the default hint. Other non-special types show searchName
        // when it is present. TYPE_SS and TYPE_COLLECTION keep the hint from the layout.
        if (TYPE_COMMENT.equals(searchType)) {
            tvEditHint.setText(R.string.search_for_it);
        } else if (!isSpecialSearch()) {
            if (TextUtils.isEmpty(searchName)) {
                tvEditHint.setText(getResources().getString(R.string.search_for_it));
            } else {
                tvEditHint.setText(searchName);
            }
            // The image appears only when all three conditions hold: searchName is non-empty, the
            // hint is not the default text, and searchContent is non-empty. searchContent is then
            // loaded as the image source.
            if (isEmpty(searchName) || mActivity.getResources().getString(R.string.search_for_it).equals(tvEditHint.getText().toString())
                    || TextUtils.isEmpty(searchContent)) {
                editIvTag.setVisibility(View.GONE);
            } else {
                editIvTag.setVisibility(View.VISIBLE);
                ImageLoader.load(mActivity, searchContent, editIvTag);
            }
        }
    }

    @Override
    public String getActName() {
        return "搜索";
    }

    // the search bar with its own back button is the screen's title bar
    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Builds the pager pages for searchType, sets up the tabs, picks the first page to show and
     * keeps searchType in step with later page changes.
     */
    public final void initResultPages() {
        // Kept outside the pager; updateContentMode uses it only to pause its video when tag mode
        // is shown.
        resultFragment = SearchResultFragment.newInstance("301");

        if (TYPE_COLLECTION.equals(searchType)) {
            pagerAdapter.addItem(SearchResultFragment.newInstance(TYPE_COLLECTION),
                    getString(R.string.tab_game));
        } else if (TYPE_SS.equals(searchType)) {
            pagerAdapter.addItem(SearchResultFragment.newInstance(TYPE_SS),
                    getString(R.string.tab_game));
        } else if (TYPE_COMMENT.equals(searchType)) {
            pagerAdapter.addItem(UpCommentSearchFragment.Companion.newInstance(classId, commentId),
                    getString(R.string.comment));
        } else {
            // Default path with four pages, built from the fragment codes "1000", "1", "901" and
            // "701". Every other branch adds a single page.
            pagerAdapter.addItem(SearchResultFragment.newInstance("1000"), getString(R.string.comprehensive));
            pagerAdapter.addItem(SearchResultFragment.newInstance("1"), getString(R.string.tab_game));
            pagerAdapter.addItem(SearchResultFragment.newInstance("901"), getString(R.string.classify));
            pagerAdapter.addItem(SearchResultFragment.newInstance("701"), getString(R.string.tab_collection));
        }

        setupViewPager();
        // With a single page (the special types), the tab strip is hidden.
        tabLayoutContainer.setVisibility(pagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        // A limit of 3 keeps all four default pages alive beside the current one, so swiping does
        // not recreate them.
        viewPager.setOffscreenPageLimit(3);

        // Chooses the starting page from searchType, with two mappings that depend on the video
        // setting. For example, TYPE_CMD opens page 3 when video is shown and page 2 when it is
        // not. Without video, TYPE_SS_COUNT falls to the default and opens page 0.
        if (!isEmpty(searchType)) {
            if (IndexConfig.getInstance().isShowVideo()) {
                switch (searchType) {
                    case TYPE_ZHEKOU_COUNT:
                        viewPager.setCurrentItem(1);
                        break;
                    case TYPE_SS_COUNT:
                        viewPager.setCurrentItem(2);
                        break;
                    case TYPE_CMD:
                        viewPager.setCurrentItem(3);
                        break;
                    default:
                        viewPager.setCurrentItem(0);
                        break;
                }
            } else {
                switch (searchType) {
                    case TYPE_ZHEKOU_COUNT:
                        viewPager.setCurrentItem(1);
                        break;
                    case TYPE_CMD:
                        viewPager.setCurrentItem(2);
                        break;
                    default:
                        viewPager.setCurrentItem(0);
                        break;
                }
            }

        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab indicator in step with the swipe offset, because the tabs are not
                // linked to the pager through setupWithViewPager.
                tabLayout.setScrollPosition(position, positionOffset, true, true);
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab fires onTabSelected, which restyles the tab and sets the same
                // page again. Setting the page that is already shown does not fire this callback
                // again, so the two listeners do not loop.
                if (tabLayout != null && tabLayout.getTabAt(position) != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    Objects.requireNonNull(tab).select();
                }

                KeyboardUtils.hideSoftInput(etSearch);

                // Rewrites searchType so that it names the current page. For example, with video
                // on, swiping to position 2 sets TYPE_SS_COUNT, and position 0 or any unmatched
                // position sets TYPE_BT_GAME.
                if (IndexConfig.getInstance().isShowVideo()) {
                    if (position == 1) {
                        searchType = TYPE_ZHEKOU_COUNT;
                    } else if (position == 2) {
                        searchType = TYPE_SS_COUNT;
                    } else if (position == 3) {
                        searchType = TYPE_CMD;
                    } else {
                        searchType = TYPE_BT_GAME;
                    }
                } else {
                    if (position == 1) {
                        searchType = TYPE_ZHEKOU_COUNT;
                    } else if (position == 2) {
                        searchType = TYPE_CMD;
                    } else {
                        searchType = TYPE_BT_GAME;
                    }
                }
                onResultPageChanged(position);
                // A page change closes an open size filter. The order and size buttons are hidden
                // on page 1 and shown on all other pages.
                if (sizeFilter != null && sizeFilter.isShown()) {
                    sizeFilter.hide();
                }
                if (btnOrder != null) {
                    btnOrder.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
                }
                if (btnSize != null) {
                    btnSize.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        onResultPageChanged(0);
    }

    public final void onResultPageChanged(int position) {
    }

    /**
     * Requests the category list with "0" and takes its size categories. Only a non-empty list
     * sets the default sizeId to the first entry, shows btnSize and fills sizeFilter. A failed
     * request changes nothing.
     */
    public final void loadSizeFilter() {
        GameApi.getInstance().getGameCategoriesSimple("0", mActivity, new ApiCallback<JBeanGameCateSimple>() {

            @Override
            public void onOk(JBeanGameCateSimple bean) {
                List<BeanIdTitle> sizeCate = bean.getData().getSizeCate();
                if (sizeCate != null && !sizeCate.isEmpty()) {
                    sizeId = sizeCate.get(0).getId();
                    if (btnSize != null) {
                        btnSize.setVisibility(View.VISIBLE);
                    }
                    if (sizeFilter != null) {
                        sizeFilter.setSizeList(sizeCate);
                    }
                }
            }

            @Override public void onNg(int code, String msg) {}
        });
    }

    /**
     * Adds one custom tab view per pager page and styles the first tab as selected by hand. The
     * selection listener is registered only after the tabs are added, so it does not fire for the
     * first tab.
     */
    @Override
    public void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        // Loaded once and shared by every tab selection. The file must exist in assets, or
        // createFromAsset fails.
        final Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "D-DIN-Bold.ttf");

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setCustomView(R.layout.tablayout_item_search_result));
            if (tab.getCustomView() != null) {
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tvTitle);
                View indicatorIv = tab.getCustomView().findViewById(R.id.indicatorIv);
                tvTitle.setText(pagerAdapter.getPageTitle(i));
                if (i == 0) {
                    tvTitle.setTextAppearance(mActivity, R.style.tab_search_result_select_style);
                    tvTitle.setTypeface(typeface);
                    indicatorIv.setVisibility(View.VISIBLE);
                }
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab that lost its custom view gets it back here, so the findViewById calls
                // below have a view to search.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tablayout_item_search_result);
                }
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tvTitle);
                View indicatorIv = tab.getCustomView().findViewById(R.id.indicatorIv);
                indicatorIv.setVisibility(View.VISIBLE);
                tvTitle.setTextAppearance(mActivity, R.style.tab_search_result_select_style);
                tvTitle.setTypeface(typeface);
                // Tab taps drive the pager. onPageSelected then selects the tab again, which
                // closes the loop in both directions.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tablayout_item_search_result);
                }
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tvTitle);
                View indicatorIv = tab.getCustomView().findViewById(R.id.indicatorIv);
                indicatorIv.setVisibility(View.INVISIBLE);
                tvTitle.setTextAppearance(mActivity, R.style.tab_search_result_normal_style);
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Subscription to RxBus messages, created in subscribeBus and disposed in onDestroy.
     */
    public Disposable busSubscription;

    public final void subscribeBus() {
        busSubscription = RxBus.getDefault().toObservable(RxBusBaseMessage.class).subscribe(this::onBusMessage);
    }

    /**
     * Handles only message code 10014, whose payload is a page index for the pager; any other code
     * is ignored. A payload that is not an Integer throws ClassCastException at the cast.
     */
    private void onBusMessage(RxBusBaseMessage msg) throws Exception {
        if (msg.getCode() == 10014) {
            int position = (int) msg.getObject();
            if (viewPager != null) {
                viewPager.setCurrentItem(position);
            }
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters here: initResultPages creates resultFragment, which
        // updateContentMode(SHOW_TAG) uses a few lines below, and the adapter is attached before
        // any text can reach the watcher.
        super.onCreate(savedInstanceState);

        ActivityUtil.setStatusBarLightMode(mActivity, true);

        subscribeBus();

        initSearchInput();
        initResultPages();
        loadSizeFilter();

        ivQrCode.setVisibility(View.GONE);

        tvApplyGame.setVisibility(TextUtils.isEmpty(IndexConfig.getInstance().getApplyNewGame()) ? View.GONE : View.VISIBLE);

        updateContentMode(SHOW_TAG);

        quickSearchAdapter = new QuickSearchAdapter(this);
        rvResult.setAdapter(quickSearchAdapter);

        // One throttled handler for all the header controls; clicks closer than 500 ms apart are
        // dropped. Every click closes an open size filter before its own action runs.
        ClickHelper.bind(ivBack, ivQrCode, tvSearchTip, btnOrder, btnSize, btnDeleteSearch, btnSearch, etSearch, tvApplyGame)
                .throttle(500L).subscribe(new ClickHelper.OnClickCallback() {
            @Override
            public void onClick(View v) {
                if (sizeFilter != null && sizeFilter.isShown()) {
                    sizeFilter.hide();
                }

                switch (v.getId()) {
                    case R.id.ivBack:
                        onBackPressed();
                        return;
                    case R.id.btnDeleteSearch:
                        etSearch.setText("");
                        return;
                    case R.id.btnOrder:
                        if (btnOrder != null) {
                            // Flips the selected state of btnOrder. Selected maps to ORDER_NEWEST
                            // with the "newest" label, unselected to ORDER_DEFAULT with the
                            // "default" label. The new order is stored only; no search is run
                            // here.
                            boolean selected = !btnOrder.isSelected();
                            order = selected ? ORDER_NEWEST : ORDER_DEFAULT;
                            btnOrder.setSelected(selected);
                            btnOrder.setText(getString(selected ? R.string.newest : R.string.default_str));

                        }
                        return;
                    case R.id.btnSize:
                        if (sizeFilter != null && !sizeFilter.isShown()) {
                            sizeFilter.show();
                        }
                        return;
                    case R.id.ivQrCode:
                        QRCodeActivity.start(mActivity);
                        return;
                    case R.id.tvSearchTip:
                        if (searchTag == null) {
                            return;
                        }
                        BtnBtGameListActivity.start(mActivity, "0", searchTag.getTitle(), searchTag);
                        return;
                    case R.id.btn_search:
                        performSearch("1");
                        return;

                    // A tap on the field refreshes the icons and shows the delete button only when
                    // the trimmed text is non-empty.
                    case R.id.etSearch:
                        updateSearchIcons();
                        if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                            btnDeleteSearch.setVisibility(View.VISIBLE);
                        }
                        return;
                    case R.id.tvApplyGame: {
                        // Opens the new-game request page only for a logged-in user. The true flag
                        // is passed to ensureLoggedIn, and the method returns early when it
                        // reports no login.
                        if (!JumpHelper.ensureLoggedIn(mActivity, true)) {
                            return;
                        }

                        WebViewActivity.startNoToolBar(mActivity, IndexConfig.getInstance().getApplyNewGame());
                        return;
                    }

                }
            }
        });

        // Choosing a size stores its id, shows its title on btnSize and reruns the search right
        // away, so the results pick up the new sizeId.
        sizeFilter.setOnSizeSelectedListener(new GameSizeFilterLayout.OnSizeSelectedListener() {
            @Override
            public void onShow() {}

            @Override
            public void onSizeSelected(BeanIdTitle item) {
                sizeId = item.getId();
                if (btnSize != null) {
                    btnSize.setText(item.getTitle());
                }
                layoutQuickSearch.setVisibility(View.GONE);
                performSearch("1");
            }

            @Override
            public void onHide() {}
        });

        // Special searches show the little-game tag layout and ordinary ones show the game tag
        // layout. The hidden one is set INVISIBLE, so it still takes up its space.
        if (isSpecialSearch()){
            layoutLittleGameTag.setVisibility(View.VISIBLE);
            layoutGameTag.setVisibility(View.INVISIBLE);
        } else {
            layoutLittleGameTag.setVisibility(View.INVISIBLE);
            layoutGameTag.setVisibility(View.VISIBLE);
        }

        // 延迟弹出软键盘
        etSearch.postDelayed(this::showKeyboard, 500);
    }

    @Override
    public void onDestroy() {
        // Releases the tag layout, the shared video player and the animation helper before the
        // RxBus subscription is disposed.
        searchTagLayout.release();
        JCMediaManager.instance().releaseMediaPlayer();
        AnimHelper.getInstance().release();

        KeyboardUtils.fixSoftInputLeaks(mActivity);

        RxBus.dispose(busSubscription);
        super.onDestroy();
    }

    /**
     * True for the three types that build a single result page: TYPE_SS, TYPE_COLLECTION and
     * TYPE_COMMENT. For these, history is not saved and the empty-input fallback in performSearch
     * is skipped.
     */
    public final boolean isSpecialSearch() {
        return SearchActivity.TYPE_SS.equals(searchType) || SearchActivity.TYPE_COLLECTION.equals(searchType) || SearchActivity.TYPE_COMMENT.equals(searchType);
    }

    /**
     * After 100 ms on the main looper, opens MainActivity and posts a classify message, then a
     * code 10002 message that carries the tapped tag's idTitle.
     */
    public final void goToMainWith(String idTitle) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.start(mActivity, null);

                RxBus.getDefault().post(new RxBusClassifyMessage());
                RxBus.getDefault().post(new RxBusBaseMessage(10002, idTitle));
            }
        }, 100);
    }

    /**
     * Submits the current text. It closes the size filter, fills in a keyword if the field is
     * empty, marks the search as submitted, shows page 0 in result mode, saves history and posts
     * the trigger code on RxBus.
     */
    public final void performSearch(String type) {
        if (sizeFilter != null && sizeFilter.isShown()) {
            sizeFilter.hide();
        }

        String editStr = getInputText(etSearch);

        // For an ordinary search with an empty field, the hint becomes the keyword. For example, a
        // hint of "Genshin" is written into the field and searched; a default search_for_it hint
        // only shows a toast. Special searches go ahead with the empty text.
        if (isEmpty(editStr)) {
            if (!isSpecialSearch()) {
                if (TYPE_COMMENT.equals(searchType)) {
                    ToastUtil.show(mActivity, getResources().getString(R.string.toast_search_empty));
                    return;
                }
                String editHint = tvEditHint.getText().toString();
                if (editHint.equals(getResources().getString(R.string.search_for_it))) {
                    ToastUtil.show(mActivity, getResources().getString(R.string.toast_search_empty));
                    return;
                }
                etSearch.setText(editHint);
                setTextSilently(editHint, editHint.length());
                editStr = editHint;
            }
        }

        // Set before the text or page changes that follow, so a suggestion response still in
        // flight is discarded in onOk.
        searchSubmitted = true;
        layoutQuickSearch.setVisibility(View.GONE);

        // Results always start on the first page, whichever page was showing before.
        viewPager.setCurrentItem(0);
        KeyboardUtils.hideSoftInput(etSearch);
        updateSearchHistory(editStr);
        updateContentMode(SHOW_RESULT);
        // The message carries the trigger code passed in, not the typed text: "1" comes from the
        // button, the keyboard or the size filter, and "3" from a keyword tag.
        RxBus.getDefault().post(new SearchKeywordMessage(type));
        SearchHelper.onSearchPerformed();

        updateSearchIcons();
    }

    /**
     * Sets the text while settingText is true, so the watcher refreshes the hint but requests no
     * suggestions. The cursor is then moved to the end of the new text.
     */
    public final void setTextSilently(String keyword, int position) {
        settingText = true;
        etSearch.setText(keyword);
        int selection = getInputText(etSearch).length();
        etSearch.setSelection(selection);
        settingText = false;
    }

    /**
     * Runs at most one suggestion request at a time; a call made while one is loading is dropped.
     * For example, typing "ab" while the request for "a" is in flight is ignored, then picked up
     * when the "a" response arrives and sees that the field now reads "ab".
     */
    public final void loadQuickSearch(String keyword) {
        if (quickSearchLoading || searchSubmitted || TYPE_COMMENT.equals(searchType)) {
            return;
        }

        quickSearchLoading = true;
        layoutQuickSearch.setVisibility(View.VISIBLE);
        emptyLayout.startLoading(true);

        GameApi.getInstance().getSearchSuggestions(mActivity, keyword, new ApiCallback<JBeanGameList>() {
            @Override
            @SuppressLint("CheckResult")
            public void onOk(JBeanGameList bean) {
                // The callback can come back after the user has left the screen, so a finishing
                // activity ignores it.
                if (isFinishing()) {
                    return;
                }

                emptyLayout.onOk();
                quickSearchLoading = false;

                // The results are dropped if a search was submitted, or the field was cleared,
                // while the request was in flight.
                if (searchSubmitted || isEmpty(getInputText(etSearch))) {
                    layoutQuickSearch.setVisibility(View.GONE);
                    return;
                }

                if (bean.getData() == null) {
                    return;
                }

                // A hidden gift card in the response becomes the adapter's header view; without
                // one, the header is removed.
                if (bean.getData() != null && bean.getData().getHide_card() != null && bean.getData().getHide_card().getGame() != null) {
                    if (giftHeaderView == null) {
                        giftHeaderView = getLayoutInflater().inflate(R.layout.item_quick_search_gift_result, null, false);
                        giftHeaderView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    }
                    final BeanGame game = bean.getData().getHide_card().getGame();
                    final JBeanGameList.DataBean.HideCard hideCard = bean.getData().getHide_card();

                    TextView tvTitle = giftHeaderView.findViewById(R.id.tvTitle);
                    tvTitle.setText(TextUtils.isEmpty(hideCard.getTitle()) ? "" : hideCard.getTitle());

                    TextView tvDescribe = giftHeaderView.findViewById(R.id.tvDescribe);
                    tvDescribe.setText(!TextUtils.isEmpty(hideCard.getCopywriting()) ? hideCard.getCopywriting() : "");

                    ImageView ivIcon = giftHeaderView.findViewById(R.id.ivIcon);
                    ImageLoader.load(mActivity, game.getTitlepic(), ivIcon);

                    // A header click opens the gift detail for the card id and its related card.
                    // Clicks closer than 500 ms apart are dropped.
                    RxView.clicks(giftHeaderView)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    CwbGameGiftDetailActivity.start(mActivity,
                                            String.valueOf(bean.getData().getHide_card().getCard_id()),
                                            null,
                                            hideCard.getRelated_card());
                                }
                            });
                    quickSearchAdapter.setHeaderViewHolder(new HMBaseViewHolder(giftHeaderView) {
                        @Override
                        public void onBind(int position) {

                        }
                    });
                    quickSearchAdapter.notifyDataSetChanged();
                } else {
                    quickSearchAdapter.setHeaderViewHolder(null);
                }
                layoutQuickSearch.setVisibility(View.VISIBLE);

                List<BeanGame> list = new ArrayList<>();

                // A top entry is put first in the list only when at least one of its type, game or
                // ad lists is non-empty.
                if (bean.getData().getTopBean() != null
                        && !(CollectionUtils.isEmpty(bean.getData().getTopBean().getType())
                        && CollectionUtils.isEmpty(bean.getData().getTopBean().getGame())
                        && CollectionUtils.isEmpty(bean.getData().getTopBean().getAd()))) {
                    BeanGame topBean = new BeanGame();
                    topBean.setTopBean(bean.getData().getTopBean());
                    list.add(topBean);
                }

                list.addAll(bean.getData().getList());

                quickSearchAdapter.setItems(list);

                // 输入过程中，返回结果后，如果关键字已经变化了，那么继续加载最新的输入结果
                String editStr = getInputText(etSearch);
                // After this response, a keyword that changed during the request starts a new
                // request, so the suggestions end up matching the latest text.
                if (!isEmpty(editStr) && !keyword.equals(editStr)) {
                    loadQuickSearch(editStr);
                }
            }

            @Override
            public void onNg(int code, String msg) {
                if (isFinishing()) {
                    return;
                }

                emptyLayout.onOk();
                quickSearchLoading = false;
                if (layoutQuickSearch != null) {
                    layoutQuickSearch.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void updateSearchIcons() {
        ivQrCode.setVisibility(View.GONE);
        ViewUtils.setMarginRight(btnDeleteSearch, DensityUtil.dp2px(10.0F));
    }

    /**
     * SHOW_TAG shows the search tags, except in comment search, which hides them and returns
     * before layoutResult is changed. Any other mode hides the tags. layoutResult is visible only
     * in SHOW_RESULT.
     */
    public final void updateContentMode(int mode) {
        if (mode == SHOW_TAG) {
            if (TYPE_COMMENT.equals(searchType)) {
                searchTagLayout.setVisibility(View.GONE);
                return;
            } else {
                // 显示搜索标签
                searchTagLayout.show(SearchActivity.this, new TagGroup.OnTagClickListener() {
                            @Override
                            public void onTagClick(View view, String idTitle) {
                                GameApi.getInstance().reportSearchTag(idTitle, mActivity, null);
                                goToMainWith(idTitle);
                            }
                        },
                        new TagGroup.OnTagClickListener() {
                            @Override
                            public void onTagClick(View view, String keyword) {
                                setTextSilently(keyword, -1);
                                performSearch("3");
                            }
                        });
                // Pauses video in resultFragment while the tags cover the results.
                resultFragment.setVideoPause();
            }
        } else {
            searchTagLayout.setVisibility(View.GONE);
        }
        layoutResult.setVisibility(mode == SHOW_RESULT ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Stores the keyword in both text columns with the current time, and leaves the id null so the
     * DAO assigns the key. Special searches and a missing DAO write nothing.
     */
    public void updateSearchHistory(String keyword) {
        if (historyDao == null || isSpecialSearch()) {
            return;
        }
        LBeanSearchHistory historyBean = new LBeanSearchHistory(null,
                keyword,
                keyword,
                System.currentTimeMillis(),
                0,
                "",
                "");
        historyDao.insertOrReplace(historyBean);
    }

    @Override
    public void finish() {
        KeyboardUtils.hideSoftInput(etSearch);
        super.finish();
    }

    /**
     * Handles Back in priority order: leave landscape fullscreen video, then close the size
     * filter, then clear the search, and only after that let the activity go back.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            ViewGroup content = findViewById(android.R.id.content);
            // Looks up the fullscreen view by the fixed id 33797. When it is found, it is removed
            // from the content view and the video player handles the back press.
            View fullscreenView = findViewById(33797);
            if (fullscreenView != null) {
                content.removeView(fullscreenView);
                JCVideoPlayer.backPress();
                return;
            }
        }

        if (sizeFilter != null && sizeFilter.isShown()) {
            sizeFilter.hide();
            return;
        }

        // When results are showing, clearing the text sends the watcher back to tag mode instead
        // of leaving the screen. Comment search has no tag mode, so Back there goes straight to
        // the default handling.
        if (layoutResult.isShown() && !searchType.equals(TYPE_COMMENT)) {
            etSearch.setText("");
        } else {
            super.onBackPressed();

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down outside the focused view the keyboard is hidden. The event is still
        // passed on, so the touched view gets it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardHelper.isTouchOutside(v, ev)) {
                KeyboardUtils.hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the suggestions after a 500 ms delay, and hideQuickSearch clears the text as well.
     */
    public void closeSugLayout() {
        if (layoutQuickSearch != null) {
            layoutQuickSearch.postDelayed(() -> hideQuickSearch(), 500);
        }
    }

    public int getOrder() {
        return order;
    }

    public String getSizeId() {
        return sizeId;
    }

    /**
     * Stores the tag for the tvSearchTip click. The tip stays hidden in every case; for a usable
     * tag outside special searches, its text is still set to the formatted string with the tag
     * title highlighted.
     */
    public void setSearchTag(BeanGameCate searchTag) {
        this.searchTag = searchTag;
        if (searchTag == null || isEmpty(searchTag.getId()) || isSpecialSearch()) {
            tvSearchTip.setVisibility(View.GONE);
            return;
        }

        tvSearchTip.setVisibility(View.GONE);

        String title = searchTag.getTitle();
        String text = String.format(getString(R.string.view_games_with_tag), title);

        AccountUtil.setHighlightText(tvSearchTip, text, title, R.color.color_ff9000);
    }

    /**
     * Runs a search for the given keyword without triggering suggestions. An empty keyword does
     * nothing.
     */
    public void searchKeyword(String keyword) {
        if (isEmpty(keyword)) {
            return;
        }
        setTextSilently(keyword, keyword.length());
        layoutQuickSearch.setVisibility(View.GONE);
        performSearch("1");
    }

    /**
     * Posted on RxBus by performSearch. Despite its field name, it carries the search trigger code
     * ("1" or "3") rather than the typed text.
     */
    public static class SearchKeywordMessage {

        public final String keyword;

        public SearchKeywordMessage(String keyword) {
            this.keyword = keyword;
        }

        public String getKeyword() {
            return keyword;
        }

    }

}
