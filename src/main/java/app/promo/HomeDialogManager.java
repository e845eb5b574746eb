/*
 * Drives the queue of home-screen popups through a singleton. attachToActivity runs an app update
 * check, then fetchIndexDialog loads the list into dialogs and showNextDialog shows its head.
 * Dialog handlers report through ShowCallback.onFinished. IndexDialogCallback then logs the popup,
 * drops the head and schedules the next one. The busy, stopped, firstShow and updateRequested
 * flags and currentDialog are shared with IndexDialogCallback, DelayedShowTask and the coupon-bag
 * classes, and together decide whether another dialog may appear.
 */
package app.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.a3733.cwbgamebox.bean.BeanCouponDilate;
import com.a3733.cwbgamebox.bean.BeanIndexDialog;
import com.a3733.cwbgamebox.bean.BeanNewUserPop;
import com.a3733.cwbgamebox.widget.dialog.CouponDilateDialog;
import com.a3733.cwbgamebox.widget.dialog.HomeIndexAdDialog;
import com.a3733.cwbgamebox.widget.dialog.NewUserDialog;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.a3733.gamebox.widget.dialog.GameCheckUpdateDialog;
import com.juliang.yzb.R;

import cn.luhaoming.libraries.bean.BeanApkInfo;

import app.account.PreferenceStore;
import app.account.UpdateChecker;
import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;
import util.ActivityUtil;
import util.LoadingDialogUtil;
import util.PackageUtils;
import util.ToastUtil;
import app.promo.CollectionUtils;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

public class HomeDialogManager {
	public static final String TAG = "a4";

	/**
	 * Type and id of the last popup logged; recordDialogShown compares against them to skip
	 * repeats.
	 */
	public String lastDialogId;
	public int lastDialogType;

	/**
	 * Popup queue from the index-dialog API. Index 0 is the one being shown, and it is removed
	 * only by IndexDialogCallback.
	 */
	public List<BeanIndexDialog.BeanDialog> dialogs;

	/**
	 * Set when the activity stops and cleared at the start of showNextDialog; while set,
	 * DelayedShowTask does not show anything.
	 */
	public boolean stopped = false;
	/**
	 * True between IndexDialogCallback advancing the queue and DelayedShowTask running;
	 * showNextDialog refuses to run meanwhile.
	 */
	public boolean busy = false;
	/**
	 * Stays true until showDialog first runs, so resumes before the first fetch do not show
	 * dialogs.
	 */
	public boolean firstShow = true;
	/**
	 * Set when a step hands off to another screen or popup. IndexDialogCallback then clears it and
	 * stops instead of advancing.
	 */
	public boolean updateRequested = false;

	/**
	 * The dialog on screen now. It blocks overlapping dialogs and is dismissed when the activity
	 * is destroyed.
	 */
	public Dialog currentDialog;
	public UpdateChecker popupHelper;

	public static volatile HomeDialogManager instance;

	/**
	 * Double-checked locking; the volatile field makes the built instance visible to other
	 * threads.
	 */
	public static HomeDialogManager getInstance() {
		if (instance == null) {
			synchronized (HomeDialogManager.class) {
				if (instance == null) {
					instance = new HomeDialogManager();
				}
			}
		}
		return instance;
	}

	public final void fetchIndexDialog(Activity activity) {
		// A null result or an API error leaves the queue unchanged and shows nothing.
		GameApi.getInstance().getIndexDialog(activity, new ApiCallback<BeanIndexDialog>() {
			@Override
			public void onOk(BeanIndexDialog result) {
				if (result != null) {
					dialogs = result.getData();
					showNextDialog(activity);
				}
			}

			@Override
			public void onNg(int errorCode, String message) {
			}
		});
	}

	public final void checkGameUpdate(Activity activity, boolean showNextDialog, ShowCallback callback) {

		// 无需检测更新，则直接显示下一个弹窗
		List<BeanApkInfo> games = PackageUtils.getInstalledApks(activity);
		// With no installed APKs there is nothing to send, so the callback runs at once.
		if (games.isEmpty()) {
			callback.onFinished(showNextDialog);
			return;
		}

		// Stamped before the request, so the 60-minute interval in showAutoUpdateDialog counts
		// from this attempt even if it fails.
		PreferenceStore.getInstance().setGameUpgradeMillis(System.currentTimeMillis());

		GameApi.getInstance().upgradeGames(games, activity, new ApiCallback<JBeanGameList>() {
			@Override
			public void onNg(int errorCode, String message) {
				callback.onFinished(showNextDialog);
			}

			@Override
			public void onOk(JBeanGameList result) {
				List<BeanGame> games = result.getData().getList();
				if (games == null || games.isEmpty()) {
					callback.onFinished(showNextDialog);
					return;
				}

				// 只有开启检测才会检测更新
				if (PreferenceStore.getInstance().isCheckGameUpdate()) {
					// A destroyed activity returns without calling the callback, so the chain
					// stops here.
					if (ActivityUtil.isDestroyed(activity)) {
						return;
					}

					// The count of returned games fills the format, e.g. 3 games gives the
					// localized message with 3.
					String msg = String.format(Locale.CHINA, activity.getString(R.string.update_game_now), games.size());
					Dialog dialog = new GameCheckUpdateDialog(activity, msg).setUserChooseGameUpdate(new GameCheckUpdateDialog.UpdateChoiceListener() {
						@Override
						public void onChoose(boolean updateEnable, boolean openNow) {
							PreferenceStore.getInstance().setCheckGameUpdate(updateEnable);
							if (openNow) {
								// Set before opening the app manager, so the onFinished call that
								// follows dismissal stops the chain instead of showing more
								// popups.
								updateRequested = true;
								AppManagerActivity.start(activity, 1);
							}
						}
					});
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Dismissal reports true whatever showNextDialog was passed in.
							callback.onFinished(true);
						}
					});
					dialog.show();
					currentDialog = dialog;
				} else {
					callback.onFinished(showNextDialog);
				}
			}
		});
	}

	public void attachToActivity(Activity activity) {

		if (ActivityUtil.isDestroyed(activity)) return;

		popupHelper = new UpdateChecker(activity);
		// The update check comes first; index dialogs are fetched only when it finishes or is
		// cancelled.
		popupHelper.check(false, true);

		popupHelper.setActionListener(new UpdateChecker.ActionListener() {
			@Override
			public void onFinish() {
				fetchIndexDialog(activity);
			}

			@Override
			public void onCancel() {
				fetchIndexDialog(activity);
			}
		});

		// Destroy dismisses the loading and current dialogs, stop sets stopped, and each resume
		// after the first showDialog retries the queue.
		ActivityUtils.addActivityLifecycleCallbacks(activity, new Utils.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(@NonNull Activity activity) {
				super.onActivityDestroyed(activity);
				LoadingDialogUtil.dismiss();
				if (currentDialog != null && currentDialog.isShowing()) {
					currentDialog.dismiss();
				}
			}

			@Override
			public void onActivityStopped(@NonNull Activity activity) {
				super.onActivityStopped(activity);
				stopped = true;
			}

			@Override
			public void onActivityResumed(@NonNull Activity activity) {
				super.onActivityResumed(activity);
				if (!firstShow) {
					showNextDialog(activity);
				}
			}
		});
	}

	public void recordDialogShown(Activity activity, int type, String id, int popType) {
		// 同一个id的不再统计
		if (lastDialogType == type && !TextUtils.isEmpty(id) && id.equals(lastDialogId)) {
			return;
		}

		lastDialogType = type;
		lastDialogId = id;

		// The results of the log call are ignored.
		GameApi.getInstance().logPopClose(activity, type, id, popType, 0L, new ApiCallback<JBeanBase>() {
			@Override
			public void onOk(JBeanBase result) {

			}

			@Override
			public void onNg(int errorCode, String message) {

			}
		});
	}

	public void showNextDialog(Activity activity) {

		// Cleared first, so a call from a resume lets a later DelayedShowTask show again.
		stopped = false;

		// The checks run in order: destroyed activity, empty queue, a pending delayed advance,
		// then a dialog still showing. Any of them returns and leaves the queue as it is.
		if (ActivityUtil.isDestroyed(activity)) {
			return;
		}

		if (CollectionUtils.isEmpty(dialogs)) {
			return;
		}

		if (busy) {
			return;
		}

		if (currentDialog != null && currentDialog.isShowing()) {
			return;
		}

		// Only the head is shown. Since removal happens in IndexDialogCallback, an early return
		// keeps it for the next attempt.
		BeanIndexDialog.BeanDialog dialog = dialogs.get(0);
		showDialog(activity, dialog, new IndexDialogCallback(this, activity, dialog));
	}

	public final void showCouponDilate(Activity activity, ShowCallback callback) {
		// A failed call or empty data reports onFinished(true). The jump with code 102 runs only
		// after a shown dilate dialog is dismissed.
		GameApi.getInstance().getBeginnerPopUp(activity, new ApiCallback<BeanCouponDilate>() {
			@Override
			public void onNg(int errorCode, String message) {
				if (callback != null) {
					callback.onFinished(true);
				}
			}

			@Override
			public void onOk(BeanCouponDilate result) {
				if (result != null && result.getData() != null) {
					Dialog dialog = new CouponDilateDialog(activity, result.getData());
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if (callback != null) {
								callback.onFinished(true);
							}
							JumpHelper.handleAction(activity, new BeanAction(102));
						}
					});
					dialog.show();
					currentDialog = dialog;
				} else if (callback != null) {
					callback.onFinished(true);
				}
			}
		});
	}

	public void showDialog(Activity activity, BeanIndexDialog.BeanDialog dialog, @io.reactivex.annotations.NonNull ShowCallback callback) {

		try {
			// Cleared before dispatch, so later resumes may call showNextDialog even if this step
			// fails.
			firstShow = false;
			int type = dialog.getType();
			switch (type) {
				case 1:
					showAutoUpdateDialog(activity, callback);
					break;
				case 2:
					showAdDialog(activity, dialog.getAct_info(), callback);
					break;
				case 3:
					showNewUserDialog(activity, dialog.getNew_user_info(), callback);
					break;
				// Unknown types and any exception report false. IndexDialogCallback then skips
				// logging but still advances, unless busy or updateRequested is set.
				default:
					callback.onFinished(false);
					break;
			}
		} catch (Exception e) {
			callback.onFinished(false);
			e.printStackTrace();
		}
	}

	public final void showAutoUpdateDialog(Activity activity, ShowCallback callback) {

		// Returns without calling the callback, so the chain halts for a destroyed activity.
		if (ActivityUtil.isDestroyed(activity)) {
			return;
		}

		// 未登录不做游戏更新
		if (!UserManager.getInstance().isLoggedIn()) {
			callback.onFinished(false);
			return;
		}

		// 检查间隔60分钟
		long lastUpgradeMillis = PreferenceStore.getInstance().getGameUpgradeMillis();
		// Example: a stamp 30 minutes old gives 1,800,000 ms, which is under 3,600,000, so this
		// step is skipped with false.
		if (System.currentTimeMillis() - lastUpgradeMillis < 60 * 60 * 1000L) {
			callback.onFinished(false);
			return;
		}

		// Incremented only by this prompt's cancel button, as far as this method goes.
		int installedAppTimes = PreferenceStore.getInstance().getInstalledAppTimes();

		// 如果更新检测有开启，则弹框检测更新
		if (PreferenceStore.getInstance().isCheckGameUpdate()) {
			// With checking already on, goes straight to the update check with false, so an empty
			// result is not logged.
			checkGameUpdate(activity, false, callback);
			return;
		}

		// 只有是0，1时会弹框
		if (installedAppTimes != 0 && installedAppTimes != 1) {
			callback.onFinished(false);
			return;
		}

		if (ActivityUtil.isDestroyed(activity)) {
			return;
		}

		CommonDialog dialog = new CommonDialog(activity, true);
		dialog.setMsg(activity.getString(R.string.automatic_update_requires_a_list_of_installed_devices));
		dialog.setTitle(activity.getString(R.string.turn_on_automatic_update));
		dialog.setPositiveBtn(activity.getString(R.string.confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceStore.getInstance().setCheckGameUpdate(true);
				ToastUtil.show(activity, activity.getString(R.string.game_update_check_turned_on));
				// Enabling continues into the update check with true, so its outcome is logged.
				checkGameUpdate(activity, true, callback);
			}
		});

		int btnTextId;
		// 第一次时是稍后再说
		if (installedAppTimes == 0) {
			btnTextId = R.string.not_required_for_the_time_being;
		} else {
			btnTextId = R.string.do_not_prompt_again;
		}
		// No dismiss listener is set on this dialog, so only its two buttons report back to the
		// callback.
		dialog.setCancelBtn(activity.getString(btnTextId), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceStore.getInstance().setInstalledAppTimes(installedAppTimes + 1);
				ToastUtil.show(activity, activity.getString(R.string.game_update_check_not_enabled));
				callback.onFinished(true);
			}
		});
		dialog.show();
		currentDialog = dialog;
	}

	public final void showAdDialog(Activity activity, BeanAction actInfo, ShowCallback callback) {
		// Missing ad data or a destroyed activity skips this entry with false.
		if (actInfo == null || ActivityUtil.isDestroyed(activity)) {
			callback.onFinished(false);
			return;
		}

		Dialog dialog = new HomeIndexAdDialog(activity, actInfo, null);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				callback.onFinished(true);
			}
		});
		dialog.show();
		currentDialog = dialog;
	}

	public void showCouponBag(Activity activity, ShowCallback callback) {
		// The loading dialog stays until CouponBagCallback dismisses it, on success or error.
		LoadingDialogUtil.show(activity);
		GameApi.getInstance().getCouponBagPop(activity, new CouponBagCallback(this, callback, activity));
	}

	public final void showNewUserDialog(Activity activity, BeanNewUserPop.DataBean newUserInfo, ShowCallback callback) {
		if (newUserInfo == null || ActivityUtil.isDestroyed(activity)) {
			callback.onFinished(false);
			return;
		}
		Dialog dialog = new NewUserDialog(activity, newUserInfo, new Function0<Unit>() {
			@Override
			public Unit invoke() {
				// Set before loading the coupon bag, so an IndexDialogCallback receiving
				// onFinished next stops instead of advancing over the coupon popup.
				updateRequested = true;
				// 直接显示新券优惠券包弹框
				showCouponBag(activity, callback);
				return null;
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				callback.onFinished(true);
			}
		});
		dialog.show();
		currentDialog = dialog;
	}

	/**
	 * Called when one dialog step ends. IndexDialogCallback logs the popup only when the flag is
	 * true.
	 */
	public interface ShowCallback {
		void onFinished(boolean showNextDialog);
	}
}
