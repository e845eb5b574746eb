package com.a3733.gamebox.ui.user;

import android.content.Context;
import android.content.Intent;

import app.promo.DeviceManager;

import bus.RxBus;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseTabActivity;

import io.reactivex.disposables.Disposable;

import util.ActivityUtil;

/**
 * The message center: replies to me, my comments and my feedback. Each page posts its count as a
 * {@link TabBadgeEvent}; with showUnread the tabs show those counts.
 */
public class MessageCenterActivity extends BaseTabActivity {

    public static final String EXTRA_SHOW_UNREAD = "show_unread";
    /**
     * The titles in the order the pages are added; a TabBadgeEvent's tab is an index into this
     * array.
     */
    public static final String[] TITLES = {"回复我的", "我的评论", "我的反馈"};

    public boolean showUnread;
    public Disposable badgeSubscription;

    /**
     * tab is an index into TITLES; a count of 0 or less shows the bare title.
     */
    public static class TabBadgeEvent {
        public final int tab;
        public final int count;

        public TabBadgeEvent(int tab, int count) {
            this.tab = tab;
            this.count = count;
        }
    }

    public static void start(Context context, boolean showUnread) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra(EXTRA_SHOW_UNREAD, showUnread);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void parseIntent() {
        showUnread = getIntent().getBooleanExtra(EXTRA_SHOW_UNREAD, false);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("消息中心");
    }

    @Override
    public void init() {
        pagerAdapter.addItem(new MyCommentsReListFragment(), TITLES[0]);
        pagerAdapter.addItem(new MyCommentsListFragment(), TITLES[1]);
        pagerAdapter.addItem(new MyFeedbackFragment(), TITLES[2]);
        // Keeps all three pages alive, so each can post its count without being opened first.
        viewPager.setOffscreenPageLimit(TITLES.length);
        setupViewPager();
        badgeSubscription = RxBus.getDefault().toObservable(TabBadgeEvent.class).subscribe(event -> {
            // Events are ignored when showUnread is false. getTabAt gives null for an index with
            // no tab, so TITLES is never indexed with one.
            if (showUnread && tabLayout.getTabAt(event.tab) != null) {
                String title = TITLES[event.tab];
                tabLayout.getTabAt(event.tab).setText(event.count > 0 ? title + "(" + event.count + ")" : title);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dispose first, so no event can set text on tabs that are going away.
        RxBus.dispose(badgeSubscription);
        // what was read here no longer counts as unread
        DeviceManager.getInstance().refresh(true);
        super.onDestroy();
    }
}
