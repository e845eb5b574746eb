/*
 * Shows the game's voucher, gift and rebate pages in a bottom dialog that spans the full screen
 * width and 70% of its height. The page content lives in a GameDetailGiftDialogFragment, which the
 * dialog finds in the host activity's support fragment manager under R.id.fragment. initView
 * passes that fragment the game and the three availability flags, then turns the requested TabType
 * into a pager index. On dismiss the fragment is removed again, which is what lets isShowDialog
 * report whether a dialog is up. The host activity must be an AppCompatActivity, because every
 * fragment lookup casts to it.
 */
package com.a3733.gamebox.ui.game.gift;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;

import com.a3733.cwbgamebox.widget.dialog.BaseVBDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.databinding.DialogGameDetailGiftBinding;

import com.blankj.utilcode.util.ScreenUtils;

public class GameDetailGiftDialog extends BaseVBDialog<DialogGameDetailGiftBinding> {

    public enum TabType {
        SHOW_VOUCHER,
        SHOW_GIFT,
        SHOW_REBATES;

        /**
         * Builds a new array on each call, listed in the same order as the pager pages.
         */
        public static TabType[] getAll() {
            return new TabType[]{SHOW_VOUCHER, SHOW_GIFT, SHOW_REBATES};
        }
    }

    public HMFragmentPagerAdapter pagerAdapter;
    public Activity activity;
    public BeanGame game;
    public boolean hasVoucher;
    public boolean hasGift;
    public boolean hasRebates;
    public TabType initialTab;

    public GameDetailGiftDialog(@NonNull Activity context, BeanGame game, boolean hasVoucher, boolean hasGift, boolean hasRebates, TabType initialTab) {
        super(context, R.style.DialogStyleBottom);
        this.activity = context;
        this.game = game;
        this.hasVoucher = hasVoucher;
        this.hasGift = hasGift;
        this.hasRebates = hasRebates;
        this.initialTab = initialTab;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_detail_gift;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        // On a 2000 px tall screen this gives 1400 px; the int cast drops any fraction.
        return (int) (ScreenUtils.getScreenHeight() * 0.70f);
    }

    @Override
    public void initView() {
        GameDetailGiftDialogFragment fragment = (GameDetailGiftDialogFragment)
                ((AppCompatActivity) activity).getSupportFragmentManager()
                        .findFragmentById(R.id.fragment);
        // This must run before setCurrentItem, because it builds the pager adapter that
        // setCurrentItem checks for.
        fragment.setGameData(game, hasVoucher, hasGift, hasRebates);
        // Map the requested tab type to a pager position
        int position = 0;
        if (initialTab == TabType.SHOW_VOUCHER) position = 0;
        else if (initialTab == TabType.SHOW_GIFT) position = hasVoucher ? 1 : 0;
        else if (initialTab == TabType.SHOW_REBATES) {
            // The rebates index starts at 2 with a voucher page or at 1 without one, and drops by
            // one when hasRebates is false; for example, hasVoucher false and hasRebates true
            // gives 1.
            position = hasVoucher ? 2 : 1;
            if (!hasRebates) position--;
        }
        fragment.setCurrentItem(position);

        // Without this removal the fragment would stay added, so isShowDialog would keep returning
        // true after the dialog closes.
        setOnDismissListener(dialog -> removeFragment(fragment, dialog));
    }

    private void removeFragment(GameDetailGiftDialogFragment fragmentToRemove, DialogInterface dialog) {
        ((AppCompatActivity) activity).getSupportFragmentManager()
                .beginTransaction()
                .remove(fragmentToRemove)
                .commit();
    }

    @Override
    public void initListener() {
    }

    public static boolean isShowDialog(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment) != null;
    }
}
