/*
 * Holds the current user in memory, loaded from SessionPrefs when this singleton is first created.
 * SessionPrefs.init must therefore run before the first getInstance call; otherwise getUser's
 * catch swallows the failure and user starts null. setUser changes memory only, saveUser persists,
 * and isLogin asks UserManager rather than checking user.
 */
package app.session;

import app.account.UserManager;

import com.a3733.gamebox.bean.BeanUser;

public class UserSession {

    public static UserSession INSTANCE = new UserSession();

    public BeanUser user = SessionPrefs.getInstance().getUser();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        if (user == null) {
            return null;
        }
        return this.user.getToken();
    }

    public BeanUser getUser() {
        return user;
    }

    public boolean isLogin() {
        return UserManager.getInstance().isLoggedIn();
    }

    public void setUser(BeanUser user) {
        this.user = user;
    }

    public void saveUser() {
        SessionPrefs.getInstance().saveUser(user);
    }

}
