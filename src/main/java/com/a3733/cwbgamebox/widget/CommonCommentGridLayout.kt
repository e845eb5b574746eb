/*
 * Displays a comment's images in a three-column grid and reports taps on empty grid space through
 * a callback. The constructors only attach the inflated binding. setDataAndUI builds the grid and
 * must be given an Activity that is still usable. Each call replaces the adapter, the layout
 * manager and the touch listener, so the latest image list and callback win.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import util.ActivityUtil
import util.FastClickUtil
import cn.luhaoming.libraries.photoviewer.PhotoInfo
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.cwbgamebox.adapter.CommonCommentGridAdapter
import com.a3733.gamebox.databinding.LayoutCommonCommentGridBinding
import util.DensityUtil

class CommonCommentGridLayout: BaseView {
    val binding = LayoutCommonCommentGridBinding.inflate(LayoutInflater.from(context))
    /**
     * Stays null until setDataAndUI runs, and each call replaces it with a new adapter bound to
     * the same RecyclerView.
     */
    var adapter: CommonCommentGridAdapter? = null

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    fun initViews() {

    }

    fun initListeners() {
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setDataAndUI(mActivity: Activity, imageList: ArrayList<PhotoInfo>, onListener: (() -> Unit)?) {
        // Returns without building the grid when ActivityUtil.isDestroyed reports the activity as unusable.
        if (ActivityUtil.isDestroyed(mActivity)) {
            return
        }

        adapter = CommonCommentGridAdapter(mActivity, binding.mRecyclerView)
        adapter?.setEnableFooter(false)
        binding.mRecyclerView.setLayoutManager(GridLayoutManager(mActivity, 3))

        val space = DensityUtil.dp2px(13f)
        // Removes the previously added decoration so repeated calls keep a single 13dp spacing
        // decoration instead of accumulating them.
        if (binding.mRecyclerView.itemDecorationCount > 0) {
            binding.mRecyclerView.removeItemDecorationAt(0)
        }
        binding.mRecyclerView.addItemDecoration(RecycleViewItemDecoration(space, space, false))
        // Nested scrolling is disabled so the grid does not scroll by itself inside a scrolling
        // parent.
        binding.mRecyclerView.setNestedScrollingEnabled(false)
        binding.mRecyclerView.setAdapter(adapter)
        adapter?.addItems(imageList, true)
        // A tap on an empty area of the grid (no item under the finger) triggers the listener
        binding.mRecyclerView.setOnTouchListener( { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // The event coordinates are relative to the RecyclerView because the listener is
                // set on it, which is what findChildViewUnder expects.
                val view:View? = binding.mRecyclerView.findChildViewUnder(event.x, event.y)
                if (view == null) {
                    // FastClickUtil.isFastClick() returning true suppresses the callback, but the event is
                    // still consumed.
                    if (!FastClickUtil.isFastClick()) {
                        onListener?.invoke()
                    }
                    return@setOnTouchListener true
                }
            }
            // Any other event, or a tap that lands on an item, returns false so the RecyclerView
            // and its items still handle it normally.
            false
        })
    }
}
