/*
 * Searches stored notifications by keyword and shows matches in a contacts fragment or a messages
 * fragment inside search_results_frame. A filter dialog, built once in onCreate, sets the mode
 * (filterType) and which chosen apps to include. The adapter's selection becomes a package_name IN
 * clause with bound arguments, while the keyword is written into LIKE patterns. Two background
 * tasks refill shared lists on the main thread: LoadHistoryTask fills history for the history
 * list, and LoadPackagesTask fills packageList for the filter. Past keywords show until
 * performSearch swaps in the results frame, and the cancel button swaps back.
 */
package applogic.code.p004ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.unseenmessenger.deletedmessages.R;

import app.messages.ui.AppSelectionAdapter;
import app.messages.ui.SearchHistoryAdapter;
import app.db.NotificationDatabaseHelper;
import app.fragments.UnseenContactsFragment;
import app.fragments.UnseenMessagesFragment;
import app.deletedmessages.AdConfigHelper;
import app.listener.SelectionListener;
import app.listener.SearchHistoryListener;
import app.model.AppFilterQuery;
import app.model.AppInfo;
import app.model.ContactItem;
import app.model.HistoryItem;
import app.media.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("WrongConstant")
public class SearchUI extends AdActivity implements SearchHistoryListener, SelectionListener {

    static {
        // Sets the process-wide AppCompat vector flag once, when the class loads and before any
        // instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    Context context;
    Activity activity;
    /**
     * Read from the "bundle_transfer" extra. "sender_messages" and "home" each pick a different
     * starting mode in setupFilterDialog.
     */
    String sender;
    /**
     * The list handed to filterAdapter. LoadPackagesTask appends to this same list and then
     * notifies the adapter.
     */
    List<AppInfo> packageList;
    CheckBox selectAllCheckBox;
    Dialog filterDialog;
    RecyclerView filterRecyclerView;
    LinearLayoutManager filterLayoutManager;
    AppSelectionAdapter filterAdapter;
    RecyclerView historyRecyclerView;
    RadioButton contactsRadio;
    RadioButton messagesRadio;
    Button applyButton;
    String senderContactName;
    /**
     * performSearch shows contacts only for "filter_fragment_type_contact". Any other value shows
     * messages.
     */
    String filterType = "filter_fragment_type_contact";

    AppCompatImageView backButton;
    AppCompatImageView filterButton;
    AppCompatImageView cancelButton;
    EditText searchBox;
    RelativeLayout rootLayout;
    FrameLayout resultsFrame;

    SearchHistoryAdapter resultsAdapter;
    /**
     * Created in the constructor so it exists before setupResults gives it to resultsAdapter.
     * LoadHistoryTask clears and refills it in place.
     */
    List<HistoryItem> history;

    String screenName = "Search UI";
    /**
     * Holds the result of AppUtils.isLastEntryActive. When false, onCreate loads ads through
     * adConfigHelper.
     */
    boolean permissionGranted = false;
    /**
     * The last submitted keyword, not the live box text. While it is empty, performSearch does
     * nothing.
     */
    String searchText = "";

    public SearchUI() {
        this.history = new ArrayList<>();
    }

    /**
     * On M and above, onCreate later sets the bar to white after this runs, so white is the final
     * colour there.
     */
    private void applyStatusBarColor() {
        //Change color of statusBar on Android Marshmallow and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.rootLayout.setSystemUiVisibility(this.rootLayout.getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this.context, R.color
                    .colorBackgroundMedium));
        }
    }

    private void setupFilterDialog() {
        this.filterDialog = new Dialog(this.activity, android.R.style.Theme_Dialog);
        this.filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // Failure to clear the background is ignored, and the dialog keeps its theme
            // background.
            this.filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {

        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.filters_layout, null);
        this.filterDialog.setContentView(layout);

        // Back presses and outside taps do not close the dialog. Only the apply and cancel buttons
        // do.
        this.filterDialog.setCancelable(false);

        applyButton = this.filterDialog.findViewById(R.id.apply_filters);

        RadioGroup radioGroup = this.filterDialog.findViewById(R.id.filters_radio_group);

        contactsRadio = this.filterDialog.findViewById(R.id.filters_contacts);
        messagesRadio = this.filterDialog.findViewById(R.id.filters_messages);

        selectAllCheckBox = this.filterDialog.findViewById(R.id.select_all_checkbox);

        packageList = new ArrayList<>();
        filterRecyclerView = this.filterDialog.findViewById(R.id.filter_packages);
        // Passes this as the SelectionListener, so deselecting an app calls onAppUnselected and
        // unticks select-all.
        filterAdapter = new AppSelectionAdapter(this.context, this.packageList, this);
        filterLayoutManager = new LinearLayoutManager(this.context);

        filterRecyclerView.setLayoutManager(filterLayoutManager);
        filterRecyclerView.setItemAnimator(new DefaultItemAnimator());
        filterRecyclerView.setAdapter(filterAdapter);

        this.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFiltersApplied();
            }
        });

        // Cancel only dismisses the dialog. Radio and app choices made inside it stay in
        // filterType and the adapter, and the next search uses them.
        this.filterDialog.findViewById(R.id.cancel_filters).setOnClickListener(this::dismissFilters);

        Bundle extras = getIntent().getBundleExtra("bundle_transfer");
        this.sender = extras.getString("sender");
        String selectedPackage = extras.getString("sender_package_name");
        // Runs on the thread pool, so it can overlap with LoadHistoryTask instead of waiting
        // behind it on the serial executor.
        LoadPackagesTask loadPackagesTask = new LoadPackagesTask(this, selectedPackage);
        loadPackagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        final String senderHome = "home";

        final String senderMessages = "sender_messages";

        // "sender_messages" starts in messages mode with only selectedPackage selected and keeps
        // the contact name for message results. "home" starts in contacts mode with every app
        // selected. Any other value, or null, starts in contacts mode and only logs an error.
        if (this.sender != null) {
            if (this.sender.equals(senderMessages)) {
                this.senderContactName = extras.getString("sender_message_contact_name");
                messagesRadio.setChecked(true);
                this.filterType = "filter_fragment_type_message";
                filterAdapter.setAppSelected(true, selectedPackage);
                this.searchBox.setHint(this.context.getResources().getString(R.string.search_messages));
                AppUtils.logEvent(this.screenName, "Searching", "Messages");
            } else if (this.sender.equals(senderHome)) {
                contactsRadio.setChecked(true);
                this.filterType = "filter_fragment_type_contact";
                filterAdapter.selectAll(true);
                this.searchBox.setHint(this.context.getResources().getString(R.string.search_contacts));
                selectAllCheckBox.setChecked(true);
                AppUtils.logEvent(this.screenName, "Searching", "Contacts");
            } else {
                contactsRadio.setChecked(true);
                this.filterType = "filter_fragment_type_contact";
                this.searchBox.setHint(this.context.getResources().getString(R.string.search_contacts));
                AppUtils.logEvent(this.screenName, "Error", "Unable to detect Authorized Sender");
            }
        } else {
            contactsRadio.setChecked(true);
            this.searchBox.setHint(this.context.getResources().getString(R.string.search_contacts));
            AppUtils.logEvent(this.screenName, "Error", "Unable to detect Sender");
        }

        // A click listener sees the box after the tap has toggled it, so isChecked is the new
        // state given to selectAll.
        this.selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterAdapter.selectAll(selectAllCheckBox.isChecked());
                AppUtils.logEvent(screenName, "Event", "Select All Apps");
            }
        });

        // Each radio acts only when it becomes checked. The unchecked callback from the other
        // radio in the group is ignored.
        contactsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    filterType = "filter_fragment_type_contact";
                    searchBox.setHint(context.getResources().getString(R.string.search_contacts));
                    AppUtils.logEvent(screenName, "Event", "Contacts - " + isChecked);
                }
            }
        });

        messagesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    filterType = "filter_fragment_type_message";
                    searchBox.setHint(context.getResources().getString(R.string.search_messages));
                    AppUtils.logEvent(screenName, "Event", "Messages - " + isChecked);
                }
            }
        });
    }

    /**
     * The adapter gets this as its SearchHistoryListener, so tapping a past keyword calls
     * onHistoryKeywordSelected. loadHistory starts the first fill.
     */
    private void setupResults() {
        this.resultsAdapter = new SearchHistoryAdapter(this.context, this.history, this);
        this.historyRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.historyRecyclerView.setAdapter(this.resultsAdapter);
        loadHistory();
    }

    /**
     * Takes a View so it can be used directly as the cancel button's click handler.
     */
    private void dismissFilters(View view) {
        if (this.filterDialog != null) {
            this.filterDialog.dismiss();
        }
    }

    /**
     * Apps come from the filter's bound arguments, while the keyword goes straight into three LIKE
     * patterns. Example: typing it's gives title LIKE '%it''s%'. The fragment reads the
     * "sender_selection" and "sender_selection_args" keys.
     */
    private void showContactResults() {
        Bundle bundle = new Bundle();
        bundle.putString("sender", "sender_search");
        bundle.putString("searched_text", this.searchText);
        bundle.putBoolean("is_sender_search", true);
        AppFilterQuery appFilterQuery = this.filterAdapter.buildSelectionFilter();
        // Quotes are doubled so the keyword stays inside the SQL string literals
        String escapedText = this.searchText.replace("'", "''");
        bundle.putString("sender_selection", "package_name IN ( " + appFilterQuery.getPlaceholders() + " ) AND ( " +
                "package_name LIKE '%" + escapedText + "%' " +
                "OR title LIKE '%" + escapedText + "%' OR message LIKE '%" + escapedText + "%' )");
        bundle.putStringArray("sender_selection_args", appFilterQuery.getSelectionArgs());

        Fragment resultsFragment = new UnseenContactsFragment();
        resultsFragment.setArguments(bundle);

        FragmentTransaction resultsTransaction = getSupportFragmentManager().beginTransaction();

        // Set before replace so the fade applies to this transaction.
        resultsTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // Replacing removes any earlier results fragment, so each search shows a single result
        // set.
        resultsTransaction.replace(R.id.search_results_frame, resultsFragment);
        resultsTransaction.commit();
    }

    /**
     * Uses the same selection as the contacts view and adds senderContactName. That name stays
     * null unless the screen was opened with "sender_messages".
     */
    private void showMessageResults() {
        Bundle bundle = new Bundle();
        bundle.putString("sender", "sender_search");
        bundle.putString("searched_text", this.searchText);
        bundle.putBoolean("is_sender_search", true);
        AppFilterQuery appFilterQuery = this.filterAdapter.buildSelectionFilter();
        // Quotes are doubled so the keyword stays inside the SQL string literals
        String escapedText = this.searchText.replace("'", "''");
        bundle.putString("sender_selection", "package_name IN ( " + appFilterQuery.getPlaceholders() + " ) AND ( " +
                "package_name LIKE '%" + escapedText + "%' " +
                "OR title LIKE '%" + escapedText + "%' OR message LIKE '%" + escapedText + "%' )");
        bundle.putStringArray("sender_selection_args", appFilterQuery.getSelectionArgs());
        bundle.putString("sender_contacts_home_contact_name", senderContactName);

        Fragment resultsFragment = new UnseenMessagesFragment();
        resultsFragment.setArguments(bundle);

        FragmentTransaction resultsTransaction = getSupportFragmentManager().beginTransaction();

        resultsTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        resultsTransaction.replace(R.id.search_results_frame, resultsFragment);
        resultsTransaction.commit();
    }

    /**
     * Example: on a screen 1080 px wide the dialog becomes (int) 972.0 = 972 px wide, with height
     * wrapping its content.
     */
    private void setupFilterButton() {
        this.filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.show();
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                double width = metrics.widthPixels * 0.9;
                filterDialog.getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
                AppUtils.logEvent(screenName, "Visit", "Filters");
            }
        });
    }

    @Override
    public void onHistoryKeywordSelected(String keyword) {
        this.searchBox.setText(keyword);
        hideKeyboard(this.activity);
        this.searchText = keyword;
        performSearch();
        AppUtils.logEvent(this.screenName, "Event", "Searching from History");
    }

    /**
     * Reruns the search with the current searchText, mode and app selection. If nothing has been
     * searched yet, performSearch does nothing.
     */
    public void onFiltersApplied() {
        this.filterDialog.dismiss();
        performSearch();
    }

    @Override
    public void onAppUnselected() {
        this.selectAllCheckBox.setChecked(false);
    }

    /**
     * When nothing has focus, a new View stands in, so there is always a view to ask for a window
     * token. Any exception leaves the keyboard as it was.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }

            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            this.searchBox.clearFocus();
        } catch (Exception e) {
        }
    }

    /**
     * Order matters: the views must be found before setupFilterDialog sets hints on searchBox,
     * setupResults needs historyRecyclerView, and setupFilterButton needs the dialog that
     * setupFilterDialog builds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        this.activity = this;
        this.context = getApplicationContext();

        this.rootLayout = findViewById(R.id.search_root_layout);
        this.resultsFrame = findViewById(R.id.search_results_frame);
        this.historyRecyclerView = findViewById(R.id.searched_items_recycler_view);

        this.filterButton = findViewById(R.id.fab_choose_filters);
        this.backButton = findViewById(R.id.search_back);
        this.cancelButton = findViewById(R.id.search_cancel);
        this.searchBox = findViewById(R.id.ed_search_box);

        applyStatusBarColor();
        setupListeners();

        setupFilterDialog();

        setupResults();

        setupFilterButton();

        //Change color of statusBar on Android Marshmallow and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.rootLayout.setSystemUiVisibility(this.rootLayout.getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        this.permissionGranted = AppUtils.isLastEntryActive(this.context);
        // The helper is always created, but load runs only when permissionGranted is false.
        this.adConfigHelper = new AdConfigHelper(this.activity, this.context, this, this.screenName);
        if (!this.permissionGranted) {
            this.adConfigHelper.load();
        }

        AppUtils.logEvent(this.screenName, "Visit", "Search Screen");
    }

    public void setupListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Only the keyboard's search action is handled, and it always returns true. A trimmed
        // empty keyword shows a toast and keeps the previous searchText. Other actions return
        // false and keep their default handling.
        this.searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                switch (actionID) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String typedText = searchBox.getText().toString().trim();
                        if (!typedText.isEmpty()) {
                            searchText = typedText;
                            // Saved to the database before searching. The history list on screen
                            // is not reloaded until loadHistory runs again.
                            saveSearchKeyword();
                            hideKeyboard(activity);
                            performSearch();
                        } else {
                            AppUtils.showToast(context, context.getResources().getString(R.string
                                    .search_keyword_must_not_empty));
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cancel button shows only while the box holds text.
                if (searchBox.getText().toString().isEmpty()) {
                    cancelButton.setVisibility(View.GONE);
                } else {
                    cancelButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which hides the cancel button. searchText
                // keeps the old keyword, so applying filters afterwards searches it again.
                searchBox.getText().clear();
                loadHistory();
            }
        });
    }

    public void saveSearchKeyword() {
        NotificationDatabaseHelper notificationDatabaseHelper = new NotificationDatabaseHelper(this.context);
        notificationDatabaseHelper.addSearchKeyword(this.searchText);
        AppUtils.logEvent(this.screenName, "Event", "Search Keyword Saved");
    }

    /**
     * Shows past keywords in place of results and refreshes them from the database on the thread
     * pool.
     */
    public void loadHistory() {
        this.historyRecyclerView.setVisibility(View.VISIBLE);
        this.resultsFrame.setVisibility(View.GONE);
        LoadHistoryTask loadHistoryTask = new LoadHistoryTask(this);
        loadHistoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Turning focusability off and back on takes focus away from the box while keeping it
     * tappable. The cursor then moves to the end of the keyword. Any exception in this block is
     * swallowed, leaving the screen as it was when the exception was thrown.
     */
    public void performSearch() {
        try {
            if (!this.searchText.isEmpty()) {
                this.searchBox.setFocusableInTouchMode(false);
                this.searchBox.setFocusable(false);
                this.searchBox.setFocusableInTouchMode(true);
                this.searchBox.setFocusable(true);
                this.searchBox.setSelection(this.searchText.length());

                this.historyRecyclerView.setVisibility(View.GONE);
                this.resultsFrame.setVisibility(View.VISIBLE);
                if (this.filterType.equals("filter_fragment_type_contact")) {
                    showContactResults();
                } else {
                    showMessageResults();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The worker thread reads recent history and closes the helper. Each row is copied into a new
     * HistoryItem with the same id, keyword and time. The main thread then swaps the copies into
     * the shared list.
     */
    private class LoadHistoryTask extends AsyncTask<Void, ContactItem, List<HistoryItem>> {
        private final WeakReference<Context> context;

        LoadHistoryTask(Context context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        public List<HistoryItem> doInBackground(Void... voids) {
            List<HistoryItem> history = new ArrayList<>();

            NotificationDatabaseHelper notificationDatabaseHelper = new NotificationDatabaseHelper(this.context.get());
            List<HistoryItem> itemsList = notificationDatabaseHelper.getRecentHistory();
            notificationDatabaseHelper.close();

            for (int i = 0; i < itemsList.size(); i++) {
                history.add(new HistoryItem(itemsList.get(i).getId(), itemsList.get(i).getKeyword(),
                        itemsList.get(i).getSearchedAt()));
            }
            return history;
        }

        @Override
        public void onPostExecute(List<HistoryItem> items) {
            super.onPostExecute(items);

            // Cleared and refilled in place because resultsAdapter holds this same list.
            SearchUI.this.history.clear();
            SearchUI.this.history.addAll(items);
            SearchUI.this.resultsAdapter.notifyDataSetChanged();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Selection rule: a real package name selects only that app, while null, empty or
     * "unseen_messenger_all_packages" selects every chosen app. Selected apps are then sorted
     * first. Example: [A, B, C] with only B selected becomes [B, A, C].
     */
    private class LoadPackagesTask extends AsyncTask<Void, ContactItem, List<AppInfo>> {
        private final WeakReference<Context> context;
        private final String packageName;

        LoadPackagesTask(Context context, String packageName) {
            this.context = new WeakReference<>(context);
            this.packageName = packageName;
        }

        @Override
        public List<AppInfo> doInBackground(Void... voids) {
            List<AppInfo> appInfoList = new ArrayList<>();

            ArrayList<AppInfo> appInfoArrayList = AppUtils.getChosenAppList(this.context.get());

            for (AppInfo appInfo : appInfoArrayList) {
                if (this.packageName != null && !this.packageName.isEmpty()) {
                    final String packageNameAll = "unseen_messenger_all_packages";
                    if (!this.packageName.equals(packageNameAll)) {
                        if (appInfo.getPackageName().equals(this.packageName)) {
                            appInfo.setSelected(true);
                        } else {
                            appInfo.setSelected(false);
                        }
                    } else {
                        appInfo.setSelected(true);
                    }
                } else {
                    appInfo.setSelected(true);
                }

                appInfoList.add(appInfo);
            }

            try {
                Collections.sort(appInfoList, new Comparator<AppInfo>() {
                    @Override
                    public int compare(AppInfo a, AppInfo b) {
                        // b is compared before a, so true sorts ahead of false. Collections.sort
                        // is stable, so each group keeps its chosen-list order.
                        return Boolean.compare(b.isSelected(), a.isSelected());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return appInfoList;
        }

        @Override
        public void onPostExecute(List<AppInfo> appInfoList) {
            super.onPostExecute(appInfoList);

            // Appends to the list filterAdapter shows. The dialog is built once per activity, so
            // this runs once.
            SearchUI.this.packageList.addAll(appInfoList);
            SearchUI.this.filterAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
