/*
 * Lists recorded video files. Each row takes a quality label and a title from the file name, loads
 * a thumbnail in the background, and offers delete and play actions. A name such as
 * "clip_quality2.mp4" gives the base name "clip_quality2", the second quality label and the title
 * "clip". Each holder keeps its thumbnail subscription, so a recycled row can cancel the previous
 * file's load before starting a new one.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemUpMyVideoBinding
import com.a3733.cwbgamebox.ui.play.VideoPlayActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.util.FileUtils
import screenrecord.VideoFrames
import util.ToastUtil
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

class UpMyVideoAdapter(activity: Activity) : BaseVBAdapter<File>(activity) {
    
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemUpMyVideoBinding>(parent, R.layout.item_up_my_video)
        return VideoHolder(binding)
    }
    
    inner class VideoHolder(val binding: ItemUpMyVideoBinding) : HMBaseViewHolder(binding.root) {
        
        /**
         * Lives as long as the holder, not the item, so a rebind can cancel a load still running
         * for another file.
         */
        private var thumbDisposable: Disposable? = null
        
        override fun onBind(position: Int) {
            val item = getItem(position) as File
            val name = item.nameWithoutExtension
            // If no suffix matches, tvQuality is left as it was, so a recycled row keeps its
            // previous label.
            if (name.endsWith("_quality1")) {
                binding.tvQuality.text = "普通"
            } else if (name.endsWith("_quality2")) {
                binding.tvQuality.text = "清晰"
            } else if (name.endsWith("_quality3")) {
                binding.tvQuality.text = "高清"
            }
            
            // Cancelling and clearing first stops a late result or an old bitmap from an earlier
            // file showing in this row.
            thumbDisposable?.dispose()
            binding.ivImage.setImageDrawable(null)
            // The frame is decoded off the main thread, and the bitmap is delivered on the main
            // thread for the ImageView.
            thumbDisposable = io.reactivex.Observable.create { e: ObservableEmitter<Bitmap> ->
                e.onNext(VideoFrames.getVideoThumbnail(item.absolutePath, 160, 100, 1))
                e.onComplete()
            }
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bitmap: Bitmap? ->
                    if (bitmap != null) {
                        // A null bitmap leaves the cleared image in place.
                        binding.ivImage.setImageBitmap(bitmap)
                    }
                }, Functions.ERROR_CONSUMER, { })
            
            // Requires "_quality" in the name; without it indexOf returns -1 and substring throws.
            binding.tvName.text = name.substring(0, name.indexOf("_quality"))
            
            RxView.clicks(binding.tvDelete)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The row is removed only after the file is actually deleted; adapterPosition
                    // gives the row's current index rather than the one from bind time.
                    if (FileUtils.delete(item)) {
                        removeItem(item)
                        notifyItemRemoved(adapterPosition)
                        ToastUtil.show(activity, activity.getString(R.string.deleted_successfully))
                    } else {
                        ToastUtil.show(activity, activity.getString(R.string.delete_fail))
                    }
                }
            
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    VideoPlayActivity.start(activity, item.absolutePath)
                }
        }
    }
}
