package app.model;

/**
 * Title, text and group flag that AppMessagesListener works out for a messenger notification.
 */
public class ParsedNotification {
    private final String title;
    private final String text;
    private final boolean isGroup;

    public ParsedNotification(String title, String text, boolean isGroup) {
        this.title = title;
        this.text = text;
        this.isGroup = isGroup;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public boolean isGroup() {
        return isGroup;
    }
}
