/*
 * Shows the state of a claimable card and claims it when tapped. setCard stores the card and a
 * listener, subscribes the click stream and sets the label. A click goes to onGetCodeClick, which
 * marks the card and calls GameActionUtils.claimCardByGame with a CodeCallback. On success that
 * callback writes the cardpass back, calls the listener and runs refresh again.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.clone.GameActionUtils
import cn.luhaoming.libraries.base.BaseSensorsDataActivity
import com.a3733.gamebox.bean.BeanCard
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class Gift648CodeButton : AppCompatTextView {

    /**
     * Shared with CodeCallback, which writes the claimed cardpass into it.
     */
    var card: BeanCard? = null
    var onGetCodeListener: ((String?) -> Unit)? = null
    var noneText = "已抢完"
    var getCardText = "领取"
    /**
     * Sent to the claim request as 1 when true and 0 when false.
     */
    var isAutoXiaoHao = true

    constructor(context: Context) : super(context) {
        setBackgroundResource(R.drawable.selector_task_btn_bg)
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.white))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setBackgroundResource(R.drawable.selector_task_btn_bg)
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.white))
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setBackgroundResource(R.drawable.selector_task_btn_bg)
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.white))
    }

    @SuppressLint("CheckResult")
    fun bindClick() {
        RxView.clicks(this)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onGetCodeClick(this, it) }
    }

    fun setCard(card: BeanCard, onGetCodeListener: (String?) -> Unit) {
        this.card = card
        this.onGetCodeListener = onGetCodeListener
        bindClick()
        refresh(card)
    }

    /**
     * A card with a cardpass stays enabled and reads "去使用". Without one, a remain of 0 disables
     * the button with noneText, and any other value enables it with getCardText.
     */
    fun refresh(card: BeanCard) {
        if (!card.cardpass.isNullOrEmpty()) {
            isEnabled = true
            text = "去使用"
        } else {
            if (card.remain == 0) {
                isEnabled = false
                text = noneText
            } else {
                isEnabled = true
                text = getCardText
            }
        }
    }

    companion object {
        /**
         * Sets the title and section_name on the card before the claim. section_name is null when
         * the context is not a BaseSensorsDataActivity, and the Activity cast throws if the
         * context is not an Activity.
         */
        fun onGetCodeClick(v: Gift648CodeButton, view: Any?) {
            v.card?.title = "648礼包"
            v.card?.section_name = (v.context as? BaseSensorsDataActivity)?.sourceActName
            GameActionUtils.claimCardByGame(
                v.context as Activity,
                v.card,
                if (v.isAutoXiaoHao) 1 else 0,
                CodeCallback(v)
            )
        }
    }
}
