package com.a3733.cwbgamebox.ui.home.simulator

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.api.ApiCallback
import app.api.GameApi
import app.promo.SaveRepository
import com.a3733.cwbgamebox.adapter.SimulatorSaveAdapter
import com.a3733.cwbgamebox.bean.SimulatorConfigBean
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R

/**
 * The saves of a simulator game: those the simulator keeps on this device, marked as the user's,
 * then the saves the server shares for the game. The host is told the count after each load.
 */
class SimulatorSaveFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    private var game: BeanGame? = null
    private var listCountListener: ((Int) -> Unit)? = null
    private lateinit var mAdapter: SimulatorSaveAdapter

    fun setListCountListener(listener: (Int) -> Unit) {
        listCountListener = listener
    }

    override fun getLayoutId(): Int = R.layout.fragment_up_recycler

    override fun readArguments() {
        game = arguments?.getSerializable("game") as BeanGame?
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        mAdapter = SimulatorSaveAdapter(mActivity)
        mAdapter.setEnableFooter(false)
        // Everything comes in one load, so load-more is off, and if asked it only reports that
        // there is no more.
        recyclerView.setLoadMoreEnabled(false)
        recyclerView.adapter = mAdapter
    }

    override fun onRefresh() {
        // Device saves are read before the request and kept for both outcomes, so they still show
        // when the server call fails. No game or no simulator info gives an empty local list.
        // viewType -1 is what marks these as the user's own, and a missing name becomes an empty
        // title.
        val local = game?.simulatorInfo?.let { SaveRepository.getInstance().getSaveList(it.game_id, it.type) }
            .orEmpty()
            .map { SimulatorConfigBean.SaveBean(icon = it.iconFile?.path, iconUrl = it.iconUrl, title = it.name ?: "", viewType = -1) }
        GameApi.getInstance().getSimulatorArchive(mActivity, game?.id, object : ApiCallback<SimulatorConfigBean.SaveDataBean>() {
            override fun onOk(bean: SimulatorConfigBean.SaveDataBean?) {
                // Device saves come first, then the server's; a missing server list adds nothing.
                show(local + bean?.data?.simulator_archive.orEmpty())
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                show(local)
            }
        })
    }

    override fun onLoadMore() {
        recyclerView.onOk(false, null)
    }

    private fun show(list: List<SimulatorConfigBean.SaveBean>) {
        // Every load replaces the whole list, and the host gets the full count: e.g. 2 device
        // saves and 3 shared ones report 5.
        mAdapter.addItems(list, true)
        recyclerView.onOk(false, null)
        listCountListener?.invoke(list.size)
    }

    companion object {
        fun newInstance(game: BeanGame?): SimulatorSaveFragment {
            val fragment = SimulatorSaveFragment()
            val bundle = Bundle()
            bundle.putSerializable("game", game)
            fragment.arguments = bundle
            return fragment
        }
    }
}
