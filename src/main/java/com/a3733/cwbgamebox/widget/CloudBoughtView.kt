/*
 * Shows a purchased cloud device card with the game title, a thumbnail, the expiry time and a
 * status label whose text, color and background follow the device state. Each constructor attaches
 * the inflated binding and calls bindViews, which wires the listener and exposes this view to the
 * binding. showData then fills the card from an EquipmentBean and updates the observable thumb and
 * isClouding fields for layout expressions. The binding adapters let layouts supply the
 * GameActionListener and the data through attributes.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.databinding.ObservableField
import app.cloud.GameActionListener
import util.DateUtil
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.gamebox.databinding.ViewCloudBoughtBinding
import com.juliang.yzb.R

class CloudBoughtView : BaseView {

    /**
     * Property initializers run after the super constructor but before any constructor body, so
     * every constructor can already pass binding.root to setContentView.
     */
    var binding: ViewCloudBoughtBinding = ViewCloudBoughtBinding.inflate(LayoutInflater.from(context))
    var thumb: ObservableField<String> = ObservableField()
    /**
     * Holds true only while the bound device's expire_code is 1, and showData sets it before
     * choosing the background colors.
     */
    var isClouding: ObservableField<Boolean> = ObservableField(false)

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        bindViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        bindViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setContentView(binding.root)
        bindViews()
    }

    fun bindViews() {
        // The listener comes from the hosting context only if that context implements
        // GameActionListener; otherwise binding.cloud stays null until the bindCloudBoughtCloud
        // adapter supplies one.
        if (context is GameActionListener) {
            binding.cloud = (context as GameActionListener)
        }
        binding.cloudBoughtView = this;
        // Swallows taps on the top background so they do not reach views below
        binding.vTopBg.setOnClickListener {
        }
    }

    fun showData(data: BeanCloudEquipment.EquipmentBean?) {
        // A null bean counts as not clouding, because the safe call yields null and null == 1 is
        // false.
        isClouding.set(data?.expire_code == 1)
        binding.llBottom.setBackgroundColor(Color.parseColor(if (isClouding.get()==true) "#C4161616" else "#33000000"))
        binding.vTopBg.setBackgroundColor(Color.parseColor(if (isClouding.get()==true) "#C4161616" else "#33000000"))
        data?.let {
            binding.bean = it

            // expire_time is in seconds and is multiplied by 1000 for DateUtil.format, so 60
            // becomes 60000 ms. A value of 0 shows the not-obtained message instead.
            binding.tvTimeLimit.setText(if (it.expire_time == 0L) getString(R.string.the_time_was_not_obtained) else String.format(
                getString(R.string.cloud_expire_time),
                DateUtil.format(it.expire_time * 1000, "yyyy-MM-dd HH:mm")))
            it.game?.let {
                binding.tvGameName.setText(it.title)
                // Without a screenshot, the game's video thumbnail is cropped to fill the view;
                // with one, the screenshot is centered unscaled and the view bounds adjust to it.
                if(data?.screenshot.isNullOrEmpty()){
                    binding.ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    binding.ivThumb.setAdjustViewBounds(false)
                    thumb.set(it.videoThumb)
                } else {
                    binding.ivThumb.setScaleType(ImageView.ScaleType.CENTER)
                    binding.ivThumb.setAdjustViewBounds(true)
                    thumb.set(data?.screenshot)
                }

            }
            binding.tvOnHook.setSelected(it.game != null)

            var bgRes = 0
            var txtColor = R.color.white
            // A game with cloudStatus 1 overrides the expiry styling with the updating texts and a
            // 20 prompt size. Otherwise the label shows expire_desc, and expire_code chooses the
            // styling: 1 uses color_03d272 with the playing background, 2 keeps white text, and
            // any other code uses color_1c84ff.
            if (it.game != null && it.game?.cloudStatus == 1) {
                binding.tvOnHook.setText(getString(R.string.game_updating))
                binding.tvCloudPlay.setText(getString(R.string.cloud_game_updating_tip))
                binding.tvCloudPlay.setTextSize(20f)
                bgRes = R.drawable.shape_ff9c28_co5
            } else {
                binding.tvOnHook.setText(it.expire_desc)
                binding.tvCloudPlay.setText(getString(R.string.click_go_to_cloud_play))
                binding.tvCloudPlay.setTextSize(26f)
                when(it.expire_code){
                    1->{
                        txtColor = R.color.color_03d272
                        bgRes = R.drawable.shape_cloud_status_playing_bg
                    }
                    2->{
                        bgRes = R.drawable.shape_ff4c4c_co5
                    }
                    else->{
                        txtColor = R.color.color_1c84ff
                        bgRes = R.drawable.shape_e6ffffff_co5
                    }
                }
            }
            binding.tvOnHook.setTextColor(context.getColor(txtColor))
            binding.tvOnHook.setBackgroundResource(bgRes)
        } ?: run {
            binding.tvTimeLimit.setText("")
            binding.tvGameName.setText("")
            thumb.set("")
            binding.tvOnHook.setSelected(false)
        }
    }

    object CloudBoughtBindingAdapters {
        @JvmStatic @BindingAdapter("bindCloudBoughtCloud") fun bindCloud(view: CloudBoughtView,
                                                                         cloud: GameActionListener?) {
            cloud?.let {
                // Only the first non-null listener is applied, and later calls are ignored once
                // binding.cloud is set. bindViews is rerun so the click target and binding
                // reference are reassigned.
                if (view.binding.cloud == null) {
                    view.binding.cloud = (it)
                    view.bindViews()
                }
            }
        }

        @JvmStatic @BindingAdapter("bindCloudBoughtData") fun bindData(view: CloudBoughtView,
                                                                       data: BeanCloudEquipment.EquipmentBean?) {
            view.showData(data)
        }
    }
}
