/*
 * Provides one eagerly created shared instance with an onStart hook that receives a context.
 */
package app.account;

import android.content.Context;

public class StartupHelper {
    public static final StartupHelper instance = new StartupHelper();

    public static StartupHelper getInstance() {
        return instance;
    }


    public void onStart(Context context) {

    }
}
