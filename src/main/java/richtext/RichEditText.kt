package richtext

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import api.UploadApi
import app.api.ApiCallback
import com.a3733.gamebox.bean.ex.JBeanImageUpload
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

/**
 * A text editor for posts with bold, italic and underlined text and images, read from and written
 * to HTML. Images picked from the device are uploaded when the HTML is asked for.
 */
class RichEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    /** Runs the tool when the view is tapped. */
    fun bindView(view: View, tool: RichTool): RichEditText {
        // Returns this so that several tools can be bound in one chain.
        view.setOnClickListener { tool.apply(this) }
        return this
    }

    /** The number of characters written, not counting images and blanks. */
    val textLength: Int
        get() {
            val text = text ?: return 0
            val images = text.getSpans(0, text.length, ImageSpan::class.java)
            var length = 0
            for (i in text.indices) {
                if (!text[i].isWhitespace() && images.none { text.getSpanStart(it) <= i && i < text.getSpanEnd(it) }) {
                    length++
                }
            }
            return length
        }

    fun fromHtml(html: String?) {
        // Remote images come back as placeholders. With no tag handler, unknown tags are dropped.
        // A null html gives empty text.
        val spanned = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_COMPACT, { source -> remoteImage(source) }, null)
        setText(spanned)
    }

    /** Puts the local image at the cursor, on a line of its own. */
    fun insertImage(path: String?) {
        val editable = text ?: return
        // Nothing is inserted when the path is null or cannot be decoded.
        val bitmap = BitmapFactory.decodeFile(path ?: return) ?: return
        val drawable = BitmapDrawable(resources, bitmap)
        fitWidth(drawable, bitmap.width, bitmap.height)
        // The object-replacement character at index 1 carries the image, and the newlines on
        // either side put it on a line of its own.
        val image = SpannableStringBuilder("\n\uFFFC\n")
        // The local path becomes the span's source, which getHtml later uses to tell that the
        // image still needs uploading.
        image.setSpan(ImageSpan(drawable, path), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val start = selectionStart.coerceAtLeast(0)
        // With no cursor, both ends are -1, so the image goes in at 0. A selected range is
        // replaced.
        editable.replace(start, selectionEnd.coerceAtLeast(start), image)
        setSelection(start + image.length)
    }

    /**
     * The content as HTML, after the images picked from the device are uploaded and pointed at
     * their address on the server. callback gets (html, true, null), or ("", false, message) when
     * an upload fails.
     */
    fun getHtml(callback: (String, Boolean, String?) -> Unit) {
        val editable = text ?: SpannableStringBuilder()
        val local = editable.getSpans(0, editable.length, ImageSpan::class.java)
            .firstOrNull { it.source != null && !it.source!!.startsWith("http") }
        // Each round uploads one image and then calls getHtml again, so callback runs once: after
        // the last upload, or at the first failure.
        if (local == null) {
            callback(Html.toHtml(editable, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE), true, null)
            return
        }
        // context must be an Activity, because the cast throws for any other context.
        UploadApi.getInstance().uploadImage("comment", File(local.source!!), context as Activity,
            object : ApiCallback<JBeanImageUpload>() {
                override fun onOk(bean: JBeanImageUpload) {
                    val start = editable.getSpanStart(local)
                    val end = editable.getSpanEnd(local)
                    editable.removeSpan(local)
                    // The span keeps its drawable and range, but its source becomes the server
                    // address, so the next round skips it.
                    editable.setSpan(ImageSpan(local.drawable, bean.data.`object`), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    getHtml(callback)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    callback("", false, errMsg)
                }
            })
    }

    /** A placeholder of the editor's width that shows the image once it is loaded. */
    private fun remoteImage(source: String?): Drawable {
        val holder = ImageHolder()
        val width = contentWidth()
        // Until the image loads, this is a 16:9 box of the editor's width: 720 px wide gives 405
        // px high.
        holder.setBounds(0, 0, width, width * 9 / 16)
        Glide.with(context).asBitmap().load(source).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                holder.image = BitmapDrawable(resources, resource)
                fitWidth(holder, resource.width, resource.height)
                // The span measures the holder's bounds, and the image is drawn inside them.
                holder.image?.bounds = holder.bounds
                // Setting the text again makes the editor lay out once more with the new bounds.
                text = text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return holder
    }

    private fun fitWidth(drawable: Drawable, width: Int, height: Int) {
        val maxWidth = contentWidth()
        // Images are only shrunk, never enlarged. A 1440x900 image in a 720 px editor becomes
        // 720x450.
        val shownWidth = width.coerceAtMost(maxWidth).coerceAtLeast(1)
        drawable.setBounds(0, 0, shownWidth, height * shownWidth / width.coerceAtLeast(1))
    }

    private fun contentWidth(): Int {
        val width = width - paddingLeft - paddingRight
        // The view has no width before layout, so the screen width is used instead.
        return if (width > 0) width else resources.displayMetrics.widthPixels
    }

    /** Draws a grey box until the image it stands for has loaded. */
    private class ImageHolder : Drawable() {
        var image: Drawable? = null
        private val placeholder = ColorDrawable(Color.parseColor("#EEEEEE"))

        override fun draw(canvas: Canvas) {
            // The grey box takes the holder's bounds at every draw.
            val drawable = image ?: placeholder.also { it.bounds = bounds }
            drawable.draw(canvas)
        }

        /**
         * Alpha and colour filters are ignored.
         */
        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {}

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = android.graphics.PixelFormat.TRANSLUCENT
    }
}
