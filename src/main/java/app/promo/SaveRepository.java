package app.promo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import save.SaveQuery;

/** The saves the simulator keeps for a game, newest first; none for a game id that is not a number. */
public class SaveRepository {

    private static final SaveRepository INSTANCE = new SaveRepository();

    public static SaveRepository getInstance() {
        return INSTANCE;
    }

    public List<SimulatorSaveManager.SaveRecord> getSaveList(String gameId, int type) {
        // isDigitsOnly turns away "-1" and "12a". A run of digits past the int range, such as
        // "99999999999", still reaches parseInt, which throws NumberFormatException.
        if (TextUtils.isEmpty(gameId) || !TextUtils.isDigitsOnly(gameId)) {
            return new ArrayList<>();
        }
        // The type goes to the query as its decimal text, so 3 becomes "3".
        return SaveQuery.querySaves(Integer.parseInt(gameId), String.valueOf(type));
    }
}
