package app.promo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * Sets up a list whose rows hold video players: a row's video stops when the row scrolls out of
 * the list, unless it plays fullscreen.
 */
public class RecyclerViewStyler {

    /**
     * setup and style do the same thing.
     */
    public static void setup(Activity activity, RecyclerView recyclerView) {
        style(activity, recyclerView);
    }

    public static void style(Activity activity, RecyclerView recyclerView) {
        // Each call adds one more listener, so call it once per list.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                JCVideoPlayer player = findPlayer(view);
                // Fullscreen players and idle players are left alone when their row scrolls out.
                if (player != null && player.currentScreen != JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN
                        && player.currentState != JCVideoPlayer.CURRENT_STATE_NORMAL) {
                    // This stops every player, not only the one in this row.
                    JCVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    /**
     * The search is depth-first and returns the first player found, or null if the row holds none.
     */
    private static JCVideoPlayer findPlayer(View view) {
        if (view instanceof JCVideoPlayer) return (JCVideoPlayer) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                JCVideoPlayer player = findPlayer(group.getChildAt(i));
                if (player != null) return player;
            }
        }
        return null;
    }
}
