package app.promo;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.account.UserManager;

import com.a3733.gamebox.ui.account.LoginActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.tabs.TabLayout;
import com.juliang.yzb.R;

import util.ToastUtil;

/**
 * Small helpers of the screens: the login gate of an action, highlighted text, truncated titles,
 * tab styles.
 */
public class AccountUtil {

    /**
     * True when the user is not logged in: the action stops, a toast says why and the login
     * screen opens.
     */
    public static boolean isLogin() {
        if (UserManager.getInstance().isLoggedIn()) {
            return false;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            ToastUtil.show(activity, activity.getString(R.string.please_login2));
            LoginActivity.start(activity);
        }
        return true;
    }

    /** {@link #isLogin()} without the toast. */
    public static boolean isLoginNoToast() {
        if (UserManager.getInstance().isLoggedIn()) {
            return false;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            LoginActivity.start(activity);
        }
        return true;
    }

    /** Whether the view's text is cut short with an ellipsis; known once it is laid out. */
    public static boolean isTextEllipsized(TextView textView) {
        Layout layout = textView == null ? null : textView.getLayout();
        if (layout == null) {
            return false;
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getEllipsisCount(i) > 0) {
                return true;
            }
        }
        return false;
    }

    /** Shows {@code text} with the first {@code target} in it in the colour. */
    public static void setHighlightText(TextView textView, String text, String target, int colorRes) {
        highlightAll(textView, text, colorRes, target);
    }

    /** Shows {@code text} with the first occurrence of each target in the colour. */
    public static void highlightAll(TextView textView, String text, int colorRes, String... targets) {
        if (textView == null || text == null) {
            return;
        }
        SpannableString span = new SpannableString(text);
        int color = textView.getContext().getResources().getColor(colorRes);
        for (String target : targets) {
            int start = TextUtils.isEmpty(target) ? -1 : text.indexOf(target);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + target.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(span);
    }

    /** The selected tab's title is bold, the others plain. */
    public static void initTabLayout(Activity activity, TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                setTabBold(tab, tab.isSelected());
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabBold(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabBold(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private static void setTabBold(TabLayout.Tab tab, boolean bold) {
        for (int i = 0; i < tab.view.getChildCount(); i++) {
            if (tab.view.getChildAt(i) instanceof TextView) {
                ((TextView) tab.view.getChildAt(i)).setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }
}
