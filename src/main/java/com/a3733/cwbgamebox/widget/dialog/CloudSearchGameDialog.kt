/*
 * Shows a bottom dialog for picking a game on one cloud device, with two modes: the device's game
 * list (mode 0) and the user's cloud records (mode 1), each searchable by keyword and with live
 * suggestions as the user types. The mode is read from the visibility of llRecords. clickRecord
 * and clickRecordBack switch it, and loadList sends each load to loadGameList or loadRecords,
 * which both call requestGameList. Unfiltered results are cached per mode so switching back can
 * skip the request. Each mode keeps its own page counter, and searches share searchPage.
 * Suggestions use a separate request gated by isThinkLoading.
 */
package com.a3733.cwbgamebox.widget.dialog

import app.account.UserManager
import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import app.clone.CloudMagic
import cn.luhaoming.libraries.widget.HMEmptyLayout
import cn.luhaoming.libraries.widget.HMRecyclerView
import com.a3733.cwbgamebox.adapter.CloudSearchThinkAdapter
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.databinding.DialogCloudSearchGameBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import util.FastClickUtil
import util.DensityUtil
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import util.ActivityUtil
import util.LoadingDialogUtil
import util.ToastUtil

class CloudSearchGameDialog(
    val activity: Activity,
    private val equipment: BeanCloudEquipment.EquipmentBean?
) : Dialog(activity, R.style.DialogStyleBottomInput) {
    /**
     * Assigned in initWindow and the setup methods it calls, which run from init before any load,
     * so later code may use them freely.
     */
    lateinit var binding: DialogCloudSearchGameBinding
    lateinit var adapter: UpGameListAdapter
    lateinit var searchThinkAdapter: CloudSearchThinkAdapter

    /**
     * Copy of every unfiltered mode-0 item loaded so far; null or empty makes clickRecordBack
     * request again instead of reusing it.
     */
    private var gameList: List<BeanGame>? = null
    /**
     * Next unfiltered page for mode 0; reset to 1 on refresh and raised only after an unfiltered
     * load succeeds.
     */
    private var gameListPage = 1
    /**
     * Same caching rule as gameList, for mode 1.
     */
    private var recordList: List<BeanGame>? = null
    private var recordPage = 1
    /**
     * Keyword of the last submitted search; null or empty means unfiltered. Responses carrying
     * another keyword are dropped, and the text watcher fetches no suggestions for text equal to
     * it.
     */
    private var searchKeyword: String? = null
    /**
     * Shared by both modes; resetSearch and any refreshing load set it back to 1.
     */
    private var searchPage = 1
    /**
     * True while requestGameList waits; swipe-to-refresh is ignored meanwhile.
     */
    private var isLoading = false
    /**
     * Allows one suggestion request at a time. Clearing it from elsewhere makes a pending
     * suggestion response discard itself.
     */
    private var isThinkLoading = false

    /**
     * Called only after the server confirms a removal.
     */
    var onRemoveGame: ((BeanGame) -> Unit)? = null

    /**
     * initWindow must come first because initLoad reads llRecords through binding to choose the
     * mode.
     */
    init {
        initWindow()
        initLoad()
    }

    fun clickClose(view: View) {
        dismiss()
    }

    /**
     * Login is required. Hiding llRecords is what makes getMode() return 1, so isCloudRecordList
     * is set to true only because it runs after that change. Cached records are shown straight
     * away, and onOk(true, "") reports that the list has data.
     */
    fun clickRecord(view: View) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(activity)
            return
        }

        resetSearch()
        binding.rvGame.clear()
        binding.llRecords.visibility = View.GONE
        binding.ivRecordBack.visibility = View.VISIBLE
        binding.tvRecordTip.visibility = View.VISIBLE
        binding.tvTitle.text = activity.getString(R.string.cloud_record_game)
        adapter.isCloudRecordList = getMode() == 1
        if (recordList.isNullOrEmpty()) {
            loadRecords()
        } else {
            adapter.addItems(recordList, true)
            binding.rvGame.onOk(true, "")
        }
    }

    /**
     * Mirror of clickRecord: showing llRecords makes getMode() return 0, so isCloudRecordList
     * becomes false.
     */
    fun clickRecordBack(view: View) {
        resetSearch()
        binding.rvGame.clear()
        binding.llRecords.visibility = View.VISIBLE
        binding.ivRecordBack.visibility = View.GONE
        binding.tvRecordTip.visibility = View.GONE
        binding.tvTitle.text = activity.getString(R.string.select_game)
        adapter.isCloudRecordList = getMode() == 1
        if (gameList.isNullOrEmpty()) {
            loadGameList()
        } else {
            adapter.addItems(gameList, true)
            binding.rvGame.onOk(true, "")
        }
    }

    /**
     * The keyword is stored before loading so requestGameList's response check matches it.
     * Clearing isThinkLoading drops any suggestion still in flight.
     */
    fun clickSearch(view: View) {
        searchKeyword = binding.etSearch.text?.toString()
        if (searchKeyword.isNullOrEmpty()) {
            ToastUtil.show(activity, activity.getString(R.string.please_enter_the_game_name_2))
            return
        }

        isThinkLoading = false
        binding.rvGame.clear()
        binding.rvSearchThink.visibility = View.GONE
        loadList(true, searchKeyword)
    }

    /**
     * resetSearch sets searchKeyword to "", so the default keyword of loadList reloads the
     * unfiltered first page of the current mode.
     */
    fun clickClearSearch(view: View) {
        resetSearch()
        loadList()
    }

    private fun initLoad() {
        loadList()
    }

    private fun bindSearchListeners() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // When the field empties, reloadCurrentMode goes back through clickRecord or
            // clickRecordBack. Their resetSearch only calls setText when the text is non-empty, so
            // this does not loop.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    binding.ivClear.visibility = View.GONE
                    binding.rvSearchThink.visibility = View.GONE
                    reloadCurrentMode()
                } else {
                    binding.ivClear.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Rapid edits hide any open suggestion list.
                if (FastClickUtil.isFastClick()) {
                    binding.rvSearchThink.visibility = View.GONE
                }
                // Picking a suggestion sets searchKeyword before setText, so this check skips a
                // second suggestion fetch for the chosen text.
                if (!s.isNullOrEmpty() && searchKeyword != s.toString()) {
                    loadSearchThink(s.toString())
                }
            }
        })

        // Search, Done or an Enter key-down all go through tvSearch so they share the button's
        // path. Returning true consumes the event.
        binding.etSearch.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == android.view.KeyEvent.KEYCODE_ENTER)) {
                binding.tvSearch.performClick()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun setupGameList() {
        // While a list or suggestion request is running, a pull only stops the spinner.
        binding.swipeRefreshLayout.setOnRefreshListener {
            if (!isLoading && !isThinkLoading) {
                loadList()
            } else {
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }

        adapter = UpGameListAdapter(activity)
        adapter.onItemClick = { bean ->
            CloudMagic.launchCloudGame(activity, bean)
            dismiss()
        }
        // Asks for confirmation first. The fast-click check stops a double tap from sending two
        // removals.
        adapter.onItemRemove = { bean, position ->
            if (!ActivityUtil.isDestroyed(activity)) {
                val dialog = CommonDialog(activity, true)
                dialog.setTitle(activity.getString(R.string.tips))
                dialog.setMsg(activity.getString(R.string.cloud_remove_game_tip))
                dialog.setPositiveBtn(activity.getString(R.string.sure)) { btnView ->
                    if (!FastClickUtil.isFastClick()) {
                        removeGame(bean, position)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(btnView)
                }
                dialog.show()
            }
        }
        adapter.type = 11

        // Writes the message handed to onEmpty into tvEmpty.
        binding.emptyLayout.setEmptyView(
            View.inflate(activity, R.layout.layout_cloud_on_hook_empty_record, null),
            object : HMEmptyLayout.OnEmptyListener {
                override fun onEmpty(msg: String?) {
                    val tvEmpty = binding.emptyLayout.findViewById<TextView>(R.id.tvEmpty)
                    tvEmpty?.text = msg
                }

                override fun onError(msg: String?) {
                }
            }
        )

        binding.rvGame.setLayoutManager(LinearLayoutManager(activity))
        binding.rvGame.attach(null, binding.emptyLayout, null)
        binding.rvGame.setAdapter(adapter)
        binding.emptyLayout.setOnRetryListener {
            loadList()
        }
        // Refresh reloads from page 1. Load more keeps the counters, so the next page of the
        // current mode or search is fetched.
        binding.rvGame.setOnLoadingListener(object : HMRecyclerView.OnLoadingListener {
            override fun onRefresh() {
                loadList()
            }

            override fun onLoadMore() {
                loadList(isRefresh = false)
            }
        })
    }

    private fun setupThinkList() {
        // Sets the keyword before the text so afterTextChanged skips a fetch, moves the cursor to
        // the end, then submits like the search button.
        searchThinkAdapter = CloudSearchThinkAdapter(activity) { key ->
            searchKeyword = key
            binding.etSearch.setText(key)
            binding.etSearch.setSelection(key.length)
            binding.tvSearch.performClick()
        }
        searchThinkAdapter.setEnableFooter(false)
        binding.rvSearchThink.setLayoutManager(LinearLayoutManager(activity))
        binding.rvSearchThink.setAdapter(searchThinkAdapter)
    }

    fun initWindow() {
        // Android requires window features before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_cloud_search_game, null, false)
        setContentView(binding.root)

        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Half the screen plus 50dp. With a 2000px screen and density 3, that is 1000 + 150 =
        // 1150px.
        layoutParams?.height = ScreenUtils.getScreenHeight() / 2 + DensityUtil.dp2px(50f)
        window?.attributes = layoutParams

        // Hands the dialog to the layout binding before the listeners and adapters are set up.
        binding.setDialog(this)
        bindSearchListeners()
        setupGameList()
        setupThinkList()
    }

    // 1 while the record list is shown, 0 for the game list
    private fun getMode(): Int {
        return if (binding.llRecords.visibility == View.GONE) 1 else 0
    }

    /**
     * The keyword default is read when the call is made, so it follows the latest searchKeyword.
     */
    private fun loadList(isRefresh: Boolean = true, keyword: String? = searchKeyword) {
        if (getMode() == 0) {
            loadGameList(isRefresh, keyword)
        } else {
            loadRecords(isRefresh, keyword)
        }
    }

    private fun reloadCurrentMode() {
        if (getMode() == 0) {
            clickRecordBack(binding.ivRecordBack)
        } else {
            clickRecord(binding.llRecords)
        }
    }

    /**
     * searchKeyword becomes "" rather than null. Responses compare keywords with orEmpty(), so
     * both count as unfiltered. Focus moves to llSearch before the keyboard is hidden, and
     * addItems(null, true) empties the list.
     */
    private fun resetSearch() {
        searchPage = 1
        if (binding.etSearch.text.toString().isNotEmpty()) {
            binding.etSearch.setText("")
            binding.llSearch.requestFocus()
            KeyboardUtils.hideSoftInput(binding.etSearch)
        }
        searchKeyword = ""
        binding.ivClear.visibility = View.GONE
        isThinkLoading = false
        binding.rvSearchThink.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = false
        adapter.addItems(null, true)
    }

    /**
     * Hides the keyboard while binding is still attached.
     */
    override fun dismiss() {
        KeyboardUtils.hideSoftInput(binding.etSearch)
        super.dismiss()
    }

    /**
     * The page comes from the searchKeyword field, not the keyword argument. For example, with
     * searchKeyword "abc", a refresh requests searchPage 1, success raises it to 2, and the next
     * load more asks for page 2. onLoaded runs only for unfiltered loads, so the cache snapshots
     * all pages shown so far.
     */
    private fun loadGameList(isRefresh: Boolean = true, keyword: String? = null) {
        if (isRefresh) {
            gameListPage = 1
            searchPage = 1
        }

        val page = if (searchKeyword.isNullOrEmpty()) gameListPage else searchPage
        val emptyTip = activity.getString(
            if (searchKeyword.isNullOrEmpty()) R.string.no_cloud_support_game else R.string.no_search_result
        )
        requestGameList(0, keyword, page, emptyTip) {
            gameListPage++
            gameList = ArrayList(adapter.getItems())
        }
    }

    /**
     * Same page and cache rules as loadGameList, using recordPage and recordList.
     */
    private fun loadRecords(isRefresh: Boolean = true, keyword: String? = null) {
        if (isRefresh) {
            recordPage = 1
            searchPage = 1
        }

        val page = if (searchKeyword.isNullOrEmpty()) recordPage else searchPage
        val emptyTip = activity.getString(
            if (searchKeyword.isNullOrEmpty()) R.string.no_cloud_records else R.string.no_search_result
        )
        requestGameList(1, keyword, page, emptyTip) {
            recordPage++
            recordList = ArrayList(adapter.getItems())
        }
    }

    /**
     * Fetches ten items per page for one mode. Each response is checked against the mode and
     * keyword that were current when it was sent.
     */
    private fun requestGameList(
        mode: Int,
        keyword: String?,
        page: Int,
        emptyTip: String,
        onLoaded: (() -> Unit)? = null
    ) {
        isLoading = true
        GameApi.getInstance().searchEquipGames(
            activity,
            equipment?.id,
            mode,
            keyword,
            page,
            10,
            object : ApiCallback<JBeanGameList?>() {
                // A token error closes the dialog only in record mode, and only if the user is
                // still in that mode.
                override fun onTokenError(activity: Activity?) {
                    super.onTokenError(activity)
                    if (getMode() != mode) {
                        return
                    }
                    if (mode == 1) {
                        dismiss()
                    }
                }

                override fun onOk(bean: JBeanGameList?) {
                    isLoading = false
                    binding.swipeRefreshLayout.setRefreshing(false)
                    // Results are dropped when the user has switched between game list and records
                    // since the request was sent, so a late response never fills the wrong list.
                    // isLoading and the refresh spinner are reset before this check so they are
                    // cleared either way.
                    // Results are also dropped when the search keyword has changed since the
                    // request was sent.
                    if (getMode() != mode || keyword.orEmpty() != searchKeyword.orEmpty()) {
                        return
                    }

                    // Null data changes neither the list nor any counter. Page 1 replaces the
                    // items; later pages append. Only searches advance searchPage.
                    val data = bean?.data
                    if (data != null) {
                        adapter.addItems(data.list, page == 1)
                        binding.rvGame.onOk(data.list.isNotEmpty(), emptyTip)
                        if (searchKeyword.isNullOrEmpty()) {
                            onLoaded?.invoke()
                        } else {
                            searchPage++
                        }
                    }
                }

                // Unlike onOk, an error is shown even if the keyword changed, as long as the mode
                // is the same.
                override fun onNg(errCode: Int, errMsg: String?) {
                    isLoading = false
                    binding.swipeRefreshLayout.setRefreshing(false)
                    if (getMode() != mode) {
                        return
                    }

                    binding.rvGame.onNg(errCode, errMsg)
                }
            }
        )
    }

    /**
     * Requests one page of twenty matches in the current mode.
     */
    private fun loadSearchThink(keyword: String) {
        if (isThinkLoading) {
            return
        }

        isThinkLoading = true
        GameApi.getInstance().searchEquipGames(
            activity,
            equipment?.id,
            getMode(),
            keyword,
            1,
            20,
            object : ApiCallback<JBeanGameList?>() {
                // Returns true for every error code.
                override fun isSelfDealErr(errorCode: Int): Boolean {
                    return true
                }

                override fun onOk(bean: JBeanGameList?) {
                    val list = bean?.data?.list
                    val currentKeyword = binding.etSearch.text?.toString()
                    // Drops the result if the field was emptied or a submit or reset cleared the
                    // flag meanwhile.
                    if (currentKeyword.isNullOrEmpty() || !isThinkLoading) {
                        isThinkLoading = false
                        return
                    }

                    isThinkLoading = false
                    // If the text changed while this was in flight, the latest text is requested
                    // at once. For example, a response for "ab" arriving while the field shows
                    // "abc" is discarded and "abc" is fetched.
                    if (keyword != currentKeyword) {
                        loadSearchThink(currentKeyword)
                        return
                    }
                    searchThinkAdapter.addItems(list, true)
                    binding.rvSearchThink.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    binding.rvSearchThink.visibility = View.GONE
                    isThinkLoading = false
                }
            }
        )
    }

    /**
     * Needs a live activity. On success the row is removed locally, the records cache is filtered
     * by game id, and a non-empty game cache is replaced with an empty list so clickRecordBack
     * reloads it. An emptied list reloads with a loading state. On error only the loading dialog
     * closes.
     */
    private fun removeGame(bean: BeanGame, position: Int) {
        if (ActivityUtil.isDestroyed(activity)) {
            return
        }

        LoadingDialogUtil.show(activity)
        GameApi.getInstance().getCloudEquip(activity, equipment?.id, bean.getId(), object : ApiCallback<JBeanBase?>() {
            override fun onOk(response: JBeanBase?) {
                LoadingDialogUtil.dismiss()
                adapter.removeItem(bean)
                adapter.notifyItemRemoved(position)
                recordList = recordList?.filterNot { it.getId() == bean.getId() }
                if (!gameList.isNullOrEmpty()) {
                    gameList = mutableListOf()
                }
                response?.getMsg()?.let { ToastUtil.show(activity, it) }
                if (adapter.getItems().isNullOrEmpty()) {
                    binding.emptyLayout.startLoading(true)
                    loadList()
                }
                onRemoveGame?.invoke(bean)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                LoadingDialogUtil.dismiss()
            }
        })
    }
}
