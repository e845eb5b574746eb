package com.a3733.gamebox.adapter.myself;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Lets the items of a list be dragged into a new order while editing is on. Drags are started by
 * the caller (on a long press); each move reorders the listener's list.
 */
public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public interface Listener {
        /** The list the adapter shows, reordered in place as items move. */
        List getList();

        void onItemMoved();
    }

    private final RecyclerView.Adapter<?> adapter;
    private Listener listener;
    private boolean edit;

    public RecyItemTouchHelperCallback(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Outside editing, nothing can be dragged.
        if (!edit) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // A grid also lets items move sideways. A list moves only up and down.
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // Swipe flags are 0, so items are never swiped away.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        if (listener == null || listener.getList() == null) {
            return false;
        }
        List list = listener.getList();
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A position of -1 (NO_POSITION) or one beyond the list refuses the move.
        if (from < 0 || to < 0 || from >= list.size() || to >= list.size()) {
            return false;
        }
        // Adjacent swaps carry the item to its target and shift the items between, as
        // notifyItemMoved expects. For example, [A, B, C, D] moved from 0 to 2 gives [B, C, A, D],
        // where one direct swap would give [C, B, A, D].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        listener.onItemMoved();
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start only where the caller starts them.
        return false;
    }
}
