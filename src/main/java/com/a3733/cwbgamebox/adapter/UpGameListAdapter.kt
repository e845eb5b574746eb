/*
 * Renders a list of BeanGame rows as one of several card layouts, chosen from the adapter-wide
 * type field and each game's classid. getItemViewType turns an item into a view-type number,
 * onCreate turns that number into a holder and layout, and most holders' onBind hands the row to
 * the companion helpers bindGameItem and bindTitleInfo before adjusting widths, margins and extra
 * fields of their own. The helpers look views up by id and skip any id the layout lacks, so one
 * helper serves many layouts. Flags such as type, btnStatus, isReport, isLoadEnd and moreGameMap
 * are read during binding, so they must be set before rows are bound or refreshed.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import image.ImageLoader
import track.onTrackedClick
import util.DateUtil
import util.DensityUtil
import util.FastClickUtil
import util.ViewUtils
import app.account.IndexConfig
import app.account.SimulatorPluginMagic
import app.account.UserManager
import app.clone.SensorsDataMagic
import app.promo.AccountUtil
import app.promo.DrawableUtils
import app.promo.GameBoxUtils
import app.promo.GameItemBinder
import app.promo.JumpHelper
import app.promo.PromoManager
import cn.luhaoming.libraries.base.BaseSensorsDataFragment
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity
import com.a3733.cwbgamebox.widget.ListHorizontalScrollView
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemCloudGameBinding
import com.a3733.gamebox.databinding.ItemFocusUpResGameListBinding
import com.a3733.gamebox.databinding.ItemPcCloudGameMoreListBinding
import com.a3733.gamebox.databinding.ItemSimulatorGameListBinding
import com.a3733.gamebox.databinding.ItemUpBigGameListBinding
import com.a3733.gamebox.databinding.ItemUpGameListBinding
import com.a3733.gamebox.databinding.ItemUpGameRankListBinding
import com.a3733.gamebox.databinding.ItemUpMiniGameListBinding
import com.a3733.gamebox.databinding.ItemUpNewGameList2Binding
import com.a3733.gamebox.databinding.ItemUpNewGameListBinding
import com.a3733.gamebox.databinding.ItemUpResDetailsGameListBinding
import com.a3733.gamebox.databinding.ItemUpResGameListBinding
import com.a3733.gamebox.databinding.ItemUpWelfareCenter0yscListBinding
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.blankj.utilcode.util.ScreenUtils
import app.promo.CollectionUtils
import java.util.concurrent.TimeUnit

/**
 * Open adapter whose optional fragment is read only by the rank holders, which pass its
 * fragmentName into the analytics properties for download-button clicks and exposures.
 */
@SuppressLint("CheckResult")
open class UpGameListAdapter @JvmOverloads constructor(
    activity: Activity,
    var fragment: BaseSensorsDataFragment? = null,
) : BaseVBAdapter<BeanGame>(activity) {

  /**
   * Turns on exposure tracking in bindGameItem; only DiscountHolder forwards this flag, while
   * every other holder leaves it at the default false and GameRankHolder passes false explicitly.
   */
  var isReport = false
  /**
   * Adapter-wide layout selector: getItemViewType returns it for most items, and bindGameItem also
   * reads it (type 5 shows two tags, type 1 marks the top three rows, type 9 uses 11sp tags).
   */
  var type = 0
  /**
   * Written as a side effect of getItemViewType whenever a classid 120/130 item is typed, and read
   * by MiniGameVerticalHolder to pick a screen-relative width.
   */
  var isMineGameGridList = false
  /**
   * Called by GameRankHolder just before it opens the detail page, and by CloudGameHolder on a
   * root click once the user is logged in.
   */
  var onItemClick: ((BeanGame) -> Unit)? = null
  /**
   * Called from CloudGameHolder's remove button with the game and the holder's current
   * adapterPosition, after the login check passes.
   */
  var onItemRemove: ((BeanGame, Int) -> Unit)? = null
  /**
   * Shows the remove button on cloud game cards when true.
   */
  var isCloudRecordList = false
  /**
   * Download-area mode: 0 shows llDownload, 1 hides it, and any nonzero value also hides the
   * deduce label and ivSend648. DiscountHolder and MiniGameVerticalHolder also use it to pick
   * their width fraction.
   */
  var btnStatus = 0

  /**
   * The classid check comes first, so a 120 or 130 item always gets view type 8 whatever type is
   * set. Otherwise a simulator game maps to 12 only while type is 0; for example, a simulator game
   * under type 3 still returns 3.
   */
  override fun getItemViewType(position: Int, item: BeanGame?): Int {
    if (item?.classid != "120" && item?.classid != "130") {
      if (SimulatorPluginMagic.isSimulatorGame(item) && type == 0) {
        return 12
      }
      // Passed through unchanged; onCreate sends values it has no case for, including 0, to
      // GameHolder.
      return type
    }
    // classid 为 120/130 时使用小游戏竖条样式
    isMineGameGridList = type == 5
    // The write to isMineGameGridList above runs before the row is created and bound, so
    // MiniGameVerticalHolder sees the value from the most recent 120/130 item that was typed.
    return 8
  }

  /**
   * Several view types share a layout: item_up_game_list backs 5, 10, 15 and the fallback, and
   * item_up_game_rank_list backs 1 and 13. The holder class alone decides how each variant is
   * styled.
   */
  override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
    return when (viewType) {
      1 -> GameRankHolder(getBinding(parent, R.layout.item_up_game_rank_list))
      2 -> NewGameHolder(getBinding(parent, R.layout.item_up_new_game_list))
      3 -> ResHolder(getBinding(parent, R.layout.item_up_res_game_list))
      4 -> ResDetailsHolder(getBinding(parent, R.layout.item_up_res_details_game_list))
      5 -> DiscountHolder(getBinding(parent, R.layout.item_up_game_list))
      6 -> ZeroChargeHolder(getBinding(parent, R.layout.item_up_welfare_center_0ysc_list))
      7 -> FocusUpResHolder(getBinding(parent, R.layout.item_focus_up_res_game_list))
      8 -> MiniGameVerticalHolder(getBinding(parent, R.layout.item_up_mini_game_list))
      9 -> GameBigImageHolder(getBinding(parent, R.layout.item_up_big_game_list))
      10 -> GameNoBtnHolder(getBinding(parent, R.layout.item_up_game_list))
      11 -> CloudGameHolder(getBinding(parent, R.layout.item_cloud_game))
      12 -> SimulatorGameHolder(getBinding(parent, R.layout.item_simulator_game_list))
      13 -> SimulatorGameRankHolder(getBinding(parent, R.layout.item_up_game_rank_list))
      14 -> PcCloudGameMoreHolder(getBinding(parent, R.layout.item_pc_cloud_game_more_list))
      15 -> NewGameInterestPopHolder(getBinding(parent, R.layout.item_up_game_list))
      16 -> NewGameHolder2(getBinding(parent, R.layout.item_up_new_game_list2))
      else -> GameHolder(getBinding(parent, R.layout.item_up_game_list))
    }
  }

  /**
   * These helpers take the activity and binding as parameters instead of reading adapter fields,
   * so every holder passes its own type, btnStatus and flags in.
   */
  companion object {

    /**
     * Fills the shared parts of a game card: icon, texts, download button, tags, deduce label, hot
     * count, server line and exposure. Every lookup may return null for a layout without that id,
     * and that part is then skipped. A null game binds nothing and sends no exposure. An iconSize
     * of 0 keeps the layout's own icon size. onClickView runs before the detail page opens.
     */
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    fun bindGameItem(
      mActivity: Activity, binding: ViewDataBinding, type: Int,
      game: BeanGame?, position: Int, iconSize: Float, btnStatus: Int = 0,
      isReport: Boolean = false, onClickView: (() -> Unit)? = null
    ) {
      game?.let {
        // Each lookup below depends on the layout's ids; the views are used through safe calls
        // because layouts differ in which of them they contain.
        val ivIcon = binding.root.findViewById<ImageView>(R.id.ivIcon)
        val tvDiscount: TextView? = binding.root.findViewById(R.id.tvDiscount)
        val tvName: TextView? = binding.root.findViewById(R.id.tvName)
        val tvDescribe = binding.root.findViewById<TextView>(R.id.tvDescribe)
        val tvSize: TextView? = binding.root.findViewById(R.id.tvSize)
        val tvPlays = binding.root.findViewById<TextView>(R.id.tvPlays)
        val tvSubscribe: TextView? = binding.root.findViewById(R.id.tvSubscribe)
        val tvHot: TextView? = binding.root.findViewById(R.id.tvHot)
        val llTagInCenter =
          binding.root.findViewById<LinearLayout>(R.id.layoutTag)
        val tvServerDate = binding.root.findViewById<TextView>(R.id.tvServerDate)
        val llDownload = binding.root.findViewById<LinearLayout>(R.id.llDownload)
        val downloadButton: DownloadButton? =
          binding.root.findViewById(R.id.downloadButton)
        val hsvCenter =
          binding.root.findViewById<HorizontalScrollView?>(R.id.hsvCenter)
        val hsvBottom =
          binding.root.findViewById<HorizontalScrollView>(R.id.hsvBottom)
        val scrollViewTag: HorizontalScrollView? =
          binding.root.findViewById(R.id.scrollViewTag)
        val llCenter = binding.root.findViewById<LinearLayout>(R.id.llCenter)
        val tvTimeServer = binding.root.findViewById<TextView>(R.id.tvTimeServer)
        val clDeduce: View? = binding.root.findViewById(R.id.clLabelDeduce)

        val tvDeducePercent: TextView? =
          binding.root.findViewById(R.id.tvDeducePercent)
        val bgDeducePercent = binding.root.findViewById<ImageView?>(R.id.bgDeducePercent)

        val tvBottomText: TextView? =
          binding.root.findViewById(R.id.tvBottomText)

        val ivSend648 = binding.root.findViewById<View>(R.id.ivSend648)
        // A nonzero iconSize becomes a square icon, for example 72f sets both width and height to
        // dp2px(72).
        ivIcon?.let { mIvIcon ->
          if (iconSize != 0f) {
            mIvIcon.layoutParams.height = DensityUtil.dp2px(iconSize)
            mIvIcon.layoutParams.width = DensityUtil.dp2px(iconSize)
          }
          ImageLoader.loadRounded(mActivity, game.titlepic, mIvIcon, 16f, R.drawable.shape_place_holder)
        }
        // Tapping the row runs onClickView, then opens GameDetailActivity; click_id goes to the
        // tracked-click helper.
        binding.root.onTrackedClick(game.click_id) {
          onClickView?.invoke()
          GameDetailActivity.start(mActivity, game)
        }

        // Horizontal scroll strips would otherwise take taps over the tags; a
        // ListHorizontalScrollView forwards them to the root so the row's click still fires. The
        // same applies to the two strips below.
        hsvCenter?.let {
          if (it is ListHorizontalScrollView) {
            it.setOnClickListener {
              binding.root.performClick()
            }
          }
        }
        hsvBottom?.let {
          if (it is ListHorizontalScrollView) {
            it.setOnClickListener {
              binding.root.performClick()
            }
          }
        }
        scrollViewTag?.let {
          if (it is ListHorizontalScrollView) {
            it.setOnClickListener {
              binding.root.performClick()
            }
          }
        }

        // 设置文字
        tvName?.text = game.title
        // Uses yxftitle when present and falls back to newstext.
        tvDescribe?.text = if (game.yxftitle.isNullOrEmpty()) game.newstext else game.yxftitle
        tvSize?.text = game.sizeA

        // Fills tvPlays from the hot_number format only when totaldown has a value.
        if (!game.totaldown.isNullOrEmpty() && tvPlays != null) {
          tvPlays.text = String.format(
            mActivity.getString(R.string.hot_number),
            game.totaldown
          )
        }

        // When the button reports that isHave is false, ivSend648 is hidden. Otherwise the game's
        // is648 flag is cleared and the button is clicked again programmatically.
        downloadButton?.let { it ->
          it.setOnTake648Listener { isHave ->
            if (!isHave) {
              ivSend648?.visibility = View.GONE
            } else {
              game.setIs648(false)
              it.performClick()
            }
          }
        }

        // Refreshes the subscription count text from game.subscribeNum each time the button fires
        // its common callback.
        downloadButton?.setOnCommonListener {
          tvSubscribe?.text = String.format(
            mActivity.getString(R.string.subscribe_number),
            game.subscribeNum.toString()
          )
        }

        // init must run before the copy below so that llDownload mirrors the visibility the button
        // settled on; the btnStatus switch further down can override it again.
        downloadButton?.init(mActivity, game)
        downloadButton?.let {
          llDownload?.visibility = it.visibility
        }

        tvDiscount?.visibility = if (game.discount.isNullOrEmpty()) View.GONE else View.GONE
        // Strips the 折 suffix for the tag text, for example "8.5折" gives discountText "8.5" and
        // tvDiscount gets the up_discount_format HTML. A discount without 折 is used as is, and a
        // null or empty one gives "".
        val discountText = if (!game.discount.isNullOrEmpty() && game.discount.contains("折")) {
          val discount = game.discount.replace("折", "")
          tvDiscount?.text = Html.fromHtml(
            String.format(
              mActivity.getString(R.string.up_discount_format),
              discount
            )
          )
          discount
        } else {
          tvDiscount?.text = game.discount
          if (game.discount.isNullOrEmpty()) "" else game.discount
        }

        // The tag row is cleared on every bind so that tags from a recycled row are not appended
        // to.
        if (llTagInCenter != null) {
          llTagInCenter.removeAllViews()
          llTagInCenter.visibility = View.VISIBLE

          // For classid 40 every tag is shown with no count limit: newCateList titles when
          // extraTag is empty, otherwise the extraTag names.
          if (game.classid == "40") {

            if (CollectionUtils.isEmpty(game.extraTag)) {
              game.newCateList?.forEachIndexed { index, tag ->
                val tagView = GameBoxUtils.createTagView(
                  mActivity, index, tag.title, "", 0, 11,
                  R.drawable.shape_f7f8fa_co2,
                  R.color.color_93999f,
                  game.isAccelerate
                )
                llTagInCenter.addView(tagView)
                ViewUtils.setMarginRight(tagView, DensityUtil.dp2px(8f))
              }
            } else {
              game.extraTag?.forEachIndexed { index, tag ->
                val tagView = GameBoxUtils.createTagView(
                  mActivity, index, tag.getName(), "", 0, 11,
                  R.drawable.shape_f7f8fa_co2,
                  R.color.color_93999f,
                  game.isAccelerate
                )
                llTagInCenter.addView(tagView)
                ViewUtils.setMarginRight(tagView, DensityUtil.dp2px(8f))
              }
            }

          } else {
            // Builds an optional lead tag, the discount text or else the configured accelerate
            // text when isAccelerate is 1, followed by all extraTag entries.
            val tagList = mutableListOf<BeanGame.AppTagBean>()
            val appTagBean = if (!discountText.isNullOrEmpty()) {
              BeanGame.AppTagBean().apply {
                this.setName(discountText)
              }
            } else if (game.isAccelerate == 1 && !IndexConfig.getInstance().getAccelerateText().isNullOrEmpty()) {
              BeanGame.AppTagBean().apply {
                this.setName(IndexConfig.getInstance().getAccelerateText())
              }
            } else {
              null
            }
            appTagBean?.run { tagList.add(this) }
            tagList.addAll(game.extraTag)
            // Caps visible tags. For example, with discount "8.5" and extraTag [A, B, C], the list
            // is [8.5, A, B, C]; under type 5 only 8.5 and A are added, under other types 8.5, A
            // and B.
            val showCount = if (type == 5 && (game.classid != "120" && game.classid != "130")) {
              2
            } else {
              3
            }
            tagList.forEachIndexed { i, appTagBean ->
              if (i < showCount) {
                val tagView =
                  if (game.classid == "120" || game.classid == "130") {
                    GameBoxUtils.createSmallTagView(
                      mActivity,
                      i,
                      appTagBean.getName(),
                      R.drawable.shape_f5f5f6_co4
                    )
                  } else {
                    // Only rows at position 0, 1 or 2 of a type 1 list pass a drawable id to
                    // createTagView; every other row passes 0.
                    val ivDiscountIcon = if (type == 1 && (position <= 2)) {
                      R.drawable.shape_e6ffffff_right_r2
                    } else {
                      0
                    }
                    val sp = if (type == 9) {
                      11
                    } else {
                      10
                    }
                    GameBoxUtils.createTagView(
                      mActivity, i, appTagBean.getName(), discountText,
                      ivDiscountIcon, sp, R.drawable.shape_f7f8fa_co2,
                      R.color.color_93999f, game.isAccelerate
                    )
                  }
                llTagInCenter.addView(tagView)
                ViewUtils.setMarginRight(tagView, DensityUtil.dp2px(8f))
              }
            }
          }
        }

        // The deduce label needs both clLabelDeduce and tvBottomText in the layout. A positive
        // goldDiscount shows it, and a non-empty goldDiscountText replaces the hsvBottom strip
        // with that text.
        if (clDeduce != null && tvBottomText != null) {
          if (game.goldDiscount!=null && game.goldDiscount > 0) {
            clDeduce.visibility = View.VISIBLE
            tvDeducePercent?.text = "${game.goldDiscount}%"
            if (game.goldDiscountText.isNullOrEmpty()) {
              tvBottomText.visibility = View.GONE
              hsvBottom?.visibility = View.VISIBLE
            }else {
              tvBottomText.visibility = View.VISIBLE
              hsvBottom?.visibility = View.GONE
              tvBottomText.text = game.goldDiscountText
            }

            // For example, goldDiscount 30 shows "30%" over ic_item_deduce, while 100 or more
            // switches to ic_item_deduce100 and hides the percent text.
            if (game.goldDiscount >= 100) {
              bgDeducePercent?.setImageResource(R.mipmap.ic_item_deduce100)
              tvDeducePercent?.visibility = View.GONE
            }else {
              bgDeducePercent?.setImageResource(R.mipmap.ic_item_deduce)
              tvDeducePercent?.visibility = View.VISIBLE
            }

          } else {
            hsvBottom?.visibility = View.VISIBLE
            clDeduce.visibility = View.GONE
            tvBottomText.visibility = View.GONE
          }
        }

        // Follows is648 here; the download-button callback and a nonzero btnStatus can hide it
        // again.
        ivSend648?.let {
          if (game.is648) {
            it.visibility = View.VISIBLE
          } else {
            it.visibility = View.GONE
          }
        }
        // The hot count is hidden both for an empty totaldown and for the literal "0".
        if (game.totaldown.isNullOrEmpty() || game.totaldown == "0") {
          tvHot?.visibility = View.GONE
        } else {
          tvHot?.text = String.format(
            mActivity.getString(R.string.hot_number),
            game.totaldown
          )
          tvHot?.visibility = View.VISIBLE
        }
        // state 为 2 且有预约人数时改显示预约人数
        if (game.state == "2" && game.subscribeNum != 0) {
          tvSize?.visibility = View.GONE
          tvPlays?.visibility = View.GONE
          tvSubscribe?.visibility = View.VISIBLE
          tvSubscribe?.text = String.format(
            mActivity.getString(R.string.subscribe_number),
            game.subscribeNum.toString()
          )
        } else {
          // Restores size and plays for every other game, so a recycled view that showed a
          // subscription count is reset.
          tvSize?.visibility = View.VISIBLE
          tvPlays?.visibility = View.VISIBLE
          tvSubscribe?.visibility = View.GONE
        }
        // serverDateStr is parsed as HTML, so markup in it is rendered; an empty value hides the
        // view.
        tvServerDate?.let { tv ->
          if (game.serverDateStr.isNullOrEmpty()) {
            tv.visibility = View.GONE
          } else {
            tv.text = Html.fromHtml(game.serverDateStr)
            tv.visibility = View.VISIBLE
          }
        }

        // Values other than 0 and 1 leave llDownload as it was copied from the download button
        // above.
        when (btnStatus) {
          0 -> llDownload?.visibility = View.VISIBLE
          1 -> llDownload?.visibility = View.GONE
        }

        // This runs after the deduce and ivSend648 blocks, so it wins over the visibility they set
        // whenever btnStatus is nonzero.
        if (btnStatus != 0) {
          clDeduce?.visibility = View.GONE
          ivSend648?.visibility = View.GONE
        }

        // Needs both views. A non-empty gameServer hides llCenter and shows tvTimeServer as the
        // formatted newsTimeStamp, a space and the server name, with an arrow drawable and a
        // rounded 2dp background.
        llCenter?.let { center ->
          tvTimeServer?.let { timeServer ->
            if (game.gameServer.isNullOrEmpty()) {
              center.visibility = View.VISIBLE
              timeServer.visibility = View.GONE
            } else {
              center.visibility = View.GONE
              timeServer.visibility = View.VISIBLE
              val p5 = DensityUtil.dp2px(5f)
              val p2 = DensityUtil.dp2px(2f)
              timeServer.setPadding(p5, p2, p5, p2)
              timeServer.setTextColor(mActivity.resources.getColor(R.color.color_2bbe88))
              timeServer.text =
                DateUtil.format(game.newsTimeStamp, DateUtil.TIME_PATTERN) + " " + game.gameServer
              val drawable = mActivity.resources.getDrawable(R.mipmap.ic_new_server_arrow)
              timeServer.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
              val drawableUtil = DrawableUtils.createRoundRect(
                mActivity.resources.getColor(R.color.color_ECFBF4),
                DensityUtil.dp2px(2f).toFloat()
              )
              timeServer.background = drawableUtil
              // throttleFirst lets through the first tap and ignores further taps for 1000 ms;
              // each tap builds an action through sendGameAction.
              RxView.clicks(timeServer).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { sendGameAction(game, mActivity, it) }
            }
          }
        }
      }

      // Exposure is sent only with isReport on, a non-null game and isAddedExposure false.
      // real_position wins unless it is -1; for example, real_position 5 at position 2 gives the
      // key section_5_id.
      if (isReport && game != null && !game.isAddedExposure) {
        val curPosition = if (game.real_position != -1) game.real_position else position
        SensorsDataMagic.trackExposure(
          binding.root,
          "game_exposure",
          "${game.section_id}_${curPosition}_${game.id}",
          SensorsDataMagic.GameListItemProperties(mActivity, game, curPosition)
        )
      }
    }

    /**
     * Chooses the name text: with no subtitle it is title, falling back to mainTitle; with a
     * subtitle and a tv_sub_title view it is mainTitle when present, otherwise title; a layout
     * without tv_sub_title shows title. It then fills tvMark and tvType.
     */
    fun bindTitleInfo(binding: ViewDataBinding, game: BeanGame?) {
      val typeView = binding.root.findViewById<TextView?>(R.id.tvType)

      val tvSubTitle = binding.root.findViewById<TextView>(R.id.tv_sub_title)

      binding.root.findViewById<View>(R.id.llEntrance)
      binding.root.findViewById<View>(R.id.llCoupon)
      binding.root.findViewById<View>(R.id.llGift)
      binding.root.findViewById<View>(R.id.llToolbox)

      tvSubTitle?.text = game?.subtitle
      val tvName = binding.root.findViewById<TextView>(R.id.tvName)
      if (game?.subtitle.isNullOrEmpty()) {
        tvName?.text = if (game?.title.isNullOrEmpty()) game?.mainTitle else game?.title
      } else {
        tvName.text = when {
          tvSubTitle == null -> game?.title
          !game?.mainTitle.isNullOrEmpty() -> game?.mainTitle
          else -> game?.title
        }
      }
      tvSubTitle?.visibility = if (game?.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
      // Posted so that the check runs after tvName has been laid out with its new text; an
      // ellipsis can only be detected once the view is measured.
      tvName.post {
        updateTagVisibility(tvName, tvSubTitle, game)
      }

      val tvMark = binding.root.findViewById<TextView?>(R.id.tvMark)
      tvMark?.let {
        // A rating whose text is "0", "0.0" or "0.00" counts as absent and hides tvMark; any other
        // rating is shown as its toString.
        if (game?.rating != null && game.rating?.rating.toString() != "0"
          && game.rating?.rating.toString() != "0.0" && game.rating?.rating.toString() != "0.00"
        ) {
          tvMark.text = game.rating?.rating?.let { it.toString() } ?: null.toString()
          tvMark.visibility = View.VISIBLE
        } else {
          tvMark.visibility = View.GONE
        }
      }

      // Joins at most the first two entries with " | ". For example, [RPG, Card, Idle] gives "RPG
      // | Card" and [RPG] gives "RPG" with no separator.
      fun showTypeName(type: List<String>?, view: TextView) {
        if (!(game == null || type == null || type.isEmpty())) {
          view.visibility = View.VISIBLE
          val sb = StringBuffer()
          type.forEachIndexed { index, s ->
            if (index < 2) {
              sb.append(s)
              if (index != 1 && index + 1 != type.size) {
                sb.append(" | ")
              }
            }
          }
          view.text = sb.toString()
          view.gravity = Gravity.CENTER
        } else {
          // The text is cleared as well so that a recycled view does not keep the previous game's
          // types.
          view.visibility = View.GONE
          view.text = ""
        }

      }

      typeView?.let {
        showTypeName(game?.type, it)
      }
    }

    /**
     * Hides the subtitle whenever the name is truncated; otherwise shows it only when the game has
     * a subtitle. A layout without the subtitle view makes the truncated case return early.
     */
    private fun updateTagVisibility(tvName: TextView, tvSubTitle: TextView?, game: BeanGame?) {
      if (AccountUtil.isTextEllipsized(tvName)) {
        tvSubTitle ?: return
        tvSubTitle.visibility = View.GONE
      } else {
        tvSubTitle?.visibility = if (game?.subtitle.isNullOrEmpty()) {
          View.GONE
        } else {
          View.VISIBLE
        }
      }

    }

    /**
     * Binds a simulator card. With btnStatus 1 the launch button is hidden and the intro and tag
     * strip get a 15dp end margin; otherwise the button shows and the margins are 0 and 5dp. The
     * layoutParams casts require these views to sit in a ConstraintLayout.
     */
    fun bindSimulatorItem(mActivity: Activity, binding: ViewDataBinding, game: BeanGame?, btnStatus: Int = 0) {
      if (game == null) {
        return
      }
      val ivIcon = binding.root.findViewById<ImageView>(R.id.ivIcon)
      val tvName = binding.root.findViewById<TextView>(R.id.tvName)
      val tvIntro = binding.root.findViewById<TextView>(R.id.tvIntro)
      val hsvCenter = binding.root.findViewById<ListHorizontalScrollView>(R.id.hsvCenter)
      val layoutTag = binding.root.findViewById<LinearLayout>(R.id.layoutTag)
      val btn = binding.root.findViewById<TextView>(R.id.btn)
      if (btnStatus == 1) {
        btn?.visibility = View.GONE
        (tvIntro?.layoutParams as ConstraintLayout.LayoutParams).marginEnd = DensityUtil.dp2px(15f)
        (hsvCenter?.layoutParams as ConstraintLayout.LayoutParams).marginEnd = DensityUtil.dp2px(15f)
      } else {
        btn?.visibility = View.VISIBLE
        (tvIntro?.layoutParams as ConstraintLayout.LayoutParams).marginEnd = 0
        (hsvCenter?.layoutParams as ConstraintLayout.LayoutParams).marginEnd = DensityUtil.dp2px(5f)
      }
      ImageLoader.loadRounded(mActivity, game.titlepic, ivIcon, 12f, R.drawable.shape_place_holder)
      tvName.text = game.notNullTitle
      tvIntro.text = game.yxftitle
      hsvCenter.setOnClickListener {
        GameDetailActivity.start(mActivity, game)
      }
      val nameParams = tvName.layoutParams as ConstraintLayout.LayoutParams
      val introParams = tvIntro.layoutParams as ConstraintLayout.LayoutParams
      // With no categories the tag strip is hidden and the name and intro get 12dp and 11dp
      // margins so the two lines fill the card; with categories both shrink to 2dp.
      if (CollectionUtils.isEmpty(game.newCateList)) {
        hsvCenter.visibility = View.GONE
        nameParams.topMargin = DensityUtil.dp2px(12f)
        introParams.bottomMargin = DensityUtil.dp2px(11f)
      } else {
        hsvCenter.visibility = View.VISIBLE
        nameParams.topMargin = DensityUtil.dp2px(2f)
        introParams.bottomMargin = DensityUtil.dp2px(2f)
      }
      // Tags are rebuilt on each bind. For example, three tags get left margins 0, 6dp and 6dp,
      // and only the last gets a 6dp right margin; a single tag gets neither.
      layoutTag.removeAllViews()
      game.newCateList?.forEachIndexed { index, tag ->
        val v = TextView(mActivity)
        v.text = tag.title
        v.gravity = Gravity.CENTER
        v.textSize = 10f
        v.setTextColor(mActivity.resources.getColor(R.color.color_86))
        v.setBackgroundResource(R.drawable.shape_f7_co2)
        v.setPadding(
          DensityUtil.dp2px(3f), DensityUtil.dp2px(3f),
          DensityUtil.dp2px(3f), DensityUtil.dp2px(2f)
        )
        layoutTag.addView(v)
        if (index > 0) {
          ViewUtils.setMarginLeft(v, DensityUtil.dp2px(6f))
          if (index == game.newCateList.size - 1) {
            ViewUtils.setMarginRight(v, DensityUtil.dp2px(6f))
          }
        } else {
          ViewUtils.setMarginLeft(v, 0)
        }
      }
      binding.root.onTrackedClick(game.click_id, false) {
        GameDetailActivity.start(mActivity, game)
      }
      // The launch button is throttled to one tap per 1000 ms and hands the game to
      // launchGameWithKill.
      RxView.clicks(btn).throttleFirst(1000, TimeUnit.MILLISECONDS)
        .subscribe { SimulatorPluginMagic.launchGameWithKill(mActivity, game) }
    }

    /**
     * Builds a BeanAction from the game id and classid with fixed actionCode and type values, and
     * lets JumpHelper route it.
     */
    private fun sendGameAction(game: BeanGame, activity: Activity, it: Any) {
      val action = BeanAction()
      action.actionCode = 1000
      action.extraId = game.id
      action.cateId = game.classid
      action.type = 4
      JumpHelper.handleAction(activity, action)
    }
  }

  /**
   * Fallback card for view types without their own case: 72dp icon, no exposure tracking.
   */
  inner class GameHolder(val binding: ItemUpGameListBinding) :
    HMBaseViewHolder(binding.root) {
    override fun onBind(position: Int) {
      val game = getItem(position)
      bindGameItem(
        activity, binding, type,
        game, position, 72f, btnStatus
      )
      bindTitleInfo(binding, game)
    }
  }


  /**
   * Card sized as a fraction of screen width and the only holder that forwards isReport.
   */
  inner class DiscountHolder(
    private val mBinding: ItemUpGameListBinding
  ) : HMBaseViewHolder(mBinding.root) {
    override fun onBind(position: Int) {
      val game = getItem(position)
      // For example, on a 1080px-wide screen btnStatus 0 gives 864px and any other value gives
      // 792px.
      val scale = if (btnStatus == 0) 0.80f else 0.734f
      bindGameItem(
        activity, mBinding, type,
        game, position, 68f, btnStatus, isReport
      )
      itemView.layoutParams.width = (ScreenUtils.getScreenWidth() * scale).toInt()
      bindTitleInfo(mBinding, game)
      ViewUtils.setMargins(
        mBinding.ivIcon, DensityUtil.dp2px(12f), DensityUtil.dp2px(8f), 0,
        DensityUtil.dp2px(8f)
      )
    }
  }

  /**
   * Adds the uploader's avatar and nickname; tapping the user area opens their page, throttled to
   * 500 ms, and the row registers its own tracked click after bindGameItem without any
   * onClickView.
   */
  inner class FocusUpResHolder(val mBinding: ItemFocusUpResGameListBinding) :
    HMBaseViewHolder(mBinding.root) {
    override fun onBind(position: Int) {
      val game = getItem(position)
      bindGameItem(
        activity, mBinding, type, game,
        position, 68f, btnStatus
      )
      ImageLoader.loadAvatar(activity, game?.upInfo?.avatar, mBinding.ivAvatar)
      mBinding.tvUp.text = String.format(
        activity.getString(R.string.up_master),
        game?.upInfo?.nickname
      )
      RxView.clicks(mBinding.llUser)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe { UpUserPageActivity.startActivity(activity, game?.upInfo?.userId.toString()) }

      itemView.onTrackedClick(game.click_id) {
        GameDetailActivity.start(activity, game)
      }
      bindTitleInfo(mBinding, game)
    }
  }

  /**
   * Binds exactly as GameHolder does; view type 10 reaches it, and btnStatus alone decides whether
   * the download area shows.
   */
  inner class GameNoBtnHolder(val binding: ItemUpGameListBinding) :
    HMBaseViewHolder(binding.root) {
    override fun onBind(position: Int) {
      val game = getItem(position)
      bindGameItem(
        activity, binding, type, game,
        position, 72f, btnStatus
      )
      bindTitleInfo(binding, game)
    }
  }

  /**
   * New-game row whose llTop date header appears only on the first row of a run of items sharing
   * newstime.
   */
  inner class NewGameHolder(val binding: ItemUpNewGameListBinding) :
    HMBaseViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    override fun onBind(position: Int) {
      val item = getItem(position)
      bindGameItem(activity, binding, type, item, position, 72f, btnStatus)
      bindTitleInfo(binding, item)
      bindNewsTitle(item)

      // With no item from getLastItem the header gets an 8dp top margin; otherwise 20dp, and the
      // header is hidden when newstime matches that item.
      val lastItem = getLastItem(position)
      if (lastItem == null) {
        ViewUtils.setMarginTop(binding.llTop, DensityUtil.dp2px(8f))
      } else {
        ViewUtils.setMarginTop(binding.llTop, DensityUtil.dp2px(20f))
        if (item.newstime == lastItem.newstime) {
          binding.llTop.visibility = View.GONE
          return
        }
      }
      binding.llTop.visibility = View.VISIBLE
    }

    /**
     * Splits newsTimeString on spaces. For tokens "A B C", from other than 1 shows A and "B C",
     * while from 1 shows A and B. One token hides tvTitle2, two fill both views, and four or more
     * hide the header. An exception also hides it.
     */
    private fun bindNewsTitle(item: BeanGame) {
      try {
        if (item.newsTimeString.isNullOrEmpty()) {   // 没有配置时间就全部不显示
          binding.llTop.visibility = View.GONE
        } else {
          val newsTime = item.newsTimeString
          val newsTimes = newsTime.split(" ")
          when (newsTimes.size) {
            1 -> {
              binding.tvTitle2.visibility = View.GONE
              binding.tvTitle.text = newsTimes[0]
            }

            2 -> {
              binding.tvTitle2.visibility = View.VISIBLE
              binding.tvTitle.text = newsTimes[0]
              binding.tvTitle2.text = newsTimes[1]
            }

            3 -> {
              if (item.from != 1) {
                binding.tvTitle2.visibility = View.VISIBLE
                binding.tvTitle.text = newsTimes[0]
                binding.tvTitle2.text = newsTimes[1] + " " + newsTimes[2]
              } else {
                binding.tvTitle2.visibility = View.VISIBLE
                binding.tvTitle.text = newsTimes[0]
                binding.tvTitle2.text = newsTimes[1]
              }
            }

            else -> {
              binding.llTop.visibility = View.GONE
            }
          }
        }
      } catch (e: Exception) {
        binding.llTop.visibility = View.GONE
        e.printStackTrace()
      }
    }
  }


  // 按 newstime 分组的更多游戏
  var moreGameMap: MutableMap<String, List<BeanGame>> =
    mutableMapOf<String, List<BeanGame>>()

  /**
   * Gates the more-games strip on the very last row: it appears there only after isLoadEnd is set
   * and moreGameMap holds games for that row's newstime.
   */
  var isLoadEnd = false

  /** Whether the group of the row has more games to show below it. */
  fun displayLastListBottom(position: Int): Boolean =
    !CollectionUtils.isEmpty(moreGameMap[getItem(position)?.newstime])
  /**
   * Grouped new-game card. Rows sharing newstime form one white block: the group's first row
   * passes the radius in the first and third corner slots, its last row in the second and fourth,
   * a single-row group in all four, and middle rows in none. The group's last row may also show a
   * stacked preview of more games.
   */
  inner class NewGameHolder2(val binding: ItemUpNewGameList2Binding) :
    HMBaseViewHolder(binding.root) {
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onBind(position: Int) {
      val item = getItem(position)
      bindGameItem(activity, binding, type, item, position, 72f, btnStatus)
      bindTitleInfo(binding, item)

      ViewUtils.setMarginLeft(binding.gameView.ivIcon, DensityUtil.dp2px(12f))
      ViewUtils.setMarginRight(binding.gameView.llDownload, DensityUtil.dp2px(12f))

      binding.llTop.setOnClickListener(this::onTopClick)

      bindNewsTitle(item)

      // isBottom becomes true on a row whose next item has a different newstime, and on the list's
      // last row only when isLoadEnd is set and moreGameMap has games for it.
      var isBottom = false
      val radius = DensityUtil.dp2px(12f).toFloat()
      val lastItem = getLastItem(position)
      if (lastItem == null) {
        // The list's first row gets no top margin, while later rows that start a group get 12dp to
        // separate groups.
        ViewUtils.setMarginTop(binding.root, 0)
        binding.llTop.visibility = View.VISIBLE

        // 同时也是最后一个
        if (getNextItem(position) == null) {
          isBottom = isLoadEnd && displayLastListBottom(position)
          binding.root.background = DrawableUtils.createCornerDrawable(activity.resources.getColor(R.color.white), radius, radius, radius, radius)
        } else {
          val nextItem = getNextItem(position)
          if (item.newstime != nextItem.newstime) {    // 同时也是分组最后一个
            isBottom = true
            binding.root.background = DrawableUtils.createCornerDrawable(activity.resources.getColor(R.color.white), radius, radius, radius, radius)
          }else {
            binding.root.background = DrawableUtils.createCornerDrawable(activity.resources.getColor(R.color.white), radius, 0f, radius, 0f)
          }
        }
      } else {
        // 同一组的不显示顶部标题
        if (item.newstime == lastItem.newstime) {
          binding.llTop.visibility = View.GONE
          ViewUtils.setMarginTop(binding.root, 0)
          // 同时也是最后一个
          if (getNextItem(position) == null) {
            isBottom = isLoadEnd && displayLastListBottom(position)
            binding.root.background = DrawableUtils.createCornerDrawable(activity.resources.getColor(R.color.white), 0f, radius, 0f, radius)
          } else {
            val nextItem = getNextItem(position)
            if (item.newstime != nextItem.newstime) {    // 同时也是分组最后一个
              isBottom = true
              binding.root.background = DrawableUtils.createCornerDrawable(activity.resources.getColor(R.color.white), 0f, radius, 0f, radius)
            }else{
              binding.root.background = DrawableUtils.createCornerDrawable(activity.resources.getColor(R.color.white), 0f, 0f, 0f, 0f)
            }
          }
        } else {
          binding.llTop.visibility = View.VISIBLE
          ViewUtils.setMarginTop(binding.root, DensityUtil.dp2px(12f))
          // 同时也是最后一个
          if (getNextItem(position) == null) {
            isBottom = isLoadEnd && displayLastListBottom(position)
            binding.root.background = DrawableUtils.createCornerDrawable(activity.resources.getColor(R.color.white), radius, radius, radius, radius)
          } else {
            val nextItem = getNextItem(position)
            if (item.newstime != nextItem.newstime) {    // 同时也是一组最后一个
              isBottom = true
              binding.root.background = DrawableUtils.createCornerDrawable(activity.resources.getColor(R.color.white), radius, radius, radius, radius)
            }else {
              binding.root.background = DrawableUtils.createCornerDrawable(activity.resources.getColor(R.color.white), radius, 0f, radius, 0f)
            }
          }
        }
      }


      // A new reversed horizontal LinearLayoutManager with stackFromEnd and a fresh
      // NewGamePileAvatarAdapter are set on every bind, so the preview always reflects the current
      // moreGameMap entry.
      if (isBottom && !CollectionUtils.isEmpty(moreGameMap[item.newstime])) {
        binding.clMoreGame.visibility = View.VISIBLE
        binding.mPileRecyclerView.run {
          layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true).apply {
            stackFromEnd = true
          }
          adapter = NewGamePileAvatarAdapter(activity).apply {
            setEnableFooter(false)
            addItems(moreGameMap.get(item.newstime), true)
          }
          // The listener returns false, so scrolling and touch handling continue normally. A
          // finger lift opens the list, and FastClickUtil drops repeats.
          setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
              if (!FastClickUtil.isFastClick()) {
                PromoManager.getInstance().showMoreGames(activity, moreGameMap.get(item.newstime))
              }
              return@setOnTouchListener false
            }
            return@setOnTouchListener false
          }
        }
        // Tapping the strip container opens the same more-games list, throttled to one call per
        // 1000 ms.
        RxView.clicks(binding.clMoreGame)
          .throttleFirst(1000, TimeUnit.MILLISECONDS)
          .subscribe { PromoManager.getInstance().showMoreGames(activity, moreGameMap.get(item.newstime)) }
      }else {
        binding.clMoreGame.visibility = View.GONE
      }
    }

    private fun onTopClick(it: View) {

    }

    // Same splitting rules as NewGameHolder's version; onBind sets llTop's visibility again
    // afterwards for rows that start a group or continue one.
    private fun bindNewsTitle(item: BeanGame) {
      try {
        if (item.newsTimeString.isNullOrEmpty()) {   // 没有配置时间就全部不显示
          binding.llTop.visibility = View.GONE
        } else {
          val newsTime = item.newsTimeString
          val newsTimes = newsTime.split(" ")
          when (newsTimes.size) {
            1 -> {
              binding.tvTitle2.visibility = View.GONE
              binding.tvTitle.text = newsTimes[0]
            }

            2 -> {
              binding.tvTitle2.visibility = View.VISIBLE
              binding.tvTitle.text = newsTimes[0]
              binding.tvTitle2.text = newsTimes[1]
            }

            3 -> {
              if (item.from != 1) {
                binding.tvTitle2.visibility = View.VISIBLE
                binding.tvTitle.text = newsTimes[0]
                binding.tvTitle2.text = newsTimes[1] + " " + newsTimes[2]
              } else {
                binding.tvTitle2.visibility = View.VISIBLE
                binding.tvTitle.text = newsTimes[0]
                binding.tvTitle2.text = newsTimes[1]
              }
            }

            else -> {
              binding.llTop.visibility = View.GONE
            }
          }
        }
      } catch (e: Exception) {
        binding.llTop.visibility = View.GONE
        e.printStackTrace()
      }
    }
  }

  /**
   * Same layout as GameHolder but with a rounded white content background and a 12dp/16dp icon
   * margin on all sides.
   */
  inner class NewGameInterestPopHolder(private val mBinding: ItemUpGameListBinding) :
    HMBaseViewHolder(mBinding.root) {
    override fun onBind(position: Int) {
      val item = getItem(position)
      bindGameItem(
        activity, mBinding, type, item, position,
        72f, btnStatus
      )
      bindTitleInfo(mBinding, item)
      mBinding.clContent.setBackgroundResource(R.drawable.shape_white_r12)
      ViewUtils.setMargins(
        mBinding.ivIcon, DensityUtil.dp2px(12f), DensityUtil.dp2px(16f),
        DensityUtil.dp2px(12f), DensityUtil.dp2px(16f)
      )
    }
  }

  /**
   * Resource card with a 56dp icon, the version behind a fixed label and the uploader info. It
   * does not call bindTitleInfo, so the name comes only from bindGameItem.
   */
  inner class ResHolder(private val mBinding: ItemUpResGameListBinding) :
    HMBaseViewHolder(mBinding.root) {
    override fun onBind(position: Int) {
      val game = getItem(position)
      bindGameItem(
        activity, mBinding, type, game,
        position, 56f, btnStatus
      )
      ImageLoader.loadAvatar(activity, game?.upInfo?.avatar, mBinding.ivAvatar)
      // A null version is formatted into the text as "null".
      mBinding.tvVersion.text = String.format("版本%s", game?.version)
      mBinding.tvUp.text = String.format(
        activity.getString(R.string.up_master),
        game?.upInfo?.nickname
      )
      RxView.clicks(mBinding.llUser).throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe {
          UpUserPageActivity.startActivity(activity, game?.upInfo?.userId.toString())
        }
    }
  }

  /**
   * Simulator card; all binding is in bindSimulatorItem, and no exposure is sent.
   */
  inner class SimulatorGameHolder(val binding: ItemSimulatorGameListBinding) :
    HMBaseViewHolder(binding.root) {
    override fun onBind(position: Int) {
      val game = getItem(position)
      bindSimulatorItem(activity, binding, game, btnStatus)
    }
  }

  /**
   * Rank card. newPosition drops one when a header holder exists, so the first game ranks 1.
   * bindGameItem, the click analytics and the exposure key still use the raw position.
   */
  open inner class GameRankHolder(val binding: ItemUpGameRankListBinding) :
    HMBaseViewHolder(binding.root) {

    override fun onBind(position: Int) {
      val game = getItem(position)
      val newPosition = if (headerViewHolder == null) {
        position
      } else {
        position - 1
      }

      // Passes isReport false because this holder sends its own top_list_exposure below;
      // onClickView forwards the tap to onItemClick before the detail page opens.
      bindGameItem(activity, getGameBinding(), type, game, position, 68f, btnStatus, false) {
        onItemClick?.invoke(game)
      }

      setGameViewStyle(game)

      bindRankStyle(newPosition, binding.cl, binding.ivNumber, binding.tvNumber)

      bindTitleInfo(getGameBinding(), game)

      // 按钮点击
      val downloadButton = getGameBinding().root.findViewById<DownloadButton>(R.id.downloadButton)
      // Every download-button tap is logged as top_list_click with the button's current text, and
      // the listener returns false.
      downloadButton?.setOnExternalClickListener { isSuccess ->
        SensorsDataMagic.trackEventWithProperties("top_list_click",
          SensorsDataMagic.TabButtonProperties(activity,
            game, fragment?.fragmentName, position.toString(), downloadButton.buttonText))
        return@setOnExternalClickListener false
      }

      // The key combines the raw position and game id, for example "3_1024" for game 1024 at
      // position 3.
      if (!game.isAddedExposure) {
        SensorsDataMagic.trackExposure(binding.root,
          "top_list_exposure",
          "${position}_${game.id}", SensorsDataMagic.TabGameProperties(activity,
            game,
            fragment?.fragmentName, position.toString()))
      }
    }

    /**
     * Shows the regular game view, hides the simulator one, and fixes the download button at 64dp
     * by 30dp with 10dp icon and right margins.
     */
    open fun setGameViewStyle(game: BeanGame?) {
      ViewUtils.setMargins(
        binding.gameView.ivIcon, 0, DensityUtil.dp2px(10f), 0,
        DensityUtil.dp2px(10f)
      )

      ViewUtils.setMarginRight(binding.gameView.llDownload, DensityUtil.dp2px(10f))
      binding.simulatorGameView.root.visibility = View.GONE
      binding.gameView.root.visibility = View.VISIBLE
      binding.gameView.downloadButton.layoutParams.width = DensityUtil.dp2px(64f)
      binding.gameView.downloadButton.layoutParams.height = DensityUtil.dp2px(30f)
    }

    /**
     * Ranks 0 to 2 get a medal image and a tinted background with the number hidden; later ranks
     * show the number text. For example, newPosition 4 shows "5" on the white background with the
     * image cleared, so a recycled medal does not remain.
     */
    fun bindRankStyle(newPosition: Int, cl: View, ivNumber: ImageView, tvNumber: TextView) {
      tvNumber.text = "${newPosition + 1}"
      tvNumber.visibility = if (newPosition < 3) View.GONE else View.VISIBLE
      ivNumber.visibility = if (newPosition < 3) View.VISIBLE else View.GONE

      when (newPosition) {
        0 -> {
          cl.setBackgroundResource(R.drawable.shape_rank_1_bg)
          ivNumber.setImageResource(R.mipmap.ic_up_game_rank_1)
        }

        1 -> {
          cl.setBackgroundResource(R.drawable.shape_rank_2_bg)
          ivNumber.setImageResource(R.mipmap.ic_up_game_rank_2)
        }

        2 -> {
          cl.setBackgroundResource(R.drawable.shape_rank_3_bg)
          ivNumber.setImageResource(R.mipmap.ic_up_game_rank_3)
        }

        else -> {
          ivNumber.setImageResource(0)
          cl.setBackgroundResource(R.drawable.shape_white_r12)
        }
      }
    }

    /**
     * Override point that selects which included layout bindGameItem and bindTitleInfo fill.
     */
    open fun getGameBinding(): ViewDataBinding {
      return binding.gameView
    }


  }


  /**
   * Rank row for simulator games: it reuses the rank layout but binds its simulatorGameView
   * through bindGameItem, not bindSimulatorItem.
   */
  inner class SimulatorGameRankHolder(binding: ItemUpGameRankListBinding) :
    GameRankHolder(binding) {
    override fun getGameBinding(): ViewDataBinding {
      return binding.simulatorGameView
    }

    override fun setGameViewStyle(game: BeanGame?) {
      binding.simulatorGameView.root.visibility = View.VISIBLE
      binding.gameView.root.visibility = View.GONE
      // The tag strip shows only when the game's type list is non-empty.
      binding.simulatorGameView.hsvCenter.visibility = if (!game?.type.isNullOrEmpty()) {
        View.VISIBLE
      } else {
        View.GONE
      }
    }
  }

  /**
   * PC cloud game card bound directly without bindGameItem, using the vertical picture and
   * smalltext; margins widen to 14dp when there are no categories and shrink to 6dp when there
   * are.
   */
  inner class PcCloudGameMoreHolder(val binding: ItemPcCloudGameMoreListBinding) :
    HMBaseViewHolder(binding.root) {
    override fun onBind(position: Int) {
      val game = getItem(position)
      ImageLoader.loadRounded(
        activity,
        game.verticalPic, binding.ivIcon, 12f, R.drawable.shape_place_holder10
      )
      binding.tvName.text = game.title
      binding.tvIntro.text = game.smalltext
      binding.hsvCenter.setOnClickListener {
        GameDetailActivity.start(activity, game)
      }
      val constraintLayoutParamsTvName = binding.tvName
        .layoutParams as ConstraintLayout.LayoutParams
      val constraintLayoutParamsTvIntro = binding.tvIntro
        .layoutParams as ConstraintLayout.LayoutParams
      if (CollectionUtils.isEmpty(game.newCateList)) {
        binding.hsvCenter.visibility = View.GONE
        constraintLayoutParamsTvName.topMargin = DensityUtil.dp2px(14f)
        constraintLayoutParamsTvIntro.bottomMargin = DensityUtil.dp2px(14f)
      } else {
        binding.hsvCenter.visibility = View.VISIBLE
        constraintLayoutParamsTvName.topMargin = DensityUtil.dp2px(6f)
        constraintLayoutParamsTvIntro.bottomMargin = DensityUtil.dp2px(6f)
      }
      binding.layoutTag.removeAllViews()
      // Tag margins follow the same rule as in bindSimulatorItem: 0 on the first tag, 6dp left on
      // later ones and 6dp right on the last of two or more.
      if (!CollectionUtils.isEmpty(game.newCateList)) {
        game.newCateList?.forEachIndexed { index, tag ->
          val v = TextView(activity)
          v.text = tag.title
          v.gravity = Gravity.CENTER
          v.textSize = 10f
          v.setTextColor(activity.resources.getColor(R.color.color_86))
          v.setBackgroundResource(R.drawable.shape_f7_co2)
          v.setPadding(
            DensityUtil.dp2px(3f), DensityUtil.dp2px(3f),
            DensityUtil.dp2px(3f), DensityUtil.dp2px(2f)
          )
          binding.layoutTag.addView(v)
          if (index > 0) {
            ViewUtils.setMarginLeft(v, DensityUtil.dp2px(6f))
            if (index == game.newCateList.size - 1) {
              ViewUtils.setMarginRight(v, DensityUtil.dp2px(6f))
            }
          } else {
            ViewUtils.setMarginLeft(v, 0)
          }
        }
      }
      binding.root.onTrackedClick(game.click_id, false) {
        GameDetailActivity.start(activity, game)
      }
    }
  }

  /**
   * Resource details row with version and update time; the divider copies tvSize's visibility,
   * which bindGameItem set just before.
   */
  inner class ResDetailsHolder(private val mBinding: ItemUpResDetailsGameListBinding) :
    HMBaseViewHolder(mBinding.root) {
    override fun onBind(position: Int) {
      val game = getItem(position)
      bindGameItem(
        activity, mBinding, type, game,
        position, 56f, btnStatus
      )
      mBinding.tvVersion.text = String.format(
        activity.getString(R.string.up_version_format),
        game?.version
      )
      mBinding.line.visibility = mBinding.tvSize.visibility
      var onlineTime = game.onlineTime
      val trueTime = game.trueTime
      val trueTimeFormat = game.trueTimeFormat
      // An empty onlineTime falls back to trueTimeFormat, unless trueTime is 0 or that format is
      // empty, in which case a fixed unknown-time text is used.
      if (isEmpty(onlineTime)) {
        onlineTime = if (trueTime == 0L || isEmpty(trueTimeFormat)) {
          "未知时间"
        } else {
          trueTimeFormat
        }
      }
      mBinding.tvDate.text =
        String.format(activity.getString(R.string.up_update_time), onlineTime)
    }
  }

  // 小游戏竖条样式
  inner class MiniGameVerticalHolder(val binding: ItemUpMiniGameListBinding) :
    HMBaseViewHolder(binding.root) {
    /**
     * Mini-game strip. With isMineGameGridList set the content is 90% of screen width for
     * btnStatus 0 and 70% otherwise, for example 972px or 756px on a 1080px screen; without it the
     * content fills the parent.
     */
    override fun onBind(position: Int) {
      val game = getItem(position)
      bindGameItem(activity, binding, type, game, position, 56f, btnStatus)
      if (isMineGameGridList) {
        val scale = if (btnStatus == 0) 0.9f else 0.7f
        binding.clContent.layoutParams.width = (ScreenUtils.getScreenWidth() * scale).toInt()
      } else {
        binding.clContent.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
      }
    }
  }

  /**
   * Large card with an 80dp icon; view type 9 also makes bindGameItem use 11sp tags.
   */
  inner class GameBigImageHolder(val binding: ItemUpBigGameListBinding) :
    HMBaseViewHolder(binding.root) {
    override fun onBind(position: Int) {
      val game = getItem(position)
      bindGameItem(
        activity,
        binding,
        type,
        game,
        position,
        80f,
        btnStatus
      )
      bindTitleInfo(binding, game)
    }
  }

  /**
   * Cloud game card. The name is title when there is no subtitle and mainTitle when there is. The
   * on-hook label falls back to a string resource, and its type list is joined in full with a
   * full-width bar. Remove and root taps are throttled to 500 ms and require login.
   */
  inner class CloudGameHolder(private val mBinding: ItemCloudGameBinding) :
    HMBaseViewHolder(mBinding.root) {
    override fun onBind(position: Int) {
      val game = getItem(position)
      bindGameItem(
        activity,
        mBinding,
        type,
        game,
        position,
        56f,
        btnStatus
      )
      mBinding.tvSubTitle.text = game?.subtitle
      mBinding.tvSubTitle.visibility =
        if (game?.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
      mBinding.tvName.text = if (game?.subtitle.isNullOrEmpty()) {
        game?.title
      } else {
        game?.mainTitle
      }
      val onHookText =
        if (game?.cloudTxt.isNullOrEmpty()) activity.getString(R.string.cloud_on_hook) else game?.cloudTxt
      mBinding.tvOnHook.text = onHookText
      if (onHookText != null) {
        // Labels longer than three characters get 8dp side padding; shorter ones get none.
        if (onHookText.length > 3) {
          mBinding.tvOnHook.setPadding(
            DensityUtil.dp2px(8f),
            0,
            DensityUtil.dp2px(8f),
            0
          )
        } else {
          mBinding.tvOnHook.setPadding(0, 0, 0, 0)
        }
      }
      mBinding.tvRemove.visibility = if (isCloudRecordList) View.VISIBLE else View.GONE
      val sb = StringBuffer()
      game?.type?.forEachIndexed { index, s ->
        if (index != 0) {
          sb.append("｜")
        }
        sb.append(s)
      }
      mBinding.tvType.visibility = if (sb.isNotEmpty()) View.VISIBLE else View.GONE
      mBinding.tvType.text = sb.toString()
      mBinding.tvType.movementMethod = LinkMovementMethod.getInstance()
      RxView.clicks(mBinding.tvRemove)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe {
          // 判断是否登录
          if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(activity)
            return@subscribe
          }
          // adapterPosition is read at tap time, so the index reflects any moves since the row was
          // bound.
          game?.let { onItemRemove?.invoke(it, adapterPosition) }
        }
      RxView.clicks(mBinding.root)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe {
          if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(activity)
            return@subscribe
          }
          onItemClick?.invoke(game)
        }
    }
  }

  /**
   * Zero-charge welfare card at 73% of screen width, with the subtitle shown only when present and
   * the brief content filled by GameItemBinder.
   */
  inner class ZeroChargeHolder(
    private val mBinding: ItemUpWelfareCenter0yscListBinding
  ) : HMBaseViewHolder(mBinding.root) {

    override fun onBind(position: Int) {
      val game = getItem(position)
      bindGameItem(
        activity,
        mBinding,
        type,
        game,
        position,
        68f,
        btnStatus
      )
      mBinding.clContent.layoutParams.width = (ScreenUtils.getScreenWidth() * 0.73f).toInt()
      mBinding.tvSubtitle.visibility =
        if (game.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
      mBinding.tvSubtitle.text = game.subtitle
      // Only tvBriefContent and the final true flag are passed; every other view slot is null.
      GameItemBinder.bind(activity, game, null, null,
        null, mBinding.tvBriefContent, null,null,null,null,null,true)
    }
  }
}
