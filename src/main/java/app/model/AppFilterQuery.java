package app.model;

/**
 * A package filter for an SQL IN clause: the "?,?" placeholders and the package names bound to
 * them, in the same order.
 */
public class AppFilterQuery {

    private String placeholders;
    private String[] args;

    public AppFilterQuery(String placeholders, String[] args) {
        this.placeholders = placeholders;
        this.args = args;
    }

    public String getPlaceholders() {
        return placeholders;
    }

    public String[] getArgs() {
        return args;
    }

    public String[] getPackageNames() {
        return args;
    }

    public String[] getSelectionArgs() {
        return args;
    }
}
