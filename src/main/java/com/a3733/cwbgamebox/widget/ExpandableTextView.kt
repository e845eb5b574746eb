/*
 * Collapses long text to collapsedLines lines and ends it with a coloured expandText label.
 * setText stores the full text in originalText and posts applyEllipsis, because lineCount and
 * layout are only valid after a layout pass. applyEllipsis writes the shortened copy through
 * super.setText, so originalText keeps the full text and the shortened copy is cached in
 * ellipsizedText. The attribute defaults are 3 lines, "全文" and green.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.a3733.gamebox.R
import kotlin.jvm.JvmOverloads

/**
 * 类说明：可展开的 TextView。
 *
 * 1.多种情况下文案不固定；
 * 2.行数不固定，超过则需要显示展开按钮，否则直接显示文案；
 *
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // 默认折叠时显示的最大行数
    private var collapsedLines = 3

    // 折叠时末尾显示的展开文案
    private var expandText: String? = "全文"

    // 展开按钮文本颜色
    private var expandTextColor = Color.GREEN

    // 缓存原始文本和省略后的文本
    private var originalText: CharSequence? = null
    /**
     * The shortened spannable last shown; null means it must be rebuilt from originalText.
     */
    private var ellipsizedText: SpannableStringBuilder? = null

    /**
     * The styled attributes are read and then recycled in finally, even if a read throws.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView).apply {
            try {
                collapsedLines = getInt(R.styleable.ExpandableTextView_collapsedLines, 3)
                expandText = getString(R.styleable.ExpandableTextView_expandText) ?: "全文"
                expandTextColor =
                    getColor(R.styleable.ExpandableTextView_expandTextColor, Color.GREEN)
            } finally {
                recycle()
            }
        }

        // 设置初始最大行数
        maxLines = collapsedLines
    }

    /**
     * Needs a finished layout, which is why setText calls it through post.
     */
    private fun applyEllipsis() {
        try {
            val text = originalText ?: return
            // A null originalText, before any text has been set, also makes this return
            // early.
            if (lineCount <= collapsedLines) return // 未超过行数，不做处理

            // 获取收起时展示的最终文案
            val lineEnd: Int = layout.getLineEnd(collapsedLines - 1)
            val trimText = SpannableStringBuilder(text.subSequence(0, lineEnd - 3))
            trimText.append("... ")

            // 为展开状态占位文案添加自定义颜色
            val expandSpan = ForegroundColorSpan(expandTextColor)
            trimText.append(expandText, expandSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Goes through super.setText so the override does not replace originalText with the
            // shortened copy.
            super.setText(trimText, BufferType.SPANNABLE)
            ellipsizedText = trimText
        } catch (e: Exception) {
            // On any exception, the view's current text is set as plain text and the line limit is
            // restored.
            super.setText(text, BufferType.NORMAL)
            maxLines = collapsedLines
        }
    }

    /**
     * A new label clears the cache, so setText sees equal text with no cached copy and rebuilds
     * from originalText. An unchanged label only re-runs the ellipsis.
     */
    fun setExpandText(text: String?) {
        if (expandText != text) {
            expandText = text
            ellipsizedText = null
            originalText?.let { setText(it, BufferType.SPANNABLE) }
        } else {
            applyEllipsis()
        }
    }

    fun setExpandTextColor(@ColorInt color: Int) {
        expandTextColor = color
        applyEllipsis() // 颜色变化后需要重新生成文本
    }


    /**
     * Text equal to the stored original, with a cached shortened copy, shows that copy again
     * without waiting for another layout pass.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        // 关键：当文本真正变化时才清除缓存
        if (originalText?.toString() == text?.toString()) {
            // 内容相同时直接设置缓存文本
            ellipsizedText?.let {
                super.setText(it, BufferType.SPANNABLE)
                return
            }
        }

        // 更新新文本并重置缓存
        originalText = null
        ellipsizedText = null
        // Wrapping as a SpannableString, with null read as an empty string, lets originalText
        // always hold a Spannable.
        val newText = if (text is Spannable) text else SpannableString(text ?: "")
        super.setText(newText, type)
        originalText = newText
        post { applyEllipsis() }
    }

}
