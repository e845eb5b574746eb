package com.a3733.cwbgamebox.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import image.ImageLoader
import util.DensityUtil

/**
 * A row of round avatars, each laid over the one before it by [setSpWidth] pixels; later urls
 * are drawn on top.
 */
class PileFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var spWidth = 0
    private val avatarSize = DensityUtil.dp2px(24f)

    init {
        orientation = HORIZONTAL
    }

    fun setSpWidth(spWidth: Int) {
        this.spWidth = spWidth
    }

    fun setUrls(urls: List<String?>?) {
        // Clears the row first so a repeated call replaces the avatars. A null list leaves the row
        // empty.
        removeAllViews()
        urls?.forEachIndexed { index, url ->
            val imageView = ImageView(context)
            val params = LayoutParams(avatarSize, avatarSize)
            if (index > 0) {
                // A negative margin pulls this avatar back over the one before. With 24dp avatars
                // and spWidth 8px, each avatar after the first adds avatarSize − 8 px of width.
                params.leftMargin = -spWidth
            }
            addView(imageView, params)
            ImageLoader.loadAvatar(context, url, imageView)
        }
    }
}
