/*
 * Binds tool-box entries on a game detail screen as rows that can expand into an introduction area
 * and, when a video URL exists, an embedded video player. Each row's expanded state lives in the
 * bean's isSelect flag: tapping the expand bar flips the flag and rebinds that row, and onBind
 * then opens or collapses the container. Container visibility changes are posted to
 * layoutContainer, so they run after the current bind pass and in the order they were posted. The
 * first bound row's player is kept in videoPlayer, and releaseVideo releases players through the
 * player library's static call.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.ToolBoxBean
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.ItemGameDetailToolBoxBinding
import com.a3733.gamebox.ui.MainActivity
import com.a3733.gamebox.widget.JCVideoPlayerInner
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import image.ImageLoader
import java.util.concurrent.TimeUnit
import app.promo.JumpHelper

class GameDetailToolBoxAdapter(activity: Activity) : BaseVBAdapter<ToolBoxBean>(activity) {

    /**
     * Set only while null, so it keeps the player view of the first row ever bound, even after
     * that holder is recycled for another item.
     */
    var videoPlayer: JCVideoPlayerInner? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemGameDetailToolBoxBinding = getBinding(parent, R.layout.item_game_detail_tool_box)
        return MyHolder(binding)
    }

    inner class MyHolder(val binding: ItemGameDetailToolBoxBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // When getItem yields null, the row keeps whatever it showed before and no listeners
            // are attached.
            val toolBoxBean = getItem(position) ?: return

            if (videoPlayer == null) {
                videoPlayer = binding.videoPlayer
            }

            val iconUrl = toolBoxBean.icon
            if (iconUrl != null) {
                ImageLoader.load(activity, iconUrl, binding.ivIcon)
            }
            binding.tvTitle.text = toolBoxBean.title
            binding.tvDesc.text = toolBoxBean.desc
            // A null or empty txt falls back to the fixed label.
            binding.expandTv.text = if (TextUtils.isEmpty(toolBoxBean.txt)) "使用介绍" else toolBoxBean.txt

            val videoThumb = toolBoxBean.video_thumb
            val videoUrl = toolBoxBean.video_url

            // With no video, a selected row first posts expandLayout and then hideLayoutAndVideo,
            // so the container ends up hidden while the arrow keeps the up icon that expandLayout
            // set.
            if (toolBoxBean.isSelect) {
                binding.layoutContainer.post { expandLayout(this) }

                if (isEmpty(videoUrl)) {
                    binding.layoutContainer.post { hideLayoutAndVideo(this) }
                    binding.llExpand.visibility = View.GONE
                    binding.line.visibility = View.GONE
                } else {
                    binding.layoutContainer.post {
                        showVideo(this, videoUrl, toolBoxBean, videoThumb)
                    }
                    binding.llExpand.visibility = View.VISIBLE
                    binding.line.visibility = View.VISIBLE
                }
            } else {
                // The expand bar stays visible on collapsed rows whenever a video URL exists, so
                // the user can still open the row.
                binding.layoutContainer.post { collapseLayout(this) }
                if (isEmpty(videoUrl)) {
                    binding.llExpand.visibility = View.GONE
                    binding.line.visibility = View.GONE
                } else {
                    binding.llExpand.visibility = View.VISIBLE
                    binding.line.visibility = View.VISIBLE
                }
            }

            // Accepts at most one tap per 500 ms, then flips isSelect and rebinds this position,
            // which drives the branches above.
            RxView.clicks(binding.llExpand)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    toolBoxBean.isSelect = !toolBoxBean.isSelect
                    notifyItemChanged(position)
                }

            // The use button appears only when is_apply is true.
            binding.tvToUse.visibility = if (toolBoxBean.is_apply) View.VISIBLE else View.GONE
            RxView.clicks(binding.tvToUse)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    val action = BeanAction()
                    // Only action codes 17 and 29 are handled: 17 starts MainActivity before
                    // dispatching the action, 29 dispatches it directly, and any other code does
                    // nothing.
                    when (toolBoxBean.action_code) {
                        17 -> {
                            MainActivity.start(activity, null)
                            action.actionCode = toolBoxBean.action_code
                            JumpHelper.handleAction(activity, action)
                        }
                        29 -> {
                            action.actionCode = toolBoxBean.action_code
                            JumpHelper.handleAction(activity, action)
                        }
                    }
                }
        }

        /**
         * Shows the container and points the arrow up, but leaves the player's visibility
         * unchanged.
         */
        private fun expandLayout(holder: MyHolder) {
            holder.binding.layoutContainer.visibility = View.VISIBLE
            holder.binding.ivIntroArrow.setImageResource(R.mipmap.ic_arrow_up_of_toolbox)
        }

        /**
         * Hides the player as well, so a collapsed row never leaves a visible player behind.
         */
        private fun collapseLayout(holder: MyHolder) {
            holder.binding.layoutContainer.visibility = View.GONE
            holder.binding.videoPlayer.visibility = View.GONE
            holder.binding.ivIntroArrow.setImageResource(R.mipmap.ic_arrow_down_of_toolbox)
        }

        private fun showVideo(holder: MyHolder, videoUrl: String?, toolBoxBean: ToolBoxBean, videoThumb: String?) {
            holder.binding.layoutContainer.visibility = View.VISIBLE
            holder.binding.videoPlayer.visibility = View.VISIBLE

            // The player gets the video URL, the fixed value 1 and the tool's title.
            holder.binding.videoPlayer.setUp(videoUrl, 1, toolBoxBean.title)
            holder.binding.videoPlayer.thumbImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE

            // The cover image is the thumbnail URL when it is non-empty, and the video URL itself
            // otherwise.
            val videoImage = if (!TextUtils.isEmpty(videoThumb)) {
                videoThumb
            } else {
                videoUrl
            }

            holder.binding.videoPlayer.setThumb(videoImage)
        }

        /**
         * Unlike collapseLayout, this leaves the arrow icon as it is.
         */
        private fun hideLayoutAndVideo(holder: MyHolder) {
            holder.binding.layoutContainer.visibility = View.GONE
            holder.binding.videoPlayer.visibility = View.GONE
        }
    }

    /**
     * 释放所有视频资源
     */
    fun releaseVideo() {
        // Goes through the library's static call rather than only through videoPlayer.
        JCVideoPlayer.releaseAllVideos()
    }
}
