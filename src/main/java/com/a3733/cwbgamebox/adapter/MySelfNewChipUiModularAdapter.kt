package com.a3733.cwbgamebox.adapter

import android.app.Activity

/** The entries of a titled module of the mine page, laid out like the main entries but five to a row. */
class MySelfNewChipUiModularAdapter(activity: Activity) : MySelfNewChipUiTabAdapter(activity) {
    /**
     * Read only when the adapter creates its own grid, which happens when the list has no layout
     * manager.
     */
    override val spanCount = 5
}
