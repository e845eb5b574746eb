package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import util.DensityUtil

/**
 * Text folded to a few lines; when it is longer, a hint with an arrow below it expands and
 * collapses it on tap.
 */
class ExpandTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val tvContent = TextView(context)
    private val llHint = LinearLayout(context)
    private val tvHint = TextView(context)
    private val ivArrow = ImageView(context)

    private var expandHint = ""
    private var collapseHint = ""
    private var expanded = false
    /**
     * relayout makes the next measure redo the folding; other measures keep the current state.
     */
    private var relayout = false

    var arrowColor: Int = Color.parseColor("#999999")
        set(value) {
            field = value
            ivArrow.setColorFilter(value)
        }

    init {
        orientation = VERTICAL
        tvContent.textSize = 14f
        tvContent.setTextColor(Color.parseColor("#666666"))
        addView(tvContent, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        tvHint.textSize = 13f
        // Makes a 10dp box with a downward triangle: the base runs at a quarter of the height and
        // the tip sits at three quarters, centred. At 3x density, size is 30px, the base runs from
        // (0, 7.5) to (30, 7.5) and the tip is at (15, 22.5).
        val size = DensityUtil.dp2px(10f).toFloat()
        val path = Path().apply {
            moveTo(0f, size / 4)
            lineTo(size, size / 4)
            lineTo(size / 2, size * 3 / 4)
            close()
        }
        ivArrow.setImageDrawable(ShapeDrawable(PathShape(path, size, size)).apply {
            intrinsicWidth = size.toInt()
            intrinsicHeight = size.toInt()
        })
        ivArrow.setColorFilter(arrowColor)
        llHint.orientation = HORIZONTAL
        llHint.gravity = Gravity.CENTER_VERTICAL
        llHint.setPadding(0, DensityUtil.dp2px(4f), 0, DensityUtil.dp2px(4f))
        llHint.addView(tvHint)
        val arrowParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        arrowParams.leftMargin = DensityUtil.dp2px(3f)
        llHint.addView(ivArrow, arrowParams)
        llHint.visibility = GONE
        llHint.setOnClickListener {
            // Toggling re-measures so the line limit follows the new state; the arrow turns 180
            // degrees when expanded.
            expanded = !expanded
            updateHint()
            relayout = true
            requestLayout()
        }
        val hintParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        hintParams.gravity = Gravity.END
        addView(llHint, hintParams)
        updateHint()
    }

    /** Shows the text folded; the layout hides itself when the text is empty. */
    fun setText(text: CharSequence) {
        // New text always starts folded.
        expanded = false
        updateHint()
        tvContent.text = text
        // Empty or null-length text hides the whole layout.
        visibility = if (TextUtils.isEmpty(text)) GONE else VISIBLE
        relayout = true
        requestLayout()
    }

    fun setHintText(expandText: String, collapseText: String) {
        expandHint = expandText
        collapseHint = collapseText
        updateHint()
    }

    fun setHintTextColor(color: Int) {
        tvHint.setTextColor(color)
    }

    private fun updateHint() {
        tvHint.text = if (expanded) collapseHint else expandHint
        ivArrow.rotation = if (expanded) 180f else 0f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ordinary measures skip the folding, and so does a GONE layout.
        if (!relayout || visibility == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Cleared before measuring, so only one pass per text change or toggle does the folding.
        relayout = false
        // Measure the whole text first to learn whether it needs folding at all.
        llHint.visibility = GONE
        tvContent.maxLines = Int.MAX_VALUE
        tvContent.ellipsize = null
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Three lines or fewer are shown in full, with the hint left hidden.
        if (tvContent.lineCount <= COLLAPSED_LINES) return
        // When expanded, the full text from the first pass stays; only the hint is added.
        if (!expanded) {
            tvContent.maxLines = COLLAPSED_LINES
            tvContent.ellipsize = TextUtils.TruncateAt.END
        }
        llHint.visibility = VISIBLE
        // Measured again because the hint and the line limit change the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        private const val COLLAPSED_LINES = 3
    }
}
