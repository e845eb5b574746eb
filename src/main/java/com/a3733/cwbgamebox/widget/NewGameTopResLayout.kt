/*
 * Fills a card of top game groups from a list of BeanAction entries. With more than one entry it
 * shows a two-column layout built from the first and last entries; otherwise it shows a single
 * horizontal row built from the first. Each group gets a title, a count label, a rounded tinted
 * background and a recycler view fed by one of two adapters. updateCountView decides whether the
 * count label shows and what it says, and a throttled tap on that label hands the entry to
 * JumpHelper. The binding is inflated as the object is built, and each constructor attaches it
 * before setDataAndUI can fill it.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import util.ActivityUtil
import util.DensityUtil

import app.promo.DrawableUtils
import app.promo.JumpHelper

import cn.luhaoming.libraries.widget.BaseView

import com.a3733.cwbgamebox.adapter.NewGameTopResOneAdapter
import com.a3733.cwbgamebox.adapter.NewGameTopResTwoAdapter
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.LayoutNewGameTopResBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import java.util.concurrent.TimeUnit

class NewGameTopResLayout : BaseView {
    /**
     * Inflated with no parent while the object is built, so it exists before any constructor body
     * runs setContentView on its root.
     */
    val binding = LayoutNewGameTopResBinding.inflate(LayoutInflater.from(context))

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        initViews()
        initEvents()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        initViews()
        initEvents()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        setContentView(binding.root)
        initViews()
        initEvents()
    }

    private fun initEvents() {

    }

    private fun initViews() {

    }

    /**
     * Shows the label only for a nonzero action code and keeps its text only for code 53. For
     * example, code 7 shows an empty label and code 0 hides it.
     */
    @SuppressLint("SetTextI18n")
    private fun updateCountView(actionCode: Int, tvCount: TextView) {
        if (actionCode != 0) {
            tvCount.visibility = View.VISIBLE
            // Only action code 53 keeps the count text
            if (actionCode != 53) {
                tvCount.text = ""
            }
        } else {
            tvCount.visibility = View.GONE
        }

        // The caller builds the text from the entry's count, so a count of 0 also empties the
        // label for code 53, while the visibility chosen above stays as set.
        if (!TextUtils.isEmpty(tvCount.text.toString()) && tvCount.text.toString() == "共0款") {
            tvCount.text = ""
        }
    }

    /**
     * Returns without touching any view once the activity is destroyed. Any exception in the body
     * is caught and printed, including first() on an empty topList, so the card keeps whatever
     * state it had reached.
     */
    @SuppressLint("CheckResult")
    fun setDataAndUI(mActivity: Activity, topList: List<BeanAction>) {
        if (ActivityUtil.isDestroyed(mActivity)) {
            return
        }
        try {
            // With two or more entries only the first and last are used, and any entries between
            // them are not shown. A single entry takes the else branch.
            if (topList.size > 1) {
                binding.oneLayout.visibility = View.GONE
                binding.twoLayout.visibility = View.VISIBLE

                binding.tv2LeftTitle.text = topList.first().text1.toString()
                binding.tv2LeftCount.text = "共${topList.first().count}款"
                binding.twoLeftLayout.background = DrawableUtils.createRoundRect(
                    context.resources.getColor(R.color.color_ECF9FB),
                    DensityUtil.dp2px(12f).toFloat(),
                )
                // The left and right columns differ only in their entry, their background and the
                // colour handed to the adapter.
                val leftAdapter = NewGameTopResTwoAdapter(
                    mActivity,
                    Color.parseColor("#678EB5")
                )
                binding.twoLeftRecyclerView.layoutManager =
                    GridLayoutManager(context, 3)
                binding.twoLeftRecyclerView.adapter = leftAdapter
                leftAdapter.setEnableFooter(false)
                leftAdapter.addItems(topList.first().gameList, true)

                // Must run after the count text is set, because updateCountView reads that text
                // and may clear it.
                updateCountView(topList.first().actionCode, binding.tv2LeftCount)
                // throttleFirst lets the first tap through and drops any further taps for the next
                // 500 ms.
                RxView.clicks(binding.tv2LeftCount).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        JumpHelper.handleAction(mActivity, topList.first())
                    }

                binding.tv2RightTitle.text = topList.last().text1.toString()
                binding.tv2RightCount.text = "共${topList.last().count}款"
                binding.twoRightLayout.background = DrawableUtils.createRoundRect(
                    Color.parseColor("#FFF7EE"),
                    DensityUtil.dp2px(12f).toFloat(),
                )
                val rightAdapter = NewGameTopResTwoAdapter(
                    mActivity,
                    Color.parseColor("#D08E65")
                )
                binding.twoRightRecyclerView.layoutManager =
                    GridLayoutManager(context, 3)
                binding.twoRightRecyclerView.adapter = rightAdapter
                rightAdapter.setEnableFooter(false)
                rightAdapter.addItems(topList.last().gameList, true)

                updateCountView(topList.last().actionCode, binding.tv2RightCount)
                RxView.clicks(binding.tv2RightCount).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        JumpHelper.handleAction(mActivity, topList.last())
                    }
            } else {
                binding.oneLayout.visibility = View.VISIBLE
                binding.twoLayout.visibility = View.GONE

                binding.tvOneTitle.text = topList.first().text1.toString()
                binding.tvOneCount.text = "共${topList.first().count}款"
                binding.oneLayout.background = DrawableUtils.createRoundRect(
                    context.resources.getColor(R.color.color_ECF9FB),
                    DensityUtil.dp2px(12f).toFloat()
                )

                // A single entry gets a horizontal linear row instead of the three-column grids.
                val adapter = NewGameTopResOneAdapter(mActivity)
                binding.oneRecyclerView.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                binding.oneRecyclerView.adapter = adapter
                adapter.setEnableFooter(false)
                adapter.addItems(topList.first().gameList, true)

                updateCountView(topList.first().actionCode, binding.tvOneCount)
                RxView.clicks(binding.tvOneCount).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        JumpHelper.handleAction(mActivity, topList.first())
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
