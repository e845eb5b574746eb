/*
 * Hosts the voucher, gift and rebate pages in a tabbed ViewPager and lets the user choose which
 * game account from a loaded list the voucher and gift pages act for. setGameData is the entry
 * point: it builds the pages for the enabled flags, hands each the game, then loads the account
 * list for that game from GameApi. When the list has entries, an account is chosen through
 * selectAccount, which stores it, shows its nickname and pushes its id and nickname into the pages
 * via onRefresh; an empty list shows a tip instead. The chosen account is kept in a static field
 * shared by all instances, and login-state events on RxBus reload the list. setGameData writes to
 * binding, so it must run after the view exists.
 */
package com.a3733.gamebox.ui.game.gift;

import bus.RxBus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.account.UserManager;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.FirstCouponManager;
import app.promo.TabLayoutUtils;

import util.LoadingDialogUtil;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;

import com.a3733.cwbgamebox.ui.base.BaseVBFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.databinding.FragmentGameDetailGiftDialogBinding;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.util.OnPageSelectChangeListener;
import com.a3733.gamebox.widget.dialog.ConfirmDownloadDialog;
import com.a3733.gamebox.widget.dialog.XiaohaoCouponSelectDialog;
import com.a3733.lib_hmycloud.utils.HandlerTool;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class GameDetailGiftDialogFragment extends BaseVBFragment<FragmentGameDetailGiftDialogBinding> {


    public HMFragmentPagerAdapter pagerAdapter;

    public GameDetailGiftVoucherFragment voucherFragment;

    public GameDetailGiftGiftFragment giftFragment;
    public GameDetailGiftRebatesFragment rebatesFragment;
    public BeanGame game;
    public boolean hasVoucher, hasGift, hasRebates;
    public Disposable rxDisposable;

    public XiaohaoCouponSelectDialog selectDialog;
    /**
     * This is the last list returned for the current game; it stays null until a load succeeds,
     * and both isSelectedInList and the selector dialog read it.
     */
    public List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> accountList;

    /**
     * This is the selected account's id as a string; it stays null until an account is chosen, and
     * until then onRefresh passes null to the pages.
     */
    public String xiaohaoId = null;

    /**
     * Because this field is static, the choice outlives this fragment and every instance shares
     * it; loadAccounts keeps it only while its id is still in the newly loaded list.
     */
    public static JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean selectedAccount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_detail_gift_dialog;
    }


    @Override
    public void onViewCreated(View rootView, ViewGroup container, Bundle savedInstanceState) {
        initRxBus();
        binding.rlXiaoHao.setOnClickListener(this::onSelectClick);
        binding.tvTip.setOnClickListener(this::onTipClick);
    }

    /**
     * Every LoginStateChangedEvent reloads the account list so the selector follows account changes; the
     * subscription is disposed in onDestroyView.
     */
    public final void initRxBus() {
        rxDisposable = RxBus.getDefault()
                .toObservable(UserManager.LoginStateChangedEvent.class)
                .subscribe(loginStateEvent -> onAccountChanged(loginStateEvent));
    }

    private void  onAccountChanged(UserManager.LoginStateChangedEvent loginStateEvent)
            throws Exception {
        loadAccounts();
    }

    @Override
    public void onDestroyView() {
        // This stops login events from reaching loadAccounts, which writes to binding, once the
        // view is gone.
        RxBus.dispose(rxDisposable);

        super.onDestroyView();
    }

    /**
     * The nickname is read back from tvXiaoHao, so callers must set that text first; the rebates
     * page is never given the account.
     */
    public void onRefresh() {
        if (voucherFragment != null)
            voucherFragment.setXiaohaoId(xiaohaoId,binding.tvXiaoHao.getText().toString());
        if (giftFragment != null)
            giftFragment.setXiaohaoId(xiaohaoId,binding.tvXiaoHao.getText().toString());
    }

    @Override
    public void onShownChanged(boolean shown, boolean fromUser) {
        super.onShownChanged(shown, fromUser);
    }

    @SensorsDataInstrumented
    private void onSelectClick(View v) {
        showSelectDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTipClick(View v) {
        showDownloadConfirm();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void loadAccounts() {
        // Without a game there is no id to query, so nothing loads and the pages are not
        // refreshed.
        if (game == null)return;
        GameApi.getInstance().getMyXiaoHaoByGame(mActivity, game.getId(), new ApiCallback<JBeanXiaoHaoChooseAccount>() {
            @Override
            public void onOk(JBeanXiaoHaoChooseAccount bean) {
                LoadingDialogUtil.dismiss();
                if (bean != null) {
                    JBeanXiaoHaoChooseAccount.DataBean data = bean.getData();
                    if (data != null) {
                        accountList = data.getList();
                        if (accountList != null && !accountList.isEmpty()) {
                            binding.tvTip.setVisibility(View.GONE);
                            binding.rlXiaoHao.setVisibility(View.VISIBLE);

                            // The previous choice is kept only if an account with the same id came
                            // back; for example, a stored id 5 with a list of ids [7, 5] keeps 5,
                            // while [7, 9] switches to 7.
                            if (selectedAccount == null || !isSelectedInList()) {
                                selectAccount(accountList.get(0));
                            } else {
                                selectAccount(selectedAccount);
                            }
                            // selectAccount already refreshes the pages
                            return;
                        } else {
                            binding.rlXiaoHao.setVisibility(View.GONE);
                            binding.tvTip.setVisibility(View.VISIBLE);
                            // Text sent by the server wins; when it is empty, the local string
                            // resource is shown instead.
                            if (!isEmpty(data.getText())) {
                                binding.tvTip.setText(data.getText());
                            }else {
                                binding.tvTip.setText(R.string.please_create_a_game_account_first);
                            }
                        }
                    }
                }
                // This line is reached for a null bean or null data and for an empty list, so the
                // pages still load with the current id.
                onRefresh();
            }

            @Override
            public void onNg(int code, String desc) {
                LoadingDialogUtil.dismiss();
                // On failure the pages are still refreshed, using whatever account was chosen
                // before.
                onRefresh();
            }
        });
    }

    /**
     * This requires accountList and selectedAccount to be non-null; its only caller checks both
     * first.
     */
    public final boolean isSelectedInList() {
        for (JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean account : accountList) {
            if (selectedAccount.getId() == account.getId()) {
                return true;
            }
        }
        return false;
    }

    public final void showSelectDialog() {
        // One dialog is created per fragment and reused, and initData runs each time so it shows
        // the latest list and selection.
        if (selectDialog == null) {
            selectDialog = new XiaohaoCouponSelectDialog(mActivity);
        }
        selectDialog.initData(accountList, selectedAccount);
        selectDialog.setOnSelectListener(account -> {
            // A null account from the dialog leaves the current choice unchanged.
            if (account != null) {
                selectAccount(account);
            }
        });
        selectDialog.show();
    }

    public final void showDownloadConfirm() {
        // The page at index 0 gets a voucher-specific prompt, and any other page gets a general
        // download prompt.
        FirstCouponManager.getInstance().showConfirmDownloadNew658(mActivity, game,
                binding.viewPagerDialog.getCurrentItem() == 0 ? "请进入游戏创建小号再领取代金券" : "请先下载安装游戏并登录创建游戏账号哦！",
                getString(R.string.download_game), getString(R.string.download_later), new ConfirmDownloadDialog.OnClickCallback() {
                    @Override
                    public void onConfirm() {
                        AppManagerActivity.start(mActivity, 0, false, true);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public final void selectAccount(JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean account) {
        selectedAccount = account;
        // Both xiaohaoId and the nickname are set before onRefresh, because onRefresh reads both
        // of them.
        xiaohaoId= String.valueOf(selectedAccount.getId());
        binding.tvXiaoHao.setText(selectedAccount.getNickname());
        onRefresh();
    }

    public static JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean getSelectedAccount() {
        return selectedAccount;
    }

    public void setGameData(BeanGame game, boolean hasVoucher, boolean hasGift, boolean hasRebates) {
        this.game = game;
        this.hasVoucher = hasVoucher;
        this.hasGift = hasGift;
        this.hasRebates = hasRebates;
        // The pages must exist before they are handed the game, and the account load comes last so
        // that its onRefresh finds them.
        setupViewPager();
        if (voucherFragment != null) {
            voucherFragment.setGame(game);
        }
        if (giftFragment != null) {
            giftFragment.setGame(game);
        }
        if (rebatesFragment != null) {
            rebatesFragment.setGame(game);
        }

        loadAccounts();
    }

    public void setupViewPager() {
        // Each page is created once and reused across calls, and a page whose flag is false stays
        // null unless an earlier call created it.
        if (hasVoucher && voucherFragment == null) {
            voucherFragment = new GameDetailGiftVoucherFragment();
        }
        if (hasGift && giftFragment == null) {
            giftFragment = new GameDetailGiftGiftFragment();
        }
        if (hasRebates && rebatesFragment == null) {
            rebatesFragment = new GameDetailGiftRebatesFragment();
        }

        pagerAdapter = new HMFragmentPagerAdapter(getChildFragmentManager());
        // The add order fixes the pager indices (voucher, gift, rebates) with absent pages
        // skipped; for example, with no voucher page, gift sits at 0 and rebates at 1.
        if (voucherFragment != null) {
            pagerAdapter.addItem(voucherFragment, "代金券");
        }
        if (giftFragment != null) {
            pagerAdapter.addItem(giftFragment, "礼包");
        }
        if (rebatesFragment != null) {
            pagerAdapter.addItem(rebatesFragment, "返利");
        }
        binding.viewPagerDialog.setAdapter(pagerAdapter);

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(pagerAdapter.getPageTitle(i)));
        }

        binding.tabLayout.setupWithViewPager(binding.viewPagerDialog);
        binding.viewPagerDialog.addOnPageChangeListener(new OnPageSelectChangeListener() {
            @Override
            public void onPageSelectedNew(int position) {
                // The rebates page is recognised by its title, and the account row is hidden there
                // because that page never receives an account.
                if (pagerAdapter.getPageTitle(position).equals("返利")) {
                    binding.xiaoHaoLayout.setVisibility(View.GONE);
                } else {
                    binding.xiaoHaoLayout.setVisibility(View.VISIBLE);
                }
                // The highlight is deferred by 100 ms instead of being applied inside the page
                // callback.
                HandlerTool.instance().postDelayed(() -> {
                    highlightTab(position);
                }, 100);
            }

            private void highlightTab(int position) {
                TabLayoutUtils.getInstance().highlightSelectedTab(binding.tabLayout, position);
            }
        });
    }

    public void setCurrentItem(int position) {
        // Nothing happens before setupViewPager has built an adapter, and a position equal to the
        // page count still passes this check and is left to ViewPager.
        if (pagerAdapter != null && pagerAdapter.getCount() >= position)
            binding.viewPagerDialog.setCurrentItem(position);
    }

}
