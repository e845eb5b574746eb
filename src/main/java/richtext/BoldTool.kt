package richtext

import android.graphics.Typeface
import android.text.style.StyleSpan

class BoldTool : SpanTool() {
    override fun newSpan(): Any = StyleSpan(Typeface.BOLD)

    /**
     * Only plain bold spans match. BOLD_ITALIC spans are not treated as bold.
     */
    override fun isSame(span: Any) = span is StyleSpan && span.style == Typeface.BOLD
}
