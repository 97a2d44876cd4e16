/*
 * Builds one settings row by inflating the row layout into this ConstraintLayout, then reading
 * four optional XML attributes and applying them to the icon, label, divider and arrow children.
 * Without attributes, the layout's defaults stay in place.
 */
package applogic.code.p004ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.unseenmessenger.deletedmessages.R;

public class SettingsItem extends ConstraintLayout {

    @SuppressLint("WrongConstant")
    public SettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the layout into this custom view
        LayoutInflater.from(context).inflate(R.layout.settings_item, this, true);

        if (attrs != null) {
            // Get attributes from XML
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.hideArrow,
                    R.attr.hideDivider,
                    R.attr.settingIcon,
                    R.attr.settingText
            });

            // Read and apply icon
            int iconRes = array.getResourceId(2, 0);
            if (iconRes > 0) {
                AppCompatImageView icon = findViewById(R.id.settings_icon);
                icon.setImageResource(iconRes);
            }

            // Read and apply text
            String text = array.getString(3);
            if (text != null) {
                TextView label = findViewById(R.id.settings_text);
                label.setText(text);
            }

            // Read and apply divider visibility
            boolean hideDivider = array.getBoolean(1, false);
            if (hideDivider) {
                View dividerView = findViewById(R.id.divider_line);
                // INVISIBLE rather than GONE, so the divider keeps its space and the row height
                // stays the same.
                dividerView.setVisibility(View.INVISIBLE);
            }
            // Read and apply arrow visibility
            boolean hideArrow = array.getBoolean(0, false);
            // Unlike the divider, the arrow's visibility is always set: VISIBLE when the flag is
            // absent, GONE when it is set.
            findViewById(R.id.arrowImage).setVisibility(hideArrow ?View.GONE:View.VISIBLE);

            // The array must not be read after recycle(), so every value is taken before this
            // point.
            array.recycle(); // Important
        }
    }
}
