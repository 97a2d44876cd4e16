package app.listener;

/**
 * Told when an app is unselected in the filter list.
 */
public interface SelectionListener {

    void onAppUnselected();
}
