/*
 * Collects relative request paths as string constants. Having no leading slash, Retrofit resolves
 * each one against the base URL's path, which then needs a trailing slash.
 */
package app.api2;

public interface ApiEndpoints {

    /**
     * Interface fields are implicitly public static final, so each path is a compile-time constant
     * usable in annotations.
     */
    interface ApiPaths {
        String ALL_GAMES = "api/Zhmjb/getGameAllList";
        String ALL_GAMES_TWO = "api/Zhmjb/getGameAllList_two";
        String ALL_GAMES_FOUR = "api/Zhmjb/getGameAllList_four";
        String ALL_GAMES_FIVE = "api/Zhmjb/getGameAllList_five";
        String ALL_GAMES_SIX = "api/Zhmjb/getGameAllList_six";
        String ALL_GAMES_SEVEN = "api/Zhmjb/getGameAllList_seven";
        String CATEGORY_GAMES = "api/Zhmjb/getCategoryGames";
        String INDEX = "api/Zhmjb/index";
        String GAME_DETAILS = "api/Zhmjb/getGameDetails";
        /**我的收藏*/
        String MY_COLLECT = "api/Zhmjb/myCollect";
        /**搜索*/
        String SEARCH = "api/Zhmjb/search";
        String ZU_HAO_LIST = "api/Zhmjb/getZuHaolList";
        String MJB_ITEM = "api/Zhmjb/mjbitem";
    }


}
