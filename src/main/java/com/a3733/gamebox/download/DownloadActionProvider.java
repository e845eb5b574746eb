/*
 * Shows a download icon in the action bar with a badge holding the number of counted download
 * tasks, and opens the app manager screen when tapped. The view is built once in the constructor
 * and handed out by onCreateActionView. register shows the current count, then listens on RxBus
 * for DownloadInfo events. Each event goes through handleDownload to onDownloadUpdate, which may
 * recount via updateBadge, and unregister stops listening. Because of the registered flag, a
 * repeated register or unregister does nothing, so the two calls must alternate.
 */
package com.a3733.gamebox.download;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.view.ActionProvider;

import util.ActivityUtil;

import bus.RxBus;

import cn.luhaoming.libraries.base.BasicActivity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class DownloadActionProvider extends ActionProvider {

	public final View badgeView;
	public ImageView iconView;
	public TextView badgeTextView;
	public Disposable subscription;
	public boolean registered;

	public BasicActivity basicActivity;

	public DownloadActionProvider(Context context) {
		super(context);
		final TypedValue value = new TypedValue();
		int px = 0;
		// If the theme has no action bar size, px stays 0 and the view gets a 0×0 layout size.
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
			px = TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
		}
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(px, px);
		badgeView = View.inflate(getContext(), R.layout.view_download_badge, null);
		badgeView.setLayoutParams(params);
		iconView = badgeView.findViewById(R.id.ivIcon);
		iconView.setImageResource(R.drawable.ic_file_download_white_24dp);
		badgeTextView = badgeView.findViewById(R.id.tvBadge);
		badgeTextView.setVisibility(View.GONE);
		// throttleFirst lets the first tap through and drops further taps for 500 ms, so a quick
		// double tap opens the manager only once.
		RxView.clicks(badgeView)
				.throttleFirst(500 , TimeUnit.MILLISECONDS)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object o) throws Exception {
						ActivityUtil.startActivity(context, AppManagerActivity.class);
					}
				});
	}

	@Override
	public View onCreateActionView() {
		return badgeView;
	}

	public void setIconResource(@DrawableRes int resId) {
		iconView.setImageResource(resId);
	}

	public void register(Activity activity) {
		if(registered) {
			return;
		}

		registered = true;
		// Only the first BasicActivity passed in is kept. Later calls, or an activity of another
		// type, leave it unchanged, and it is used only to ask whether the user is dragging.
		if (null == basicActivity && activity instanceof BasicActivity) {
			basicActivity = (BasicActivity) activity;
		}

		// Counting before subscribing makes the badge correct at once, without waiting for the
		// next download event.
		updateBadge();
		subscription = RxBus.getDefault().toObservable(DownloadInfo.class).subscribe(new Consumer<DownloadInfo>() {
			@Override
			public void accept(@NonNull DownloadInfo o) throws Exception {
				handleDownload(DownloadActionProvider.this, o);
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

	public static void handleDownload(DownloadActionProvider provider, DownloadInfo downloadInfo) {
		provider.onDownloadUpdate(downloadInfo);
	}

	public final void onDownloadUpdate(DownloadInfo downloadInfo) {
		boolean needUpdate = true;
		// For state 3 events the recount is skipped while the activity reports dragging; any other
		// state, and a null event, always triggers a recount.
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
			// Counts above 99 are capped in the label, so 150 shows as "99+" and 7 as "7"; a count
			// of zero or less hides the badge instead.
			String countStr = count > 99 ? "99+" : String.valueOf(count);
			badgeTextView.setText(countStr);
		} else {
			badgeTextView.setVisibility(View.GONE);
		}
	}
}
