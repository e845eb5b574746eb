/*
 * Plays a scripted intro in a centered dialog. It shows the current user's nickname and
 * round-cropped avatar, then reveals nine bound views one at a time, typing out text views and
 * fading in the rest. Each animation's end listener starts the next one, so the reveal is a chain
 * driven by an index. After the last view, FirstCouponManager is asked to show the second nickname
 * dialog and this one dismisses itself. Started animators are kept in a list, and the dismissed
 * flag is shared with the listeners, so dismissing stops playback and the chain.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import util.DensityUtil

import app.account.UserManager

import app.promo.FirstCouponManager

import com.a3733.gamebox.databinding.DialogNicknameUpdate1Binding
import com.a3733.gamebox.util.jk.MyAnimatorListener
import com.bumptech.glide.Glide
import com.juliang.yzb.R

import image.ImageLoader

import com.bumptech.glide.request.RequestOptions

import com.bumptech.glide.load.resource.bitmap.CircleCrop

@SuppressLint("CheckResult")
class NicknameUpdate1Dialog(val activity: Activity) : Dialog(activity, R.style.DialogStyleCenter) {
    lateinit var binding: DialogNicknameUpdate1Binding
    private val animators = ArrayList<Animator>()
    /**
     * This is set before the animators are cancelled in dismiss. Cancelling an Animator also fires
     * onAnimationEnd, so the listener checks this flag to avoid starting the next view or the
     * follow-up dialog.
     */
    private var dismissed = false

    init {
        initViews()
    }

    private fun initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_nickname_update1, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)

        val window = window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        // Leaves 76 dp of total horizontal margin; on a 1080 px screen at density 3 the width is
        // 1080 - 228 = 852 px.
        params?.width = (context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(76.0f))
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params

        // With no current user, the nickname and avatar views keep whatever the layout gives them.
        UserManager.getInstance().currentUser?.apply {
            binding.tvNickname.text = nickname
            val options = RequestOptions().placeholder(R.drawable.shape_oval_gray).error(R.mipmap.img_user_default)
                    .transform(CircleCrop())
            val url = ImageLoader.buildUrl(avatar, "?x-oss-process=style/square_middle")
            Glide.with(activity).load(url)
                    .apply(options)
                    .into(binding.ivHeaderPic)
        }
        // The order of this list is the reveal order: head, chat background, then chat text for
        // each of the three NPCs.
        val list = ArrayList<View>()
        list.add(binding.npcHead1)
        list.add(binding.npcChat1Bg)
        list.add(binding.npcChat1Tv)
        list.add(binding.npcHead2)
        list.add(binding.npcChat2Bg)
        list.add(binding.npcChat2Tv)
        list.add(binding.npcHead3)
        list.add(binding.npcChat3Bg)
        list.add(binding.npcChat3Tv)
        playAnimationAt(0, list)
    }

    // Shows the views one after another: text views are typed out character by character, others fade in.
    private fun playAnimationAt(index: Int, anims: List<View>) {
        // Text views get a 1 s typing animation and every other view gets a 200 ms fade from
        // transparent to opaque.
        val animator = if (anims[index] is TextView) {
            val view = anims[index] as TextView
            val text = view.text.toString()
            view.alpha = 1f
            ValueAnimator.ofInt(0, text.length).apply {
                duration = 1000L
                addUpdateListener {
                    val i = animatedValue as Int
                    // For "Hi!", the values 0 to 3 show "H", "Hi" and "Hi!". Value 3 equals the
                    // length and is skipped, since substring(0, 4) would be out of range.
                    if (i != text.length) {
                        view.text = text.substring(0, i + 1)
                    }
                }
            }
        } else {
            ObjectAnimator.ofFloat(anims[index], View.ALPHA, 0f, 1f).apply {
                duration = 200L
            }
        }
        animator?.apply {
            addListener(object: MyAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    if (!dismissed) {
                        if (index == anims.size - 1) {
                            // After the last view, hand over to the follow-up dialog.
                            activity.runOnUiThread {
                                FirstCouponManager.getInstance().showNicknameUpdate2(activity)
                                dismiss()
                            }
                        } else {
                            playAnimationAt(index + 1, anims)
                        }
                    }
                }
            })
        }
        // Tracked so that dismiss can cancel whichever animator is still running.
        animator?.apply { animators.add(this) }
        animator?.start()
    }

    override fun dismiss() {
        dismissed = true
        animators.forEach {
            it.cancel()
        }
        super.dismiss()
    }
}
