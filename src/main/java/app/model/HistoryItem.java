/*
 * Mutable holder for one search-history entry. getText returns the same keyword field as
 * getKeyword, and getSearchedAt returns the dateAndTime string given to the constructor or
 * setDateAndTime, so each pair of accessors reads one field.
 */
package app.model;

/**
 * A saved search: its row id, the keyword and when it was searched.
 */
public class HistoryItem {

    private int id;
    private String keyword;
    private String dateAndTime;

    /**
     * Leaves id at 0 and both strings null until the setters run.
     */
    public HistoryItem() {
    }

    public HistoryItem(int id, String keyword, String dateAndTime) {
        this.id = id;
        this.keyword = keyword;
        this.dateAndTime = dateAndTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getText() {
        return keyword;
    }

    public String getSearchedAt() {
        return dateAndTime;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }
}
