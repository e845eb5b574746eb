package com.a3733.cwbgamebox.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows an HTML body (a comment's rich text) and tells its listener when the page has loaded.
 */
class RichWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    private var onLoadFinished: (() -> Unit)? = null

    init {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                onLoadFinished?.invoke()
            }
        }
    }

    fun setHtml(html: String?) {
        loadDataWithBaseURL(null, html ?: "", "text/html", "utf-8", null)
    }

    fun setOnLoadFinishedListener(listener: () -> Unit) {
        onLoadFinished = listener
    }
}
