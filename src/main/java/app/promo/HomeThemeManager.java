/*
 * Prepares and applies a themed bottom navigation bar for the main screen. A background thread
 * downloads every theme image through Glide, and only when all of them succeed does it write a
 * completion flag to PreferenceStore. applyHomeTheme reads that flag through isThemeEnabled to
 * choose between the themed bar and the old one, then fills the new tabs from the menu config in
 * IndexConfig. showMessageCount changes the unread badge only in themed mode. The singleton holds
 * the preload thread and the cached flag that these methods share.
 */
package app.promo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.IndexConfig;
import app.account.PreferenceStore;

import com.a3733.gamebox.ui.MainActivity;
import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 负责主题图片预加载与主界面底部导航栏装载
 */
public class HomeThemeManager {
    public static HomeThemeManager instance;
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static HomeThemeManager getInstance() {
        if (instance == null) {
            instance = new HomeThemeManager();
        }
        return instance;
    }
    /**
     * Handle to the latest preload worker; preloadThemeImages replaces it and first interrupts the
     * previous worker if it is still alive.
     */
    public Thread preloadThread;


    //主题图片预加载线程是否仍在运行
    public boolean isPreloading() {
        return preloadThread != null && preloadThread.isAlive();
    }


    /**
     * Cache for the theme flag. Once it has been read as true it stays true for the life of the
     * instance, so later writes of false to PreferenceStore no longer change the result of
     * isThemeEnabled.
     */
    public boolean themeEnabled = false;
    public boolean isThemeEnabled() {
        try {
            if (themeEnabled) {
                return true;
            }
            // Caches and returns the stored value in one step. A false result leaves the cache
            // false, so the preference is read again on the next call. Any exception from the
            // store is printed and reported as false.
            return themeEnabled = PreferenceStore.getInstance().isSuLoadMainBottomTabImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Blocks the calling thread until Glide has fetched the image, by waiting on the Future from
     * submit(), so it is called from the preload worker. A null url throws at once, which ends the
     * whole sequence before the completion flag is written.
     */
    public void preloadImage(Context context ,String url) throws Exception {
        if (null == url) {
            throw new Exception("img=null");
        }
        Glide.with(context).load(url).submit().get();
    }


    /**
     * 预加载bottom 切换主题图片
     */
    public void preloadThemeImages(Context context) {
        // The flag is cleared before anything else, so the themed bar stays off until a full
        // preload succeeds. If the menu config is missing, the flag simply stays false.
        PreferenceStore.getInstance().setSuLoadMainBottomTabImage(false);
        if (IndexConfig.getInstance().getActivityMenu() == null ||
                IndexConfig.getInstance().getActivityMenu().getContent() == null) {
            return;
        }
        //阻止重复的预加载行为
        if(preloadThread != null && preloadThread.isAlive()) {
            // The old worker stops at its next isInterrupted check. If it is blocked in a Glide
            // get at that moment, the get throws InterruptedException into its catch instead.
            // Either way it never writes the completion flag.
            preloadThread.interrupt();
        }

        preloadThread = new Thread(){
            @Override
            public void run() {
                try {
                    // The config is read from IndexConfig again when the thread runs, not captured
                    // at start, so it is checked again here.
                    if (IndexConfig.getInstance().getActivityMenu() == null ||
                            IndexConfig.getInstance().getActivityMenu().getContent() == null) {
                        return;
                    }

                    // bgType = 1 表示使用背景大图 bgPic，bgType = 2 表示使用背景颜色 bgColor
                    if("1".equals(IndexConfig.getInstance().getActivityMenu().getContent().getBgType())) {

                        // The background picture is downloaded only for bgType "1", because bgType
                        // "2" uses a colour that needs no download.
                        preloadImage(context ,IndexConfig.getInstance().getActivityMenu().getContent().getBgPic());
                    }
                    // Interruption is polled only between groups of downloads, so any image
                    // already started in a group is still fetched.
                    if(isInterrupted()) return;
                    preloadImage(context ,IndexConfig.getInstance().getActivityMenu().getContent().getHomePic());


                    preloadImage(context ,IndexConfig.getInstance().getActivityMenu().getContent().getHomeNoPic());
                    if(isInterrupted()) return;

                    preloadImage(context ,IndexConfig.getInstance().getActivityMenu().getContent().getGamePic());
                    preloadImage(context ,IndexConfig.getInstance().getActivityMenu().getContent().getGameNoPic());
                    if(isInterrupted()) return;

                    preloadImage(context ,IndexConfig.getInstance().getActivityMenu().getContent().getSpacePic());
                    preloadImage(context ,IndexConfig.getInstance().getActivityMenu().getContent().getSpaceNoPic());
                    if(isInterrupted()) return;

                    preloadImage(context ,IndexConfig.getInstance().getActivityMenu().getContent().getBenefitPic());
                    preloadImage(context ,IndexConfig.getInstance().getActivityMenu().getContent().getBenefitNoPic());
                    if(isInterrupted()) return;

                    preloadImage(context ,IndexConfig.getInstance().getActivityMenu().getContent().getMyPic());
                    preloadImage(context ,IndexConfig.getInstance().getActivityMenu().getContent().getMyNoPic());

                    //设置为已缓存下载首页切换背景图片。
                    PreferenceStore.getInstance().setSuLoadMainBottomTabImage(true);
                } catch (Exception e) {
                    // Any failed or interrupted download lands here and leaves the completion flag
                    // false, so applyHomeTheme keeps showing the old bar.
                    e.printStackTrace();
                }
            }
        };
        preloadThread.start();
    }

    /**
     * 装载新的主页面导航
     */
    public void applyHomeTheme(final MainActivity activity) {
        //判断是否开启皮肤模式
        try {
            // Themed mode swaps the two bars before reading any config, so an exception further
            // down is undone by the catch below.
            if (isThemeEnabled()) {
                activity.rlBottomBarNew.setVisibility(View.VISIBLE);
                activity.rlBottomBar.setVisibility(View.GONE);
                if ("1".equals(IndexConfig.getInstance().getActivityMenu().getContent().
                        getBgType())) {
                    // skipMemoryCache(true) bypasses Glide's in-memory cache for this request
                    // only. The CustomTarget puts the drawable on tabViewBg when it is ready and
                    // does nothing when cleared.
                    Glide.with(activity)
                            .load(IndexConfig.getInstance().getActivityMenu().getContent().getBgPic())
                            .skipMemoryCache(true)
                            .into(new CustomTarget<Drawable>() {

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }

                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    activity.tabViewBg.setImageDrawable(resource);
                                }
                            });
                } else if ("2".equals(IndexConfig.getInstance().getActivityMenu().getContent().
                        getBgType())) {
                    if (IndexConfig.getInstance().getActivityMenu().getContent().getBgColor() != null
                            && !IndexConfig.getInstance().getActivityMenu().getContent().getBgColor().isEmpty()) {
                        // Color.parseColor throws IllegalArgumentException on a malformed string
                        // such as "#12G", and the outer catch then reverts to the old bar.
                        activity.tabViewBg.setBackgroundColor(Color.parseColor(IndexConfig.getInstance()
                                .getActivityMenu().getContent().getBgColor()));
                    }
                }
                //图标
                // 首页
                activity.homeTabNew.setImage(IndexConfig.getInstance().getActivityMenu().
                        getContent().getHomeNoPic(), IndexConfig.getInstance().getActivityMenu().getContent().getHomePic());
                // Each tab takes its unselected picture first and its selected picture second,
                // plus the same pair of font colours in that order. setBindingClickView ties the
                // tab to the matching view of the old bar.
                activity.homeTabNew.setTextColor(IndexConfig.getInstance().getActivityMenu().getFontNoSelect(),
                        IndexConfig.getInstance().getActivityMenu().getFontSelect());
                activity.homeTabNew.setBindingClickView(activity.mLottieHomeTab);

                //游戏
                activity.rankTabNew.setImage(IndexConfig.getInstance().getActivityMenu().getContent().getGameNoPic(),
                        IndexConfig.getInstance().getActivityMenu().getContent().getGamePic());
                activity.rankTabNew.setTextColor(IndexConfig.getInstance().getActivityMenu().getFontNoSelect(),
                        IndexConfig.getInstance().getActivityMenu().getFontSelect());
                activity.rankTabNew.setBindingClickView(activity.mLottieRankTab);
                //金币
                activity.ivGoldIconNew.setImage(IndexConfig.getInstance().getActivityMenu().getContent().getSpaceNoPic(), IndexConfig.getInstance().getActivityMenu().getContent().getSpacePic());
                // The centre gold tab gets images but no text colours, unlike the other four tabs.
                activity.ivGoldIconNew.setBindingClickView(activity.rlMainGold);
                //福利
                activity.fuliTabNew.setImage(IndexConfig.getInstance().getActivityMenu().getContent().getBenefitNoPic(), IndexConfig.getInstance().getActivityMenu().getContent().getBenefitPic());
                activity.fuliTabNew.setTextColor(IndexConfig.getInstance().getActivityMenu().getFontNoSelect(), IndexConfig.getInstance().getActivityMenu().getFontSelect());
                activity.fuliTabNew.setBindingClickView(activity.mLottieFuliTab);
                //我的
                activity.mineTabNew.setImage(IndexConfig.getInstance().getActivityMenu().getContent().getMyNoPic(), IndexConfig.getInstance().getActivityMenu().getContent().getMyPic());
                activity.mineTabNew.setTextColor(IndexConfig.getInstance().getActivityMenu().getFontNoSelect(), IndexConfig.getInstance().getActivityMenu().getFontSelect());
                activity.mineTabNew.setBindingClickView(activity.mLottieMineTab);

                // The home tab is the one marked as selected at start.
                activity.homeTabNew.setSelect(true);
            } else {
                activity.rlBottomBarNew.setVisibility(View.GONE);
                //老的bottom
                activity.rlBottomBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure clears the stored flag, so the themed bar is not tried again until a new
            // preload succeeds. The cached themeEnabled field is left as it is.
            PreferenceStore.getInstance().setSuLoadMainBottomTabImage(false);
            activity.rlBottomBarNew.setVisibility(View.GONE);
            activity.rlBottomBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only the themed bar's badge is changed, and in old-bar mode nothing happens. A count of zero
     * or below hides the badge; for example, 7 shows "7", while 150 shows "99+" because anything
     * from 100 up is capped.
     */
    public void showMessageCount(MainActivity activity, int unreadCount) {
        try {
            if (isThemeEnabled()) {
                if (unreadCount <= 0) {
                    activity.msgNumCard.setVisibility(View.GONE);
                } else {
                    if (unreadCount >= 100) {
                        activity.msgNumCard.setVisibility(View.VISIBLE);
                        activity.msgNum.setText("99+");
                    } else {
                        activity.msgNumCard.setVisibility(View.VISIBLE);
                        activity.msgNum.setText(String.valueOf(unreadCount));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
