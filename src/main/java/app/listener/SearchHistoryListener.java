package app.listener;

/**
 * Told when a saved search keyword is tapped, so the search runs again.
 */
public interface SearchHistoryListener {

    void onHistoryKeywordSelected(String keyword);
}
