/*
 * Puts the game's comment count as a badge on the comment tab of the album fragment, using that
 * fragment's own tab lookup and its tab layout. A null bean, a missing count at any level, or a
 * failed request leaves the badge unchanged.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import app.api.ApiCallback
import com.a3733.gamebox.bean.JBeanGameDetail

internal class CommentCountCallback(private val fragment: CommonGameDetailAlbumFragment) :
    ApiCallback<JBeanGameDetail>() {
    override fun onOk(bean: JBeanGameDetail?) {
        if (bean == null) return

        // Null if data, extraInfo or commentCount is missing, and then the let block is skipped.
        val count = bean.data?.extraInfo?.commentCount
        
        count?.let {
            val commentTabIndex = fragment.findCommentTabIndex()
            fragment.setTabBadge(
                commentTabIndex, it, fragment.tabLayout
            )
        }
    }

    override fun onNg(code: Int, msg: String) {
    }
}
