/*
 * Mutable record of one notification message, filled either by setters after the empty constructor
 * or by one of two constructors. The alias getters getName, getImagePath, getSender and getType
 * return title, packageName, message and status, so one setter call changes what both names
 * return. The header flag is given only through the ten-argument constructor and has no setter,
 * and id comes from that constructor or setId.
 */
package app.model;

/**
 * One stored notification message. The list rows read the title as the name, the package name as
 * the image path, the message text as the sender line and the status as the type.
 */
public class MessageItem {

    private int id;
    private String packageName;
    private String icon;
    private String title;
    private String message;
    private String date;
    private String messageId;
    private String status;
    private boolean header;
    private boolean singleContact;

    /**
     * Leaves every string null, id 0 and both flags false until the setters run.
     */
    public MessageItem() {
    }

    public MessageItem(String packageName, String icon, String title, String message, String date, String messageId, String status) {
        // Delegates to the full constructor with id 0 and header and singleContact both false, so
        // an item built this way never reads as a header.
        this(0, packageName, icon, title, message, date, messageId, status, false, false);
    }

    public MessageItem(int id, String packageName, String icon, String title, String message, String date, String messageId, String status, boolean header, boolean singleContact) {
        this.id = id;
        this.packageName = packageName;
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.date = date;
        this.messageId = messageId;
        this.status = status;
        this.header = header;
        this.singleContact = singleContact;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getImagePath() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return status;
    }

    /**
     * True only when the ten-argument constructor was given header true, because no setter changes
     * the flag later.
     */
    public boolean isHeader() {
        return header;
    }
}
