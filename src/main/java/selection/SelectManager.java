package selection;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

/**
 * Selection state of an adapter's items. The items carry their own flag ({@link Selectable});
 * the mode decides how many may be selected, and the callback hears every change.
 */
public class SelectManager<T> {

    public interface Selectable {
        boolean isSelected();

        void setSelected(boolean selected);
    }

    public enum SelectMode {
        SINGLE, SINGLE_MUST_ONE_SELECTED, MULTI
    }

    public interface SelectCallback<T> {
        default void onSelected(int position, T item) {
        }

        default void onNormal(int position, T item) {
        }
    }

    /**
     * Read through a Supplier on every call, so a replaced adapter list is picked up.
     */
    private final Supplier<List<T>> items;
    private final RecyclerView.Adapter<?> adapter;
    private SelectMode selectMode = SelectMode.SINGLE;
    private SelectCallback<T> callback;

    public SelectManager(Supplier<List<T>> items, RecyclerView.Adapter<?> adapter) {
        this.items = items;
        this.adapter = adapter;
    }

    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
    }

    public void setSelectCallback(SelectCallback<T> callback) {
        this.callback = callback;
    }

    private List<T> items() {
        List<T> list = items.get();
        // A null list counts as empty: nothing selected, every position out of range.
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * Items that are not Selectable count as unselected.
     */
    private static boolean isSelected(Object item) {
        return item instanceof Selectable && ((Selectable) item).isSelected();
    }

    public void setSelected(int position, boolean select) {
        List<T> list = items();
        if (position >= 0 && position < list.size()) {
            setSelected(list.get(position), select);
        }
    }

    public void setSelected(T item, boolean select) {
        List<T> list = items();
        // indexOf uses equals, so with equal duplicates the first position is notified.
        int position = list.indexOf(item);
        if (item == null || position < 0) {
            return;
        }
        if (!select) {
            // In SINGLE_MUST_ONE_SELECTED the last selected item cannot be deselected; the call is
            // silently ignored.
            if (selectMode == SelectMode.SINGLE_MUST_ONE_SELECTED && isSelected(item) && getSelectedItems().size() == 1) {
                return;
            }
            change(position, item, false);
            return;
        }
        // In both single modes, others are cleared first, so callbacks see onNormal before
        // onSelected.
        if (selectMode != SelectMode.MULTI) {
            for (int i = 0; i < list.size(); i++) {
                T other = list.get(i);
                // Compared by identity so the item being selected is not cleared.
                if (other != item && isSelected(other)) {
                    change(i, other, false);
                }
            }
        }
        // Selecting an item that is already selected still notifies the adapter and calls
        // onSelected again.
        change(position, item, true);
    }

    private void change(int position, T item, boolean select) {
        ((Selectable) item).setSelected(select);
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        if (callback != null) {
            if (select) {
                callback.onSelected(position, item);
            } else {
                callback.onNormal(position, item);
            }
        }
    }

    public List<T> getSelectedItems() {
        List<T> selected = new ArrayList<>();
        for (T item : items()) {
            if (isSelected(item)) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * First selected item in list order, not the most recently selected one.
     */
    public T getSelectedItem() {
        List<T> selected = getSelectedItems();
        return selected.isEmpty() ? null : selected.get(0);
    }
}
