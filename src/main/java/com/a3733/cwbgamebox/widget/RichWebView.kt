package com.a3733.cwbgamebox.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows a comment's rich text (an HTML fragment) and tells once the page has finished loading.
 */
class RichWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    /**
     * Set this before setHtml, or the first load can finish before a listener exists.
     */
    private var onLoadFinishedListener: (() -> Unit)? = null

    init {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after the default handling and on every finished load, so each setHtml call
                // fires the listener again.
                onLoadFinishedListener?.invoke()
            }
        }
    }

    fun setHtml(html: String?) {
        // Null html loads an empty page. With no base URL, relative links in the fragment do not
        // resolve to a site.
        loadDataWithBaseURL(null, html ?: "", "text/html", "utf-8", null)
    }

    fun setOnLoadFinishedListener(listener: () -> Unit) {
        onLoadFinishedListener = listener
    }
}
