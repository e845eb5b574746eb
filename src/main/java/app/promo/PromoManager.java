package app.promo;

import android.app.Activity;
import android.app.AlertDialog;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.juliang.yzb.R;

import java.util.List;

import util.ActivityUtil;

/**
 * More games of a group than its list shows: a list of their titles, each opening the game.
 */
public class PromoManager {

    private static final PromoManager INSTANCE = new PromoManager();

    public static PromoManager getInstance() {
        return INSTANCE;
    }

    public void showMoreGames(Activity activity, List<BeanGame> games) {
        // Nothing shows when there are no games or the screen is destroyed.
        if (games == null || games.isEmpty() || ActivityUtil.isDestroyed(activity)) {
            return;
        }
        String[] titles = new String[games.size()];
        // The titles follow the list order, so the tapped index is also the game's index in games.
        for (int i = 0; i < titles.length; i++) {
            titles[i] = games.get(i).getTitle();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.more_games)
                .setItems(titles, (dialog, which) -> GameDetailActivity.start(activity, games.get(which)))
                .show();
    }
}
