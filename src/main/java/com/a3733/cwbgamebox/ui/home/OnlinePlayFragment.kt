/*
 * Supplies an UpIndexFragment with an OnlinePlayListAdapter for its items and a white background.
 * newInstance stores the given string under "type", and OnlinePlaySynthesisActivity creates one
 * per tab using the tab id.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle

import com.a3733.cwbgamebox.adapter.OnlinePlayListAdapter
import com.a3733.cwbgamebox.adapter.UpIndexItemAdapter
import com.juliang.yzb.R

class OnlinePlayFragment : UpIndexFragment() {

    companion object {
        fun newInstance(type: String?): OnlinePlayFragment {
            val fragment = OnlinePlayFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun getAdapter(): UpIndexItemAdapter =
        OnlinePlayListAdapter(mActivity, this)

    override fun getBgRes(): Int =
        R.color.white
}
