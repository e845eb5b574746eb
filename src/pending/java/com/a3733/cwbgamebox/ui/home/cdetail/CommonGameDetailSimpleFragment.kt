package com.a3733.cwbgamebox.ui.home.cdetail

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiCallback
import helper.PermissionListener
import util.PermissionUtils
import ttad.AdManager
import com.a3733.gamebox.adapter.CommonGameScreenshotsAdapter
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.NewImageBean
import com.a3733.gamebox.ui.etc.photo.ImageViewerNewActivity
import com.juliang.yzb.R

class CommonGameDetailSimpleFragment {

    /**
     * Only a non-null comment count updates a badge, so a failed or partial response leaves the
     * community tab's current badge as it is.
     */
    private class GameDetailCallback(private val fragment: CommonGameDetailSimpleFragment) :
        ApiCallback<JBeanGameDetail>() {
        override fun onOk(bean: JBeanGameDetail?) {
            val commentCount = bean?.data?.extraInfo?.commentCount
            if (commentCount != null) {
                fragment.setTabBadge(
                    fragment.findCommunityTabIndex(),
                    commentCount
                )
            }
        }

        override fun onNg(errCode: Int, errMsg: String) {
        }
    }

    private class DetailRewardAdListener :
        AdManager.RewardAdListener() {
        override fun onAdClosed() {
        }

        override fun onReward(isReward: Boolean) {}
    }

    /**
     * checkInstall is passed through unchanged once storage permissions are granted, even when
     * only some of them were.
     */
    private class PermissionCallback(
        private val fragment: CommonGameDetailSimpleFragment,
        private val checkInstall: Boolean
    ) : PermissionListener {
        override fun onDenied() {
            PermissionUtils.showDeniedDialog(
                fragment.mActivity, fragment.getString(R.string.authorization_denied1), "没有权限无法进行下载安装"
            )
        }

        override fun onGranted(allGranted: Boolean) {
            fragment.checkInstallPermission(checkInstall)
        }
    }

    private class ScreenshotClickListener(
        private val mRecyclerViewHorizontal: RecyclerView,
        private val fragment: CommonGameDetailSimpleFragment
    ) : CommonGameScreenshotsAdapter.OnItemClickListener {
        override fun onDismiss() {
        }

        override fun onItemClick(v: View, position: Int) {
            val layoutManager = mRecyclerViewHorizontal.layoutManager as LinearLayoutManager
            // The cast throws if the adapter is null or its items are not an ArrayList, so this
            // assumes screenshots are loaded before any click.
            val screenshots = fragment.screenshotsAdapter?.getItems() as ArrayList<NewImageBean>
            var i = 0
            val glen = 0 + screenshots.size
            // Record each thumbnail's on-screen bounds for the image viewer
            while (i < glen) {

                // Off-screen thumbnails have no view, so their bounds stay an empty Rect and the
                // viewer gets no start rectangle for them.
                val child = layoutManager.findViewByPosition(0 + i)
                val globalRect = Rect()
                if (child != null) {
                    layoutManager.findViewByPosition(0 + i)?.getGlobalVisibleRect(globalRect)
                }
                screenshots.get(0 + i).setBounds(globalRect)
                i++
            }
            val urls = ArrayList<NewImageBean>()
            var startPos = position
            // The first image, if any, is placed before the screenshots
            if (!TextUtils.isEmpty(fragment.getFirstImageUrl())) {
                urls.add(NewImageBean(fragment.getFirstImageUrl()))
                ++startPos
            }
            urls.addAll(screenshots.je())
            ImageViewerNewActivity.start(fragment.mActivity, urls, startPos)
        }

    }
}
