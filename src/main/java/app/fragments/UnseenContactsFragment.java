/*
 * Shows the latest stored notification per contact, for one app, for all chosen apps, or for a
 * title search, all read from NotificationDatabaseHelper. The fragment arguments decide the mode,
 * and onResume calls loadMessages, which starts one of two AsyncTasks on the thread pool. Each
 * task shows the shimmer loader, queries the database in the background, then on the main thread
 * adds its rows to the contacts list the adapter shares. refreshResults then shows either the list
 * or an empty message. A task is cancelled before a new one of the same kind starts, and both are
 * cancelled in onDestroy.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.messages.ui.UnseenContactAdapter;
import com.unseenmessenger.deletedmessages.R;
import app.db.NotificationDatabaseHelper;
import app.media.AppUtils;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.model.AppFilterQuery;
import app.model.ContactItem;
import androidx.appcompat.content.res.AppCompatResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
@SuppressLint("WrongConstant")
public class UnseenContactsFragment extends Fragment {

    Context context;
    Activity activity;
    String screenName = "Contacts Fragment";

    AppCompatImageView emptyImage;
    TextView emptyText;
    /**
     * Shared with the adapter. Background tasks return their rows, and onPostExecute adds them on
     * the main thread before refreshResults notifies the adapter.
     */
    List<ContactItem> contacts;
    public UnseenContactAdapter adapter;
    Resources resources;
    private ShimmerFrameLayout shimmerLoader;

    private RecyclerView messagesList;
    private RelativeLayout emptyRoot;

    LinearLayoutManager layoutManager;
    String sender;
    /**
     * In search mode packageName holds the sender argument. appName stays empty there and is only
     * used in the non-search empty message.
     */
    String packageName, appName = "";

    /**
     * selection and selectionArgs are passed unchanged to the title lookup. searchedText only
     * decides whether a search runs and what the empty message says.
     */
    boolean isSearch;
    String selection;
    String searchedText;
    String[] selectionArgs;

    /**
     * These references let a new load cancel the previous task of the same kind, and let onDestroy
     * cancel both.
     */
    SearchMessagesTask searchTask;
    SenderMessagesTask senderTask;

    public UnseenContactsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_unseen_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        context = getContext();
        resources = activity.getResources();
        shimmerLoader = view.findViewById(R.id.shimmer_loader);

        // The fragment must be created with arguments, or getArguments returns null and the next
        // line throws. The is_sender_search flag selects which argument keys are read.
        Bundle args = getArguments();
        sender = args.getString("sender");
        isSearch = args.getBoolean("is_sender_search");
        if (isSearch) {
            selection = args.getString("sender_selection");
            selectionArgs = args.getStringArray("sender_selection_args");
            searchedText = args.getString("searched_text");
            packageName = sender;
            AppUtils.logEvent(screenName, "Sender", "Search");
        } else {
            packageName = args.getString("sender_package_name");
            appName = args.getString("sender_app_name");
            searchedText = "";
            AppUtils.logEvent(screenName, "Sender", "Home");
            AppUtils.logEvent(screenName, "App Name", appName);
        }
        AppUtils.logEvent(screenName, "App Package", packageName);

        emptyImage = view.findViewById(R.id.imageEmptyMessages);
        emptyText = view.findViewById(R.id.empty_messages_info);
        messagesList = view.findViewById(R.id.messagesHistory);
        emptyRoot = view.findViewById(R.id.empty_messages_root);

        contacts = new ArrayList<>();
        adapter = new UnseenContactAdapter(activity, context, contacts, packageName);
        layoutManager = new LinearLayoutManager(context);
        messagesList.setLayoutManager(layoutManager);
        messagesList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        messagesList.setAdapter(adapter);

        AppUtils.isLastEntryActive(context);

        AppUtils.logEvent(screenName, "Visit", "Contacts");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, using the search state saved in onViewCreated.
        loadMessages(isSearch, searchedText);
    }

    /**
     * The adapter is notified first so the list reflects the rows just added. Then either the list
     * or the empty view is shown, replacing the state that showLoader hid.
     */
    public void refreshResults(Boolean isSearch, String queryText) {
        adapter.notifyDataSetChanged();
        if (contacts.isEmpty()) {
            showEmptyMessage(isSearch, queryText);
        } else {
            messagesList.setVisibility(View.VISIBLE);
            emptyRoot.setVisibility(View.GONE);
        }
    }

    public void loadMessages(boolean isSearch, String queryText) {
        // The search runs only for a non-null query that is not "". Otherwise the sender listing
        // runs, even when isSearch is true. The check comes before trimming, so a query of "  "
        // still searches, with "" as the query.
        if (isSearch && queryText != null && !queryText.equals("")) {
            startSearch(queryText.trim());
        } else {
            // Old rows are cleared so the sender task's results replace them rather than being
            // appended to them.
            if (!contacts.isEmpty()) {
                contacts.clear();
                adapter.notifyDataSetChanged();
            }
            cancelSenderTask();
            senderTask = new SenderMessagesTask(context);
            senderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void showEmptyMessage(boolean isSearch, String queryText) {
        messagesList.setVisibility(View.GONE);
        emptyRoot.setVisibility(View.VISIBLE);
        if (isSearch) {
            emptyImage.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_empty_search_messages));
            // An empty query gets the generic keyword message. Otherwise the query is HTML-escaped
            // before going inside the strong tag, so its characters are shown literally.
            if (queryText != null && queryText.equals(""))
                emptyText.setText(AppUtils.fromHtml(resources.getString(
                        R.string.no_results_found_for_matched_keyword)));
            else
                emptyText.setText(AppUtils.fromHtml(resources.getString(
                        R.string.no_results_found) + " '<strong>"
                        + TextUtils.htmlEncode(String.valueOf(queryText)) + "</strong>'"));
        } else {
            // The sentinel "unseen_messenger_all_packages" means the combined view, which has no
            // single app name to show.
            emptyImage.setImageDrawable(AppUtils.getAppIcon(packageName, activity));
            if (packageName.equals("unseen_messenger_all_packages"))
                emptyText.setText(getResources().getString(R.string.no_messages_for_common_found));
            else
                emptyText.setText(getResources().getString(R.string.no_messages_for_app_found, appName));
        }
    }

    /**
     * The trimmed query only feeds the empty message. The database filter comes from selection and
     * selectionArgs.
     */
    public void startSearch(String query) {
        cancelSearchTask();
        if (!contacts.isEmpty()) {
            contacts.clear();
            adapter.notifyDataSetChanged();
        }
        searchTask = new SearchMessagesTask(query);
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Both the list and the empty view are hidden while loading. refreshResults later shows
     * exactly one of them.
     */
    public void showLoader() {
        shimmerLoader.startShimmer();
        shimmerLoader.setVisibility(View.VISIBLE);
        messagesList.setVisibility(View.GONE);
        emptyRoot.setVisibility(View.GONE);
    }

    public void hideLoader() {
        shimmerLoader.stopShimmer();
        shimmerLoader.setVisibility(View.GONE);
    }

    @SuppressLint("StaticFieldLeak")
    private class SenderMessagesTask extends AsyncTask<Void, ContactItem, List<ContactItem>> {

        private final WeakReference<Context> contextRef;

        SenderMessagesTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoader();
        }

        @Override
        protected List<ContactItem> doInBackground(Void... voids) {
            String packageQuery = "";
            List<ContactItem> rows = new ArrayList<>();
            NotificationDatabaseHelper dbHelper = new NotificationDatabaseHelper(contextRef.get());
            List<ContactItem> notifications;
            // The combined view filters by the chosen apps with an IN clause built from
            // placeholders. Each ? is bound to one entry of args.
            if (packageName.equals("unseen_messenger_all_packages")) {
                AppFilterQuery filterQuery = AppUtils.getChosenAppsQuery(context);
                packageQuery = "package_name IN ( " + filterQuery.getPlaceholders() + " ) ";
                String[] args = filterQuery.getArgs();
                // "*" means all apps are chosen, so no package filter is applied
                if (args.length > 0 && args[0].equals("*")) {
                    args = new String[]{};
                    packageQuery = "";
                }

                notifications = dbHelper.getLatestNotificationsByPackage(packageQuery, args);
            } else {
                // A single app is matched by one bound parameter.
                String[] extraArgs = new String[1];
                extraArgs[0] = packageName;
                packageQuery = "package_name = ?";
                notifications = dbHelper.getLatestNotificationsByPackage(packageQuery, extraArgs);
            }

            // Each row repeats the title in the first two fields and turns the stored timestamp,
            // parsed as a Long, into display text. A non-numeric timestamp throws
            // NumberFormatException.
            for (ContactItem notificationItem : notifications) {
                rows.add(new ContactItem(notificationItem.getTitle(), notificationItem.getTitle(),
                        notificationItem.getMessage(), AppUtils.formatTimestamp(Long.valueOf(notificationItem.getTimestamp()),
                        context), notificationItem.getPackageName(), notificationItem.getType()));
            }
            dbHelper.close();
            return rows;
        }

        @Override
        protected void onPostExecute(List<ContactItem> rows) {
            super.onPostExecute(rows);
            // Only the newest task gets here; a cancelled one gets onCancelled and adds nothing.
            contacts.addAll(rows);
            refreshResults(false, "");
            hideLoader();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SearchMessagesTask extends AsyncTask<Void, Void, List<ContactItem>> {

        private final WeakReference<String> queryRef;

        SearchMessagesTask(String query) {
            queryRef = new WeakReference<>(query);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoader();
        }

        @Override
        protected List<ContactItem> doInBackground(Void... voids) {
            List<ContactItem> allResults = new ArrayList<>();

            NotificationDatabaseHelper dbHelper = new NotificationDatabaseHelper(context);
            // The helper can be closed right after the lookup, because the returned list is read
            // afterwards without the database.
            List<ContactItem> notifications = dbHelper.getLatestNotificationsByTitle(selection, selectionArgs);
            dbHelper.close();
            for (ContactItem notificationItem : notifications) {
                String title = notificationItem.getTitle();

                allResults.add(new ContactItem(title, title,
                        notificationItem.getMessage(), AppUtils.formatTimestamp(Long.valueOf(notificationItem.getTimestamp()),
                        context), notificationItem.getPackageName(), notificationItem.getType()));
            }
            return allResults;
        }

        @Override
        protected void onPostExecute(List<ContactItem> allResults) {
            super.onPostExecute(allResults);
            contacts.addAll(allResults);
            // The query text only picks the empty message when no rows match.
            refreshResults(true, queryRef.get());
            hideLoader();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSenderTask();
        cancelSearchTask();
    }

    @Override
    public void onPause() {
        // Only the animation stops here. Visibility is left as it is for hideLoader or showLoader
        // to change.
        shimmerLoader.stopShimmer();
        super.onPause();
    }

    /**
     * A task that is missing or already finished is left alone. cancel(true) may also interrupt a
     * running query thread.
     */
    private void cancelSenderTask() {
        if (senderTask == null)
            return;
        else {
            if (senderTask.getStatus().equals(AsyncTask.Status.PENDING)
                    || senderTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                senderTask.cancel(true);
            }
        }
    }

    public void cancelSearchTask() {
        if (searchTask == null)
            return;
        else {
            if (searchTask.getStatus().equals(AsyncTask.Status.PENDING)
                    || searchTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                searchTask.cancel(true);
            }
        }
    }

}
