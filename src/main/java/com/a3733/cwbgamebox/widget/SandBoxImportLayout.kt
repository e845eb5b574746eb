/*
 * Shows a counter for how many clones to import, with minus and plus buttons around a text field,
 * and validates it before an import. Both buttons parse the field, change it by one and write it
 * back; the text watcher then pulls the value into 1..maxCount and strips zeros, so the buttons
 * never check range themselves. setImportTvInfo decides whether the counter is shown at all, and
 * canImport only checks the field while it is shown.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import util.DensityUtil
import util.ToastUtil
import app.promo.DrawableUtils
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.databinding.LayoutSandboxImportBinding
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class SandBoxImportLayout : BaseView {
  /**
   * Declared above the init block, so the binding is inflated before init calls setContentView
   * with its root.
   */
  val binding = LayoutSandboxImportBinding.inflate(LayoutInflater.from(context))
  private val maxCount = 10

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  init {
    setContentView(binding.root)
    initBackgrounds()
    initListeners()
  }

  /**
   * Empty or non-numeric text makes toInt throw, which is caught, so the field stays unchanged;
   * going below 1 is left to the watcher, for example "1" becomes "0" and is reset to "1".
   */
  private fun decrementCount(o: Any) {
    try {
      val string = binding.mEditText.text.toString()
      val count = string.toInt() - 1
      binding.mEditText.setText("$count")
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Going past the limit is left to the watcher, for example "10" becomes "11" and is reset to
   * "10".
   */
  private fun incrementCount(o: Any) {
    try {
      val string = binding.mEditText.text.toString()
      val count = string.toInt() + 1
      binding.mEditText.setText("$count")
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Returns false and shows a toast only when the input row is visible and empty; an out-of-range
   * number cannot reach here because the watcher rewrites it.
   */
  fun canImport(): Boolean {
    if (binding.inputLayout.visibility == VISIBLE) {
      if (TextUtils.isEmpty(binding.mEditText.text.toString())) {
        ToastUtil.show(context, "请输入分身数量")
        return false
      }
    }
    return true
  }

  fun getBtnLayout(): View = binding.btnLayout

  @SuppressLint("CheckResult", "SetTextI18n")
  private fun initListeners() {
    // throttleFirst drops any click that arrives within 10 ms of the last one it let through.
    RxView.clicks(binding.llSub)
      .throttleFirst(10L, TimeUnit.MILLISECONDS)
      .subscribe(this::decrementCount)

    RxView.clicks(binding.llAdd)
      .throttleFirst(10L, TimeUnit.MILLISECONDS)
      .subscribe(this::incrementCount)

    binding.mEditText.addTextChangedListener(object : MyTextWatcher() {
      override fun afterTextChanged(s: Editable?) {
        try {
          // Keep the count within 1..maxCount and drop a leading zero
          val countStr = s.toString()
          if (!TextUtils.isEmpty(s)) {
            // Each setText here fires this watcher again; the rewritten value is within range on
            // the second pass, so no further setText follows. Digits too long for an Int make
            // toInt throw, and the text is left as typed.
            if (countStr.toInt() > maxCount) {
              binding.mEditText.setText(maxCount.toString())
            } else if (countStr.toInt() < 1) {
              binding.mEditText.setText("1")
            } else {
              if (countStr.length > 1 && countStr.first() == '0') {
                // Removes every '0' character, so "07" becomes "7".
                binding.mEditText.setText(countStr.replace("0", ""))
              }
            }
          }
          // Moves the cursor to the end after any rewrite, which would otherwise reset its
          // position.
          binding.mEditText.setSelection(binding.mEditText.text.length)
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    })
  }

  private fun initBackgrounds() {
    binding.inputLayout.background = DrawableUtils.createStrokedRect(
      0,
      DensityUtil.dp2px(8f).toFloat(),
      DensityUtil.dp2px(1f),
      context.resources.getColor(R.color.color_f1)
    )
    binding.mEditText.background = DrawableUtils.createStrokedRect(
      0,
      0f, DensityUtil.dp2px(1f),
      context.resources.getColor(R.color.color_f1)
    )
    // llSub passes the 8dp radius in the first two corner arguments and llAdd in the last two.
    binding.llSub.background = DrawableUtils.createRoundRectShape(
      context.resources.getColor(R.color.color_f6),
      DensityUtil.dp2px(8f).toFloat(),
      DensityUtil.dp2px(8f).toFloat(), 0f, 0f
    )
    binding.llAdd.background = DrawableUtils.createRoundRectShape(
      context.resources.getColor(R.color.color_f6),
      0f, 0f, DensityUtil.dp2px(8f).toFloat(), DensityUtil.dp2px(8f).toFloat()
    )
  }

  /**
   * A selectCount of 0 hides the summary text. Any other count shows it, and only exactly 1 also
   * shows the counter. For example, 3 shows the text but hides the input, so canImport then
   * returns true without checking it.
   */
  fun setImportTvInfo(selectCount: Int) {
    if (selectCount == 0) {
      binding.tvLeadInto.visibility = GONE
    } else {
      binding.tvLeadInto.visibility = VISIBLE
      binding.tvLeadInto.text = String.format(getString(R.string.lead_into_format2), selectCount)
    }
    if (selectCount == 1) {
      binding.inputLayout.visibility = VISIBLE
      binding.tvFenHint.visibility = VISIBLE
    } else {
      binding.inputLayout.visibility = GONE
      binding.tvFenHint.visibility = GONE
    }
  }
}
