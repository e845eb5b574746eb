/*
 * Shows a list of game sign-in events: each row loads the game icon with rounded corners and fills
 * the title, description, an optional subtitle and the event's date range. onCreate builds a
 * SignInHolder from the item layout's binding, and SignInHolder.onBind fills it for each position
 * and wires two clicks. Tapping the row opens the game detail screen. Tapping the sign button
 * opens the sign-in detail screen when a user is logged in, and the login screen otherwise.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.account.UserManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanSignInList
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailSignDetailActivity
import com.a3733.gamebox.databinding.ItemMoreGameSignInBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class GameSignInListAdapter(activity: Activity) :
    BaseVBAdapter<BeanSignInList>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemMoreGameSignInBinding = getBinding(parent, R.layout.item_more_game_sign_in)
        return SignInHolder(binding)
    }

    inner class SignInHolder(val binding: ItemMoreGameSignInBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            ImageLoader.loadRounded(
                activity,
                item.game_titlepic,
                binding.ivIcon,
                8f,
                R.drawable.shape_place_holder
            )
            binding.tvTitle.text = item.game_title
            binding.tvDesc.text = item.desc

            val subTitle = item.game_subtitle
            // GONE rather than INVISIBLE, so an empty or null subtitle takes no space; its text is
            // still set below.
            binding.tvSubTitle.visibility =
                if (TextUtils.isEmpty(subTitle)) View.GONE else View.VISIBLE
            binding.tvSubTitle.text = subTitle

            // The pattern holds only month and day, so no year is shown for either end of the
            // range.
            val format = SimpleDateFormat("MM-dd")
            // Start and end times are in seconds
            val periodTime = String.format(
                "%s - %s",
                format.format(Date(item.start_time * 1000L)),
                format.format(Date(item.end_time * 1000L))
            )
            // The joined range, such as two MM-dd values separated by " - ", fills the placeholder
            // in the localized limit-time template.
            binding.tvTime.text =
                String.format(activity.getString(R.string.game_sign_limit_time), periodTime)
            // throttleFirst lets the first click through and drops any further clicks for 500 ms,
            // so a double tap opens the detail screen once.
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    GameDetailActivity.start(activity, item.game_id, item.game_classid)
                }
            RxView.clicks(binding.tvSign)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Login state is read when the button is clicked, not when the row is bound,
                    // so logging in later takes effect without a rebind.
                    if (UserManager.getInstance().isLoggedIn) {
                        GameDetailSignDetailActivity.start(activity, item.game_id)
                    } else {
                        LoginActivity.start(activity)
                    }
                }
        }
    }
}
