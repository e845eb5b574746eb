/*
 * Shows a page that hosts one UpIndexFragment, set up from the intent extras "id", "extra_id" and
 * "title". start sends the given id and title, and startTopic always sends id "30" together with a
 * topic id. parseIntent reads the extras into fields, and init then builds the fragment from them.
 * An id of exactly "30" also reveals the search and my-game buttons and uses createWithExtras,
 * while any other id uses createByType. Whether extraId is empty decides the analytics names
 * returned by getActName and getPageName.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View

import app.clone.SensorsDataMagic

import util.DensityUtil
import util.ViewUtils

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.databinding.ActivityCommonSpBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import fragments.FragmentUtils

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class CommonSpActivity : BaseVBActivity<ActivityCommonSpBinding>() {

    /**
     * Filled from the extras in parseIntent, and these values decide which fragment init builds.
     */
    private var pageId: String? = null
    private var extraId: String? = null
    private var pageTitle: String? = null
    lateinit var fragment: UpIndexFragment

    fun getId(): String? = pageId

    fun setId(id: String?) {
        pageId = id
    }

    fun getPageTitle(): String? = pageTitle

    /**
     * Updates only the stored field, because initToolbar sets the visible title text once from
     * pageTitle.
     */
    fun setTitle(title: String?) {
        pageTitle = title
    }

    override fun isToolbarEnabled(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_common_sp

    /**
     * For example, startTopic with title "News" gives "专题页-News", while start leaves extraId null
     * and gives the other prefix; a null title is rendered as "null" by the template.
     */
    override fun getActName(): String = if (extraId.isNullOrEmpty()) "二级插卡页-$pageTitle" else "专题页-$pageTitle"

    override fun parseIntent() {
        pageId = intent.getStringExtra("id")
        extraId = intent.getStringExtra("extra_id")
        pageTitle = intent.getStringExtra("title")
    }

    @SuppressLint("CheckResult")
    override fun init() {
        // Moves the custom title row below the status bar, since the standard toolbar is turned
        // off.
        ViewUtils.setPaddingTop(binding.clTitle, DensityUtil.getStatusBarHeight(resources))
        // throttleFirst acts only on the first tap in each 1000 ms window, so fast repeated taps
        // open a single search screen.
        RxView.clicks(binding.ivSearch)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { SearchActivity.start(mActivity, null) }
        RxView.clicks(binding.ivMyGame)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { AppManagerActivity.start(mActivity, 0) }
        // Only the exact string "30" takes this branch; for any other id the buttons keep the
        // visibility set in the layout.
        fragment = if ("30" == pageId) {
            binding.ivSearch.visibility = View.VISIBLE
            binding.ivMyGame.visibility = View.VISIBLE
            UpIndexFragment.createWithExtras(pageId, extraId, false, 0)
        } else {
            UpIndexFragment.createByType(pageId)
        }
        // The lateinit fragment is always assigned just above, so it is initialised before it is
        // added into container R.id.fl.
        FragmentUtils.addFragment(supportFragmentManager, fragment, R.id.fl)
    }

    override fun initToolbar() {
        super.initToolbar()
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
        setTitleText(pageTitle)
    }

    /**
     * Reports the page title and the base class's sourceName as the analytics properties.
     */
    override fun getPageProperties(): JSONObject =
        SensorsDataMagic.EventProperties()
            .putString("special_topic_page_name", pageTitle)
            .putString("referrer_page_name", sourceName)

    /**
     * Gives an empty page name unless an extra id came in through startTopic.
     */
    override fun getPageName(): String = if (extraId.isNullOrEmpty()) "" else "special_topic_page_view"

    companion object {

        fun start(context: Context, id: String?, title: String?) {
            val intent = Intent(context, CommonSpActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        /**
         * The fixed id "30" sends init into the createWithExtras branch, with topicId carried as
         * extraId.
         */
        fun startTopic(context: Context, topicId: String?, title: String?) {
            val intent = Intent(context, CommonSpActivity::class.java)
            intent.putExtra("id", "30")
            intent.putExtra("extra_id", topicId)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

    }

}
