/*
 * Rotates a list of gold-dial winners through the two children of a ViewSwitcher, writing each
 * entry's nickname and amount into the hidden child before flipping to it. init stores the list,
 * resets the position, shows the first entry and starts an RxJava interval timer. Each tick
 * advances currentIndex and calls showNextReward on the main thread. Attaching restarts the timer
 * and subscribes to FlagEvent on RxBus so other code can start or stop the rotation; detaching
 * disposes both subscriptions.
 */
package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import util.ActivityUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGoldDial;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import bus.RxBus;

/**
 * 金币转盘中奖信息轮播Switcher
 */
public class GoldRewardSwitcher extends ViewSwitcher {

    /**
     * Compared by reference in init, so passing the same list object again keeps the current
     * position and timer, while an equal but different list restarts from the first entry.
     */
    public List<BeanGoldDial.MaxRewardBean> rewards;
    /**
     * Grows without bound as the timer ticks and is wrapped only in getCurrentItem; with 3
     * rewards, an index of 3 becomes 0.
     */
    public int currentIndex; // 当前显示的索引
    /**
     * Read only when startTimer builds the interval, where it is both the first delay and the
     * period, so a new value applies from the next startTimer.
     */
    public long switchInterval = 2000; // 滚动间隔时间，默认2秒
    public Disposable timerDisposable;
    public Disposable eventSubscription;
    /**
     * Set by init and checked on every tick so the timer stops itself once the host activity is
     * destroyed.
     */
    public Activity mActivity;

    public GoldRewardSwitcher(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(context);
    }

    public GoldRewardSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        // 设置动画
        setAnimateFirstView(false);

        // 创建两个子View用于滚动
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                // Inflated without a parent; ViewSwitcher supplies default layout params when it
                // adds the child.
                return View.inflate(context, R.layout.switcher_gold, null);
            }
        });
    }

    /**
     * 初始化数据
     */
    public void init(Activity activity, List<BeanGoldDial.MaxRewardBean> rewards) {
        mActivity = activity;
        // 校验数据
        if (rewards == null || rewards.isEmpty()) {
            // An empty or null list hides the switcher and returns before the list is replaced, so
            // the earlier list and any running timer are kept.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if (rewards == this.rewards)
            return;

        this.rewards = rewards;
        currentIndex = 0;
        // 显示第一条内容
        showNextReward();

        // 开始轮播
        startTimer();
    }

    /**
     * 显示下一条奖励信息
     */
    public final void showNextReward() {
        // Text is written into getNextView, the child that is currently hidden, before showNext
        // brings it in. Doing it in this order keeps the visible text from changing before the
        // flip.
        BeanGoldDial.MaxRewardBean currentItem = getCurrentItem();
        if (currentItem == null)
            return;

        // 更新显示内容
        TextView tvGoldReward = getNextView().findViewById(R.id.tvGoldReward);
        String content = "恭喜“" + currentItem.getNickname() + "”抽中" + currentItem.getNum();
        tvGoldReward.setText(content);
        // 切换下一个视图
        showNext();
    }

    /**
     * 获取当前要显示的项
     */
    private BeanGoldDial.MaxRewardBean getCurrentItem() {
        //没数据
        if (rewards == null || rewards.isEmpty())
            return null;

        // 确保索引不越界
        currentIndex = currentIndex % rewards.size();
        return rewards.get(currentIndex);
    }

    /**
     * 开始定时轮播
     */
    public final void startTimer() {
        // 先停止之前的定时器
        stopTimer();

        // 有数据时才启动定时器
        if (rewards == null || rewards.isEmpty())
            return;

        // 启动新的定时器
        timerDisposable = Observable.interval(switchInterval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // Runs on the main thread; with the default 2000 ms, the first switch
                        // comes 2 s after startTimer and then every 2 s.
                        if (ActivityUtil.isDestroyed(mActivity)) {
                            stopTimer();
                        }else {
                            // 切换到下一条数据
                            currentIndex++;
                            showNextReward();
                        }
                    }
                });
    }

    /**
     * 停止定时轮播
     */
    public final void stopTimer() {
        // Disposing ends the interval; startTimer calls this first, so repeated starts from init
        // and attach leave only one timer.
        RxBus.dispose(timerDisposable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A true flag restarts the timer, and a false flag stops it until the next start.
        eventSubscription = RxBus.getDefault().toObservable(FlagEvent.class)
                .subscribe(new Consumer<FlagEvent>() {
                    @Override
                    public void accept(@NonNull FlagEvent flagEvent) throws Exception {
                        if (flagEvent.getFlag()) {
                            startTimer();
                        } else {
                            stopTimer();
                        }
                    }
                });

        // Restarts rotation after the view is reattached; startTimer returns early when there is
        // no data yet.
        startTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Both subscriptions end on detach, so neither RxBus events nor timer ticks reach a
        // detached view.
        RxBus.dispose(eventSubscription);
        stopTimer();
    }

    /**
     * Payload posted on RxBus to pause or resume the rotation of every attached switcher.
     */
    public static class FlagEvent {
        public boolean flag;
        public FlagEvent(boolean flag) {
            this.flag = flag;
        }

        public boolean getFlag() {
            return flag;
        }
    }

}
