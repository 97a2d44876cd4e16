/*
 * Shows one row per conversation, built from the latest stored notification for each title, either
 * for one app package, for all chosen apps, or for a sender search. onViewCreated reads the
 * arguments into fields and builds the adapter over the contacts list. onResume then calls
 * loadContacts, which starts either a SearchContactsTask or a LoadContactsTask. Each task shows
 * the shimmer in onPreExecute, queries NotificationDatabaseHelper on a pool thread, and in
 * onPostExecute appends its rows to contacts. updateResults then chooses between the list and the
 * empty panel, and hideLoading stops the shimmer.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.unseenmessenger.deletedmessages.R;

import app.model.AppFilterQuery;
import app.model.ContactItem;
import app.db.NotificationDatabaseHelper;
import app.media.AppUtils;
import app.messages.ui.AllMessagesAdapter;
import app.resources.DefaultIcons;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class UnseenContactsFragment2 extends Fragment {

    /**
     * Assigned once in onViewCreated and handed to the adapter. After that, tasks only add to it
     * and the fragment only clears it before notifying the adapter.
     */
    List<ContactItem> contacts;
    public AllMessagesAdapter adapter;
    RecyclerView contactsList;
    String searchedText, packageName;
    String sender;
    Activity activity;
    LoadContactsTask contactsTask;
    SearchContactsTask searchTask;
    AppCompatImageView emptyImage;
    Context context;
    /**
     * selection and selectionArgs are set only in search mode. They are the database filter for
     * SearchContactsTask.
     */
    String tag = "Contacts Fragment", selection;
    String[] selectionArgs;
    boolean isSenderSearch;
    LinearLayoutManager layoutManager;
    RelativeLayout emptyRoot;
    String appName = "";
    private ShimmerFrameLayout loadingLayout;
    TextView emptyInfo;
    Resources resources;

    public UnseenContactsFragment2() {
        // Required empty public constructor
    }

    /**
     * Hides the list and fills the empty panel. Search mode shows the search icon with the query
     * text. Home mode shows the app's icon, with a shared message for the all-packages key and a
     * message naming appName otherwise.
     */
    private void showEmptyState(boolean isSenderSearch, String searchedText) {
        contactsList.setVisibility(View.GONE);
        emptyRoot.setVisibility(View.VISIBLE);
        if (isSenderSearch) {
            emptyImage.setImageDrawable(DefaultIcons.getDrawable(activity, R.drawable.ic_empty_search_messages));
            // An empty query gets the generic keyword message. Any other query is HTML-escaped and
            // echoed in bold inside quotes, so its text cannot add markup.
            if (searchedText != null && searchedText.equals("")) {
                emptyInfo.setText(AppUtils.fromHtml(resources.getString(R.string.no_results_found_for_matched_keyword)));
            } else
                emptyInfo.setText(AppUtils.fromHtml(resources.getString(R.string.no_results_found) + " '<strong>" + TextUtils.htmlEncode(String.valueOf(searchedText)) + "</strong>'"));
        } else {
            emptyImage.setImageDrawable(AppUtils.getAppIcon(packageName, activity));
            if (packageName.equals("unseen_messenger_all_packages")) {
                emptyInfo.setText(getResources().getString(R.string.no_messages_for_common_found));
            } else {
                emptyInfo.setText(getResources().getString(R.string.no_messages_for_app_found, appName));
            }
        }
    }

    /**
     * Cancels only a pending or running task, since a finished one has nothing left to stop. Null
     * means no load has started yet. cancel(true) also interrupts the worker thread.
     */
    private void cancelContactsTask() {
        if (contactsTask == null) return;
        if (contactsTask.getStatus().equals(AsyncTask.Status.PENDING) || contactsTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            contactsTask.cancel(true);
        }
    }

    @Override
    public void onPause() {
        // Only the animation stops here; the next onResume starts a new load, which restarts it.
        loadingLayout.stopShimmer();
        super.onPause();
    }

    public void hideLoading() {
        loadingLayout.stopShimmer();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to the fragment refreshes from the database. It
        // relies on the fields that onViewCreated set before the first resume.
        loadContacts(isSenderSearch, searchedText);
    }

    /**
     * Runs on the main thread after a task has added its rows. It refreshes the adapter, then
     * shows either the list or the empty panel.
     */
    public void updateResults(Boolean isSenderSearch, String searchedText) {
        adapter.notifyDataSetChanged();
        if (contacts.isEmpty()) {
            showEmptyState(isSenderSearch, searchedText);
        } else {
            contactsList.setVisibility(View.VISIBLE);
            emptyRoot.setVisibility(View.GONE);
        }
    }

    /**
     * The query argument only reaches the empty-state text. The rows themselves come from
     * selection and selectionArgs. Old rows are cleared first so stale results do not show while
     * the query runs.
     */
    public void startSearch(String query) {
        cancelSearchTask();
        if (!contacts.isEmpty()) {
            contacts.clear();
            adapter.notifyDataSetChanged();
        }
        searchTask = new SearchContactsTask(query);
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Hides both the list and the empty panel, so only the shimmer shows until the task's
     * onPostExecute runs.
     */
    public void showLoading() {
        loadingLayout.startShimmer();
        loadingLayout.setVisibility(View.VISIBLE);
        contactsList.setVisibility(View.GONE);
        emptyRoot.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        context = getContext();
        resources = activity.getResources();

        loadingLayout = view.findViewById(R.id.shimmer_loader);
        Bundle args = getArguments();
        // The fragment must be created with an arguments Bundle; if getArguments() returns null,
        // this line throws.
        sender = args.getString("sender");
        isSenderSearch = args.getBoolean("is_sender_search");
        // In search mode the sender doubles as the package name. The home view sets searchedText
        // to "", so the onResume reload always takes the full-list path.
        if (isSenderSearch) {
            selection = args.getString("sender_selection");
            selectionArgs = args.getStringArray("sender_selection_args");
            searchedText = args.getString("searched_text");
            packageName = sender;
            AppUtils.logEvent(tag, "Sender", "Search");
        } else {
            packageName = args.getString("sender_package_name");
            appName = args.getString("sender_app_name");
            searchedText = "";
            AppUtils.logEvent(tag, "Sender", "Home");
            AppUtils.logEvent(tag, "App Name", appName);
        }
        AppUtils.logEvent(tag, "App Package", packageName);

        emptyImage = view.findViewById(R.id.imageEmptyMessages);
        emptyInfo = view.findViewById(R.id.empty_messages_info);
        contactsList = view.findViewById(R.id.messagesHistory);
        emptyRoot = view.findViewById(R.id.empty_messages_root);

        // Both tasks fill this list and then call notifyDataSetChanged on the adapter built from
        // it.
        contacts = new ArrayList<>();
        adapter = new AllMessagesAdapter(activity, context, contacts, packageName);
        layoutManager = new LinearLayoutManager(context);
        contactsList.setLayoutManager(layoutManager);
        contactsList.setItemAnimator(new DefaultItemAnimator());
        contactsList.setAdapter(adapter);
        AppUtils.init(context);
        AppUtils.logEvent(tag, "Visit", "Contacts");
    }

    public void loadContacts(boolean isSenderSearch, String searchedText) {
        // Searches only in search mode with non-empty text. For example, isSenderSearch true with
        // " bob " calls startSearch("bob"). Null or "" text falls through to LoadContactsTask,
        // which filters by packageName.
        if (isSenderSearch && searchedText != null && !searchedText.equals("")) {
            startSearch(searchedText.trim());
        } else {
            if (!contacts.isEmpty()) {
                contacts.clear();
                adapter.notifyDataSetChanged();
            }
            cancelContactsTask();
            contactsTask = new LoadContactsTask(context);
            contactsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void cancelSearchTask() {
        if (searchTask == null) return;
        if (searchTask.getStatus().equals(AsyncTask.Status.PENDING) || searchTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            searchTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_unseen_contacts, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelContactsTask();
        cancelSearchTask();
    }

    @SuppressLint("StaticFieldLeak")
    private class SearchContactsTask extends AsyncTask<Void, Void, List<ContactItem>> {

        /**
         * Keeps the query so onPostExecute can pass it on for the empty-state text.
         */
        private final WeakReference<String> searchedTextRef;

        SearchContactsTask(String searchedText) {
            searchedTextRef = new WeakReference<>(searchedText);
        }

        @Override
        public List<ContactItem> doInBackground(Void... voids) {
            List<ContactItem> contactItems = new ArrayList<>();
            // A new helper is opened for each run and closed as soon as the rows are fetched,
            // before they are mapped.
            NotificationDatabaseHelper databaseHelper = new NotificationDatabaseHelper(context);
            List<ContactItem> notifications = databaseHelper.getLatestNotificationsByTitle(selection, selectionArgs);
            databaseHelper.close();
            for (ContactItem notification : notifications) {
                String packageName = notification.getPackageName();
                // The title fills both the display-name and title slots. Long.valueOf throws
                // NumberFormatException on the worker thread if a stored timestamp is not numeric.
                contactItems.add(new ContactItem(
                        notification.getTitle(),
                        notification.getTitle(),
                        notification.getMessage(),
                        AppUtils.formatTimestamp(Long.valueOf(notification.getTimestamp()), context),
                        packageName,
                        notification.getType()
                ));
            }
            return contactItems;
        }

        @Override
        public void onPostExecute(List<ContactItem> contactItems) {
            super.onPostExecute(contactItems);
            // Only the newest task gets here; a cancelled one gets onCancelled and adds nothing.
            contacts.addAll(contactItems);

            updateResults(true, searchedTextRef.get());
            hideLoading();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadContactsTask extends AsyncTask<Void, ContactItem, List<ContactItem>> {

        private final WeakReference<Context> contextRef;

        LoadContactsTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public List<ContactItem> doInBackground(Void... voids) {
            // Opens its own helper on the task's context reference for this run and closes it
            // after the mapping loop.
            NotificationDatabaseHelper databaseHelper = new NotificationDatabaseHelper(contextRef.get());
            List<ContactItem> contactItems;
            List<ContactItem> rows = new ArrayList<>();

            // For the all-packages key, the filter becomes an IN clause over the apps chosen in
            // AppUtils. A first argument of "*" drops the filter entirely. For example, args {"*"}
            // becomes selection "" with no args, so every package is loaded.
            if (packageName.equals("unseen_messenger_all_packages")) {
                AppFilterQuery filter = AppUtils.getChosenAppsQuery(context);
                String selection = "package_name IN ( " + filter.getPlaceholders() + " ) ";
                String[] args = filter.getArgs();
                if (args.length > 0 && args[0].equals("*")) {
                    args = new String[]{};
                    selection = "";
                }

                contactItems = databaseHelper.getLatestNotificationsByPackage(selection, args);
            } else {
                contactItems = databaseHelper.getLatestNotificationsByPackage("package_name = ?", new String[]{packageName});
            }
            PackageManager pm = contextRef.get().getPackageManager();
            // Each title is tried as a package name. If the package manager knows it, that app's
            // label becomes the display name; otherwise the title stays as is. For example, an
            // installed package id shows its label, while "Alice" raises NameNotFoundException and
            // stays "Alice".
            for (ContactItem contact : contactItems) {
                ApplicationInfo appInfo = null;
                String app = contact.getTitle();
                try {
                    appInfo = pm.getApplicationInfo(app, 0);
                } catch (final PackageManager.NameNotFoundException e) {
                }
                Object appName = app;
                if (appInfo != null)
                    appName = pm.getApplicationLabel(appInfo);

                // The resolved label goes in the display slot, and the raw title is kept in the
                // second slot.
                rows.add(new ContactItem(
                        appName.toString(),
                        contact.getTitle(),
                        contact.getMessage(),
                        AppUtils.formatTimestamp(Long.parseLong(contact.getTimestamp()), context),
                        contact.getPackageName(),
                        contact.getType()
                ));
            }

            databaseHelper.close();
            return rows;
        }

        @Override
        public void onPostExecute(List<ContactItem> rows) {
            super.onPostExecute(rows);
            contacts.addAll(rows);

            // Passes false and "" so an empty result shows the app message rather than the search
            // message.
            updateResults(false, "");
            hideLoading();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }
    }
}
