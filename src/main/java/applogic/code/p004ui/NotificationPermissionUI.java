/*
 * Guides the user through granting notification listener access. updatePermissionState switches
 * the icon, heading, sub-heading and button label between a granted and a not-granted state. It
 * runs at creation and again when the settings screen returns with request code 734. The one
 * button either opens the notification listener settings, or, once AppUtils.isSelfChosen reports
 * access, starts the intent from AppUtils.getStartIntent and closes this screen.
 */
package applogic.code.p004ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.media.AppUtils;

import com.unseenmessenger.deletedmessages.R;

public class NotificationPermissionUI
        extends AppCompatActivity {
    ImageView iconView;
    TextView headingText, subHeadingText;
    String tag = "Notification Permission UI";
    Resources resources;
    CardView buttonCard;
    TextView buttonText;
    Context context;
    Activity activity;
    RelativeLayout rootLayout;

    /**
     * Reads the state fresh on each call instead of caching it, so it shows any change made in
     * settings while this screen was paused. Only the granted branch logs an event.
     */
    private void updatePermissionState(){
        /// Now check if the notification access permission is given or not
        if (AppUtils.isSelfChosen(context)) {
            /// Change Icon
            iconView.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.ic_permission_enabled));
            headingText.setText(R.string.notification_access_permission_enabled);
            subHeadingText.setText(R.string.notification_access_permission_enabled_description);
            buttonText.setText(R.string.permission_enabled_continue);
            AppUtils.logEvent(tag, "Event", "Notification Access Permission Enabled");
        } else{
            /// Change Icon
            iconView.setImageDrawable(ContextCompat
                    .getDrawable(activity, R.drawable.ic_notification_access_permission));
            headingText.setText(R.string.notification_access_permission_heading);
            subHeadingText.setText(R.string.notification_access_permission_sub_heading);
            buttonText.setText(R.string.enable_permission);
        }
    }

    /**
     * The request code 734 must match the check in onActivityResult, or the screen will not
     * refresh after settings. The catch covers devices with no activity for this settings action,
     * where starting it throws; the user gets a toast instead of a crash.
     */
    public void openNotificationSettings() {
        /// Open Notification Access Screen
        try {
            Intent intent =
                    new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            startActivityForResult(intent, 734);
            AppUtils.logEvent(tag, "Event", "Settings Opened");
        } catch (Exception exception) {
            AppUtils.showToast(
                    context,
                    resources.getString(R.string.can_not_open_notification_access_screen));
            AppUtils.logEvent(tag, "Error", "Unable to open Settings: " + exception.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode,
                resultCode,
                intent);

        // Results with any other request code get only the superclass handling.
        if (requestCode == 734) {
            AppUtils.logEvent(tag, "Event", "Coming Back from Settings");
            updatePermissionState();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reuses the splash screen layout, so each view looked up below must exist in it.
        setContentView(R.layout.activity_splash_screen);
        activity = this;
        /// Initialize Context and Resources
        context = getApplicationContext();
        resources = context.getResources();
        /// Initialize The Toolbar
        Toolbar splashScreenToolbar = findViewById(R.id.toolbar);
        /// Setup The Toolbar
        setSupportActionBar(splashScreenToolbar);
        // If building the styled title fails, the error is ignored and the toolbar keeps its
        // default title.
        try {
            getSupportActionBar().setTitle(AppUtils.createStyledText(context
                    .getResources().getString(R.string.notification_permission_ui), context));
        } catch (Exception e) {
            /// Simply Ignore This
        }
        /// Light Status Bar Only For Android M And Above
        rootLayout = findViewById(R.id.root_layout);
        // From API 23 dark status icons are requested so they stay visible on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootLayout.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootLayout.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        /// Initialize The Variables
        iconView = findViewById(R.id.permissions_app_icon);
        headingText = findViewById(R.id.permission_about_heading);
        subHeadingText = findViewById(R.id.permission_about_sub_heading);
        buttonCard = findViewById(R.id.permission_button);
        buttonText = findViewById(R.id.tvButtonCreate);
        /// Now Set Button Enabled
        buttonCard.setEnabled(true);
        // Runs after the view lookups, because it writes into iconView and the text views, which
        // would still be null earlier.
        updatePermissionState();
        /// Now Set The Click Listener
        buttonCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /// Check If Application Is Chosen
                if (AppUtils.isSelfChosen(context)){
                    /// Now Start The Intent
                    startActivity(AppUtils.getStartIntent(context, activity));
                    // Finishing here keeps Back on the next screen from returning to this one.
                    finish();
                } else{
                    openNotificationSettings();
                }
            }
        });

        AppUtils.logEvent(tag, "Visit", "Notification Access Permission");
    }
}
