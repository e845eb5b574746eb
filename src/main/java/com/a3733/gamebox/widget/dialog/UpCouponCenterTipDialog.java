package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import app.clone.PackageInfoUtil;
import app.promo.JumpHelper;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.game.GameDetailActivity;

/**
 * The outcome of taking a coupon in the coupon centre, by code: 1 the game has no alt account
 * yet, 2 the coupon is for SVIP members, 3 the game is not installed, 4 taken, 5 failed with the
 * message given as giftCode. The button leads on: to the game (opened, or its page to download
 * it) or to SVIP recharge. isPrivate gives the button the green style.
 */
public class UpCouponCenterTipDialog extends CommonDialog {

    public UpCouponCenterTipDialog(Activity activity, int code, BeanGame game, String giftCode, boolean isPrivate) {
        // Codes 4 and 5 pass false here; every other code passes true.
        super(activity, code != 4 && code != 5);
        setTitle(activity.getString(R.string.tips));
        setCancelBtn(activity.getString(R.string.cancel), null);
        if (isPrivate) {
            setPositiveBtnBg(R.drawable.shape_gradient_0fb089_5be06f_co29);
        }
        switch (code) {
            case 2:
                setMsg(activity.getString(R.string.dlg_coupon_svip_only));
                setPositiveBtn(activity.getString(R.string.activate_now), v -> JumpHelper.openVipRecharge(activity));
                break;
            case 5:
                setMsg(giftCode);
                setPositiveBtn(activity.getString(R.string.i_got_it), null);
                break;
            // Codes 1, 3, 4 and any unknown code land here. Anything but 1 or 3 shows the taken
            // message.
            default:
                setMsg(activity.getString(code == 1 ? R.string.dlg_create_xiaohao_first
                        : code == 3 ? R.string.dlg_install_game_first : R.string.dlg_coupon_taken));
                // The label is fixed when the dialog is built. openGame checks the install again
                // on click, so the action follows the state at that moment.
                boolean installed = game != null && PackageInfoUtil.INSTANCE.isPackageInstalled(activity, game.getPackageName());
                setPositiveBtn(activity.getString(installed ? R.string.open_game : R.string.download_game),
                        v -> openGame(activity, game));
                break;
        }
    }

    /**
     * Launches the game when it is installed, else opens its page to download it.
     */
    public static void openGame(Activity activity, BeanGame game) {
        // A null game makes the button do nothing, while its label reads download.
        if (game == null) return;
        if (PackageInfoUtil.INSTANCE.isPackageInstalled(activity, game.getPackageName())) {
            JumpHelper.launchGame(activity, game);
        } else {
            GameDetailActivity.startTop(activity, game);
        }
    }
}
