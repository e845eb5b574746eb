package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.databinding.ItemEmailSuffixBinding
import com.juliang.yzb.R

/**
 * Whole e-mail addresses offered while an account is typed: the typed part is shown in the
 * accent colour, and a tap hands the address to [onSelect].
 */
class EmailSuffixAdapter(activity: Activity, val onSelect: (String) -> Unit) :
    HMBaseAdapter<String>(activity) {

    private var currentInput: String = ""

    /**
     * Null clears the input. Rows read it at bind time, so rows already shown keep their old
     * highlight until rebound.
     */
    fun setCurrentInput(input: String?) {
        currentInput = input ?: ""
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        SuggestionHolder(getBinding<ItemEmailSuffixBinding>(parent, R.layout.item_email_suffix))

    inner class SuggestionHolder(val binding: ItemEmailSuffixBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val suggestion = getItem(position) ?: return
            val text = SpannableString(suggestion)
            if (currentInput.isNotEmpty() && suggestion.startsWith(currentInput)) {
                text.setSpan(
                    ForegroundColorSpan(activity.resources.getColor(R.color.color_2bbe88)),
                    0, currentInput.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.tvSuggestion.text = text
            // The whole address is handed over, not just the suffix.
            binding.root.setOnClickListener { onSelect(suggestion) }
        }
    }
}
