package richtext

import android.graphics.Typeface
import android.text.style.StyleSpan

class ItalicTool : SpanTool() {
    override fun newSpan(): Any = StyleSpan(Typeface.ITALIC)

    /**
     * Only plain italic spans match. BOLD_ITALIC spans are not treated as italic.
     */
    override fun isSame(span: Any) = span is StyleSpan && span.style == Typeface.ITALIC
}
