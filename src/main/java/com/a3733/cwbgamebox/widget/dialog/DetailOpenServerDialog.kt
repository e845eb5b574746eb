/*
 * Shows a bottom dialog of a game's servers, split into an upcoming section and an opened section,
 * above which sits a header with a contact button. initView caps the list at 60% of the screen
 * height and styles the top bar. It sorts serverList by countdownSecond, adds only the sections
 * that have servers, with upcoming first, and hands them to DetailOpenServerAdapter. After that it
 * attaches the inflated header. initListener is empty, because the only click handling is set up
 * on the header inside initView.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import util.DensityUtil
import app.account.UserManager
import app.promo.ChatManager
import app.promo.DrawableUtils
import com.a3733.cwbgamebox.adapter.DetailOpenServerAdapter
import com.a3733.gamebox.bean.BeanServer
import com.a3733.gamebox.bean.BeanServerSection
import com.a3733.gamebox.databinding.DialogDetailOpenServerBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.promo.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class DetailOpenServerDialog(
    val mActivity: Activity,
    val serverList: List<BeanServer>
) :
    BaseVBDialog<DialogDetailOpenServerBinding>(mActivity, R.style.DialogStyleBottom) {

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_detail_open_server
    }

    override fun initListener() {

    }


    override fun initView() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)


        val layoutParams = binding.llContainer.layoutParams as ConstraintLayout.LayoutParams
        // On a 2000 px tall screen this gives a maximum list height of 1200 px.
        layoutParams.matchConstraintMaxHeight = (ScreenUtils.getScreenHeight() * 0.6f).toInt()

        binding.topBar.background = DrawableUtils.createRoundRect(
            mActivity.resources.getColor(R.color.color_D5D5DD),
            DensityUtil.dp2px(4f).toFloat()
        )


        val adapter=DetailOpenServerAdapter(mActivity)
        binding.mRecyclerView.layoutManager=LinearLayoutManager(mActivity)
        binding.mRecyclerView.adapter=adapter
        //处理分组
        val list: MutableList<BeanServerSection> = ArrayList<BeanServerSection>()
        val opened: MutableList<BeanServer> = ArrayList<BeanServer>()
        val openingSoon: MutableList<BeanServer> = ArrayList<BeanServer>()
        serverList.forEach {
            // A positive countdown means the server has not opened yet, while zero or negative
            // counts as opened: servers with 3600, 0 and -5 seconds give one upcoming and two
            // opened.
            if (it.countdownSecond > 0) {
                openingSoon.add(it)
            } else {
                opened.add(it)
            }
        }
        // An empty group adds no section, so an empty serverList gives the adapter an empty list
        // and only the header has content.
        if (!CollectionUtils.isEmpty(openingSoon)) {

            list.add(BeanServerSection("即将开服", openingSoon))
        }
        if (!CollectionUtils.isEmpty(opened)) {
            list.add(BeanServerSection("已开服", opened))
        }



        adapter.showFooter = false
        adapter.addItems(list,true)



        //Adapter 头部
        val headerView: View =View.inflate(mActivity, R.layout.detail_open_server_header,null)
        var contactBtn=headerView.findViewById<View>(R.id.contactBtn)
        contactBtn.background = DrawableUtils.createRoundRect(
            mActivity.resources.getColor(R.color.color_1CCE94),
            DensityUtil.dp2px(8f).toFloat()
        )

        // The 500 ms throttle keeps a quick double tap from starting the login or chat screen
        // twice.
        RxView.clicks(contactBtn)
            .throttleFirst(500,TimeUnit.MILLISECONDS)
            .subscribe {
                // A user who is not logged in is sent to LoginActivity for a result instead of to
                // chat.
                if (!UserManager.getInstance().isLoggedIn()){
                    LoginActivity.startForResult(mActivity)
                }else{
                    ChatManager.openChat(mActivity)
                }
            }
        headerView.setLayoutParams(ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT))
        // onBind is empty because the header shows the same content at any position.
        adapter.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {
            override fun onBind(position: Int) {}
        })

    }



}
