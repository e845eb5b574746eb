/*
 * A FrameLayout version of the download badge: an inflated icon with a count bubble that tracks
 * download tasks. register shows the current count and then subscribes to DownloadInfo events on
 * RxBus. Each event is routed through handleDownload to onDownloadUpdate and updateBadge, and
 * unregister disposes the subscription. The registered flag makes a repeated register or
 * unregister do nothing, so the two calls must alternate.
 */
package com.a3733.gamebox.download;

import bus.RxBus;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import util.DensityUtil;

import cn.luhaoming.libraries.base.BasicActivity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.okserver.download.DownloadInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class DownloadBadgeView extends FrameLayout {

	public ImageView iconView;
	public TextView badgeTextView;

	public boolean registered;

	public Disposable subscription;

	public DownloadBadgeView(Context context) {
		super(context);
		initView(context);
	}

	public BasicActivity basicActivity;

	public DownloadBadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DownloadBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public static void handleDownload(DownloadBadgeView view, DownloadInfo downloadInfo) {
		view.onDownloadUpdate(downloadInfo);
	}

	public final void initView(Context context) {
		// Inflating with this view as the parent attaches the layout's views directly as children
		// of this frame.
		View badgeView = View.inflate(context, R.layout.view_download_badge, this);
		iconView = badgeView.findViewById(R.id.ivIcon);
		iconView.setImageResource(R.mipmap.ic_toolbar_download_grey_48px);
		// 8 dp of padding on every side shrinks the drawn icon inside its bounds.
		int padding = DensityUtil.dp2px(8.0F);
		iconView.setPadding(padding, padding, padding, padding);
		badgeTextView = badgeView.findViewById(R.id.tvBadge);
		badgeTextView.setVisibility(View.GONE);
	}

	public View getIconView() {
		return iconView;
	}

	public void setIcon(@DrawableRes int resId) {
		iconView.setImageResource(resId);
	}

	public void register(Activity activity) {
		if(registered) {
			return;
		}

		registered = true;
		// The activity is kept only from the first register call that passes a BasicActivity, and
		// only to ask whether it is dragging.
		if (null == basicActivity && activity instanceof BasicActivity) {
			basicActivity = (BasicActivity) activity;
		}

		// Recounting before subscribing shows the right number immediately rather than after the
		// next event.
		updateBadge();
		subscription = RxBus.getDefault().toObservable(DownloadInfo.class).subscribe(new Consumer<DownloadInfo>() {
			@Override
			public void accept(@NonNull DownloadInfo o) throws Exception {
				handleDownload(DownloadBadgeView.this, o);
			}
		});
	}

	public void unregister() {
		if(!registered) {
			return;
		}
		registered = false;
		RxBus.dispose(subscription);
	}

	public final void onDownloadUpdate(DownloadInfo downloadInfo) {
		boolean needUpdate = true;
		// A state 3 event leaves the badge unchanged while the activity is dragging; other states
		// and null events always recount.
		if (null != downloadInfo && downloadInfo.getState() == 3) {
			needUpdate = null == basicActivity || !basicActivity.isDragging();
		}
		if (needUpdate) {
			updateBadge();
		}
	}

	public final void updateBadge() {
		int count = DownloadInstallHelper.getInstance().countTasks(false);
		if (count > 0) {
			badgeTextView.setVisibility(View.VISIBLE);
			// Counts over 99 read "99+", for example 120 becomes "99+"; a count of 0 hides the
			// bubble.
			String countStr = count > 99 ? "99+" : String.valueOf(count);
			badgeTextView.setText(countStr);
		} else {
			badgeTextView.setVisibility(View.GONE);
		}
	}
}
