/*
 * Turns a BeanAction into navigation by its action code. Each known code either starts an
 * activity, starts one through a helper that takes ids or text from the action, or posts a string
 * on the default RxBus. Codes not listed fall through the switch and do nothing.
 */
package app.promo;

import android.app.Activity;

import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.ui.index.BtnBtGameListActivity;
import com.a3733.gamebox.ui.index.BtnCrackGameListActivity;
import com.a3733.gamebox.ui.index.BtnGMListActivity;
import com.a3733.gamebox.ui.index.BtnSpeedupGameListActivity;
import com.a3733.gamebox.ui.index.OnlineGameActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.index.BtnSubscribeGameActivity;
import com.a3733.gamebox.ui.index.DynamicMainActivity;
import com.a3733.gamebox.ui.index.OtherGameActivity;

import bus.RxBus;
import util.ActivityUtil;

public class ActionNavigator {

	public static void navigate(Activity activity, BeanAction action) {
		switch (action.getActionCode()) {
			case 1004:
				// Only posts an event string here; no activity is started for this code.
				RxBus.getDefault().post("tab_gift");
				break;
			case 1007:
				ActivityUtil.startActivity(activity, OtherGameActivity.class);
				break;
			case 1011:
				ActivityUtil.startActivity(activity, BtnSubscribeGameActivity.class);
				break;
			case 1000:
				GameDetailActivity.start(activity, action.getExtraId(), action.getClassId());
				break;
			case 1002:
				// The extra id picks the list screen. "43" opens the GM list, and "40" opens the
				// crack list with the action's text1. Any other value, null included, opens the BT
				// list, since the equals calls are made on the literals.
				String extraId= action.getExtraId();
				if ("43".equals(extraId)) {
					ActivityUtil.startActivity(activity, BtnGMListActivity.class);
				} else {
					if ("40".equals(extraId)) {
						BtnCrackGameListActivity.start(activity, extraId, action.getText1());
					} else {
						BtnBtGameListActivity.start(activity, extraId, action.getText1());
					}
				}
				break;
			case 1009:
				BtnSpeedupGameListActivity.start(activity);
				break;
			case 1005:
				WebViewActivity.start(activity, action.getWebUrl());
				break;
			case 1013:
				ActivityUtil.startActivity(activity, OnlineGameActivity.class);
				break;
			case 1010:
				ActivityUtil.startActivity(activity, DynamicMainActivity.class);
				break;
		}
	}

}
