package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.databinding.ActivityUpCollectionBinding
import com.juliang.yzb.R
import fragments.FragmentUtils
import util.ActivityUtil

/** The collections of all UPs, in their list page. */
class UpCollectionActivity : BaseVBActivity<ActivityUpCollectionBinding>() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            ActivityUtil.startActivity(context, Intent(context, UpCollectionActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_up_collection

    override fun initToolbar() {
        super.initToolbar()
        toolbar.setTextTitle(getString(R.string.tab_collection))
    }

    override fun initData() {
        // All content comes from the list fragment, created here with the id "0"; the activity
        // loads nothing itself.
        FragmentUtils.replaceFragment(
            supportFragmentManager,
            UpCollectionListFragment.newInstance("0"),
            R.id.flContainer
        )
    }
}
