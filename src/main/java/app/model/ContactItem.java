package app.model;

/**
 * One row of a contact or app list: the newest message of a title (or of a package) with its
 * time and type. message, date and status are the database names; the lists read the same fields
 * as text / last message, timestamp / time and type.
 */
public class ContactItem {

    private String name;
    private String title;
    private String message;
    private String date;
    private String packageName;
    private String status;
    private String messageId;

    public ContactItem() {
    }

    public ContactItem(String name, String title, String message, String date, String packageName, String status) {
        this.name = name;
        this.title = title;
        this.message = message;
        this.date = date;
        this.packageName = packageName;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getText() {
        return message;
    }

    public String getLastMessage() {
        return message;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimestamp() {
        return date;
    }

    public String getTime() {
        return date;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return status;
    }

    public String getMessageId() {
        return messageId;
    }
}
