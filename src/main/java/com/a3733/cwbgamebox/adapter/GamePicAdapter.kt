/*
 * Shows game screenshots from URL strings, sized to half the screen width with a height that keeps
 * each image's aspect ratio, and opens a full-screen viewer on tap. Each holder keeps its latest
 * Glide target and clears it before loading a new URL, so a recycled row does not receive a late
 * bitmap meant for its previous item. The nested CustomRequestListener, a Glide listener for
 * drawables, suppresses the first result and reloads the same model at the ImageView's own size,
 * waiting for the next pre-draw if layout has not happened yet.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemGamePicBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import com.bumptech.glide.load.engine.GlideException
import image.ImageLoader
import java.util.concurrent.TimeUnit
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

class GamePicAdapter(activity: Activity) : BaseVBAdapter<String>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemGamePicBinding = getBinding(parent, R.layout.item_game_pic)
        return PicHolder(binding)
    }

    inner class PicHolder(val binding: ItemGamePicBinding) : HMBaseViewHolder(binding.root) {

        /**
         * Target of this holder's latest load, kept so that the next bind can cancel it.
         */
        private var picTarget: SimpleTarget<Bitmap>? = null

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val url = getItem(position)
            Glide.with(activity).clear(picTarget)
            picTarget = Glide.with(activity).asBitmap()
                .load(ImageLoader.formatUrl(url))
                .placeholder(R.drawable.shape_place_holder)
                .error(R.drawable.shape_place_holder)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            // The image's height-to-width ratio times half the screen width: a
                            // 400×800 bitmap on a 1080-pixel-wide screen gives 800/400 × 1080 / 2
                            // = 1080 pixels.
                            val height = bitmap.height / bitmap.width.toFloat() * ScreenUtils.getScreenWidth() / 2
                            DensityUtil.setHeight(itemView, height.toInt())
                            binding.imageview.setImageBitmap(bitmap)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })

            // Taps within 500 ms of the last accepted one are dropped; the viewer receives the
            // image view and the raw URL, not the formatted one.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    ImageViewerActivity.start(activity, binding.imageview, url)
                }
        }

    }

    /**
     * 图片加载监听器
     */
    class CustomRequestListener(private val imageView: ImageView) : RequestListener<Drawable> {

        /**
         * Bound to the main looper because the reload reads the view's size and starts a Glide
         * load into the view.
         */
        private val handler: Handler = Handler(Looper.getMainLooper())

        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide handle the failure itself, for example by showing an
            // error drawable.
            return false
        }

        override fun onResourceReady(
            resource: Drawable, model: Any, target: Target<Drawable>?,
            dataSource: DataSource, isFirstResource: Boolean
        ): Boolean {
            // The drawable that was delivered is not used here; the same model is requested again
            // once the view has a size.
            handler.post { loadWhenSized(model) }
            // Returning true tells Glide the result is handled, so it is not set on the target.
            return true
        }

        private fun loadWhenSized(o: Any?) {
            // An already laid-out view's current size is passed directly as Glide's override size.
            if (imageView.width > 0 && imageView.height > 0) {
                Glide.with(imageView).load(o).override(imageView.width, imageView.height).into(imageView)
            } else {
                imageView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

                    override fun onPreDraw(): Boolean {
                        // The listener removes itself first, so it runs only on the next pre-draw.
                        imageView.viewTreeObserver.removeOnPreDrawListener(this)
                        val width = imageView.measuredWidth
                        val height = imageView.measuredHeight
                        // If the size is still zero after measuring, no load is made and the view
                        // keeps whatever it shows.
                        if (width > 0 && height > 0) {
                            Glide.with(imageView).load(o).override(width, height).into(imageView)
                        }
                        // Returning true lets the current frame go on drawing.
                        return true
                    }

                })
            }
        }

    }
}
