package app.account;

import com.a3733.gamebox.bean.DaoMaster;
import com.a3733.gamebox.bean.DaoSession;
import com.blankj.utilcode.util.Utils;

/**
 * Hands out the session of the app's local database, opened on first use.
 */
public class DaoHelper {

    private static final DaoHelper INSTANCE = new DaoHelper();

    private DaoSession daoSession;

    public static DaoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so two threads on first use do not open the database twice; later calls get
     * the same session.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.OpenHelper(Utils.getApp(), "gamebox.db").getWritableDb()).newSession();
        }
        return daoSession;
    }
}
