/*
 * Turns PackageError and SignError objects into JSON with the shared Gson, logs it, and sends it
 * with a numeric type code through GameApi.sendDebugEvent.
 */
package app.account;

import app.api.GameApi;
import util.GsonHolder;
import util.LogUtils;
import com.a3733.gamebox.bean.error.PackageError;
import com.a3733.gamebox.bean.error.SignError;
import com.google.gson.Gson;

public class ErrorReporter {

    public static final ErrorReporter instance = new ErrorReporter();
    public final Gson gson = GsonHolder.getGson();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public static final int TYPE_PACKAGE_ERROR = 1;
    public static final int TYPE_SIGN_ERROR = 2;

    public void report(Object object) {
        int type;
        if (object instanceof PackageError) {
            type = TYPE_PACKAGE_ERROR;
        } else if (object instanceof SignError) {
            type = TYPE_SIGN_ERROR;
        } else {
            // Any other object returns here, before serialization, so nothing is logged or sent.
            return;
        }
        String data = gson.toJson(object);
        LogUtils.d("onEvent -> " + data);
        GameApi.getInstance().sendDebugEvent(type, data);
    }
}
