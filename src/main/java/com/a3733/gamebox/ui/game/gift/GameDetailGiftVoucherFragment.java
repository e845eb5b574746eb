/*
 * Shows one game's vouchers in a list with three filter tabs and a one-click claim card. The host
 * supplies the game through setGame and the account through setXiaohaoId; each setXiaohaoId call
 * leads to loadCoupons. loadCoupons fetches the full list into coupons, and setTypeList then
 * filters it for the selected tab. The loaded list is also counted for vouchers that can still be
 * claimed, which decides whether the claim card shows. A successful claim posts an RxBus message
 * with code 10000, which makes onCouponMessage recount; a login-state event reloads everything.
 */
package com.a3733.gamebox.ui.game.gift;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.IndexConfig;
import app.account.UserManager;

import app.api.ApiCallback;
import app.api.ApiPaths;
import app.api.GameApi;

import app.clone.PackageInfoUtil;

import app.promo.ClickHelper;
import app.promo.FirstCouponManager;

import bus.RxBus;

import util.DensityUtil;

import util.ActivityUtil;
import util.LoadingDialogUtil;

import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameGiftVoucherAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanAllGet;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.databinding.FragmentGameDetailGiftVoucherBinding;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.dialog.ConfirmDownloadDialog;
import com.a3733.gamebox.widget.dialog.ConfirmDownloadNew658Dialog;
import com.a3733.lib_hmycloud.view.MyHmyCardView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDetailGiftVoucherFragment extends BaseVBRecyclerFragment<FragmentGameDetailGiftVoucherBinding> {

    /**
     * Created in onViewCreated. loadCoupons, setTypeList and setXiaohaoId check it for null
     * because setXiaohaoId can run before the view exists.
     */
    public GameGiftVoucherAdapter voucherAdapter;
    public int pageIndex = 1;
    public BeanGame game;

    /**
     * Tab index taken from tabViews: 0 is all, 1 is not received, 2 is received. It stays -1 until
     * onViewCreated selects the first tab.
     */
    public int selectedType = -1;
    /**
     * Last claimable count passed to updateOneClick. It is kept so a tab switch can re-apply the
     * card's visibility without recounting.
     */
    public int couponCount = 0;
    public Map<MyHmyCardView, Integer> tabViews = new HashMap<>();
    public MyHmyCardView oneClickCard;
    /**
     * Null means no account has been set yet, while an empty string means the user has no account
     * for this game. setXiaohaoId turns null into the empty string, so after that call this field
     * is never null.
     */
    public String xiaoHaoId = null;
    public String xiaoHaoName = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_detail_gift_voucher;
    }

    @Override
    public void onViewCreated(@Nullable View rootView, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, container, savedInstanceState);

        initRxBus();

        ClickHelper.setOnClick(binding.help, this::onHelpClick);
        refreshLayout.setBackgroundColor(0xfff7f8fa);

        voucherAdapter = new GameGiftVoucherAdapter(mActivity, game, xiaoHaoId);
        voucherAdapter.setNoMoreTip("");
        voucherAdapter.setEnableFooter(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setPadding(0, DensityUtil.dp2px(6), 0, DensityUtil.dp2px(6));
        recyclerView.setClipToPadding(false);
        recyclerView.setAdapter(voucherAdapter);
        // The integer for each tab card becomes selectedType when that card is selected.
        // setTypeList and updateOneClick depend on these three values.
        tabViews.put(binding.all, 0);
        tabViews.put(binding.notReceived, 1);
        tabViews.put(binding.received, 2);

        // oneClickCard is still null here, so updateOneClick only stores the count and returns
        // early. The card's visibility is first applied after a load completes.
        selectView(binding.all);

        // Loading only starts once an account id is known. Before that, setXiaohaoId triggers the
        // first load.
        if (xiaoHaoId != null){
            onRefresh();
        }

        oneClickCard = binding.getRoot().findViewById(R.id.oneClick);
        oneClickCard.setOnClickListener(this::onOneClick);
    }

    public Disposable refreshSubscription;

    public Disposable messageSubscription;

    public final void initRxBus() {
        // Both subscriptions are created on each view creation and disposed in onDestroyView, so a
        // recreated view does not stack extra subscribers.
        refreshSubscription = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent.class).subscribe(this::onRxRefreshEvent);
        messageSubscription = RxBus.getDefault().toObservable(RxBusBaseMessage.class).subscribe(this::onCouponMessage);
    }

    @Override
    public String getPageName() {
        return "all_voucher_page_view";
    }

    @Override
    public void onDestroyView() {
        RxBus.dispose(refreshSubscription);
        RxBus.dispose(messageSubscription);
        super.onDestroyView();
    }

    /**
     * Runs on UserManager.LoginStateChangedEvent so the list and counts are fetched again for the new login
     * state.
     */
    private void onRxRefreshEvent(UserManager.LoginStateChangedEvent event) throws Exception{
        onRefresh();
    }

    public List<JBeanAllCoupon.DataBean.BeanAllCoupon> coupons = new ArrayList<>();

    private void onCouponMessage(RxBusBaseMessage message) throws Exception{
        //领取成功后重新统计可领取数量
        if(message.getCode() == 10000){
            int count = 0;
            for (JBeanAllCoupon.DataBean.BeanAllCoupon coupon : coupons) {
                // A voucher counts only if it is not yet taken and its remaining percent is not
                // zero.
                if (coupon.isTakeStatus() || coupon.getRemainPercent() == 0) {
                    continue;
                }
                if (!UserManager.getInstance().isSvip() && coupon.getType() == 1) {
                    //普通用户不能领会员代金券，跳过
                    continue;
                }
                count++;
            }
            updateOneClick(count);
        }
    }

    private void onHelpClick(Object obj) throws Exception{
        WebViewActivity.start(mActivity, ApiPaths.H5Urls.couponExplainUrl());
    }

    @Override
    public void onRefresh() {
        loadCoupons();
    }

    public final void loadCoupons() {
        if (voucherAdapter == null) {
            return;
        }

        if(game == null){
            return;
        }

        // The adapter is cleared before the request, so the old list disappears while the refresh
        // spinner runs.
        voucherAdapter.clear();
        voucherAdapter.setType(selectedType);
        refreshLayout.setRefreshing(true);
        GameApi.getInstance().getAllCoupons(mActivity, game.getId(), xiaoHaoId, new ApiCallback<JBeanAllCoupon>() {
            @Override
            public void onOk(JBeanAllCoupon jBeanAllCoupon) {
                JBeanAllCoupon.DataBean data = jBeanAllCoupon.getData();
                if(data == null){
                    return;
                }
                List<JBeanAllCoupon.DataBean.BeanAllCoupon> list = data.getList();
                // A missing list is replaced with an empty one, so setTypeList shows the empty tip
                // and the count comes out as 0.
                coupons = list != null ? list : new ArrayList<>();

                setTypeList();
                refreshLayout.setRefreshing(false);
                int count = 0;
                // Example: three vouchers, one already taken, one type 1 for a non-SVIP user, one
                // untaken with stock left. The count is 1, so the claim card shows unless the
                // received tab is open.
                for (JBeanAllCoupon.DataBean.BeanAllCoupon coupon : coupons) {
                    if (coupon.isTakeStatus() || coupon.getRemainPercent() == 0) {
                        continue;
                    }
                    if (!UserManager.getInstance().isSvip() && coupon.getType() == 1) {
                        //普通用户不能领会员代金券，跳过
                        continue;
                    }
                    count++;
                }
                updateOneClick(count);
            }

            @Override
            public void onNg(int code, String o) {
                // On failure the previous coupons list is kept, but the adapter has already been
                // cleared.
                recyclerView.onNg(code, o);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onShownChanged(boolean hidden, boolean initiative) {
    }

    //更新选中栏
    public void selectView(MyHmyCardView v) {
        // Every tab is reset to the unselected style and given a click handler again. This
        // restores the handler that was removed when that tab was last selected.
        for (MyHmyCardView key : tabViews.keySet()) {
            key.setGradientColor(0);
            TextView textView = (TextView) key.getChildAt(0);
            textView.setTextColor(0xff93999f);
            ClickHelper.setOnClick(key, obj -> onTabClick(key, obj));
        }

        v.setGradientColor(0xffecfbf4);
        TextView textView = (TextView) v.getChildAt(0);
        textView.setTextColor(0xff1cce94);
        // Removing the listener makes a tap on the tab that is already selected do nothing.
        v.setOnClickListener(null);

        //更新集合
        selectedType = tabViews.get(v);
        setTypeList();
        // Re-applies the stored count, because the claim card is hidden on the received tab even
        // when vouchers remain.
        updateOneClickUpdate();
    }

    @SensorsDataInstrumented
    private void onOneClick(View view) {
        // A logged-in user with a null id has no account set yet, so only the click is tracked. An
        // empty id means the user has no account for this game and gets a download prompt. Any
        // other id claims every voucher for the game at once.
        if (UserManager.getInstance().isLoggedIn()){
            if(xiaoHaoId==null){
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if(xiaoHaoId.isEmpty()){
                FirstCouponManager.getInstance().showConfirmDownloadNew658(mActivity,game,"请进入游戏创建小号再领取代金券", getString(R.string.download_game), getString(R.string.download_later), null);
            }else{
                GameApi.getInstance().takeAllCouponByGame(mActivity, game.getId(), xiaoHaoId, new CouponReceiveCallback(this));
            }
        } else {
            LoginActivity.startForResult(mActivity);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onTabClick(MyHmyCardView v, Object obj) throws Exception{
        selectView(v);
    }

    /**
     * Rebuilds the adapter's list from the cached coupons for selectedType. Example: with vouchers
     * A (taken) and B (untaken), tab 0 shows A and B, tab 1 shows B and tab 2 shows A.
     */
    public void setTypeList() {
        try {
            // No list is shown before an account id is known, because the vouchers are fetched per
            // account.
            if (xiaoHaoId == null) {
                return;
            }
            if (voucherAdapter == null) {
                return;
            }
            if (coupons == null) {
                return;
            }

            voucherAdapter.setType(selectedType);
            if(selectedType == 0){
                voucherAdapter.addItems(coupons, true);
            }else {
                List<JBeanAllCoupon.DataBean.BeanAllCoupon> typeList = new ArrayList<>();
                for (JBeanAllCoupon.DataBean.BeanAllCoupon coupon : coupons) {
                    boolean thisCoupon = false;
                    if (selectedType == 1){
                        if (!coupon.isTakeStatus()) {
                            thisCoupon = true;
                        }
                    }else if (selectedType == 2){
                        if (coupon.isTakeStatus()) {
                            thisCoupon = true;
                        }
                    }

                    if (!thisCoupon) {
                        continue;
                    }
                    typeList.add(coupon);
                }
                voucherAdapter.addItems(typeList, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            String tip = "";
            if (selectedType == 0 || selectedType == 1) {
                tip = "暂无可领取的代金券";
            }else if (selectedType == 2) {
                tip = "暂无已领取的代金券";
            }
            recyclerView.onOk(false, tip);
        }
    }

    public void updateOneClickUpdate() {
        updateOneClick(couponCount);
    }

    /**
     * The count is stored before the null checks, so a value that arrives before the views exist
     * is applied on the next updateOneClickUpdate.
     */
    public void updateOneClick(int count) {
        couponCount = count;

        if (oneClickCard == null) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        // When the card is visible, the bottom padding grows from 6dp to 86dp so the last item can
        // scroll clear of the card; clipToPadding is false, so items still draw under it.
        if (count != 0 && selectedType != 2) {
            recyclerView.setPadding(0, DensityUtil.dp2px(6), 0, DensityUtil.dp2px(86));
            oneClickCard.setVisibility(View.VISIBLE);
        } else {
            oneClickCard.setVisibility(View.GONE);
            recyclerView.setPadding(0, DensityUtil.dp2px(6), 0, DensityUtil.dp2px(6));
        }
    }

    public void setGame(BeanGame newGame) {
        if (this.game != newGame) {
            this.game = newGame;
        }
    }

    public void setXiaohaoId(String id,String name) {
        // A null id is stored as empty strings, which onOneClick treats as having no account for
        // the game.
        if (id == null){
            id = "";
            name = "";
        }

        if (this.xiaoHaoId != id) {
            this.xiaoHaoId = id;
            this.xiaoHaoName = name;
            if (voucherAdapter != null){
                voucherAdapter.setTipXiaoHaoId(id);
            }
        }

        // Refreshes on every call, even when the id is unchanged. This is the first load when the
        // id arrives after onViewCreated.
        onRefresh();
    }

    /**
     * 单个游戏-领取回调
     */
    public static class CouponReceiveCallback extends ApiCallback<JBeanAllGet> {

        private GameDetailGiftVoucherFragment fragment;

        public CouponReceiveCallback(GameDetailGiftVoucherFragment _this) {
            fragment = _this;
        }

        @Override
        public void onOk(JBeanAllGet jBeanAllGet) {
            // Dismisses a loading dialog on success and failure alike.
            LoadingDialogUtil.dismiss();
            if (jBeanAllGet != null && jBeanAllGet.getData() != null) {
                IndexConfig.getInstance().setShowLoginTip(true);
                // Triggers onCouponMessage in every subscribed instance, so claim counts are
                // recalculated right away.
                RxBus.getDefault().post(new RxBusBaseMessage(10000, ""));

                // The result dialog is only shown while the activity is alive; the refresh below
                // runs either way.
                if (!ActivityUtil.isDestroyed(fragment.mActivity)) {
                    ConfirmDownloadNew658Dialog dialog = new ConfirmDownloadNew658Dialog(fragment.mActivity);
                    dialog.setTitleText(String.format("【%s】成功领取%s张代金券", fragment.xiaoHaoName, jBeanAllGet.getData().getSuccessCount()));
                    dialog.setContent("可在“我的-代金券”查看，请进入游戏内使用");
                    dialog.setConfirmText(PackageInfoUtil.INSTANCE.isPackageInstalled(fragment.mActivity, fragment.game.getPackageName()) ? "打开游戏" : "下载游戏", fragment.game);
                    dialog.setOnClickCallback(new ReceiveDialogCallback(this, jBeanAllGet));
                    // getNumber is the count of vouchers that still need conditions to be met. The
                    // hint appears only when it is positive.
                    if (jBeanAllGet.getData().getNumber() > 0) {
                        dialog.setHintText(String.format("另有%s张代金券需要满足条件才能领取~", jBeanAllGet.getData().getNumber()));
                    }
                    dialog.show();
                }

            }
            // Refetches so taken statuses and the claim card reflect the claim. It also runs when
            // the response has no data.
            fragment.onRefresh();
        }

        @Override
        public void onNg(int code, String o) {
            LoadingDialogUtil.dismiss();
        }

        public static class ReceiveDialogCallback implements ConfirmDownloadDialog.OnClickCallback {

            private final CouponReceiveCallback couponCallback;

            private final JBeanAllGet get;

            public ReceiveDialogCallback(CouponReceiveCallback couponCallback, JBeanAllGet get) {
                this.couponCallback = couponCallback;
                this.get = get;
            }

            @Override
            public void onConfirm() {
                GameDetailActivity.startTop(couponCallback.fragment.mActivity, couponCallback.fragment.game);
            }

            @Override
            public void onCancel() {
                // Only when the game is installed and no conditional vouchers remain does
                // cancelling jump to the received tab, so the user sees what was just claimed.
                if (PackageInfoUtil.INSTANCE.isPackageInstalled(couponCallback.fragment.mActivity, couponCallback.fragment.game.getPackageName())
                        && get.getData().getNumber() == 0) {
                    couponCallback.fragment.selectView(couponCallback.fragment.binding.received);
                }
            }
        }
    }
}
