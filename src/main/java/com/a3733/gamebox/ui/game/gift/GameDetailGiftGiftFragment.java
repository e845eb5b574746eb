/*
 * Lists one game's gift packs for one game account under three tabs (all, not received, received),
 * and offers a one-click button that asks GameApi for all of the game's cards at once. Loading
 * needs an account from setXiaohaoId and a game from setGame. Each getCardIndex response is
 * sorted, grouped by class id into giftList, and then setTypeList filters giftList for the
 * selected tab into the adapter. selectedType holds the current tab, and giftCount keeps the last
 * claimable count so a tab switch can show or hide the one-click button again. The list also
 * reloads whenever a BeanCard is posted on RxBus and after a one-click request succeeds.
 */
package com.a3733.gamebox.ui.game.gift;

import bus.RxBus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import app.account.UserManager;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.ClickHelper;
import app.promo.FirstCouponManager;


import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameDetailGiftNewAdapter;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanCardMulti;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanCardList;
import com.a3733.gamebox.databinding.FragmentGameDetailGiftGiftBinding;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.lib_hmycloud.view.MyHmyCardView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDetailGiftGiftFragment extends BaseVBRecyclerFragment<FragmentGameDetailGiftGiftBinding> {

    /**
     * Next page to request. It is reset to 1 on refresh and incremented after each successful
     * response.
     */
    public int page = 1;
    /**
     * True while a getCardIndex call is pending. requestGifts returns at once while it is set.
     */
    public boolean mRequesting = false;
    /**
     * 0 all, 1 not received, 2 received, as mapped in viewTypeMap. It stays -1 only until
     * onViewCreated selects the first tab.
     */
    public int selectedType = -1;
    public Map<MyHmyCardView, Integer> viewTypeMap = new HashMap<>();
    /**
     * Grouped cards from the latest response. A tab switch filters this list again without a new
     * request.
     */
    public List<BeanCardMulti> giftList = new ArrayList<>();
    public BeanGame game;
    /**
     * getTrueCount from the last first-page response, or 0 after a failed request.
     */
    public int giftCount = 0;
    /**
     * While null, no request is sent and the one-click button does nothing. setXiaohaoId turns
     * null into "", which means no account exists yet.
     */
    public String xiaohaoId = null;
    /**
     * Shown in the title of the one-click success dialog. It is set together with xiaohaoId.
     */
    public String xiaohaoName = null;
    public GameDetailGiftNewAdapter adapter;
    public String pageSize = "100";
    public Disposable rxDisposable;
    /**
     * Null until onViewCreated finds it. Until then updateOneClick only records giftCount.
     */
    public MyHmyCardView oneClickView;

    public GameDetailGiftGiftFragment() {
    }

    /**
     * The getActivityFor… accessors all return the same host activity. GetGiftCallback and
     * ConfirmDownloadCallback use them to reach it.
     */
    public FragmentActivity getActivityForDetail() {
        return mActivity;
    }

    public FragmentActivity getActivityForPackageCheck() {
        return mActivity;
    }

    public FragmentActivity getActivityForAppCheck() {
        return mActivity;
    }

    public FragmentActivity getActivityForDownload() {
        return mActivity;
    }

    public FragmentActivity getActivityForDialog() {
        return mActivity;
    }

    public String getXiaohaoName() {
        return xiaohaoName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_detail_gift_gift;
    }

    @Override
    public void onViewCreated(@Nullable View rootView, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, container, savedInstanceState);
        initRxBus();

        refreshLayout.setBackgroundColor(0xFFF7F8FA);
        // The adapter gets xiaohaoId as it is at this point. Later ids reach it through
        // setTipXiaoHaoId in setXiaohaoId.
        adapter = new GameDetailGiftNewAdapter(mActivity, xiaohaoId);
        adapter.setNoMoreTip("");
        adapter.setEnableFooter(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, DensityUtil.dp2px(6.0F), 0, DensityUtil.dp2px(6.0F));

        viewTypeMap.put(binding.all, 0);
        viewTypeMap.put(binding.notReceived, 1);
        viewTypeMap.put(binding.received, 2);
        // This runs before oneClickView is looked up, so its updateOneClick call stores giftCount
        // and returns without touching the button.
        selectView(binding.all);

        // Loads only once an account has been set. Otherwise setXiaohaoId triggers the first
        // load.
        if (xiaohaoId != null) {
            onRefresh();
        }
        oneClickView = binding.getRoot().findViewById(R.id.oneClick);
        // The button stays hidden until a first-page response reports a nonzero count.
        oneClickView.setVisibility(View.GONE);
        oneClickView.setOnClickListener(view -> onOneClick(view));
    }

    public final void initRxBus() {
        // Any BeanCard posted on the bus reloads the list from page 1. The subscription is
        // disposed in onDestroyView.
        rxDisposable = RxBus.getDefault().toObservable(BeanCard.class)
        .subscribe(this::onCardEvent);
    }

    @Override
    public void onDestroyView() {
        RxBus.dispose(rxDisposable);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        refreshGifts(true);
    }

    @Override
    public void onLoadMore() {
        refreshGifts(false);
    }

    @Override
    public void onShownChanged(boolean hidden, boolean changed) {
    }

    private void onCardEvent(BeanCard beanCard) {
        onRefresh();
    }

    public void selectView(MyHmyCardView v) {
        // Every tab is first reset to the unselected colours and given a click handler again,
        // including the tab that was selected before.
        for (MyHmyCardView cardView : viewTypeMap.keySet()) {
            cardView.setGradientColor(0);
            ((TextView)cardView.getChildAt(0)).setTextColor(0xFF93999F);
            ClickHelper.setOnClick(cardView, o ->
            onCardTabClick( cardView,  o));

        }
        // The chosen tab is styled last so it overrides the reset above, and then its click
        // listener is cleared.
        v.setGradientColor(0xFFECFBF4);
        ((TextView)v.getChildAt(0)).setTextColor(0xFF1CCE94);
        v.setOnClickListener(null);

        // A tab switch only re-filters giftList. It sends no network request.
        selectedType = viewTypeMap.get(v);
        setTypeList();
        updateOneClickUpdate();
    }

    private void onCardTabClick(MyHmyCardView cardView, Object o) {

        selectView(cardView);
    }

    private void onOneClick(View view) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(mActivity);
        } else {
            // While no account is known yet, the tap does nothing.
            if(xiaohaoId == null){

            }else {
                if(xiaohaoId.isEmpty()){
                    // An empty id means no game account exists, so the user is asked to download
                    // the game and create an account first.
                    FirstCouponManager.getInstance().showConfirmDownloadNew658(mActivity , game , "请先下载安装游戏并登录创建游戏账号哦！", getString(R.string.download_game), getString(R.string.download_later), null);

                }else {
                    // GetGiftCallback shows the result dialog and then reloads this list.
                    GameApi.getInstance().getAllGameCards(mActivity, game.getId(), xiaohaoId, new GetGiftCallback(this));

                }
            }
        }
    }

    /**
     * Only stores the game and does not start a load, so one of the onRefresh paths must run
     * afterwards.
     */
    public void setGame(BeanGame newGame) {
        if (game != newGame) {
            game = newGame;
        }
    }

    /**
     * 刷新礼包
     */
    public final void refreshGifts(boolean isRefresh) {
        requestGifts(isRefresh, null);
    }

    /**
     * l runs after either a success or a failure of the current account's request, with a null
     * view.
     */
    public final void requestGifts(boolean isRefresh, View.OnClickListener l) {
        if (mRequesting) return;

        if (isRefresh) {
            // page is reset even when a guard below returns without sending a request.
            page = 1;
        }
        if (adapter == null) return;
        if (xiaohaoId == null) return;
        if (game == null) return;

        mRequesting = true;
        // The id is captured so the callback can tell if setXiaohaoId switched accounts while the
        // request was pending.
        final String requestId = xiaohaoId;
        // The list is emptied before the request is sent, so it shows nothing until the response
        // arrives.
        adapter.clear();
        adapter.setType(selectedType);
        refreshLayout.setRefreshing(true);

        GameApi.getInstance().getCardIndex(game.getId(), null, xiaohaoId, page, pageSize, mActivity, new ApiCallback<JBeanCardList>() {

            @Override
            public void onOk(JBeanCardList jBeanCardMulti) {
                // A response for an earlier account is dropped, and a new first-page request is
                // sent for the current id with l passed along.
                if (!requestId.equals(xiaohaoId)) {
                    mRequesting = false;
                    requestGifts(true, l);
                    return;
                }
                List<BeanCard> list = jBeanCardMulti.getData().getList();
                sortByQqQun(list);
                // Only the first page decides the empty-view header and the one-click count.
                if (page == 1) {
                    if (list.isEmpty()) {
                        showNoGiftView();
                    } else {
                        adapter.setHeaderViewHolder(null);
                    }
                    updateOneClick(jBeanCardMulti.getData().getTrueCount());
                } else {
                    adapter.setHeaderViewHolder(null);
                }

                adapter.setType(selectedType);
                // giftList is replaced by this response's groups and then filtered for the current
                // tab.
                giftList = groupCards(list);
                setTypeList();

                page++;
                mRequesting = false;
                refreshLayout.setRefreshing(false);
                if (l != null) l.onClick(null);
            }

            // Splits cards by class id into groups ordered "23", "24", "22", then all others.
            // Empty groups are skipped, and each group's label is its first card's class name. For
            // example, class ids [22, 99, 23] give groups for 23, 22 and 99, in that order.
            private List<BeanCardMulti> groupCards(List<BeanCard> list) {

                List<BeanCardMulti> rtnList = new ArrayList<>();

                List<BeanCard> typeTwo = new ArrayList<>();
                List<BeanCard> typeThree = new ArrayList<>();
                List<BeanCard> typeFour = new ArrayList<>();
                List<BeanCard> typeOther = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    BeanCard beanCard = list.get(i);
                    if (beanCard.getClassid().equals("22")) {
                        typeTwo.add(beanCard);
                    } else if (beanCard.getClassid().equals("23")) {
                        typeThree.add(beanCard);

                    } else if (beanCard.getClassid().equals("24")) {
                        typeFour.add(beanCard);
                    } else {
                        typeOther.add(beanCard);
                    }

                }
                if (!isTypeThreeEmpty(typeThree)) {

                    BeanCardMulti beanCardMulti = new BeanCardMulti();
                    beanCardMulti.setCardList(typeThree);
                    beanCardMulti.setType(typeThree.get(0).getClassName());
                    rtnList.add(beanCardMulti);
                }
                if (!isTypeFourEmpty(typeFour)) {

                    BeanCardMulti beanCardMulti = new BeanCardMulti();
                    beanCardMulti.setCardList(typeFour);
                    beanCardMulti.setType(typeFour.get(0).getClassName());
                    rtnList.add(beanCardMulti);
                }
                if (!isTypeTwoEmpty(typeTwo)) {

                    BeanCardMulti beanCardMulti = new BeanCardMulti();
                    beanCardMulti.setCardList(typeTwo);
                    beanCardMulti.setType(typeTwo.get(0).getClassName());
                    rtnList.add(beanCardMulti);
                }
                if (!isTypeOtherEmpty(typeOther)) {

                    BeanCardMulti beanCardMulti = new BeanCardMulti();
                    beanCardMulti.setCardList(typeOther);
                    beanCardMulti.setType(typeOther.get(0).getClassName());
                    rtnList.add(beanCardMulti);
                }
                return rtnList;
            }

            // Stops when the first card already has a QQ group. Otherwise each card with a QQ
            // group is moved to the front, one at a time. For example, [A none, B qq, C qq]
            // becomes [B, A, C] and then [C, B, A], so the moved cards end up in reverse order.
            private void sortByQqQun(List<BeanCard> list) {
                if (list == null || list.size() <= 1) {
                    return;
                }

                // 第一个礼包已带QQ群时不再排序
                if (!isFirstQqQunValid(list.get(0).getQqQun())) {
                    return;
                }

                // 带QQ群的礼包移到最前
                for (BeanCard card : new ArrayList<>(list)) {
                    // Each card gets the game attached only when this sort goes ahead.
                    card.setGame(game);
                    if (!isQqQunMatch(card.getQqQun())) {
                        list.remove(card);
                        list.add(0, card);
                    }
                }
            }

            private boolean isQqQunMatch(CharSequence qqQun) {
                return isEmpty(qqQun);
            }

            private boolean isFirstQqQunValid(CharSequence qqQun) {
                return isEmpty(qqQun);
            }

            @Override
            public void onNg(int code, String msg) {
                if (!requestId.equals(xiaohaoId)) {
                    mRequesting = false;
                    requestGifts(true, l);
                    return;
                }
                recyclerView.onNg(code, msg);
                mRequesting = false;
                refreshLayout.setRefreshing(false);
                if (l != null) l.onClick(null);
                // After a failure the one-click button is hidden and giftCount becomes 0.
                updateOneClick(0);
            }

            private boolean isTypeThreeEmpty(Collection list) {
                return isEmpty(list);
            }

            private boolean isTypeFourEmpty(Collection list) {
               return isEmpty(list);
            }

            private boolean isTypeTwoEmpty(Collection list) {
                return isEmpty(list);
            }

            private boolean isTypeOtherEmpty(Collection list) {
                return isEmpty(list);
            }
        });
    }

    /**
     * Fills the adapter from giftList for selectedType. Tab 0 takes the groups as they are. Tab 1
     * keeps cards whose cardpass is null or empty, and tab 2 keeps cards that have one.
     */
    public void setTypeList() {
        try {
            if (adapter == null) return;
            if (giftList == null) return;
            adapter.setType(selectedType);
            if (selectedType == 0) {
                adapter.addItems(giftList, true);
                return;
            }

            // New group objects are built so that filtering never changes the groups stored in
            // giftList.
            List<BeanCardMulti> newBCMs = new ArrayList<>();
            for (BeanCardMulti item : giftList) {
                BeanCardMulti beanCardMulti = new BeanCardMulti();
                beanCardMulti.setType(item.getType());
                beanCardMulti.setItemType(item.getItemType());
                for (BeanCard beanCard : item.getCardList()) {

                    if (selectedType == 1) {
                        if (beanCard.getCardpass() == null || beanCard.getCardpass().isEmpty()) {
                            beanCardMulti.getCardList().add(beanCard);
                        }
                    } else if (selectedType == 2) {
                        if (beanCard.getCardpass() != null && !beanCard.getCardpass().isEmpty()) {
                            beanCardMulti.getCardList().add(beanCard);
                        }
                    }
                }
                // A group with no cards left after filtering is dropped, so no empty section
                // appears.
                if (!beanCardMulti.getCardList().isEmpty()) {
                    newBCMs.add(beanCardMulti);
                }

            }
            adapter.addItems(newBCMs, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs even after an early return or a caught exception, so
            // recyclerView always gets onOk with a tip. Any type other than 0, 1 or 2 gives an
            // empty tip.
            String tip = "";
            switch (selectedType) {
                case 0:
                case 1:
                    tip = "暂无可领取的礼包";
                    break;
                case 2:
                    tip = "暂无已领取的礼包";
                    break;
            }
            recyclerView.onOk(false, tip);
        }
    }

    /**
     * Puts a 350dp empty-state view into the adapter's header. Nothing happens if the activity is
     * gone or finishing.
     */
    public final void showNoGiftView() {
        if (mActivity == null)
            return;
        if (mActivity.isFinishing())
            return;
        View view = View.inflate(mActivity, R.layout.layout_xiao_hao_empty, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(350.0F)));
        TextView tvEmpty = view.findViewById(R.id.tvEmpty);
        tvEmpty.setText(R.string.no_gift_bag);
        adapter.setHeaderViewHolder(new HMBaseViewHolder(view) {
            @Override
            public void onBind(int position) {
            }
        });
    }

    /**
     * When id is null the name is also cleared to "". onRefresh runs on every call, even with the
     * same id, and this is what starts the first load when onViewCreated had no account.
     */
    public void setXiaohaoId(String id, String name) {
        String newId = id;
        String newName = name;
        if (id == null) {
            newId = "";
            newName = "";
        }
        if (xiaohaoId != newId) {
            xiaohaoId = newId;
            xiaohaoName = newName;
            if (null != adapter) {
                adapter.setTipXiaoHaoId(xiaohaoId);
            }
        }
        onRefresh();
    }

    /**
     * The count is stored before the guards, so it survives until the views exist. With count 5 on
     * tab 0 or 1, the button shows and the bottom padding grows to 86dp to make room for it. With
     * count 0, or on tab 2, the padding returns to 6dp.
     */
    public void updateOneClick(int count) {
        giftCount = count;
        if (null == oneClickView) {
            return;
        }
        if (null == recyclerView) {
            return;
        }
        if (count != 0 && selectedType != 2) {
            recyclerView.setPadding(0, DensityUtil.dp2px(6.0F), 0, DensityUtil.dp2px(86.0F));
            oneClickView.setVisibility(View.VISIBLE);
        } else {
            oneClickView.setVisibility(View.GONE);
            recyclerView.setPadding(0, DensityUtil.dp2px(6.0F), 0, DensityUtil.dp2px(6.0F));
        }
    }

    public void updateOneClickUpdate() {
        updateOneClick(giftCount);
    }

}
