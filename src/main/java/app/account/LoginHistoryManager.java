/*
 * Keeps a local history of logged-in accounts in a DAO table and serves it newest first by
 * LoginMillis. saveLogin encodes the password through StringCodec before storing it. For a
 * username already present, it updates the newest matching row instead of inserting another, and
 * refreshes that row's timestamp so it moves to the top. Read methods go through queryRecent,
 * which caps results at 20 rows. The lazily created singleton takes its DAO from DaoHelper in the
 * constructor, so DaoHelper's session must be ready before first use.
 */
package app.account;

import com.a3733.gamebox.bean.local.BeanUserLogin;
import com.a3733.gamebox.bean.local.BeanUserLoginDao;

import app.promo.StringCodec;

import java.util.List;

public class LoginHistoryManager {

    public static LoginHistoryManager instance;
    public BeanUserLoginDao loginDao;

    public static LoginHistoryManager getInstance() {
        if (instance == null) {
            instance = new LoginHistoryManager();
        }
        return instance;
    }

    public LoginHistoryManager() {
        loginDao = DaoHelper.getInstance().getDaoSession().getBeanUserLoginDao();
    }

    /**
     * Matches Username exactly. If several rows share a name, the one with the largest LoginMillis
     * is returned; if none match, null is returned.
     */
    public BeanUserLogin findByUsername(String username) {
        List<BeanUserLogin> logins =
                loginDao.queryBuilder()
                        .where(BeanUserLoginDao.Properties.Username.eq(username))
                        .orderDesc(BeanUserLoginDao.Properties.LoginMillis)
                        .limit(1).list();
        if (logins.isEmpty()) return null;
        return logins.get(0);
    }

    /**
     * Returns at most 20 rows, newest first, and an empty list when the table is empty.
     */
    public final List<BeanUserLogin> queryRecent() {
        return loginDao.queryBuilder().orderDesc(BeanUserLoginDao.Properties.LoginMillis).limit(20).list();
    }

    /**
     * Returns null when pos is not below the total row count. Otherwise it returns the entry at
     * pos in the newest-first list from queryRecent.
     */
    public BeanUserLogin getRecentAt(int pos) {
        if (pos >= loginDao.count()) return null;
        return queryRecent().get(pos);
    }

    public boolean hasLogins() {
        return loginDao.count() > 0;
    }

    public List<BeanUserLogin> getRecentLogins() {
        return queryRecent();
    }

    /**
     * A null avatar is stored as an empty string. The password is encoded before the lookup, so
     * both the update branch and the insert branch store the encoded form.
     */
    public void saveLogin(String username, String password, String avatarUrl) {
        if (avatarUrl == null) avatarUrl = "";
        password = StringCodec.encode(password);
        BeanUserLogin fetched = findByUsername(username);
        if (fetched != null) {
            fetched.setPassword(password);
            fetched.setIvAvatar(avatarUrl);
            fetched.setLoginMillis(System.currentTimeMillis());
            loginDao.update(fetched);
        } else {
            BeanUserLogin userLogin = new BeanUserLogin();
            userLogin.setUsername(username);
            userLogin.setPassword(password);
            userLogin.setIvAvatar(avatarUrl);
            userLogin.setLoginMillis(System.currentTimeMillis());
            loginDao.insert(userLogin);
        }
    }

    public BeanUserLoginDao getDao() {
        return loginDao;
    }
}
