/*
 * Lists games like PlayListFragment and passes the number of upgradable games to the callback
 * given at creation. The count is read from the adapter item of view type 75, or 0 if there is
 * none. It is sent after every list load and after each adapter operation on a view type 8 item.
 */
package com.a3733.cwbgamebox.ui.play

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.gamebox.bean.UpHomeSelectIndex

class MyGameUpdateFragment : PlayListFragment() {
    override fun addList(list: List<UpHomeSelectIndex.DataBean>?, isRefresh: Boolean) {
        super.addList(list, isRefresh)
        updateUpgradeCount()
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        adapter?.onOperateResult = { viewType: Int ->
            if(viewType == 8){
                updateUpgradeCount()
            }
        }
    }

    var dataResultCallback: ((Int) -> Unit)? = null

    fun updateUpgradeCount(){
        // the item of view type 75 carries the upgrade count
        val upgradeCount = adapter?.items?.find {
            it.viewType == 75
        }
        dataResultCallback?.invoke(if(upgradeCount!=null) upgradeCount.upgradeCount else 0)
    }

    companion object {
        fun create(
            firstTabId: Int, secondTabId: Int = 0,
            getDataResult: (Int) -> Unit
        ): MyGameUpdateFragment {
            val fragment = MyGameUpdateFragment()
            fragment.firstTabId = firstTabId
            fragment.secondTabId = secondTabId
            // Set before the fragment is shown, so the first addList already reports a count.
            fragment.dataResultCallback = getDataResult
            return fragment
        }
    }
}
