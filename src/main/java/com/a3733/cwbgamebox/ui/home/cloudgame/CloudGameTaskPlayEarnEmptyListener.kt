/*
 * Routes the empty layout's callbacks: empty tips go to one view with the cloud-game empty image,
 * and error text goes to the error view.
 */
package com.a3733.cwbgamebox.ui.home.cloudgame

import cn.luhaoming.libraries.widget.HMEmptyLayout
import com.a3733.cwbgamebox.widget.CommonEmptyTopLayout
import com.juliang.yzb.R

class CloudGameTaskPlayEarnEmptyListener(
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
