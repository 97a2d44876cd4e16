package app.model;

/**
 * Footer state of a conversation list: premium flag, footer type, text, message count, contact
 * name and whether the footer is shown.
 */
public class FooterHelper {

    private boolean premiumVersion;
    private String type;
    private String text;
    private int messageCount;
    private String contactName;
    private boolean enabled;

    public FooterHelper() {
    }

    public FooterHelper(boolean premiumVersion, String type, String text, int messageCount, String contactName, boolean enabled) {
        this.premiumVersion = premiumVersion;
        this.type = type;
        this.text = text;
        this.messageCount = messageCount;
        this.contactName = contactName;
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
