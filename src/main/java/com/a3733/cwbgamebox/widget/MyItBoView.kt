/*
 * Shows a one-line question picker: a text field that fills the row and an icon at its end.
 * Tapping the row hides the soft keyboard, marks the icon selected and opens a popup listing
 * IndexConfig's question list. Picking an entry stores it in questionBean, writes its title into
 * the text and dismisses the popup, and the dismiss listener then clears the icon's selected
 * state. Callers read the choice through select.
 */
package com.a3733.cwbgamebox.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.IndexConfig
import cn.luhaoming.libraries.util.CommonPopupWindowUtils
import com.a3733.cwbgamebox.adapter.MyItBoAdapter
import com.a3733.gamebox.bean.JBeanIndexExtra
import com.juliang.yzb.R
import util.DensityUtil
import com.blankj.utilcode.util.KeyboardUtils

class MyItBoView : LinearLayout {

    var questionBean: JBeanIndexExtra.QuestionBean? = null

    /**
     * Kotlin requires every constructor to assign these two, which is why all three constructors
     * repeat the same setup; a change to the look must be made in each of them.
     */
    var tvContent: TextView
    var icon: ImageView

    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
            this.gravity = Gravity.CENTER_VERTICAL
            this.setBackgroundResource(R.drawable.shape_fbfbfb_str_co6)
            this.setPadding(
                DensityUtil.dp2px(11f), DensityUtil.dp2px(11f), DensityUtil.dp2px(11f), DensityUtil.dp2px(11f)
            )

            tvContent = TextView(getContext()).apply {
                this.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
                this.gravity = Gravity.CENTER_VERTICAL
                this.hint = "请选择问题"
                this.setLines(1)
                this.textSize = 14f
                this.ellipsize = TextUtils.TruncateAt.END
                this.setTextColor(Color.parseColor("#10141F"))
                this.setHintTextColor(Color.parseColor("#10141F"))
            }

            icon = ImageView(getContext()).apply {
                // Replaces the text's zero-width params, and the weight set after addView then
                // applies to these new params.
                tvContent.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                this.setImageResource(R.drawable.selector_my_it_bo_icon)
            }
            addView(tvContent)
            addView(icon)
            (tvContent.layoutParams as LayoutParams).weight = 1f
        this.setOnClickListener {
            popupMyItBo()
        }
    }

    /**
     * Same setup as the one-argument constructor; attrs are passed only to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = HORIZONTAL
            this.gravity = Gravity.CENTER_VERTICAL
            this.setBackgroundResource(R.drawable.shape_fbfbfb_str_co6)
            this.setPadding(
                DensityUtil.dp2px(11f), DensityUtil.dp2px(11f), DensityUtil.dp2px(11f), DensityUtil.dp2px(11f)
            )

            tvContent = TextView(getContext()).apply {
                this.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
                this.gravity = Gravity.CENTER_VERTICAL
                this.hint = "请选择问题"
                this.setLines(1)
                this.textSize = 14f
                this.ellipsize = TextUtils.TruncateAt.END
                this.setTextColor(Color.parseColor("#10141F"))
                this.setHintTextColor(Color.parseColor("#10141F"))
            }

            icon = ImageView(getContext()).apply {
                tvContent.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                this.setImageResource(R.drawable.selector_my_it_bo_icon)
            }
            addView(tvContent)
            addView(icon)
            (tvContent.layoutParams as LayoutParams).weight = 1f
        this.setOnClickListener {
            popupMyItBo()
        }

    }

    /**
     * Same setup again; attrs and defStyleAttr are passed only to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
            this.gravity = Gravity.CENTER_VERTICAL
            this.setBackgroundResource(R.drawable.shape_fbfbfb_str_co6)
            this.setPadding(
                DensityUtil.dp2px(11f), DensityUtil.dp2px(11f), DensityUtil.dp2px(11f), DensityUtil.dp2px(11f)
            )

            tvContent = TextView(getContext()).apply {
                this.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
                this.gravity = Gravity.CENTER_VERTICAL
                this.hint = "请选择问题"
                this.setLines(1)
                this.textSize = 14f
                this.ellipsize = TextUtils.TruncateAt.END
                this.setTextColor(Color.parseColor("#10141F"))
                this.setHintTextColor(Color.parseColor("#10141F"))
            }

            icon = ImageView(getContext()).apply {
                tvContent.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                this.setImageResource(R.drawable.selector_my_it_bo_icon)
            }
            addView(tvContent)
            addView(icon)
            (tvContent.layoutParams as LayoutParams).weight = 1f
        this.setOnClickListener {
            popupMyItBo()
        }

    }



    /**
     * Null until the user picks a row from the popup.
     */
    val select: JBeanIndexExtra.QuestionBean?
        get() = questionBean

    /**
     * Rebuilt on every tap; the adapter callback reads this field when a row is picked, so it
     * dismisses the popup that is currently showing.
     */
    var pop: CommonPopupWindowUtils? = null
    private fun popupMyItBo() {
        // The cast requires this view to sit in an Activity context, and the adapter below relies
        // on the same cast.
        KeyboardUtils.hideSoftInput(context as Activity)
        // Stays selected while the popup is open so the selector drawable can reflect that state;
        // the dismiss listener clears it.
        icon.isSelected = true
        pop = CommonPopupWindowUtils.Builder(context)
            .setView(R.layout.pop_my_it_bo)
            .setWidthAndHeight(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            .setAnimationStyle(R.style.AnimDown)
            .setOutsideTouchable(true)
            .setViewOnClickListener { view, layoutResId ->
                val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
                recyclerView.layoutManager = LinearLayoutManager(context)
                // Picking a row stores the bean, shows its title and closes the popup, which in
                // turn runs the dismiss listener.
                val adapter = MyItBoAdapter(context as Activity) {
                    questionBean = it
                    tvContent.text = it.title
                    pop?.dismiss()
                }
                adapter.setEnableFooter(false)
                // The question list is read each time the popup opens, so later changes in
                // IndexConfig show up on the next tap.
                adapter.addItems(IndexConfig.getInstance().questionList, true)
                recyclerView.adapter = adapter
            }
            .create()
        pop?.setOnDismissListener {
            icon.isSelected = false
        }
        pop?.showAsDropDown(this)
    }

}
