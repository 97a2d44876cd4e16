package app.deletedmessages;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.messages.ui.SelectAppsAdapter;

import java.util.ArrayList;

import app.listener.DismissibleViewHolder;
import app.listener.ItemMover;

import app.model.AppInfo;

/**
 * An {@link ItemTouchHelper.Callback} implementation for
 * swipe-to-dismiss and drag-and-drop support in {@link RecyclerView}.
 *
 * <p>This class chooses the movement flags based on the current layout manager,
 * fades items out while they are swiped and only lets items of the same
 * view type be moved onto each other.</p>
 */
public class SwipeCallback extends ItemTouchHelper.Callback {
    private final ItemMover itemMover;
    private SelectAppsAdapter selectionStore;

    public SwipeCallback(SelectAppsAdapter selectionStore, ItemMover itemMover) {
        super();
        this.itemMover = itemMover;
        this.selectionStore = selectionStore;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a non-idle state with a DismissibleViewHolder triggers onItemSelected; the
        // superclass is called in every case.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
            if (viewHolder instanceof DismissibleViewHolder)
                ((DismissibleViewHolder) viewHolder).onItemSelected();

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids get four-way drag and no swipe. Other layout managers get vertical drag and
        // start/end swipe.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;

            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;

            return makeMovementFlags(dragFlags, swipeFlags);
        }

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Positions are read before the view-type check, but they are used only when both holders
        // share a view type.
        final int fromPos = from.getAdapterPosition();
        final int toPos = to.getAdapterPosition();
        // A move across view types is refused and itemMover is never called, so only items of the
        // same view type can swap.
        if (from.getItemViewType() != to.getItemViewType()) {
            return false;
        }

        itemMover.onItemMove(fromPos, toPos);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //Do Nothing here
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // During a swipe the item fades as it moves. For example, a 400px-wide item at dX = -100
        // gets alpha 1 - 100/400 = 0.75, and reaches 0 when it has moved its full width.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            viewHolder.itemView.setAlpha(1 - Math.abs(dX) / viewHolder.itemView.getWidth());
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drag and idle states fall back to the superclass drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // getSelectedPosition must be a valid index into getApps, or get throws. The result
        // depends on whether the app at that position is enabled.
        ArrayList<AppInfo> appInfoArrayList = selectionStore.getApps();
        AppInfo appInfo = appInfoArrayList.get(selectionStore.getSelectedPosition());
        return appInfo.isEnabled();
    }
}
