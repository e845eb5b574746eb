package fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {

    public static void replaceFragment(FragmentManager fm, Fragment fragment, int containerId) {
        // Replaces everything in the container; allows state loss, so the change may be lost if
        // the activity is restored.
        fm.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** Adds the fragment to the container unless it is there already, and shows it. */
    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        // An added fragment keeps its container and is only shown again; containerId is then
        // unused.
        if (fragment.isAdded()) {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        }
    }
}
