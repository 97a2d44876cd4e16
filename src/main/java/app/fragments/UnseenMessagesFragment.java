/*
 * Shows the stored messages for one contact of one app, or for a sender search selection, as a
 * list with a footer. onViewCreated turns the arguments into a database selection: home mode
 * matches title and package, and search mode takes the selection given in the arguments. onResume
 * calls loadMessages, which cancels the previous MessagesLoadTask and starts a new one. The task
 * builds or enables a FooterHelper, loads the rows, marks deleted messages and runs from the same
 * sender, and then, on the main thread, hands the footer and rows to the fragment. updateResults
 * passes the footer to the adapter and shows either the list or the empty panel.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.unseenmessenger.deletedmessages.R;

import app.model.FooterHelper;
import app.model.MessageItem;
import app.db.NotificationDatabaseHelper;
import app.deletedmessages.DeletedMessageMatcher;
import app.media.AppUtils;
import app.messages.ui.UnseenMessageAdapter;
import app.resources.DefaultIcons;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class UnseenMessagesFragment extends Fragment {

    public UnseenMessageAdapter messagesAdapter;
    List<MessageItem> items;
    RecyclerView messagesList;
    String packageName, appName, senderContactName, searchedText;
    TextView emptyInfoText;
    AppCompatImageView emptyImage;
    RelativeLayout emptyMessagesRoot;
    Activity activity;
    Context context;
    String tag = "UnseenMessages Fragment", selection;
    String[] selectionArgs;
    boolean isSenderSearch, isPremium = false, isSingleContact;
    LinearLayoutManager layoutManager;
    /**
     * The default instance is used until a load finishes. Home-mode loads replace it with a new
     * footer, and search-mode loads enable and keep the same object.
     */
    FooterHelper footerHelper = new FooterHelper();
    MessagesLoadTask loadTask;
    /**
     * Written on the worker thread in home mode, then narrowed to int for the footer.
     */
    long messageCount;
    Resources resources;
    private ShimmerFrameLayout loadingLayout;

    public UnseenMessagesFragment() {
        // Placeholder until onViewCreated overwrites it with the argument value, which is null if
        // the key is absent.
        senderContactName = "unseen_messenger_all_packages";
    }

    private void cancelLoadTask() {
        if (loadTask == null) return;
        if (loadTask.getStatus().equals(AsyncTask.Status.PENDING) || loadTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            loadTask.cancel(true);
        }
    }

    /**
     * Called from onViewCreated, so each new view starts with a fresh, empty items list and a new
     * adapter over it.
     */
    private void setupRecyclerView() {
        items = new ArrayList<>();
        messagesAdapter = new UnseenMessageAdapter(getActivity(), context, items);
        layoutManager = new LinearLayoutManager(context);
        messagesList.setLayoutManager(layoutManager);
        messagesList.setItemAnimator(new DefaultItemAnimator());
        messagesList.setAdapter(messagesAdapter);
    }

    @Override
    public void onPause() {
        loadingLayout.stopShimmer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen shows any messages stored in
        // the meantime.
        loadMessages();
    }

    public void updateResults(boolean isSenderSearch, String searchedText) {
        // Hands the adapter the footer from the last finished task, then refreshes and picks
        // between the list and the empty panel.
        messagesAdapter.setFilter(footerHelper);
        messagesAdapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            showEmptyState(isSenderSearch, searchedText);
        } else {
            messagesList.setVisibility(View.VISIBLE);
            emptyMessagesRoot.setVisibility(View.GONE);
        }
    }

    public void showEmptyState(boolean isSenderSearch, String searchedText) {
        messagesList.setVisibility(View.GONE);
        emptyMessagesRoot.setVisibility(View.VISIBLE);
        if (isSenderSearch) {
            emptyImage.setImageDrawable(DefaultIcons.getDrawable(context, R.drawable.ic_empty_search_messages));
            // An empty query gets the generic keyword message. Any other query is HTML-escaped and
            // echoed in bold inside quotes, so "abc" becomes '<strong>abc</strong>' in the HTML.
            if (searchedText != null && searchedText.equals("")) {
                emptyInfoText.setText(AppUtils.fromHtml(resources.getString(R.string.no_results_found_for_matched_keyword)));
            } else
                emptyInfoText.setText(AppUtils.fromHtml(resources.getString(R.string.no_results_found) + " '<strong>" + TextUtils.htmlEncode(String.valueOf(searchedText)) + "</strong>'"));
        } else {
            // Home mode always names appName here; this fragment has no all-packages case.
            emptyImage.setImageDrawable(AppUtils.getAppIcon(packageName, context));
            emptyInfoText.setText(getResources().getString(R.string.no_messages_for_app_found, appName));
        }
    }

    /**
     * Old rows are cleared and repainted first, so they don't linger while the new load runs. A
     * running task is then cancelled, so only the new task adds its rows to items. An AsyncTask can
     * run only once, so each load needs a new one.
     */
    public void loadMessages() {
        if (!items.isEmpty()) {
            items.clear();
            messagesAdapter.notifyDataSetChanged();
        }
        cancelLoadTask();
        loadTask = new MessagesLoadTask(isSenderSearch, searchedText);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        context = getContext();
        resources = activity.getResources();

        loadingLayout = view.findViewById(R.id.messages_loading_layout);
        Bundle args = getArguments();
        isSenderSearch = args.getBoolean("is_sender_search");
        isPremium = args.getBoolean("is_premium_version");
        String senderContactsHomeContactName = args.getString("sender_contacts_home_contact_name");
        senderContactName = senderContactsHomeContactName;
        if (isSenderSearch) {
            searchedText = args.getString("searched_text");
            selection = args.getString("sender_selection");
            selectionArgs = args.getStringArray("sender_selection_args");
            // A search result is always treated as a single contact. In home mode the flag comes
            // from the arguments.
            isSingleContact = true;

            AppUtils.logEvent(tag, "Sender", "Search");
        } else {
            packageName = args.getString("sender_contacts_home_package_name");
            appName = args.getString("sender_contacts_home_app_name");
            isSingleContact = args.getBoolean("is_single_contact");
            // Home mode selects one contact within one package, using the name and package read
            // from the arguments.
            selection = "title =? AND package_name =?";
            selectionArgs = new String[]{senderContactsHomeContactName, packageName};
            AppUtils.logEvent(tag, "Sender", "Home");
            AppUtils.logEvent(tag, "App Name", appName);
            AppUtils.logEvent(tag, "App Package", packageName);
        }

        emptyImage = view.findViewById(R.id.imageEmptyMessages);
        emptyInfoText = view.findViewById(R.id.empty_messages_info);
        messagesList = view.findViewById(R.id.messagesHistory);
        emptyMessagesRoot = view.findViewById(R.id.empty_messages_root);

        setupRecyclerView();
    }

    public void showLoading() {
        loadingLayout.startShimmer();
        loadingLayout.setVisibility(View.VISIBLE);
        messagesList.setVisibility(View.GONE);
        emptyMessagesRoot.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loadingLayout.stopShimmer();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_unseen_messages, container, false);
    }

    @Override
    public void onDestroy() {
        // Stops any pending or running load, so it does not finish after the fragment is gone.
        cancelLoadTask();
        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    private class MessagesLoadTask extends AsyncTask<Void, MessageItem, List<MessageItem>> {

        /**
         * Hold the mode and the query captured when the task was built. They are read back in
         * doInBackground and onPostExecute.
         */
        private final WeakReference<Boolean> senderSearchFlag;
        private final WeakReference<String> searchedTextRef;
        /** Handed to the fragment in onPostExecute, on the main thread. */
        private FooterHelper footer = footerHelper;

        MessagesLoadTask(boolean senderSearchFlag, String searchedText) {
            this.senderSearchFlag = new WeakReference<>(senderSearchFlag);
            this.searchedTextRef = new WeakReference<>(searchedText);
        }

        @Override
        public List<MessageItem> doInBackground(Void... voids) {
            // load the stored messages for the selection from the db
            NotificationDatabaseHelper databaseHelper = new NotificationDatabaseHelper(context);
            // Home mode counts this contact's messages and builds a new footer from the count.
            // Search mode only enables the footer captured at construction.
            if (!senderSearchFlag.get()) {
                messageCount = databaseHelper.countNotifications(packageName, senderContactName);
                footer = new FooterHelper(isPremium, "footer_helper_single_contact", "", (int) messageCount, senderContactName, false);
            } else {
                footer.setEnabled(true);
            }
            // Uses the selection set in onViewCreated, so both modes share this one query.
            List<MessageItem> notifications = databaseHelper.getNotifications(context, selection, selectionArgs);
            databaseHelper.close();

            // Every message updates lastSender. The first message compares against "" and so
            // starts a run.
            String lastSender = "";
            List<MessageItem> rows = new ArrayList<>();
            // A non-numeric date makes Long.parseLong throw on the worker thread.
            for (MessageItem data : notifications) {
                // Messages the matcher flags as deleted are kept as "deleted_message", which the
                // adapter draws as the deleted bubble.
                rows.add(new MessageItem(
                        data.getId(),
                        data.getPackageName(),
                        data.getIcon(),
                        data.getTitle(),
                        data.getMessage(),
                        AppUtils.getRelativeTime(Long.parseLong(data.getDate()), context),
                        data.getMessageId(),
                        DeletedMessageMatcher.isDeletedMessage(data.getMessage()) ? "deleted_message" : "single_message",
                        lastSender.equals(data.getTitle()),
                        isSingleContact
                ));
                // Each row's flag is true when it has the same title as the row before it. For
                // example, titles A, A, B give false, true, false.
                lastSender = data.getTitle();
            }

            return rows;
        }

        @Override
        public void onPostExecute(List<MessageItem> messages) {
            super.onPostExecute(messages);
            // Only the newest task gets here; a cancelled one gets onCancelled and adds nothing.
            footerHelper = footer;
            items.addAll(messages);
            messagesAdapter.notifyDataSetChanged();
            updateResults(senderSearchFlag.get(), searchedTextRef.get());
            hideLoading();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }
    }
}
