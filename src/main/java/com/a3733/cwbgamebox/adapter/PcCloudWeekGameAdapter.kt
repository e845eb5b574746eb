/*
 * Binds weekly PC cloud game cards, each themed from the game's boldcolor hex string. The card
 * background, score, state text, title, tags and start button all use that color or a translucent
 * variant of it. Each bind first clears the row, then refills it only when boldcolor starts with
 * '#'; other values leave only the header title and cover, with no click handlers. A game whose
 * score is "0" shows category tags in place of the score. The start button shows the PC cloud
 * offline notice or opens the detail screen, and a tap elsewhere on the card opens the detail
 * screen and is tracked by click_id.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import track.ClickTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.promo.DrawableUtils
import app.promo.TextSpanUtils
import util.DensityUtil
import util.PackageUtils
import util.ViewUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.utils.HmyCloudMagic
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemPcCloudGameWeekBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.promo.CollectionUtils
import java.util.concurrent.TimeUnit

class PcCloudWeekGameAdapter(val activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemPcCloudGameWeekBinding>(parent, R.layout.item_pc_cloud_game_week)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemPcCloudGameWeekBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A position without an item returns before anything is cleared, so the row keeps its
            // previous content.
            val bean = getItem(position) ?: return
            binding.tvSectionTitle.text = bean.getHeaderTitle()

            ImageLoader.loadRounded(activity, bean.verticalPic, binding.ivIcon, 8f, R.drawable.shape_white_r10)

            // A recycled row drops the previous game's text and click handlers; a usable color
            // below sets them again.
            binding.tvName.text = ""
            binding.tvScore.text = ""
            binding.tvPercent.text = ""
            binding.hsvCenter.visibility = View.GONE
            binding.startBtn.text = ""
            binding.startBtn.setOnClickListener(null)
            itemView.setOnClickListener(null)

            var boldcolor = bean.boldcolor
            // A length over 1 ensures substring(1) below leaves at least one character after the
            // leading '#'.
            if (!TextUtils.isEmpty(boldcolor) && boldcolor.length > 1) {
                val startBtn = binding.startBtn

                if (boldcolor.startsWith("#")) {
                    // Alpha prefixes give translucent variants of the main color
                    val color = "#0D" + boldcolor.substring(1)
                    binding.clContent.setBackgroundDrawable(DrawableUtils.createRoundRect(Color.parseColor(color), DensityUtil.dp2px(9f).toFloat()))

                    binding.tvScore.text = bean.score
                    // A score string of exactly "0" counts as no score: the score and its unit are
                    // hidden, and the category tags take their place.
                    if (bean.score.equals("0")) {
                        binding.tvScore.visibility = View.GONE
                        binding.tvScoreUnit.visibility = View.GONE

                        if (!CollectionUtils.isEmpty(bean.newCateList)) {
                            binding.hsvCenter.visibility = View.VISIBLE
                            // The tag views are rebuilt from scratch, so a recycled row does not
                            // keep the previous game's tags.
                            binding.layoutTag.removeAllViews()
                            bean.newCateList?.forEachIndexed { index, dataBean ->
                                val tagView = TextView(activity)
                                tagView.text = dataBean.title
                                tagView.gravity = Gravity.CENTER
                                tagView.textSize = 11f
                                // The tag text and border use the "#99" alpha variant of the theme
                                // color; for example, "#FF6600" becomes "#99FF6600".
                                tagView.setTextColor(Color.parseColor("#99" + boldcolor.substring(1)))
                                tagView.setBackgroundDrawable(DrawableUtils.createStrokedRect(
                                    Color.TRANSPARENT, DensityUtil.dp2px(4f).toFloat(), DensityUtil.dp2px(1f),
                                    Color.parseColor("#99" + boldcolor.substring(1))
                                ))
                                tagView.setPadding(
                                    DensityUtil.dp2px(4f),
                                    DensityUtil.dp2px(2f),
                                    DensityUtil.dp2px(4f),
                                    DensityUtil.dp2px(2f)
                                )
                                binding.layoutTag.addView(tagView)
                                // The first tag gets no left margin, and each later tag gets 6dp
                                // on the left. The last tag also gets 6dp on the right, but only
                                // when there are two or more tags. With three tags, the left
                                // margins are 0, 6 and 6dp, and the third tag also has 6dp on its
                                // right.
                                if (index > 0) {
                                    ViewUtils.setMarginLeft(tagView, DensityUtil.dp2px(6f))
                                    if (index == bean.newCateList?.size?.minus(1)) {
                                        ViewUtils.setMarginRight(tagView, DensityUtil.dp2px(6f))
                                    }
                                } else {
                                    ViewUtils.setMarginLeft(tagView, 0)
                                }
                            }
                            // Taps on the tag strip are forwarded to the card root, so they act
                            // like a tap on the card itself.
                            binding.hsvCenter.setOnClickListener {
                                binding.root.performClick()
                            }
                        } else {
                            binding.hsvCenter.visibility = View.GONE
                        }
                    } else {
                        binding.tvScore.visibility = View.VISIBLE
                        binding.tvScoreUnit.visibility = View.VISIBLE
                        binding.hsvCenter.visibility = View.GONE
                    }
                    binding.tvScore.setTextColor(Color.parseColor(boldcolor))
                    binding.tvScoreUnit.setTextColor(Color.parseColor(boldcolor))

                    startBtn.setBackgroundDrawable(DrawableUtils.createRoundRect(Color.parseColor(boldcolor), DensityUtil.dp2px(19f).toFloat()))
                    binding.tvPercent.text = bean.pcState
                    binding.tvPercent.setTextColor(Color.parseColor(boldcolor))
                    binding.tvName.setTextColor(Color.parseColor(boldcolor))
                    if (TextUtils.isEmpty(bean.stateTag)) {
                        binding.tvName.text = bean.notNullTitle
                    } else {
                        // When a state tag exists, it is drawn beside the title. Its fill uses the
                        // "#1a" variant (for example, "#1aFF6600"), and the full theme color is
                        // passed as a string.
                        val boldcolor10 = "#1a" + boldcolor.substring(1)
                        TextSpanUtils.setEllipsizedTextWithTag(activity, binding.tvName, bean.notNullTitle, bean.stateTag, Color.parseColor(boldcolor10), boldcolor)
                    }

                    var text: String
                    // PC cloud games, and any game that is not a whale game, get the cloud play
                    // label. Only whale games that are not PC cloud games show open or download,
                    // depending on whether their package is installed; an empty package name
                    // counts as not installed.
                    if (bean.isPcCloudGame || !bean.isWhaleGame) {
                        text = activity.resources.getString(R.string.cloud_play)
                    } else {
                        var isAppInstalled = false
                        if (!TextUtils.isEmpty(bean.packageName)) {
                            isAppInstalled = PackageUtils.isInstalled(activity, bean.packageName)
                        }
                        text = activity.resources.getString(if (isAppInstalled) R.string.open else R.string.download)
                    }
                    startBtn.text = text

                    //防止多次点击
                    RxView.clicks(startBtn)
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe {
                            // throttleFirst passes the first tap and drops further taps for 1000
                            // ms. bean.id is copied from game_id before either branch hands the
                            // bean on.
                            bean.id = bean.game_id

                            // PC cloud games show the offline notice instead of the detail screen.
                            if (bean.isPcCloudGame) {
                                HmyCloudMagic.showOfflineNotice(activity, bean)
                            } else {
                                bean.isWhaleGame
                                GameDetailActivity.start(activity, bean)
                            }
                        }

                    // A tap elsewhere on the card opens the detail screen even for PC cloud games,
                    // and ClickTracker records it with click_id.
                    ClickTracker.bindClick(itemView, bean.click_id, extra = null) {
                        GameDetailActivity.start(activity, bean)
                    }
                }
            }
        }
    }
}
