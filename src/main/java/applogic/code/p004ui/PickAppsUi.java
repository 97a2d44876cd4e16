/*
 * Shows a screen where the user picks which apps to track. onCreate sets up the toolbar, list and
 * save card, then starts a background task that builds the app list in a fixed order: previously
 * chosen apps first, then messenger apps not already listed, then every other launchable installed
 * app sorted by label. The adapter is created on the background thread and only attached to the
 * RecyclerView in onPostExecute. Tapping the card stores the adapter's selection as JSON, flags
 * HomeUI for a refresh and finishes this screen.
 */
package applogic.code.p004ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.unseenmessenger.deletedmessages.R;

import app.messages.ui.SelectAppsAdapter;
import app.deletedmessages.SwipeCallback;
import app.model.AppInfo;
import app.media.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

@SuppressLint("WrongConstant")
public class PickAppsUi extends androidx.appcompat.app.AppCompatActivity {
    Context context;
    Activity activity;
    /**
     * Taken from the "sender" intent extra. The exact value "settings" changes the title, the up
     * button, the button label and what happens after saving.
     */
    String sender;
    /**
     * Stays null until loadApps assigns it on the worker thread. selectedAppsCard is GONE until
     * then, so its click handler cannot run before the adapter exists.
     */
    SelectAppsAdapter adapter;
    RecyclerView recyclerView;
    RelativeLayout rootLayout;
    CardView selectedAppsCard;
    String screenName = "Choose Apps UI";
    TextView createButton;
    ShimmerFrameLayout shimmerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_applications);


        this.context = getApplicationContext();
        this.activity = this;

        this.rootLayout = findViewById(R.id.root_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.select_apps_recycler_view);
        shimmerLayout = findViewById(R.id.choose_apps_shimmer_view_container);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        selectedAppsCard = findViewById(R.id.button_selected_apps);
        createButton = findViewById(R.id.tvButtonCreate);

        // Hidden here because its click handler dereferences adapter, which is still null at this
        // point.
        selectedAppsCard.setVisibility(View.GONE);


        this.sender = getIntent().getStringExtra("sender");
        final String senderSettings = "settings";
        // Only the exact string "settings" picks the settings variant. A null or any other value
        // falls to the first-run branch, which has no up button.
        if (this.sender != null && this.sender.equals(senderSettings)) {
            getSupportActionBar().setTitle(AppUtils.fromHtml(this.context.getResources().getString(R.string
                    .choose_applications_from_settings)));
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            createButton.setText(this.context.getResources().getString(R.string.update));
        } else {
            getSupportActionBar().setTitle(AppUtils.fromHtml(this.context.getResources().getString(R.string
                    .choose_applications_from_configuration)));
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            createButton.setText(this.context.getResources().getString(R.string
                    .permission_enabled_continue));
        }

        //Change color of statusBar on Android Marshmallow and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // OR-ing keeps the existing flags and adds the light status bar flag, so status icons
            // draw dark on the white bar set next.
            this.rootLayout.setSystemUiVisibility(this.rootLayout.getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        this.selectedAppsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is saved before the branch, so both the settings and first-run
                // paths persist it.
                JSONArray jsonArray = adapter.getSelectedAppsJson();
                AppUtils.saveChosenApps(context, jsonArray.toString());
                String senderSettings = "settings";
                if (PickAppsUi.this.sender != null && PickAppsUi.this.sender.equals(senderSettings)) {
                    AppUtils.showToast(context, context.getResources().getString(R.string
                            .chosen_apps_list_updated));
                } else {
                    // On the first-run path the user moves on to HomeUI. Both paths finish this
                    // screen a few lines below.
                    startActivity(new Intent(activity, HomeUI.class));
                }
                // Static flag on HomeUI, set on both paths so it reloads with the new app list.
                HomeUI.refreshNeeded = true;
                AppUtils.logEvent(screenName, "Event", "Apps List Updated");
                finish();
            }
        });

        // The activity supplies the PackageManager and the application context feeds AppUtils.
        // Results come back only through the adapter field.
        LoadAppsTask loadAppsTask = new LoadAppsTask(this, this.context);
        loadAppsTask.execute();

        AppUtils.logEvent(this.screenName, "Visit", "Choose Apps Screen");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) item is handled, yet true is returned for every item.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

    /**
     * Runs in three steps: showLoading on the main thread, loadApps on a worker thread, then the
     * main thread swaps the shimmer for the list and attaches the adapter.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        Activity activity;
        Context context;

        LoadAppsTask(Activity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        @Override
        public Void doInBackground(Void... voids) {
            loadApps(activity, context);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideLoading();
            SelectAppsAdapter adapter = PickAppsUi.this.adapter;
            // The same adapter fills both SwipeCallback parameters. The touch helper is attached
            // before the adapter is set on the list.
            new ItemTouchHelper(new SwipeCallback(adapter, adapter)).attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(PickAppsUi.this.adapter);
            PickAppsUi.this.adapter.notifyDataSetChanged();
            selectedAppsCard.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPreExecute() {
            showLoading();
            super.onPreExecute();
        }
    }

    /**
     * Builds the list in three tiers. Example: chosen [A], messengers [A, B], launchable installed
     * {A, B, zeta, Beta} gives A, B, Beta, zeta. A and B are not repeated, and the rest are sorted
     * case-insensitively. The activity is used only for its PackageManager.
     */
    public void loadApps(Activity activity, Context context) {
        ArrayList<AppInfo> otherApps = new ArrayList<>();
        ArrayList<AppInfo> apps = AppUtils.getChosenAppList(this.context);
        ArrayList<AppInfo> messengerApps = AppUtils.getMessengerApps(this.context);

        for (int i = 0; i < messengerApps.size(); i++) {

            AppInfo app = messengerApps.get(i);

            // Deduplicates by package name, so a messenger app that was already chosen keeps its
            // stored entry and position.
            if (!AppUtils.containsPackage(apps, app.getPackageName())) {
                apps.add(app);
            }

        }

        PackageManager packageManager = activity.getPackageManager();
        List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(PackageManager
                .GET_META_DATA);
        
        for (ApplicationInfo applicationInfo : installedApps) {
            try {
                // Skips packages with no launcher intent and packages already in the list. Any
                // exception while reading one package drops only that package.
                if (packageManager.getLaunchIntentForPackage(applicationInfo.packageName) !=
                        null && !AppUtils.containsPackage(apps, applicationInfo.packageName)) {
                    String appLabel = applicationInfo.loadLabel(packageManager).toString();
                    String packageName = applicationInfo.packageName;
                    // Newly added apps start unselected. Only the chosen list carries earlier
                    // selections.
                    boolean appSelected = false;

                    AppInfo appInfo = new AppInfo(appLabel, packageName, AppUtils.getAppIcon(packageName, this.context),
                            appSelected, AppUtils.isPackageInstalled(applicationInfo.packageName, this.context));
                    otherApps.add(appInfo);
                }
            } catch (Exception exception) {
            }
        }

        // Sorts only the extra apps, so chosen and messenger apps keep their order at the top.
        Collections.sort(otherApps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return a.getAppName().compareToIgnoreCase(b.getAppName());
            }
        });
        //Combine all Lists
        apps.addAll(otherApps);
        // Assigned off the main thread. onPostExecute reads this field after doInBackground
        // returns.
        adapter = new SelectAppsAdapter(this.context, apps);
    }

    /**
     * Ends the shimmer and shows the list together with the save card.
     */
    public void hideLoading() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        selectedAppsCard.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of hideLoading. The card is hidden again so it cannot be tapped while the list
     * loads.
     */
    public void showLoading() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        selectedAppsCard.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }
}
