/*
 * Copies a grid pager's scroll state into the stored home-tab automatic-sliding preference:
 * disabling scroll turns that setting off and enabling it turns it back on.
 */
package com.a3733.cwbgamebox.adapter

import app.account.PreferenceStore
import com.a3733.cwbgamebox.widget.GridViewPager

class GridPageTabListener : GridViewPager.PageStateListener() {
    override fun disableScroll() {
        PreferenceStore.getInstance().setHomeTabAutomaticSliding(false)
    }

    override fun enableScroll() {
        PreferenceStore.getInstance().setHomeTabAutomaticSliding(true)
    }
}
