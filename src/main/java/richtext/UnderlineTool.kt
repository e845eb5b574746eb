package richtext

import android.text.style.UnderlineSpan

/**
 * isSame matches every UnderlineSpan, so the tool also removes underlines it did not set.
 */
class UnderlineTool : SpanTool() {
    override fun newSpan(): Any = UnderlineSpan()

    override fun isSame(span: Any) = span is UnderlineSpan
}
