package app.model;

/**
 * A row of the appinformation table: its id and the premium flag.
 */
public class AppInformation {

    private int id;
    private boolean premiumVersion;

    public AppInformation() {
    }

    public AppInformation(int id, boolean premiumVersion) {
        this.id = id;
        this.premiumVersion = premiumVersion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPremiumVersion(boolean premiumVersion) {
        this.premiumVersion = premiumVersion;
    }

    public boolean isActive() {
        return premiumVersion;
    }
}
