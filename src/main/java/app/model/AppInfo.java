package app.model;

import android.graphics.drawable.Drawable;

/**
 * An app that can be chosen for monitoring: its label, package name, icon, whether it is chosen
 * and whether it is installed.
 */
public class AppInfo {

    private String name;
    private String packageName;
    private Drawable icon;
    private boolean selected;
    private boolean installed;

    public AppInfo(String name, String packageName, Drawable icon, boolean selected, boolean installed) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.selected = selected;
        this.installed = installed;
    }

    public String getName() {
        return name;
    }

    public String getAppName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A chosen app is the one that can be dragged to reorder.
     */
    public boolean isEnabled() {
        return selected;
    }

    public boolean isInstalled() {
        return installed;
    }
}
