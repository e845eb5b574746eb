/*
 * Shows one item's detail and lets the user collect it. initData reads the item id from the
 * intent, and loadDetail fetches the detail for that id. On success it fills the header views,
 * stores the item in zhItem and passes it to the item button. A collect tap needs a loaded item
 * and a logged-in user, and the toggle result updates the icon and can briefly show a success
 * banner. An RxBusZhCollectEvent, a retry tap, an item-button refresh or a new intent each run
 * loadDetail again, and the bus subscription is disposed in onDestroy.
 */
package com.a3733.gamebox.vest.zuhao.ui.activity

import image.ImageLoader
import bus.RxBus
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import app.promo.DrawableUtils
import app.ui.FavoriteManager
import util.ActivityUtil
import util.DensityUtil
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityZuhaoDetailBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.vest.zuhao.bean.ZhDetailData
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhCollectEvent
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class ZuHaoDetailActivity : BaseVBActivity<ActivityZuhaoDetailBinding>() {
    /**
     * Set by initData from the "id" extra and read by loadDetail and the collect toggle, so
     * initData must run before either. A missing extra becomes the text "null" through toString on
     * a null String.
     */
    lateinit var id: String
    /**
     * Null until a load succeeds with a game; collect taps are ignored while it is null.
     */
    var zhItem: ZhItemBean? = null

    /**
     * Bus subscription created in onCreate and disposed in onDestroy.
     */
    var collectSubscription: Disposable? = null

    companion object {
        fun start(context: Context, id: String) {
            val intent = Intent(context, ZuHaoDetailActivity::class.java)
            // NEW_TASK lets callers start this screen from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun isToolbarEnabled(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_zuhao_detail

    override fun initData() {
        val intent = intent
        if (intent != null) {
            id = intent.getStringExtra("id").toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One rounded background with 4 dp corners is shared by both tag views.
        val tagMainBg =
            DrawableUtils.createRoundRect(Color.parseColor("#1aff4052"), DensityUtil.dp2px(4f).toFloat())
        binding.tvMian.background = tagMainBg
        binding.tvTui.background = tagMainBg
        // Subscribes before the first load, so any collect event from then on triggers a reload.
        subscribeCollectEvents()
        setupRetry()
        initListener()
        loadDetail()
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(getString(R.string.product_detail_page))
        setToolbarLineViewVisibility(View.GONE)
        applyToolbarStyle()
    }

    fun initListener() {
        RxView.clicks(binding.tvCollect)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onCollectClick(this, it) }
        RxView.clicks(binding.clCollectSuccess)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onCollectSuccessClick(this, it) }
    }

    /**
     * Requests the opposite of the item's current collected state. The callback stores its success
     * flag as the new collected state and refreshes the icon.
     */
    private fun onCollectClick(activity: ZuHaoDetailActivity, o: Any?) {
        val item = activity.zhItem ?: return
        if (!UserManager.getInstance().isLoggedIn) {
            LoginActivity.start(activity.mActivity)
            return
        }
        val targetId = activity.id
        FavoriteManager.toggleCollect(activity.mActivity, targetId, !item.isCollected) { success ->
            activity.zhItem?.isCollected = success
            activity.updateCollectIcon()
            if (success) {
                activity.binding.clCollectSuccess.visibility = View.VISIBLE
                // After 2000 ms the banner is hidden unless ActivityUtil.isTopActivity returns
                // true, in which case it stays until it is tapped.
                activity.binding.clCollectSuccess.postDelayed({
                    if (ActivityUtil.isTopActivity(activity.mActivity))
                        return@postDelayed
                    activity.binding.clCollectSuccess.visibility = View.GONE
                }, 2000)
            }
        }
    }

    /**
     * Hides the banner and opens the collection list; a logged-out user is sent to login instead.
     */
    private fun onCollectSuccessClick(activity: ZuHaoDetailActivity, any: Any?) {
        activity.binding.clCollectSuccess.visibility = View.GONE
        if (!UserManager.getInstance().isLoggedIn) {
            LoginActivity.start(activity.mActivity)
            return
        }
        ZhCollectActivity.start(activity.mActivity)
    }

    fun setupRetry() {
        binding.mDetailLoadLayout.setOnRetryListener { reloadFromRetry(this) }
    }

    private fun reloadFromRetry(activity: ZuHaoDetailActivity) {
        activity.binding.mDetailLoadLayout.startLoading(true)
        activity.loadDetail()
    }

    /**
     * Every RxBusZhCollectEvent reloads the whole detail.
     */
    fun subscribeCollectEvents() {
        collectSubscription = RxBus.getDefault()
            .toObservable(RxBusZhCollectEvent::class.java)
            .subscribe { loadDetail() }
    }

    /**
     * Shows the loading state, then fills the views only when both data.data and its game are
     * present. If either is missing, it returns without calling onOk on the load layout.
     */
    fun loadDetail() {
        binding.mDetailLoadLayout.startLoading(true)
        GameApi.getInstance().getZhGameDetail(mActivity, id, object : ApiCallback<ZhDetailData?>() {
            override fun onOk(data: ZhDetailData?) {
                val resultData = data?.data ?: return
                val game = resultData.game ?: return
                zhItem = game
                game.let {
                    ImageLoader.load(mActivity, it.titleimg, binding.ivTopBgView)

                    binding.tvPrice.text = "￥" + it.price
                    binding.tvDesc.text = it.newstext
                    binding.tvSell.text = "已租" + it.num + "单"
                    binding.tvGameName.text = it.title
                    binding.tvGameServer.text = it.server
                }
                updateCollectIcon()
                // Set on each successful load, so a refresh from the item button reloads this
                // screen.
                binding.mZhItemButton.onRefreshListener = { loadDetail() }
                binding.mZhItemButton.setData(zhItem, true)
                binding.mDetailLoadLayout.onOk()
            }

            // For errCode 0, the generic error is shown first and then its text and icon are
            // swapped for the item-gone message.
            override fun onNg(errCode: Int, msg: String?) {
                binding.mDetailLoadLayout.onNg(true, msg)
                if (errCode == 0) {
                    binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone))
                    binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error)
                }
            }
        })
    }

    /**
     * Reuses this instance for another id. The intent is replaced first so that initData reads the
     * new extra before the reload.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initData()
        loadDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(collectSubscription)
    }

    /**
     * Does nothing until an item is loaded. It picks one of two drawables by isCollected and sets
     * it as the left drawable of the collect text.
     */
    fun updateCollectIcon() {
        zhItem?.let {
            val drawable = if (it.isCollected) {
                mActivity.resources.getDrawable(R.mipmap.ic_zh_detail_collect_p, null)
            } else {
                mActivity.resources.getDrawable(R.mipmap.ic_zh_detail_collect_n, null)
            }
            binding.tvCollect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }
}
