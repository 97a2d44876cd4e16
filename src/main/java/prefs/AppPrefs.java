package prefs;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the notification listener grants of the device.
 */
public class AppPrefs {

    /**
     * Packages that hold notification listener access: the component names of the secure setting
     * "enabled_notification_listeners", reduced to their package names. None set gives an empty
     * list.
     */
    public static List<String> getPackageNames(Context context) {
        List<String> packageNames = new ArrayList<>();
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (listeners == null) return packageNames;
        for (String listener : listeners.split(":")) {
            ComponentName componentName = ComponentName.unflattenFromString(listener);
            if (componentName != null) packageNames.add(componentName.getPackageName());
        }
        return packageNames;
    }
}
