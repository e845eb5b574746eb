package cn.luhaoming.libraries.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the views a base class works with (its list, refresh layout, empty layout, pager, tabs)
 * in a subclass's layout by their type, so layouts need no agreed ids for them.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /** The first view of the given type in root's tree (root itself included), or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        if (root == null) {
            return null;
        }
        // The root is tested before its children, so with nested views of one type the outer one
        // wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are searched depth-first in index order; the first match ends the search.
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
