/*
 * Binding adapters that load an image address into an ImageView through ImageLoader; a null src
 * becomes an empty string, and the view's context is cast to Activity.
 */
package databinding

import android.app.Activity
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import image.ImageLoader

object GlideBindingAdapter {

    /**
     * 圆角图片
     */
    @BindingAdapter("glideRoundSrc", "radius")
    @JvmStatic
    fun bindGlideRoundSrc(view: ImageView, src: String?, radius: Float) {
        ImageLoader.loadRounded(view.context as Activity, src ?: "", view, radius, 0)
    }

    /**
     * 图片加载
     */
    @BindingAdapter("glideSrc")
    @JvmStatic
    fun bindGlideSrc(view: ImageView, src: String?) {
        ImageLoader.load(view.context as Activity, src ?: "", view)
    }
}
