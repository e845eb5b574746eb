package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.a3733.gamebox.app.App;

/** The make-gold games whose download finished: game id to package name, kept across runs. */
public class DataStrategy {

    private static DataStrategy instance;

    private final SharedPreferences prefs;

    public static DataStrategy getInstance() {
        // The first call needs the App instance, because the constructor reads its preferences.
        if (instance == null) {
            instance = new DataStrategy();
        }
        return instance;
    }

    private DataStrategy() {
        prefs = App.Companion.getInstance().getSharedPreferences("make_gold_games", Context.MODE_PRIVATE);
    }

    public void add(long gameId, String packageName) {
        // A game id already stored gets the new package name; apply() writes to disk in the
        // background.
        prefs.edit().putString(String.valueOf(gameId), packageName).apply();
    }
}
