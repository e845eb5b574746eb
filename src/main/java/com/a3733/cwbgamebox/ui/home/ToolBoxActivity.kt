package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.ToolboxClassifyAdapter
import com.a3733.cwbgamebox.adapter.ToolboxListAdapter
import com.a3733.cwbgamebox.bean.BeanToolbox
import com.a3733.cwbgamebox.bean.BeanToolboxCate
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.databinding.ActivityToolBoxBinding
import com.juliang.yzb.R
import util.ActivityUtil

/**
 * The toolbox: its sections (a title, tool games and a banner) in one list, with their titles down
 * the side; picking a title scrolls to its section.
 */
class ToolBoxActivity : BaseVBActivity<ActivityToolBoxBinding>() {
    companion object {
        @JvmStatic
        fun start(context: Context, title: String?) {
            val intent = Intent(context, ToolBoxActivity::class.java)
            intent.putExtra("title", title)
            ActivityUtil.startActivity(context, intent)
        }
    }

    private var title: String? = null
    private lateinit var classifyAdapter: ToolboxClassifyAdapter
    private lateinit var listAdapter: ToolboxListAdapter

    override fun getLayoutId(): Int = R.layout.activity_tool_box

    override fun parseIntent() {
        title = intent.getStringExtra("title")
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar.setTextTitle(title)
    }

    override fun initData() {
        listAdapter = ToolboxListAdapter(this)
        // All sections arrive in one response, so neither list has a load-more footer.
        listAdapter.setEnableFooter(false)
        val listLayoutManager = LinearLayoutManager(this)
        binding.rvList.layoutManager = listLayoutManager
        binding.rvList.adapter = listAdapter

        // Positions in the title list match those in the section list one to one, since both are
        // filled from the same sections in the same order; a picked title brings its section to
        // the top.
        classifyAdapter = ToolboxClassifyAdapter(this) { position ->
            listLayoutManager.scrollToPositionWithOffset(position, 0)
        }
        classifyAdapter.setEnableFooter(false)
        binding.rvClassify.layoutManager = LinearLayoutManager(this)
        binding.rvClassify.adapter = classifyAdapter

        GameApi.getInstance().getToolbox(this, object : ApiCallback<BeanToolbox>() {
            override fun onOk(bean: BeanToolbox?) {
                // A null response or null data leaves both lists empty.
                val sections = bean?.data.orEmpty()
                // The first argument is true only for the first section (index 0).
                classifyAdapter.addItems(
                    sections.mapIndexed { index, section -> BeanToolboxCate(index == 0, section.title) }, true
                )
                // Filled from the same list as the titles, so an index means the same section in
                // both.
                listAdapter.addItems(sections, true)
            }

            // A failed load leaves both lists as they were, which is empty on first load.
            override fun onNg(errCode: Int, errMsg: String?) {
            }
        })
    }
}
