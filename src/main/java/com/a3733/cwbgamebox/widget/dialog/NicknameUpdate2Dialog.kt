/*
 * Shows a full-width dialog where the logged-in user picks a new nickname. It shows the current
 * nickname and avatar, loads an animated SVG background into a transparent WebView, and pre-fills
 * the input with a random nickname fetched from GameApi. When the page finishes loading, injected
 * JavaScript widens every svg element to the screen width and ContentLoader is attached to the
 * content layout. The update button checks the trimmed input and sends it to changeNickname behind
 * a loading dialog. On success it broadcasts a NicknameChange event and saves the returned user.
 * Dismissing destroys the WebView and stops ContentLoader.
 */
package com.a3733.cwbgamebox.widget.dialog

import app.event.NicknameChange

import bus.RxBus

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.DataBindingUtil

import util.LoadingDialogUtil
import util.ToastUtil

import app.account.UserManager

import app.api.ApiCallback
import app.api.GameApi

import loader.ContentLoader

import com.a3733.gamebox.bean.JBeanUser
import com.a3733.gamebox.bean.RandNickNameData
import com.a3733.gamebox.databinding.DialogNicknameUpdate2Binding
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import com.bumptech.glide.load.resource.bitmap.CircleCrop

import com.bumptech.glide.request.RequestOptions

import image.ImageLoader

import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetJavaScriptEnabled")
class NicknameUpdate2Dialog(val activity: Activity) : Dialog(activity, R.style.DialogStyleCenter) {

    private lateinit var binding: DialogNicknameUpdate2Binding

    /**
     * initViews must run first because bindClickListeners reads views from the binding that
     * initViews inflates.
     */
    init {
        initViews()
        bindClickListeners()
    }

    private fun initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_nickname_update2, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)

        val window = window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = context.resources.displayMetrics.widthPixels
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params

        UserManager.getInstance().currentUser?.apply {
            binding.tvNickname.text = nickname
            val options = RequestOptions().placeholder(R.drawable.shape_oval_gray).error(R.mipmap.img_user_default)
                    .transform(CircleCrop())
            val url = ImageLoader.buildUrl(avatar, "?x-oss-process=style/square_middle")
            Glide.with(activity).load(url)
                    .apply(options)
                    .into(binding.ivHeaderPic)
        }
        initWebView()
        loadRandomNickname()
    }

    private fun initWebView() {
        val webSettings = binding.webView.settings
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        webSettings.javaScriptEnabled = true // 启用 JavaScript
        // Read once here and put into the injected script as a pixel value, for example '1080px'
        // on a 1080 px wide screen.
        val width = activity.resources.displayMetrics.widthPixels
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Stretch the SVG background to the screen width.
                val js = "var images = document.getElementsByTagName('svg');" +
                        "for(var i=0; i<images.length; i++) {" +
                        "   images[i].style.width = '${width}px';" +
                        "   images[i].style.height = 'auto';" +
                        "}"
                view.evaluateJavascript(js, null)
                // ContentLoader is attached to the content container only after the background
                // page has finished loading.
                activity.runOnUiThread {
                    ContentLoader.getInstance().attach(binding.clContent)
                }
            }
        }
        // This is fully transparent ARGB, so wherever the page draws nothing, the dialog content
        // behind the WebView shows through.
        binding.webView.setBackgroundColor(Color.parseColor("#00000000"))
        binding.webView.loadUrl("https://cdn.assets.example/images/animate.svg")
    }

    private fun loadRandomNickname() {
        GameApi.getInstance().getRandomNickName(activity, object : ApiCallback<RandNickNameData>() {
            override fun onOk(bean: RandNickNameData?) {
                // A null bean, null data or empty nickname leaves the input unchanged, and onNg
                // ignores failures, so the user can still type a name by hand.
                bean?.data?.apply {
                    if (!TextUtils.isEmpty(nickname)) {
                        binding.mEditText.setText(nickname)
                    }
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
            }
        })
    }

    private fun bindClickListeners() {
        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // fast double tap cannot dismiss or submit twice.
        RxView.clicks(binding.ivClose).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    dismiss()
                }
        RxView.clicks(binding.updateBtn).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    submitNickname()
                }
    }

    private fun submitNickname() {
        // The input is trimmed first, so a name of only spaces counts as empty and shows the error
        // on the field without calling the API.
        val inputContent = binding.mEditText.text.toString().trim()
        if (TextUtils.isEmpty(inputContent)) {
            binding.mEditText.requestFocus()
            binding.mEditText.error = activity.getString(R.string.nickname_cannot_be_empty)
            return
        }

        LoadingDialogUtil.show(activity)
        GameApi.getInstance().changeNickname(inputContent, activity, object : ApiCallback<JBeanUser>() {
            override fun onOk(bean: JBeanUser?) {
                LoadingDialogUtil.dismiss()
                bean?.apply {
                    // The stored user's nickname is read before saveUser replaces it, so the event
                    // gets the previous stored nickname along with the new input.
                    RxBus.getDefault()
                            .post(NicknameChange(UserManager.getInstance()?.currentUser?.nickname, inputContent))
                    UserManager.getInstance().saveUser(data)
                    ToastUtil.show(activity, bean.msg)
                }

                // This runs for any successful response, even when the bean is null.
                dismiss()
            }

            // On failure, the loading dialog closes but this dialog stays open with the input
            // kept, so the user can try again.
            override fun onNg(errCode: Int, errMsg: String) {
                LoadingDialogUtil.dismiss()
            }

            // A token error closes the dialog after the base callback's own handling.
            override fun onTokenError(activity: Activity) {
                super.onTokenError(activity)
                dismiss()
            }
        })
    }

    override fun dismiss() {
        // The close button and a successful update both end here, so the WebView is destroyed and
        // ContentLoader stopped on either path.
        binding.webView.destroy()
        ContentLoader.getInstance().stop()
        super.dismiss()
    }
}
