/*
 * Routes the empty layout's callbacks to two views: an empty result shows the tips with the
 * cloud-game empty image on one, and an error shows its text on the other.
 */
package com.a3733.cwbgamebox.ui.home.cloudgame

import cn.luhaoming.libraries.widget.HMEmptyLayout
import com.a3733.cwbgamebox.widget.CommonEmptyTopLayout
import com.juliang.yzb.R

class CloudGameTaskEarnEmptyListener(
    private val errorLayout: CommonEmptyTopLayout,
    private val emptyLayout: CommonEmptyTopLayout,
) : HMEmptyLayout.OnEmptyListener {
    override fun onEmpty(tips: String?) {
        emptyLayout.showEmpty(tips, R.mipmap.ic_empty_cloud_game)
    }

    override fun onError(error: String?) {
        errorLayout.showError(error)
    }
}
