package aq;

import android.app.Activity;

import com.a3733.cwbgamebox.ui.sdk.TransparentThemeActivity;

/**
 * Tells whether an activity belongs to the box's own screens. Ads shown over a game through the
 * SDK entry are hosted by {@link TransparentThemeActivity}; their actions have to open the box
 * first.
 */
public class ChannelChecker {

    private static final ChannelChecker INSTANCE = new ChannelChecker();

    public static ChannelChecker getInstance() {
        return INSTANCE;
    }

    public boolean isChannelAllowed(Activity activity) {
        // False for null as well, and for the transparent SDK host, whose actions must open the
        // box first.
        return activity != null && !(activity instanceof TransparentThemeActivity);
    }
}
