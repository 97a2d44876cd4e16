/*
 * Shows a storage-permission screen whose icon, texts and button label reflect one of three
 * states: granted, marked permanently denied, or not yet granted. onCreate binds the views and
 * calls updateUi. The single button routes by the same states: to the system app-settings screen,
 * to a Dexter request for external storage read and write, or onward to the intent from
 * AppUtils.getStartIntent. Results from the request and from the settings screen update a stored
 * permanently-denied flag through AppUtils, then refresh the screen.
 */
package applogic.code.p004ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.unseenmessenger.deletedmessages.R;

import app.media.AppUtils;

import java.util.List;

@SuppressLint("WrongConstant")
public class StoragePermissionUI extends AppCompatActivity {
    CardView permissionButton;
    TextView buttonText, headingText, subHeadingText;
    ImageView iconView;
    Activity activity;
    Context context;
    Resources resources;
    RelativeLayout rootLayout;
    /**
     * Label passed as the screen name to every AppUtils.logEvent call in this class.
     */
    String screenName = "Notification Access Permission";

    /**
     * Asks for both storage permissions in one request; the outcome arrives in
     * onPermissionsChecked, which records whether any denial is permanent before redrawing the
     * screen.
     */
    public void requestPermissions() {
        Dexter.withActivity(activity)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // Only two outcomes touch the stored flag: all granted clears it, and any
                // permanent denial sets it. A plain denial that can still be asked again leaves
                // the flag as it was and only redraws.
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    AppUtils.setStoragePermissionPermanentlyDenied(context, false);
                    AppUtils.logEvent(screenName, "Event", "Storage Permission Enabled");
                } else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    AppUtils.setStoragePermissionPermanentlyDenied(context, true);
                    AppUtils.logEvent(screenName, "Event", "Storage Permission Permanently Denied");
                }
                // Runs for every outcome, so the icon and button label always match the new
                // permission state.
                updateUi();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // No rationale is shown; continuing the token lets the system dialog appear right
                // away.
                permissionToken.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {
                // Dexter failures end here; the user sees a generic error toast and the error name
                // is logged.
                AppUtils.showToast(context, context.getResources().getString(R.string.error));
                AppUtils.logEvent(screenName, "Error", "Unable to ask permission: " + dexterError.name());
            }
        }).onSameThread().check();
    }


    /**
     * Opens this app's details page in system settings; it is started for a result so
     * onActivityResult runs on return and can detect a grant made there.
     */
    public void openAppSettings(int activityRequestCode) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.unseenmessenger.deletedmessages", null);
        i.setData(uri);
        startActivityForResult(i, activityRequestCode);
        AppUtils.logEvent(screenName, "Event", "Settings Opened for Storage Permission");
    }

    /**
     * The checks are ordered so a real grant wins over a stale permanently-denied flag: a user who
     * enabled storage in settings sees the enabled state even before the flag is cleared.
     */
    public void updateUi() {
        if (AppUtils.hasStoragePermission(context)) {
            iconView.setImageDrawable(resources.getDrawable(R.drawable.ic_permission_enabled));
            buttonText.setText(resources.getString(R.string.permission_enabled_continue));

            headingText.setText(R.string.storag_permission_enabled);
            subHeadingText.setText(R.string.storage_permission_enabled_description);
        } else if (AppUtils.isStoragePermissionPermanentlyDenied(context)) {
            iconView.setImageDrawable(resources.getDrawable(R.drawable.ic_storage_permission_denied));
            headingText.setText(R.string.storage_permission_permanently_heading);
            subHeadingText.setText(R.string.permission_permanently_denied);
            buttonText.setText(resources.getString(R.string.open_settings_for_permission));
        } else {
            iconView.setImageDrawable(resources.getDrawable(R.drawable.ic_storage_permission));
            headingText.setText(R.string.storage_permission_heading);
            subHeadingText.setText(R.string.storage_permission_sub_heading);
            buttonText.setText(resources.getString(R.string.enable_permission));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 735 is the request code used when the app settings screen was opened
        if (requestCode == 735) {
            // Only a grant found on return changes anything: the flag is cleared so the next click
            // goes to the start intent. Coming back without granting leaves the screen in the
            // denied state.
            if (AppUtils.hasStoragePermission(context)) {
                AppUtils.setStoragePermissionPermanentlyDenied(context, false);
                AppUtils.logEvent(screenName, "Event", "Storage Permission Enabled via Settings");
                updateUi();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // The application context serves AppUtils and resource lookups, while activity keeps this
        // instance for Dexter, which needs an Activity.
        this.context = getApplicationContext();
        this.activity = this;
        this.resources = getResources();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Any exception here, such as a null action bar, is swallowed so the screen still opens
        // without a title.
        try {
            getSupportActionBar().setTitle(context.getResources().getString(R.string.storage_permission_ui));
        } catch (Exception e) {

        }

        rootLayout = findViewById(R.id.root_layout);

        // On API 23 and later the light-status-bar flag is added to the existing flags so status
        // icons draw dark over the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootLayout.setSystemUiVisibility(rootLayout.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        permissionButton = findViewById(R.id.permission_button);
        buttonText = findViewById(R.id.tvButtonCreate);

        permissionButton.setEnabled(true);

        LinearLayout aboutPermissionLayout = findViewById(R.id.permission_about_layout);
        aboutPermissionLayout.setVisibility(View.VISIBLE);
        iconView = findViewById(R.id.permissions_app_icon);
        headingText = findViewById(R.id.permission_about_heading);
        subHeadingText = findViewById(R.id.permission_about_sub_heading);

        // Runs before the click listener is set so the first frame already shows the correct
        // state.
        updateUi();

        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A permanently denied permission can only be granted from the system settings
                if (AppUtils.isStoragePermissionPermanentlyDenied(context) && !AppUtils.hasStoragePermission(context)) {
                    openAppSettings(735);
                } else if (!AppUtils.hasStoragePermission(context)) {
                    requestPermissions();
                } else {
                    // Once permission is present the button leads onward; finish removes this
                    // screen from the back stack.
                    startActivity(AppUtils.getStartIntent(context, activity));
                    finish();
                }
            }
        });

        AppUtils.logEvent(screenName, "Visit", "Storage Permission");
    }
}
