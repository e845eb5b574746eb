package listener;

import com.google.android.material.tabs.TabLayout;

/** A tab listener whose callbacks all default to doing nothing. */
public interface TabSelectedListener extends TabLayout.OnTabSelectedListener {

    /**
     * Implementers override only the callbacks they need, and the others do nothing.
     */
    @Override
    default void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    default void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    default void onTabReselected(TabLayout.Tab tab) {
    }
}
