/*
 * Shows the user's saved channel tabs in a three-column grid at the bottom of the screen, where a
 * tap picks a tab and a long press starts a drag to reorder it. The list comes from
 * PreferenceStore and is loaded again and kept as a snapshot in show(). dismiss() then compares
 * the adapter's current order with that snapshot. If the order differs, the new order is saved and
 * onChange gets the picked id; otherwise onSelect does. In either case the id is null when the
 * dialog closes without a tap on a tab.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import app.promo.CollectionUtils

import app.account.PreferenceStore

import com.a3733.cwbgamebox.adapter.MainPlayChannelAdapter
import com.a3733.gamebox.adapter.myself.OnRecyclerItemClickListener
import com.a3733.gamebox.adapter.myself.RecyItemTouchHelperCallback
import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.databinding.DialogMainPalyChannelBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import com.blankj.utilcode.util.ScreenUtils

import java.util.concurrent.TimeUnit

class MainPlayChannelDialog (
    val activity: Activity,//上下文
    val onSelect: (String?) -> Unit,
    val onChange: (String?) -> Unit,
) : BaseVBDialog<DialogMainPalyChannelBinding>(activity, R.style.DialogStyleBottom) {

    /**
     * Set only by an item tap; stays null when the close button dismisses the dialog, and is
     * passed to whichever callback dismiss() picks.
     */
    private var selectedId: String? = null
    lateinit var adapter: MainPlayChannelAdapter
    private lateinit var mItemTouchHelperCallback: RecyItemTouchHelperCallback
    /**
     * Order as loaded in show(), kept so isOrderChanged() can tell whether a drag moved anything.
     */
    private var showInfos:  List<BeanUpHomeTab.ShowInfoBean>? = null


    override fun initView() {
        adapter = MainPlayChannelAdapter(activity)
        adapter.setEnableFooter(false)
        binding.rvChannel.layoutManager = GridLayoutManager(activity, 3)
        binding.rvChannel.setHasFixedSize(true)
        binding.rvChannel.adapter = adapter

        mItemTouchHelperCallback = RecyItemTouchHelperCallback(adapter)
        val touchHelper = ItemTouchHelper(mItemTouchHelperCallback)
        touchHelper.attachToRecyclerView(binding.rvChannel)

        binding.rvChannel.addOnItemTouchListener(object : OnRecyclerItemClickListener(binding.rvChannel) {
            override fun onItemClick(vh: RecyclerView.ViewHolder?) {
                try {
                    // layoutPosition indexes the adapter list; if the item there is null, nothing
                    // happens and the dialog stays open.
                    vh?.layoutPosition?.let {
                        val item = adapter.getItem(it) as BeanUpHomeTab.ShowInfoBean?
                        if (item != null) {
                            selectedId = item.id
                            dismiss()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onLongClick(vh: RecyclerView.ViewHolder?) {
                vh?.let {
                    // Hands the holder to ItemTouchHelper so the drag callback can move it, rather
                    // than leaving dragging to its own long-press detection.
                    touchHelper.startDrag(vh)
                }
            }
        })



        mItemTouchHelperCallback.setListener( object : RecyItemTouchHelperCallback.Listener {
            // Gives the drag callback the adapter's item list, which is the list it moves entries
            // in while dragging.
            override fun getList(): List<Any?>? = adapter.getItems()

            override fun onItemMoved() {

            }

        })
        mItemTouchHelperCallback.setEdit(true)

        // Fills the grid when the views are built; show() loads the stored list again with the
        // same replace flag.
        adapter.addItems(PreferenceStore.getInstance().myGameTabSort, true)
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { dismiss() }
    }

    override fun getHeight(): Int =
        ScreenUtils.getScreenHeight() / 2
    override fun getWidth(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT

    override fun getLayoutRes(): Int {
        return R.layout.dialog_main_paly_channel
    }

    override fun show() {
        super.show()
        showInfos = PreferenceStore.getInstance().myGameTabSort
        adapter.addItems(showInfos, true)
    }

    override fun dismiss() {
        // super.dismiss() runs first, so either callback fires after the dialog has closed.
        super.dismiss()
        if (isOrderChanged()){
            onChange.invoke(selectedId)
        }else{
            onSelect.invoke(selectedId)
        }

    }
    /**
     * Walks the snapshot by index. A matching id moves on to the next index. The first index whose
     * adapter slot is missing or holds another id saves adapter.items and returns true. For
     * example, a saved order [a, b, c] dragged to [b, a, c] fails at index 0, so the new order is
     * stored. A null snapshot returns false.
     */
    private fun isOrderChanged(): Boolean{
        showInfos?.forEachIndexed { index,it->
            if (CollectionUtils.isValidIndex(adapter.items,index)){
              val item  = adapter.items[index] as BeanUpHomeTab.ShowInfoBean?
                if (item?.id == it.id){
                    return@forEachIndexed
                }
            }
            // 顺序不相等,保存修改后的顺序后通知外部调用
            PreferenceStore.getInstance().saveMyGameTabSort(adapter.items)
            return true
        }
        return false
    }
}
