/*
 * Shows the premium upgrade screen with a white status bar and a buy button. On open it checks
 * connectivity. With a network it shows a spinner dialog that cannot be cancelled and calls
 * loadPrice. Without one it shows a non-cancellable dialog whose only button closes the screen.
 * The buy button checks connectivity again when tapped and either calls buyPremium or shows a
 * toast.
 */
package applogic.code.p004ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import app.media.AppUtils;

import applogic.code.custom.FancyAlertHelper;

import com.unseenmessenger.deletedmessages.R;

@SuppressLint("WrongConstant")
public class GetProUI extends AppCompatActivity {

    Activity activity;
    Context context;
    Resources resources;
    Toolbar toolbar;
    /**
     * Created only on the networked path in onCreate, so it stays null when the no-internet dialog
     * is shown instead.
     */
    private ProgressDialog progressDialog;
    RelativeLayout rootLayout;

    Button buyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_pro_ui);

        activity = this;
        context = getApplicationContext();
        resources = context.getResources();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rootLayout = findViewById(R.id.root);
        buyButton = findViewById(R.id.get_pro_button);
        TextView priceTextView = findViewById(R.id.price);

        // On API 23 and up, sets the light-status-bar flag so status bar icons draw dark on the
        // white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootLayout.getSystemUiVisibility();
            flags = flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootLayout.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        if (AppUtils.isNetworkAvailable(context)) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(context.getResources().getString(R.string.please_wait));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancellable, so back presses and outside taps cannot dismiss the spinner while
            // the price loads.
            progressDialog.setCancelable(false);
            progressDialog.show();
            loadPrice();

        } else {
            showNoInternetDialog();
            AppUtils.logEvent("Get Premium Version", "Error", "No Internet");
        }

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on each tap because it can change after the screen
                // opened.
                if (AppUtils.isNetworkAvailable(context)) {
                    buyPremium();
                    AppUtils.logEvent("Get Premium Version", "Click", "Buy Pro Version");
                } else {
                    Toast.makeText(activity, resources.getString(R.string.no_network_available), Toast.LENGTH_SHORT).show();
                    AppUtils.logEvent("Get Premium Version", "Error", "No Internet");
                }
            }
        });
        AppUtils.logEvent("Get Premium Version", "Visit", "Get Premium Version Screen");
    }

    private void loadPrice() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void buyPremium() {
    }

    /**
     * The dialog is built non-cancellable and its button finishes the activity, so without a
     * network the user leaves this screen rather than staying on it.
     */
    private void showNoInternetDialog() {
        new FancyAlertHelper.FancyAlertBuilder(activity)
                .setIcon(AppCompatResources.getDrawable(context, R.drawable.ic_internet))
                .setTitle(resources.getString(R.string.no_internet_connection))
                .setMessage(resources.getString(R.string.no_internet_connection_description))
                .setPositiveText(resources.getString(R.string.close))
                .setSubTitleColor(R.color.colorPrimaryDark)
                .setPositiveListener(new FancyAlertHelper.PositiveListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        finish();
                    }
                })
                .setMessageGravity(FancyAlertHelper.TextGravity.CENTER)
                .setSubTitleGravity(FancyAlertHelper.TextGravity.CENTER)
                .setCancelable(false)
                .setLayoutGravity(FancyAlertHelper.LayoutGravity.CENTER)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar up arrow behaves like back, and every id returns true.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }
}
