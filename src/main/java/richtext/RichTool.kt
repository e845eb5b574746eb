package richtext

import android.text.Spannable

/** An action of the editor's toolbar, run when its button is tapped. */
interface RichTool {
    /**
     * Runs on each tap; gets the editor itself so one tool object can serve any editor.
     */
    fun apply(editor: RichEditText)
}

/**
 * Styles the selected text with the tool's span, or takes the style off when the whole selection
 * already has it.
 */
abstract class SpanTool : RichTool {

    /**
     * Called once for every piece of style created, so it must return a new object each time:
     * setting a span object that is already in the text moves it.
     */
    abstract fun newSpan(): Any

    abstract fun isSame(span: Any): Boolean

    override fun apply(editor: RichEditText) {
        val text = editor.text ?: return
        val start = editor.selectionStart
        val end = editor.selectionEnd
        // A bare caret or no selection leaves the text unchanged.
        if (start < 0 || start >= end) {
            return
        }
        val spans = text.getSpans(start, end, Any::class.java).filter { isSame(it) }
        // Unstyles only when a single span covers the whole selection; two spans that merely
        // adjoin across it cause a new span to be added.
        val covered = spans.any { text.getSpanStart(it) <= start && text.getSpanEnd(it) >= end }
        if (covered) {
            // Keeps the style on the parts of those spans outside the selection.
            for (span in spans) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                text.removeSpan(span)
                if (spanStart < start) {
                    text.setSpan(newSpan(), spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                if (spanEnd > end) {
                    text.setSpan(newSpan(), end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
        } else {
            // EXCLUSIVE_INCLUSIVE lets text typed at the end of the span take the style.
            text.setSpan(newSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }
}
