/*
 * Shows the detail screen for one collection. It loads the collection by id, fills in the header,
 * tags and game tab, and lets the user follow the uploader and collect or uncollect the
 * collection. start opens the screen only for a logged-in user, parseIntent reads id and title,
 * and onCreate wires the clicks, subscribes to FocusState events and calls loadData. A successful
 * load stores the returned BeanHomeCollect in collection, which bindCollection, setupViewPager and
 * every toggle read and mutate. Follow changes are posted on RxBus as FocusState and also received
 * from there, so screens showing the same uploader stay in step.
 */
package com.a3733.cwbgamebox.ui.home

import app.account.UserManager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import cn.luhaoming.libraries.widget.TagGroup
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity
import com.a3733.gamebox.bean.BeanHomeCollectIndex
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ActivityUpCollectionDetailsBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.event.FocusState
import app.event.TabSwitchEvent
import image.ImageLoader
import io.reactivex.disposables.Disposable
import util.DensityUtil
import util.LoadingDialogUtil
import util.ToastUtil
import java.util.concurrent.TimeUnit

class UpCollectionDetailsActivity : BaseVBTabActivity<ActivityUpCollectionDetailsBinding>() {

    /**
     * Collection id from the intent, possibly null. It is passed to getCollectInfo, to the game
     * list fragment and to collectGame.
     */
    var id: String? = ""
    var title: String? = ""
    /**
     * Stays null until loadData gets a non-null info. toggleCollect and the uploader links do
     * nothing while it is null, and the toggles and focus events change its fields in place.
     */
    var collection: BeanHomeCollect? = null
    /**
     * Kept so onDestroy can dispose the FocusState subscription.
     */
    private var focusSubscription: Disposable? = null

    companion object {
        @JvmStatic
        fun start(context: Context, id: String?, title: String?) {
            // A user who is not logged in is sent to login instead. The context is cast to
            // Activity here, so callers must pass an Activity or the cast throws.
            if (!UserManager.getInstance().isLoggedIn) {
                LoginActivity.startForResult(context as Activity)
                return
            }
            val intent = Intent(context, UpCollectionDetailsActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    /**
     * Builds one tag view per themeList entry by position. The tag argument TagGroup passes in is
     * ignored.
     */
    private class ThemeTagAdapter(private val collect: BeanHomeCollect, private val activity: UpCollectionDetailsActivity) : TagGroup.TagAdapter() {
        override fun getCount(): Int = collect.themeList.size

        override fun getView(tag: String?, position: Int): View = activity.createTagView(collect.themeList[position])
    }

    override fun getLayoutId(): Int = R.layout.activity_up_collection_details

    @SuppressLint("CheckResult")
    fun initListener() {
        // throttleFirst lets only the first click in each 500 ms window through, which stops
        // double taps from sending two follow requests.
        RxView.clicks(binding.tvFocus).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (!UserManager.getInstance().isLoggedIn) {
                LoginActivity.startForResult(mActivity)
            } else {
                toggleFocus()
            }
        }
        RxView.clicks(binding.llCollectUser).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            collection?.let {
                UpUserPageActivity.startActivity(mActivity, it.upId)
            }
        }
        // Opens the same uploader page as llCollectUser, but also posts a TabSwitchEvent.
        RxView.clicks(binding.tvAllCollection).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            collection?.let {
                UpUserPageActivity.startActivity(mActivity, it.upId)
                RxBus.getDefault().post(TabSwitchEvent())
            }
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        // Falls back to the collection_details string when the intent title is null or empty.
        toolbar?.setLeftTitle(if (title.isNullOrEmpty()) getString(R.string.collection_details) else title)
        toolbar?.tv_left_title?.setTextColor(resources.getColor(R.color.color_111111))
        toolbar?.tv_left_title?.paint?.isFakeBoldText = true
        toolbar?.tv_left_title?.setTextSize(18f)
        // Back navigation opens UpCollectionActivity before finishing, instead of simply returning
        // to the previous screen.
        toolbar?.setNavigationOnClickListener {
            UpCollectionActivity.start(mActivity)
            finish()
        }
        toolbar.setRightTitleDrawable(R.drawable.selector_up_collection_t_collect)
        toolbar.setRightTitleDrawableSize(DensityUtil.dp2px(45f))
        toolbar.setRightTitleClickListener {
            // The icon flips before the request finishes; the success path sets it again from
            // collect, and a failed request sets it back.
            toolbar.iv_right.isSelected = !toolbar.iv_right.isSelected
            toggleCollect()
        }
    }

    override fun parseIntent() {
        intent?.let {
            id = it.getStringExtra("id")
            title = it.getStringExtra("title")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarLineViewVisibility(View.GONE)
        // After a failed load the retry button runs the whole loadData again.
        binding.mDetailLoadLayout.setOnRetryListener { loadData() }
        initListener()
        subscribeFocusEvents()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops FocusState events from reaching this activity after it is
        // destroyed.
        RxBus.dispose(focusSubscription)
    }

    /**
     * Runs from loadData's success path after collection is set, because the tab numbers come from
     * it. Each page gets a custom tab view: index 0 shows gameCountStr, index 1 shows
     * commentCountStr, and any later index keeps a blank view because continue skips configureTab.
     */
    override fun setupViewPager() {
        pagerAdapter.addItem(UpCollectionGameListFragment.newInstance(id), getString(R.string.game))
        viewPager.adapter = pagerAdapter
        for (i in 0 until pagerAdapter.count) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_item_up_collection_details))
            val gameCount: String? = when (i) {
                0 -> collection?.gameCountStr
                1 -> collection?.commentCountStr
                else -> continue
            }
            configureTab(i, gameCount)
        }

        // Keeps the tab indicator following swipes and selects the matching tab when a page
        // settles.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // A selected tab switches to the select text style and moves the pager; an unselected tab
        // switches back to the normal style. The size is set to 14 after setTextAppearance, so
        // whatever size the style carries is overridden.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab without a custom view gets one first, so the findViewById calls below have
                // something to search.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_up_collection_details)
                }
                val tvTitle = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                val tvNumber = tab.customView?.findViewById<TextView>(R.id.tvNumber)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection_details)
                tvNumber?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection_details)
                tvNumber?.setTextSize(14f)
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_up_collection_details)
                }
                val tvTitle = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                val tvNumber = tab.customView?.findViewById<TextView>(R.id.tvNumber)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_up_normal_style_collection_details)
                tvNumber?.setTextAppearance(mActivity, R.style.tab_up_normal_style_collection_details)
                tvNumber?.setTextSize(14f)
            }
        })

        if (pagerAdapter.count > 0) {
            viewPager.setCurrentItem(0)
        }
    }

    /**
     * Fills a tab's title from the pager and its number from numberStr. For example, "12" is
     * shown, while null, "" or "0" hide the number. Tab 0 starts in the select style because it is
     * the page shown first.
     */
    fun configureTab(pos: Int, numberStr: String?) {
        val tvTitle = tabLayout.getTabAt(pos)?.customView?.findViewById<TextView>(R.id.tvTitle)
        val tvNumber = tabLayout.getTabAt(pos)?.customView?.findViewById<TextView>(R.id.tvNumber)
        tvTitle?.text = pagerAdapter.getPageTitle(pos)
        tvNumber?.textSize = 14F
        tvNumber?.text = numberStr
        tvNumber?.visibility = if (!numberStr.isNullOrEmpty() && !"0".equals(numberStr)) View.VISIBLE else View.GONE
        if (0 == pos) {
            tvTitle?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection_details)
            tvNumber?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection_details)
        }
    }

    /**
     * On success, collection is null when data or info is missing; nothing is then bound, yet the
     * load layout still reports ok. On failure a toast and the error state appear, and code 0
     * swaps in a fixed not-found message.
     */
    fun loadData() {
        binding.mDetailLoadLayout.startLoading(true)
        GameApi.getInstance().getCollectInfo(this, id, object : ApiCallback<BeanHomeCollectIndex>() {
            override fun onOk(bean: BeanHomeCollectIndex) {
                collection = bean.data?.info
                collection?.let {
                    bindCollection(it)
                    setupViewPager()
                }
                binding.mDetailLoadLayout.onOk()
            }

            override fun onNg(code: Int, msg: String) {
                ToastUtil.show(mActivity, msg)
                binding.mDetailLoadLayout.onNg(true, msg)
                if (code == 0) {
                    binding.mDetailLoadLayout.setErrorText("请求错误\n\n抱歉，你访问的页面不存在")
                }
            }
        })
    }

    /**
     * Sets the toolbar collect icon from collect. The avatar and nickname are filled only when
     * upInfo exists. The tag group is cleared first, and an adapter is attached only for a
     * non-empty themeList, so an empty list leaves it blank.
     */
    fun bindCollection(collection: BeanHomeCollect) {
        val upInfo = collection.upInfo
        binding.tvTitle.text = collection.title
        binding.tvHot.text = collection.clicks.toString()
        binding.tvContent.text = collection.desc

        toolbar.iv_right.isSelected = collection.collect
        if (upInfo != null) {
            ImageLoader.load(this, upInfo.avatar, binding.ivAvatar)
            binding.tvNickname.text = String.format(getString(R.string.collector), upInfo.nickname)
        }
        updateFocusView()

        // Html.fromHtml renders the game count in red inside the surrounding sentence.
        binding.tvGameCount.text = Html.fromHtml("共<font color=#FF5C4E>${collection.getGameCountStr()}</font>款游戏")
        ImageLoader.load(this@UpCollectionDetailsActivity, collection.listBanner, binding.ivCollectionCover)
        binding.mTagGroup.removeAllViews()
        if (collection.themeList != null && collection.themeList.size > 0) {
            binding.mTagGroup.setTagAdapter(ThemeTagAdapter(collection, this@UpCollectionDetailsActivity))
        }

    }

    /**
     * Sends "1" (follow) only when isFocus is exactly 0, and "0" otherwise, including when upInfo
     * is null. Failure is ignored, leaving the text and state as they were.
     */
    fun toggleFocus() {
        val focus = if (collection?.upInfo?.isFocus != null && collection?.upInfo?.isFocus == 0) "1" else "0"
        GameApi.getInstance().focusUser(this, collection?.upId, focus, object : ApiCallback<JBeanBase>() {
            override fun onOk(bean: JBeanBase) {
                collection?.let { collect ->
                    val upInfo = collect.upInfo
                    upInfo?.let {
                        // The local flag is flipped again from the current value after success: 0
                        // becomes 1, and any other value becomes 0.
                        upInfo.isFocus = if (collection?.upInfo?.isFocus != null && collection?.upInfo?.isFocus == 0) 1 else 0
                    }
                    binding.tvFocus.text = if (collection?.upInfo?.isFocus != null && 1 == collection?.upInfo?.isFocus) getString(R.string.followed) else getString(R.string.up_follow)
                    binding.tvFocus.isSelected = collection?.upInfo?.isFocus != null && 1 == collection?.upInfo?.isFocus
                    // This event also reaches this activity's own subscription, which writes the
                    // same value and refreshes the view a second time.
                    RxBus.getDefault().post(FocusState(collection?.upId, collection?.upInfo?.isFocus))
                }
                ToastUtil.show(mActivity, bean.msg)
            }

            override fun onNg(code: Int, msg: String) {}
        })
    }

    /**
     * Shows "followed" and the selected state only when isFocus is exactly 1.
     */
    fun updateFocusView() {
        binding.tvFocus.text = if (collection?.upInfo != null && 1 == collection?.upInfo?.isFocus) getString(R.string.followed) else getString(R.string.up_follow)
        binding.tvFocus.isSelected = collection?.upInfo != null && 1 == collection?.upInfo?.isFocus
    }

    /**
     * Sends 1 to collect when not yet collected, and 0 otherwise. On success collect is flipped
     * and collects moves by one, clamped at zero. For example, uncollecting with collects 0 gives
     * -1, which becomes 0.
     */
    fun toggleCollect() {
        val collect = collection ?: return
        val collectState = if (collect.collect) 0 else 1
        LoadingDialogUtil.show(this)
        GameApi.getInstance().collectGame(this, id, collectState, object : ApiCallback<JBeanBase>() {
            override fun onOk(bean: JBeanBase?) {
                LoadingDialogUtil.dismiss()
                ToastUtil.show(mActivity, bean?.msg)
                collect.apply {
                    this.collect = !this.collect
                    if (this.collect) {
                        this.collects += 1
                    } else {
                        this.collects -= 1
                    }
                    if (this.collects < 0) {
                        this.collects = 0
                    }
                    toolbar.iv_right.isSelected = this.collect
                }
                // The whole mutated collection object is posted on RxBus.
                RxBus.getDefault().post(collection)
            }

            // On failure the dialog is dismissed and the icon shows collect again; collect and
            // collects stay as they were.
            override fun onNg(code: Int, msg: String) {
                LoadingDialogUtil.dismiss()
                toolbar.iv_right.isSelected = collect.collect
            }
        })
    }

    fun subscribeFocusEvents() {
        // Events for other uploaders are ignored, and a null isFocus is stored as 0.
        focusSubscription = RxBus.getDefault().toObservable(FocusState::class.java).subscribe {
            if (it.upId == collection?.upId) {
                collection?.upInfo?.isFocus = it.isFocus ?: 0
                updateFocusView()
            }
        }
    }

    @SuppressLint("CheckResult")
    fun createTagView(tag: String): View {
        // The view is inflated with no parent; TagGroup adds it when the adapter supplies it.
        val view = View.inflate(mActivity, R.layout.item_up_collect_detail_tag, null)
        val tvName = view.findViewById<TextView>(R.id.tvName)
        tvName.text = tag
        // Tag clicks are throttled and consumed without any action
        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {

        }
        return view
    }

}
