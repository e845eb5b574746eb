package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.view.View
import app.promo.JumpHelper
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.juliang.yzb.R

/**
 * A bounty or 648 welfare step, by type: 1 the game must be downloaded first (onConfirmClick
 * leads there), 2 a role must be created in the game (the button opens it), 3 information only.
 */
class Take648TipDialog(
    mActivity: Activity,
    game: BeanGame?,
    type: Int,
    text: String?,
    title: String?,
    btnBgResId: Int,
    onConfirmClick: View.OnClickListener?
) : CommonDialog(mActivity) {

    init {
        // A null or empty title falls back to the generic tips title.
        setTitle(if (title.isNullOrEmpty()) mActivity.getString(R.string.tips) else title)
        setMsg(text)
        // 0 keeps the default button background.
        if (btnBgResId != 0) setPositiveBtnBg(btnBgResId)
        when (type) {
            1 -> setPositiveBtn(mActivity.getString(R.string.download_game), onConfirmClick)
            // A supplied onConfirmClick replaces opening the game. With neither one, the button
            // has no action.
            2 -> setPositiveBtn(mActivity.getString(R.string.dlg_enter_game)) { v ->
                if (onConfirmClick != null) onConfirmClick.onClick(v)
                else if (game != null) JumpHelper.launchGame(mActivity, game)
            }
            else -> setPositiveBtn(mActivity.getString(R.string.i_got_it), onConfirmClick)
        }
    }
}
