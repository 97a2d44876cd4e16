package app.listener;

/**
 * A view holder told when a drag or swipe on it starts and when the drag ends.
 */
public interface DismissibleViewHolder {

    void onItemSelected();

    void onDragFinished();
}
