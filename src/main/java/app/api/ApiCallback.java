package app.api;

import android.app.Activity;

import com.a3733.gamebox.bean.BeanPoints;

import java.util.List;

/**
 * The answer to one api request, delivered on the main thread: {@link #onOk} when the server's code
 * says success, else {@link #onNg} with the code and message (after the api's error toast and, for a
 * token error, {@link #onTokenError}).
 */
public abstract class ApiCallback<T> {

    public abstract void onOk(T t);

    public abstract void onNg(int errCode, String errMsg);

    /**
     * Points (gold) the request earned; called before {@link #onOk}.
     */
    public void onPoints(Activity activity, List<BeanPoints> points) {
    }

    /**
     * False keeps the api from toasting the error message; the callback shows what it needs.
     */
    public boolean isShowErrToast() {
        return true;
    }

    /**
     * True when the callback handles this error code itself: no toast and no token-error handling.
     */
    public boolean isSelfDealErr(int errCode) {
        return false;
    }

    /**
     * Called after the api has logged the user out on a token error, before {@link #onNg}.
     */
    public void onTokenError(Activity activity) {
    }

    public void ok(T t) {
        // BaseApi calls ok and ng, not onOk and onNg; the quiet wrapper forwards through them too.
        onOk(t);
    }

    public void ng(int errCode, String errMsg) {
        onNg(errCode, errMsg);
    }

    public static String getPointsStr(List<BeanPoints> points) {
        // One line per entry, e.g. nums 5 and 10 give "金币+5\n金币+10"; a null or empty list gives
        // "".
        StringBuilder sb = new StringBuilder();
        if (points != null) {
            for (BeanPoints p : points) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append("金币+").append(p.getNum());
            }
        }
        return sb.toString();
    }
}
