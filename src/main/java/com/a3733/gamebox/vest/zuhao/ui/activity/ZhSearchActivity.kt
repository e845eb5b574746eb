/*
 * Runs a keyword search screen that keeps a search history. A search can start from the keyboard
 * action, the search button or a tapped history tag, and every path ends in search(). search()
 * hides the keyboard, moves the keyword to the front of the history stored in SessionPrefs and
 * rebuilds the tag group. It then shows results by adding a ZhSearchResultFragment to
 * resultContainer. lastKeyword is written only after showResult has run, so repeating the same
 * keyword just shows the container again and adds no second fragment.
 */
package com.a3733.gamebox.vest.zuhao.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import util.ActivityUtil
import util.DensityUtil
import util.FastClickUtil
import util.ToastUtil
import util.ViewUtils
import app.promo.CollectionUtils
import app.session.SessionPrefs
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityZhSearchBinding
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.a3733.gamebox.vest.zuhao.ui.fragment.ZhSearchResultFragment
import com.jakewharton.rxbinding2.view.RxView
import fragments.FragmentUtils
import java.util.Collections
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.KeyboardUtils

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables", "SetTextI18n")
class ZhSearchActivity : BaseVBActivity<ActivityZhSearchBinding>() {

    /**
     * Holds the fragment most recently added by showResult; each new keyword replaces it with a
     * fresh instance.
     */
    lateinit var resultFragment: ZhSearchResultFragment
    /**
     * Keyword of the last finished search; showResult compares the new keyword against it before
     * search() updates it.
     */
    var lastKeyword = ""

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ZhSearchActivity::class.java))
        }
    }

    override fun isToolbarEnabled(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_zh_search

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.setStatusBarLightMode(mActivity, true)
        // Pads the title layout by the status-bar height so its content sits below the status bar.
        ViewUtils.setPaddingTop(binding.titleLayout, DensityUtil.getStatusBarHeight(
            resources
        ))
        initListener()
        refreshHistoryTags()
    }

    fun initListener() {
        // Each click stream keeps only the first click in any 1000 ms window, so a double tap runs
        // its handler once.
        RxView.clicks(binding.ivBack)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { onSearchBackClick(this, it) }

        RxView.clicks(binding.inSearchClose)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { onClearClick(this, it) }

        RxView.clicks(binding.btnSearch)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { onSearchButtonClick(this, it) }

        // Keeps the clear button visible only while the box holds text.
        binding.mEditText.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    binding.inSearchClose.visibility = View.GONE
                } else {
                    binding.inSearchClose.visibility = View.VISIBLE
                }
            }
        })

        // When event is null only the IME search action is handled; other actions are ignored.
        // Returning false lets default handling go on.
        binding.mEditText.setOnEditorActionListener { v, actionId, event ->
            if (event == null && actionId != EditorInfo.IME_ACTION_SEARCH) {
                return@setOnEditorActionListener false
            }
            // A rapid repeat is dropped before the action is examined.
            if (FastClickUtil.isFastClick())
                return@setOnEditorActionListener false
            when (actionId) {
                // This branch is reached only with a non-null event, because a null event with any
                // action other than IME_ACTION_SEARCH has already returned; only the Enter key
                // starts a search.
                EditorInfo.IME_NULL -> {
                    if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                        search(true, "")
                    }
                }
                EditorInfo.IME_ACTION_SEARCH -> {
                    search(true, "")
                }
                else -> {

                }
            }
            return@setOnEditorActionListener false
        }
    }

    private fun onSearchBackClick(activity: ZhSearchActivity, any: Any) {
        activity.onBackPressed()
    }

    /**
     * lastKeyword is left unchanged, so searching the same keyword again only re-shows the
     * container and adds no new fragment.
     */
    private fun onClearClick(activity: ZhSearchActivity, any: Any) {
        activity.binding.resultContainer.visibility = View.GONE
        activity.binding.mEditText.setText("")
    }

    private fun onSearchButtonClick(activity: ZhSearchActivity, any: Any) {
        activity.search(true, "")
    }

    /**
     * Reads the stored list on every call. A null or empty list hides the history block and keeps
     * the old adapter; otherwise a new adapter is set over the current list.
     */
    fun refreshHistoryTags() {
        val historyList = SessionPrefs.getInstance().shareList
        if (CollectionUtils.isEmpty(historyList)) {
            binding.beforeLayout.visibility = View.GONE
        } else {
            binding.beforeLayout.visibility = View.VISIBLE
            binding.historyTagGroup.setTagAdapter(HistoryTagAdapter(historyList, this))
        }
    }

    /**
     * One tag view is made per history entry. Tapping it fills the edit box with keyword and
     * searches for it directly.
     */
    fun createHistoryTagView(keyword: String): View {
        val view = View.inflate(mActivity, R.layout.item_tag_zh_search_hist, null)
        val textView = view.findViewById<TextView>(R.id.tvName)
        textView.text = keyword
        // Each tag gets its own throttled click stream, with the same 1000 ms window as the
        // buttons.
        RxView.clicks(view)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { fillAndSearch(this, keyword, it) }
        return view
    }

    /**
     * The cursor is moved to the end of the filled text. fromEdit is false, so the empty-input
     * toast is skipped, and keywords taken from history are never empty because saveHistory
     * ignores empty ones.
     */
    private fun fillAndSearch(activity: ZhSearchActivity, keyword: String, any: Any) {
        activity.binding.mEditText.setText(keyword)
        activity.binding.mEditText.setSelection(keyword.length)
        activity.search(false, keyword)
    }

    /**
     * Uses string when it is non-empty, otherwise the edit box text. Example: search(true, "")
     * with "abc" in the box searches "abc", and with an empty box it shows a toast and returns. If
     * fromEdit is false and the keyword is empty, it goes on: saveHistory ignores the keyword, and
     * showResult still adds a fragment.
     */
    fun search(fromEdit: Boolean, string: String) {
        var keyword = string
        if (TextUtils.isEmpty(keyword)) {
            keyword = binding.mEditText.text.toString()
        }
        if (TextUtils.isEmpty(keyword)) {
            keyword = ""
        }
        if (fromEdit && TextUtils.isEmpty(keyword)) {
            ToastUtil.show(mActivity, mActivity.resources.getString(R.string.zh_input_game_name))
            return
        }

        KeyboardUtils.hideSoftInput(binding.mEditText)

        saveHistory(keyword)
        refreshHistoryTags()
        showResult(keyword)
        // This must come after showResult, which needs the previous keyword to decide whether to
        // add a fragment.
        lastKeyword = keyword
    }

    fun showResult(keyword: String) {
        // A fragment is added when either keyword is empty or the two differ. Example: with
        // lastKeyword "a", searching "a" only shows the container, while "b" adds a fragment for
        // "b". The keyword is set before the fragment is added.
        if (TextUtils.isEmpty(lastKeyword) || TextUtils.isEmpty(keyword) || lastKeyword != keyword) {
            binding.resultContainer.visibility = View.VISIBLE
            resultFragment = ZhSearchResultFragment()
            resultFragment.keyword = keyword
            FragmentUtils.addFragment(supportFragmentManager, resultFragment, R.id.resultContainer)
        } else {
            binding.resultContainer.visibility = View.VISIBLE
        }
    }


    /**
     * A new keyword is inserted at index 0. An existing one is swapped with the current first
     * entry, so the old first entry takes the keyword's former slot instead of shifting down.
     * Example: [a, b, c] with c gives [c, b, a]; with d it gives [d, a, b, c].
     */
    fun saveHistory(keyword: String) {
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        var historyList = SessionPrefs.getInstance().shareList
        if (CollectionUtils.isEmpty(historyList)) {
            // A null or empty stored list is replaced by a new list holding only this keyword.
            historyList = arrayListOf(keyword)
        } else {
            if (!historyList.contains(keyword)) {
                historyList.add(0, keyword)
            } else {
                // 调整权重
                Collections.swap(historyList, 0, historyList.indexOf(keyword))
            }
        }

        SessionPrefs.getInstance().saveShareList(historyList)
    }

    /**
     * The first back press hides visible results and clears the box but leaves lastKeyword set;
     * back leaves the screen only when the results are already hidden.
     */
    override fun onBackPressed() {
        if (binding.resultContainer.visibility == View.VISIBLE) {
            binding.resultContainer.visibility = View.GONE
            binding.mEditText.setText("")
            return
        }
        super.onBackPressed()
    }

}
