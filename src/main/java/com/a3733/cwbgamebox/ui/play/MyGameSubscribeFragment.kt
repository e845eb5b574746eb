/*
 * Shows the user's subscribed games and adds an edit mode in which selected pre-release games
 * either get WiFi auto-download turned on or are unsubscribed in bulk. getData fills the base list
 * adapter and gathers the games of every viewType 75 section into preGameList, which is the source
 * for the edit list. The edit button from the list adapter and a choice dialog start edit mode,
 * and the dialog result sets wifiAuto. wifiAuto then decides the action button text, which games
 * select-all may tick, and what the batch action does. A bus subscription refreshes the list
 * whenever any subscription changes.
 */
package com.a3733.cwbgamebox.ui.play

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.PreferenceStore
import app.api.ApiCallback
import app.api.GameApi
import app.clone.GameActionUtils
import app.promo.AutoDownloadNotifier
import util.LoadingDialogUtil
import util.ToastUtil
import bus.RxBus
import app.promo.CollectionUtils
import cn.luhaoming.libraries.widget.HMRecyclerView
import com.a3733.cwbgamebox.adapter.MyGameSubscribeEditAdapter
import com.a3733.cwbgamebox.widget.dialog.MyGamePreEditDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.download.DownloadButton
import com.juliang.yzb.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "NotifyDataSetChanged")
class MyGameSubscribeFragment : PlayListFragment() {

    companion object {
        /**
         * getData sends both tab ids as strings, and secondTabId is 0 unless the caller gives one.
         */
        fun create(firstTabId: Int, secondTabId: Int = 0): MyGameSubscribeFragment {
            return MyGameSubscribeFragment().apply {
                this.firstTabId = firstTabId
                this.secondTabId = secondTabId
            }
        }
    }

    /**
     * Assigned only in onViewCreated and disposed in onDestroyView, so that order of calls is
     * required.
     */
    private lateinit var subscribeDisposable: Disposable

    private var editAdapter: MyGameSubscribeEditAdapter? = null
    /**
     * Last count passed to updateActionButton; onBatchActionClick reads it to reject an empty
     * selection.
     */
    private var selectedCount: Int = 0
    /**
     * The TextView passed in by editListener. Its text ("complete" versus "edit") is the only
     * record of whether edit mode is on.
     */
    private var editButton: TextView? = null
    /**
     * True when the dialog returned 0; it chooses between auto-download mode and delete mode.
     */
    private var wifiAuto: Boolean = true

    /**
     * A back press first leaves edit mode, and only outside edit mode does it finish the activity.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (exitEditIfComplete()) return
            requireActivity().finish()
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)

        val rxBus = RxBus.getDefault()
        val subscribeObservable = rxBus.toObservable(DownloadButton.SubscribeChangedEvent::class.java)
        subscribeDisposable = subscribeObservable.subscribe { onRefresh() }

        // When the button reads "edit" and preGameList is not empty, the dialog opens and its
        // callback starts edit mode. With an empty list nothing happens. Any other text ends edit
        // mode.
        adapter?.editListener = { tv ->
            editButton = tv
            if (tv.text.toString() == getString(R.string.edit)) {
                if (!CollectionUtils.isEmpty(preGameList)) {
                    MyGamePreEditDialog(mActivity, preGameList) { selected ->
                        tv.text = getString(R.string.complete)
                        binding.llEditLayout.visibility = View.VISIBLE
                        // 0 selects WiFi auto-download; any other value selects deletion.
                        wifiAuto = selected == 0
                        updateActionButton(0)
                        setupEditMode()
                    }.show()
                }
            } else {
                tv.text = getString(R.string.edit)
                binding.llEditLayout.visibility = View.GONE
            }
        }

        binding.editRecyclerView.attach(binding.editSwipeRefreshLayout, null, null)
        // Pull-to-refresh is off here, and the load-more listener calls getData(false).
        binding.editRecyclerView.setRefreshEnabled(false)
        binding.editRecyclerView.setOnLoadingListener(object : HMRecyclerView.OnLoadingListener {
            override fun onRefresh() {}

            override fun onLoadMore() {
                getData(false)
            }
        })

        val clickHandler = { _: Any -> onCompleteClick() }
        // throttleFirst drops further clicks for 1000 ms after each accepted click.
        RxView.clicks(binding.completeView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(clickHandler)

        val btnHandler = { _: Any -> onBatchActionClick() }
        RxView.clicks(binding.tvBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(btnHandler)

        binding.checkAllBox.setOnCheckedChangeListener { button, checked ->
            if (button.isPressed) {
                if (wifiAuto) {
                    // stays true when no game could be selected
                    var hasBackOrPendingDownload = true
                    // Only games with state "2" or no download info, that also lack auto-download,
                    // change selection; all others keep their state. Example: three games, two
                    // already auto-enabled and one with state "2", so only the third toggles and
                    // the flag becomes false.
                    editAdapter?.getItems()?.forEach { game ->
                        if ((game.getState() == "2" || GameActionUtils.getDownloadInfo(game) == null) &&
                            !AutoDownloadNotifier.getInstance().isAutoDownloadEnabled(game.getId())) {
                            game.setSelect(checked)
                            hasBackOrPendingDownload = false
                        }
                    }

                    editAdapter?.notifyDataSetChanged()

                    // When nothing could be ticked and the user checked the box, a toast appears
                    // and the box is unticked again.
                    if (hasBackOrPendingDownload && checked) {
                        ToastUtil.show(mActivity, "暂无可选的记录")
                        binding.checkAllBox.isChecked = false
                    }
                } else {
                    // In delete mode every item follows the box.
                    editAdapter?.getItems()?.forEach { it.setSelect(checked) }
                    editAdapter?.notifyDataSetChanged()
                }
                // Recounting also refreshes the action button label.
                countSelectedGames()
            }
        }

        // The fragment is the lifecycle owner, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun getData(refresh: Boolean) {
        GameApi.getInstance().getTabSpList(mActivity, firstTabId.toString(), secondTabId.toString(), apkList, page, object : ApiCallback<UpHomeSelectIndex?>() {
            override fun onOk(bean: UpHomeSelectIndex?) {
                if (bean != null) {
                    val list = bean.data
                    // Load-more path: new viewType 75 games are appended to preGameList without
                    // clearing it, viewType 80 items are left out of the main list, and the edit
                    // adapter gets the whole preGameList again.
                    if (!refresh) {
                        if (!CollectionUtils.isEmpty(list)) {
                            list.filter { it.viewType == 75 }.forEach { item ->
                                item.gameList?.let { preGameList.addAll(it) }
                            }
                            adapter?.preGameList = preGameList
                            val finalList = list.filter { it.viewType != 80 }
                            addList(finalList, false)
                        } else {
                            addList(list, false)
                        }
                        editAdapter?.addItems(preGameList, true)
                        // The first argument reports whether this page returned any items.
                        binding.editRecyclerView.onOk(!list.isNullOrEmpty(), "")
                    } else {
                        // Refresh path: preGameList is rebuilt from scratch, and unlike the
                        // load-more path the viewType 80 items stay in the list.
                        preGameList.clear()
                        if (!CollectionUtils.isEmpty(list)) {
                            list.filter { it.viewType == 75 }.forEach { item ->
                                item.gameList?.let { preGameList.addAll(it) }
                            }
                            adapter?.preGameList = preGameList
                        }
                        addList(list, true)
                    }
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                // Errors go to the main recyclerView only, not to editRecyclerView.
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.dispose(subscribeDisposable)
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // Hiding the fragment after its first show leaves edit mode.
        if (!isFirstShown && !isShown) {
            exitEditIfComplete()
        }
    }

    private fun batchUnsubscribe(delIdList: List<String>, delGameList: List<BeanGame>) {
        // Returns before the loading dialog is shown, so nothing needs dismissing.
        if (CollectionUtils.isEmpty(delIdList)) return
        LoadingDialogUtil.show(mActivity)

        // Joins the ids with commas, e.g. ["a","b","c"] gives "a,b,c"; a single id gets no comma.
        val ids = StringBuilder()
        delIdList.forEachIndexed { index, id ->
            ids.append(id)
            if (index != delIdList.size - 1) {
                ids.append(",")
            }
        }

        GameApi.getInstance().batchUnsubscribe(mActivity, ids.toString(), BatchUnsubscribeCallback(delGameList, this, delIdList))
    }

    private fun updateCheckAllIcon() {
        // A null adapter counts as false, so the normal selector is shown.
        val isAllUnchecked = editAdapter?.isAllCantCheck ?: false
        if (isAllUnchecked) {
            binding.checkAllBox.setButtonDrawable(R.mipmap.c_check_batch_wifi_auto_gray_checked)
        } else {
            binding.checkAllBox.setButtonDrawable(R.drawable.selector_check_batch_wifi_auto)
        }
    }

    private fun exitEditIfComplete(): Boolean {
        // A null editButton turns into the string "null", so the result is false.
        val isEditComplete = editButton?.text.toString() == getString(R.string.complete)
        if (isEditComplete) {
            // The click goes through editListener's else branch, which hides the edit bar.
            editButton?.performClick()
        }
        return isEditComplete
    }

    private fun setupEditMode() {
        // These are the same BeanGame objects the main list holds, so old selection flags are
        // cleared before the new adapter shows them.
        preGameList.forEach { it.setSelect(false) }

        binding.editRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        editAdapter = MyGameSubscribeEditAdapter(mActivity)
        editAdapter?.isWifiAuto = wifiAuto
        // After each item toggle this recounts and ticks the box only when the list is not empty
        // and every item is selected. For example, 3 of 3 ticks it and 2 of 3 leaves it unticked.
        editAdapter?.onCheckListener = {
            val selected = countSelectedGames()
            val items = editAdapter?.getItems()
            val isAllChecked = !CollectionUtils.isEmpty(editAdapter?.getItems()) && selected == items?.size

            if (isAllChecked) {
                binding.checkAllBox.isChecked = true
            } else {
                binding.checkAllBox.isChecked = false
            }
        }

        binding.editRecyclerView.adapter = editAdapter
        editAdapter?.addItems(preGameList, true)
        binding.editRecyclerView.onOk(true, "")
        binding.checkAllBox.isChecked = false
        updateCheckAllIcon()
    }

    /**
     * Also updates the action button as a side effect.
     */
    private fun countSelectedGames(): Int {
        var count = 0
        editAdapter?.getItems()?.forEach { if (it.isSelect()) count++ }
        updateActionButton(count)
        return count
    }

    private fun updateActionButton(count: Int) {
        selectedCount = count
        if (wifiAuto) {
            binding.tvBtn.text = "开启WiFi环境自动下载($count)"
        } else {
            binding.tvBtn.text = "删除($count)"
        }
        // The button looks active only for a non-zero count.
        binding.tvBtn.isSelected = count != 0
    }

    private fun onCompleteClick() {
        // Sets the text directly instead of calling performClick, with the same visible result as
        // the else branch of editListener.
        editButton?.text = getString(R.string.edit)
        binding.llEditLayout.visibility = View.GONE
    }

    private fun onBatchActionClick() {
        if (wifiAuto) {
            if (selectedCount == 0) {
                ToastUtil.show(mActivity, "请选择要开启WiFi环境自动下载的游戏")
                return
            }

            if (CollectionUtils.isEmpty(editAdapter?.getItems())) return
            // Reads the stored map, marks each selected id true and saves it back, so earlier
            // entries stay.
            val autoDownloadMap = PreferenceStore.getInstance().getSubscribeWifiAutoDownload()
            editAdapter?.getItems()?.forEach { if (it.isSelect()) autoDownloadMap[it.getId()] = true }
            PreferenceStore.getInstance().saveSubscribeWifiAutoDownload(autoDownloadMap)

            ToastUtil.show(mActivity, "已成功开启" + selectedCount + "款游戏上线后WiFi自动下载")
            // Leaves edit mode through editListener.
            editButton?.performClick()
        } else {
            if (selectedCount == 0) {
                ToastUtil.show(mActivity, "请选择要删除的游戏")
                return
            }

            if (CollectionUtils.isEmpty(editAdapter?.getItems())) return
            val delIdList = ArrayList<String>()
            val delGameList = ArrayList<BeanGame>()
            editAdapter?.getItems()?.forEach { game ->
                if (game.isSelect()) {
                    delGameList.add(game)
                    delIdList.add(game.getId())
                }
            }
            batchUnsubscribe(delIdList, delGameList)
        }
    }

    /**
     * Holds the fragment so it can update both adapters once the server confirms.
     */
    private class BatchUnsubscribeCallback(private val delGameList: List<BeanGame>, private val fragment: MyGameSubscribeFragment, private val delIdList: List<String>) : ApiCallback<JBeanBase?>() {

        override fun onNg(errCode: Int, errMsg: String?) {
            // On failure only the dialog is dismissed; selections and lists stay as they were.
            LoadingDialogUtil.dismiss()
        }

        override fun onOk(bean: JBeanBase?) {
            LoadingDialogUtil.dismiss()

            if (!CollectionUtils.isEmpty(delGameList)) {
                // preGameList is rebuilt from the edit items that remain, so both lists agree.
                fragment.editAdapter?.getItems()?.removeAll(delGameList)
                fragment.preGameList.clear()
                fragment.editAdapter?.getItems()?.let { fragment.preGameList.addAll(it) }
                fragment.editAdapter?.notifyDataSetChanged()
                fragment.countSelectedGames()

                // Deleted ids are also taken out of every viewType 75 section of the main list.
                // Matches are collected first and removed afterwards, so the list is not changed
                // while it is being iterated.
                fragment.adapter?.getItems()?.forEach { item ->
                    if (item.viewType == 75 && !CollectionUtils.isEmpty(item.gameList)) {
                        val list = ArrayList<BeanGame>()
                        item.gameList?.forEach { game ->
                            if (game != null && delIdList.contains(game.getId())) {
                                list.add(game)
                            }
                        }
                        item.gameList?.removeAll(list)
                    }
                }

                fragment.adapter?.preGameList = fragment.preGameList
                fragment.adapter?.notifyDataSetChanged()
                fragment.editButton?.performClick()
                // The count is the number of ids sent in the request.
                ToastUtil.show(fragment.mActivity, "已从列表删除" + delIdList.size + "款游戏")
            }
        }
    }
}
