/*
 * Overlays an update-progress display on a DownloadButton for one game. Three children are stacked
 * in order: a background mark, a semi-transparent DownloadButton, and a top layer with labels, a
 * pause icon and an update tag. When the DownloadButton reports a changed DownloadInfo,
 * setButtonState switches which of these are visible, and the info is then passed to an optional
 * external listener. While attached to a window, a receiver for a refresh broadcast resets the
 * display to the no-download state. The shared inProgress flag tells a finished state after an
 * update apart from a plain finished one. init must be called with a game first, because
 * setButtonState does nothing while game is null.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

@SuppressLint("MissingInflatedId", "UseCompatLoadingForDrawables")
class SandBoxUpdateButton : FrameLayout {

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  private val bgMarkView = View(context).apply {
    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    setBackgroundResource(R.drawable.bg_mark_sbox_update)
  }

  /**
   * The listener lambda is stored here but only runs on later download callbacks, after
   * externalListener and the other fields below exist.
   */
  private val downloadButton = DownloadButton(context).apply {
    alpha = 0.7f
    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    setExternalListener(DownloadButton.DownloadInfoListener { info ->
      notifyInfoChanged(info)
    })
  }

  private val topView: View = LayoutInflater.from(context).inflate(R.layout.layout_sandbox_update_top, null)
  private val progressText: TextView = topView.findViewById(R.id.tv_progress)
  private val descText1: TextView = topView.findViewById(R.id.tv_desc1)
  private val descText2: TextView = topView.findViewById(R.id.tv_desc2)
  private val pauseIcon: ImageView = topView.findViewById(R.id.iv_pause)
  private val updateTagView: View = topView.findViewById(R.id.updateTag)

  /**
   * Runs after topView and its children are initialized, since Kotlin runs initializers and init
   * blocks in declaration order.
   */
  init {
    progressText.visibility = VISIBLE
    descText1.visibility = VISIBLE
    descText2.visibility = GONE
    pauseIcon.visibility = GONE
    updateTagView.visibility = View.GONE
  }

  var mDownloadInfo: DownloadInfo? = null
  private var game: BeanGame? = null
  private var activity: Activity? = null

  var onLongPressListener: (() -> Unit)? = null
  private var inProgress = false

  private var externalListener: DownloadButton.DownloadInfoListener? = null

  /**
   * A null info still updates the display through the null branch, but the external listener is
   * told only about non-null info.
   */
  private fun notifyInfoChanged(info: DownloadInfo?) {
    setButtonState(info, false)
    info?.let { externalListener?.onDownloadInfoChanged(it) }
  }

  private fun updateProgressText(text: String) {
    progressText.text = text
  }

  private fun onLongPressed(v: View): Boolean {
    onLongPressListener?.invoke()
    // Returning true consumes the long press, so the button does not also receive a click from it.
    return true
  }

  private val pauseDrawable = resources.getDrawable(R.drawable.layer_list_download_pause)
  private val normalDrawable = resources.getDrawable(R.drawable.layer_list_download_normal_00f162)
  private val errorDrawable: Drawable? = resources.getDrawable(R.drawable.layer_list_download_license_err_update)

  private fun setupDownloadButton() {
    downloadButton.setType(1)
    downloadButton.setLayerListPauseDrawable(pauseDrawable)
    downloadButton.setHideText(true)
    downloadButton.setResize(false)
    downloadButton.setButtonColorPreparingAsNormal(
      normalDrawable, normalDrawable, normalDrawable,
      resources.getDrawable(R.drawable.layer_list_download_install_trans),
      normalDrawable, null, errorDrawable, null, null, null
    )
    downloadButton.setOnLongClickListener { v -> onLongPressed(v) }
  }

  /**
   * Must stay below the drawable properties, because setupDownloadButton reads them and they would
   * still be null if this block ran earlier.
   */
  init {
    addView(bgMarkView)
    addView(downloadButton)
    addView(topView)
    setupDownloadButton()
  }

  /**
   * The progress listener is replaced on every call, but downloadButton.init runs only when
   * isFirst is true. The current download info is applied at once, so the overlay matches the
   * button without waiting for a callback.
   */
  fun init(activity: Activity, game: BeanGame, isFirst: Boolean) {
    this.activity = activity
    this.game = game
    downloadButton.setOnProgressListener { text ->
      updateProgressText(text)
    }
    if (isFirst) {
      downloadButton.init(context as Activity, game)
    }
    setButtonState(downloadButton.downloadInfo, false)
  }

  fun isUpdateTagVisible() = updateTagView.visibility == VISIBLE

  @SuppressLint("UnspecifiedRegisterReceiverFlag")
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    val filter = IntentFilter().apply {
      addAction("android.intent.action.SANDBOX_REFRESH")
    }
    // Registered on every attach and unregistered in onDetachedFromWindow, so the two calls stay
    // paired.
    context?.registerReceiver(refreshReceiver, filter)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    context?.unregisterReceiver(refreshReceiver)
  }

  private val refreshReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
      // Passing null with isInstallFinished true hides every child, including the update tag.
      setButtonState(null, true)
    }
  }

  /**
   * Clearing game makes later setButtonState calls store the info and then return early.
   */
  fun release() {
    mDownloadInfo = null
    visibility = GONE
    game = null
  }

  fun setButtonState(info: DownloadInfo?, isInstallFinished: Boolean) {
    // The info is stored before the game check, so mDownloadInfo holds the latest value even when
    // nothing is redrawn.
    mDownloadInfo = info
    game ?: return
    if (info != null) {
      updateTagView.visibility = GONE
      visibility = VISIBLE
      bgMarkView.visibility = VISIBLE
      isEnabled = true
      when (info.state) {
        // inProgress is set to true here and in the next branch, so a later state 5 is shown as
        // still updating.
        0, 4 -> {
          progressText.visibility = GONE
          descText1.visibility = VISIBLE
          descText2.visibility = GONE
          pauseIcon.visibility = VISIBLE
          descText1.text = "已暂停"
          inProgress = true
          downloadButton.visibility = VISIBLE
        }

        1, 2, 3 -> {
          progressText.visibility = VISIBLE
          descText1.visibility = VISIBLE
          descText2.visibility = GONE
          pauseIcon.visibility = GONE
          descText1.text = "更新中"
          inProgress = true
          downloadButton.visibility = VISIBLE
        }

        6 -> {
          progressText.visibility = GONE
          descText1.visibility = GONE
          descText2.visibility = VISIBLE
          pauseIcon.visibility = GONE
          descText2.text = "重试"
          inProgress = false
          downloadButton.visibility = VISIBLE
        }

        // startUpdate or states 0 to 4 set inProgress, which keeps the updating text and disables
        // the view. Otherwise only the update tag is shown.
        5 -> {
          // Finished while an update was running: still installing
          if (inProgress) {
            progressText.visibility = GONE
            descText1.visibility = GONE
            descText2.visibility = VISIBLE
            pauseIcon.visibility = GONE
            descText2.text = "更新中"
            downloadButton.visibility = VISIBLE
            isEnabled = false
          } else {
            bgMarkView.visibility = GONE
            progressText.visibility = GONE
            downloadButton.visibility = GONE
            descText1.visibility = GONE
            descText2.visibility = GONE
            pauseIcon.visibility = GONE
            updateTagView.visibility = VISIBLE
          }
        }

        else -> {
          // An unlisted state hides the whole frame and clears inProgress.
          visibility = GONE
          inProgress = false
        }
      }
    }
    // Does not set the frame's own visibility, so a frame hidden by release or by the else branch
    // stays hidden.
    if (info == null) {
      isEnabled = true
      bgMarkView.visibility = GONE
      progressText.visibility = GONE
      downloadButton.visibility = GONE
      descText1.visibility = GONE
      descText2.visibility = GONE
      pauseIcon.visibility = GONE
      updateTagView.visibility = if (isInstallFinished) GONE else VISIBLE
    }
  }

  fun setExternalListener(listener: DownloadButton.DownloadInfoListener) {
    externalListener = listener
  }

  /**
   * Sets inProgress after the click, so a state 5 reported later shows the updating text instead
   * of the tag.
   */
  fun startUpdate() {
    downloadButton.setSandBoxClick(true)
    downloadButton.performClick()
    inProgress = true
  }
}
