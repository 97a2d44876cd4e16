package helpers;

import android.content.Context;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * With more than three items the bottom navigation shifts and shows only the selected label; the
 * gallery's tabs keep every label shown and the items in place.
 */
public final class BottomNavigationStyler {

    private BottomNavigationStyler() {
    }

    public static void applyStyle(BottomNavigationView navigation, Context context) {
        navigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        navigation.setItemHorizontalTranslationEnabled(false);
    }
}
