package app.listener;

/**
 * Moves a list item from one position to another while it is dragged.
 */
public interface ItemMover {

    void onItemMove(int fromPosition, int toPosition);
}
