/*
 * Lists stored messages for one package, or for every monitored package while the selected package
 * keeps its sentinel default, and offers delete, search and gallery actions from the toolbar.
 * onCreate reads the package and label from the "bundle_transfer" extra, builds the adapter over
 * an empty list and starts LoadMessagesTask. The task queries the database off the main thread,
 * adds one ContactItem per row to that same list, and shows the list in onPostExecute. Delete
 * clears rows only after the rewarded video finishes, and search and gallery open only from the
 * callback given to showInterstitial.
 */
package applogic.code.p004ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.unseenmessenger.deletedmessages.R;

import app.model.AppFilterQuery;
import app.model.ContactItem;

import app.db.NotificationDatabaseHelper;
import app.media.AppUtils;
import app.messages.ui.UnseenContactAdapter;

import applogic.code.custom.FancyAlertHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.resources.DefaultIcons;

/**
 * Message list for one selected app, or for all monitored apps.
 *
 * <p>Hosts:
 * <ul>
 *   <li>The adapter-backed RecyclerView of messages (sourced from
 *       our SQLite DB via {@link LoadMessagesTask}).</li>
 *   <li>The toolbar with Back / Delete / Search / Media actions.</li>
 *   <li>The rewarded-video gate for the delete-all flow.</li>
 *   <li>The interstitial gate for the Search / Media actions
 *       (inherited from {@link AdActivity}).</li>
 * </ul>
 */
@SuppressLint("WrongConstant")
public class AppMessageActivity extends AdActivity {

    /**
     * Keys read from the bundle nested under the "bundle_transfer" intent extra, not from the
     * intent itself.
     */
    public static String EXTRA_PACKAGE_SELECTED = "package_selected";
    public static String EXTRA_APP_SELECTED = "app_selected";

    LinearLayout rootLayout;
    Toolbar toolbar;
    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmerLoader;
    /**
     * Sentinel meaning all monitored apps; clearSelectedMessages, openSearch and the loader each
     * compare against it to pick the broader action.
     */
    private String selectedPackage = "unseen_messenger_all_packages";
    /**
     * Used as the screen title and in the delete toast; it stays "All" when no label arrives.
     */
    private String selectedAppLabel = "All";


    public UnseenContactAdapter adapter;
    /**
     * Starts empty, is passed to the adapter in onCreate, and is filled by LoadMessagesTask in the
     * background.
     */
    private List<ContactItem> messages;
    private LoadMessagesTask loadTask;

    // ============================================================
    // DELETE FLOW
    // ============================================================

    /** Shows the rewarded-video gate dialog. */
    @SuppressLint("WrongConstant")
    private void showDeleteDialog() {
        // Deletion can be reached only through the positive button; cancelling the dialog leaves
        // the messages as they are.
        new FancyAlertHelper.FancyAlertBuilder(this)
                .setIcon(DefaultIcons.getDrawable(this, R.drawable.ic_trash))
                .setTitle(getString(R.string.watch_to_delete))
                .setSubTitle(getString(R.string.this_feature_is_locked_description_body))
                .setPositiveText(getString(R.string.watch_reward_video))
                .setPositiveListener((view, dialog) -> {
                    onRewardVideoWatched(view, dialog);
                })
                .setTitleGravity(FancyAlertHelper.TextGravity.CENTER)
                .setSubTitleGravity(FancyAlertHelper.TextGravity.CENTER)
                .setCancelable(true)
                .setLayoutGravity(FancyAlertHelper.LayoutGravity.CENTER)
                .show();
    }

    /** Requests the rewarded video, which clears the messages once it completes. */
    private void onRewardVideoWatched(View view, Dialog dialog) {
        Toast toast = Toast.makeText(this, getString(R.string.reward_video_loading), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        // clearSelectedMessages is passed as the reward callback, so no row is deleted unless
        // loadAdMobRewarded invokes it. The dialog is dismissed straight away in either case.
        loadAdMobRewarded(() -> clearSelectedMessages());
        dialog.dismiss();
    }

    /** Deletes all messages from the currently-selected app, or every stored message on the all-apps view. */
    private void clearSelectedMessages() {
        NotificationDatabaseHelper dbHelper = new NotificationDatabaseHelper(this);
        // With the sentinel package clearNotifications is called with no package; any other value
        // deletes only that package's rows. The helper is closed before the toast appears.
        if (selectedPackage.equals("unseen_messenger_all_packages")) dbHelper.clearNotifications();
        else dbHelper.deleteNotificationsByPackage(selectedPackage);
        dbHelper.close();
        Toast toast = Toast.makeText(this,
                getString(R.string.clear_chat_success_description, selectedAppLabel),
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        // The activity closes after deleting, so the list that no longer matches the database is
        // not shown.
        finish();
    }

    // ============================================================
    // INTERSTITIAL-GATED NAVIGATION
    // ============================================================

    /** Open the image gallery. */
    private void openGallery() {
        startActivity(new Intent(this, GalleryUI.class)
                .putExtra("gallery_fragment_type", "gallery_fragment_type_images"));
    }

    /** Open the search screen pre-filtered to the current app. */
    private void openSearch() {
        Intent i = new Intent(this, SearchUI.class);
        Bundle b = new Bundle();
        // The "sender" value tells SearchUI whether it was opened from the all-apps view ("home")
        // or from a single app; the package, which may be the sentinel, is passed in both cases.
        if (selectedPackage.equals("unseen_messenger_all_packages")) {
            b.putString("sender", "home");
        } else {
            b.putString("sender", "sender_messages");
        }
        b.putString("sender_package_name", selectedPackage);
        i.putExtra("bundle_transfer", b);
        startActivity(i);
    }

    // ============================================================
    // INFLATION + CALLBACKS
    // ============================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_message);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar comes from the setSupportActionBar call just before, so the up arrow it
        // enables sits on this toolbar and arrives as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rootLayout = findViewById(R.id.root);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag exists from API 23. Dark icons are paired with a white bar.
            rootLayout.setSystemUiVisibility(rootLayout.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        // Pull the package and app label from the bundle; missing
        // values keep the defaults.
        try {
            // Without the extra, bundle is null and the getString call throws into the catch
            // below; a bundle lacking only one key changes just the other value.
            Bundle bundle = getIntent().getBundleExtra("bundle_transfer");
            String packageName = bundle.getString(EXTRA_PACKAGE_SELECTED);
            String appName = bundle.getString(EXTRA_APP_SELECTED);
            if (packageName != null) {
                selectedPackage = packageName;
            }
            if (appName != null) {
                selectedAppLabel = appName;
            }
        } catch (Exception ignored) {
            // No bundle extra; stick to the defaults.
        }
        setTitle(selectedAppLabel);

        shimmerLoader = findViewById(R.id.shimmer_loader);
        recyclerView = findViewById(R.id.recycler_appmessage);
        messages = new ArrayList<>();
        // Created only after the bundle is read, so the adapter receives the final selectedPackage
        // along with the empty list the task will fill.
        adapter = new UnseenContactAdapter(this, this, messages, selectedPackage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Started only after the adapter and list exist, because doInBackground adds to messages
        // and onPostExecute notifies the adapter. THREAD_POOL_EXECUTOR lets it run beside other
        // AsyncTasks instead of waiting on the serial default executor.
        loadTask = new LoadMessagesTask(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        initInterstitials();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_unseen_messages, menu);
        MenuItem item = menu.findItem(R.id.action_media);
        // The media action appears only when AppUtils.isWhitelistedPackage accepts the selected
        // package, which may be the all-apps sentinel.
        if (AppUtils.isWhitelistedPackage(selectedPackage)) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_delete:
                showDeleteDialog();
                return true;
            case R.id.action_media:
                // Navigation runs only inside the AdCallback handed to showInterstitial.
                showInterstitial(new AdCallback() {
                    @Override
                    public void onFinished() {
                        openGallery();
                    }
                });
                return true;
            case R.id.action_search_from_messages:
                showInterstitial(new AdCallback() {
                    @Override
                    public void onFinished() {
                        openSearch();
                    }
                });
                return true;
        }
        // Unrecognised item ids are also reported as handled.
        return true;
    }

    // ============================================================
    // LOADING STATE
    // ============================================================

    public void showMessages() {
        // Called from onPostExecute to replace the shimmer placeholder with the list; showLoading
        // does the reverse from onPreExecute.
        recyclerView.setVisibility(View.VISIBLE);
        shimmerLoader.stopShimmer();
        shimmerLoader.setVisibility(View.GONE);
    }

    public void showLoading() {
        shimmerLoader.startShimmer();
        shimmerLoader.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    // ============================================================
    // INNER ASYNC TASK — message loader
    // ============================================================

    private class LoadMessagesTask extends AsyncTask<Void, ContactItem, List<ContactItem>> {
        /**
         * Context for the database helper and the PackageManager, held through a weak reference.
         */
        private final WeakReference<Context> contextRef;

        LoadMessagesTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public List<ContactItem> doInBackground(Void... voids) {
            NotificationDatabaseHelper dbHelper = new NotificationDatabaseHelper(contextRef.get());
            String selection;
            String[] selectionArgs;

            // For the all-apps sentinel the filter is an IN list built from the chosen apps, and a
            // first package name of "*" removes it, leaving an empty selection with no arguments.
            // A single package gives "package_name = ?" with that name as its only argument, for
            // example ["com.example.app"].
            if (selectedPackage.equals("unseen_messenger_all_packages")) {
                AppFilterQuery chosenQuery = AppUtils.getChosenAppsQuery(AppMessageActivity.this);
                selection = "package_name IN ( " + chosenQuery.getPlaceholders() + " ) ";
                selectionArgs = chosenQuery.getPackageNames();
                if (selectionArgs.length > 0 && selectionArgs[0].equals("*")) {
                    selection = "";
                    selectionArgs = new String[0];
                }
            } else {
                selection = "package_name = ?";
                selectionArgs = new String[1];
                selectionArgs[0] = selectedPackage;
            }

            List<ContactItem> contactItemList = dbHelper.getLatestNotificationsByTitle(selection, selectionArgs);
            dbHelper.close();
            PackageManager packageManager = contextRef.get().getPackageManager();

            for (ContactItem item : contactItemList) {
                ApplicationInfo applicationInfo = null;
                try {
                    // A package that is no longer installed throws NameNotFoundException and is
                    // shown under its package name instead of a label.
                    applicationInfo = packageManager.getApplicationInfo(item.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                String appLabel = applicationInfo != null
                        ? packageManager.getApplicationLabel(applicationInfo).toString()
                        : item.getPackageName();
                // Each row becomes a new ContactItem carrying the app label and a formatted time,
                // appended to the list the adapter displays.
                messages.add(new ContactItem(
                        appLabel,
                        item.getTitle(),
                        item.getText(),
                        AppUtils.formatTimestamp(Long.parseLong(item.getTimestamp()), AppMessageActivity.this),
                        item.getPackageName(),
                        item.getType()));
            }
            // The raw rows are returned, but the display depends on messages; onPostExecute passes
            // this list only to super.
            return contactItemList;
        }

        @Override
        public void onPostExecute(List<ContactItem> contactItemList) {
            super.onPostExecute(contactItemList);
            showMessages();
            // Runs on the main thread after every row has been added, so the whole list is redrawn
            // at once.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }
    }
}
