/*
 * Records notifications from the packages the user chose to monitor into the local database, and
 * raises an alert when a message has been deleted. onNotificationPosted handles each event. It
 * drops unmonitored packages and resolves the text through getNotificationText. It then either
 * reads the title directly or, for the two packages matched by isWhatsAppPackage, hands both title
 * and text to buildSavedMessage, which splits group titles, marks group chats and calls
 * showDeletedNotification for deleted messages. Missing or unwanted titles and texts are replaced
 * by sentinel strings along the way, and one check before the insert drops any notification that
 * carries one. showDeletedNotification depends on the context field that onCreate sets.
 */
package applogic.code.listeners;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import applogic.code.p004ui.SplashUI;

import com.unseenmessenger.deletedmessages.R;

import app.model.MessageItem;
import app.model.NotificationData;
import app.model.ParsedNotification;

import app.db.NotificationDatabaseHelper;
import app.deletedmessages.DeletedMessageMatcher;
import app.deletedmessages.DeletedMessageNotifier;
import app.media.AppUtils;

/**
 * Notification listener service.
 *
 * <p>Filters every posted notification by the user's list of monitored
 * packages, extracts its title and text (with special handling for
 * WhatsApp) and writes a {@link MessageItem} row to the local database.
 */
@SuppressLint("WrongConstant")
public class AppMessagesListener extends NotificationListenerService {

    /**
     * Application context captured in onCreate; showDeletedNotification builds its intent and
     * posts its alert with it, so it stays null until onCreate has run.
     */
    Context context;
    /**
     * Tag passed as the first argument to every AppUtils.logEvent call in this service.
     */
    String logTag = "Messages Listener";

    // ============================================================
    // TEXT SANITISATION
    // ============================================================

    /**
     * Removes non-ASCII characters, control characters and other
     * invisible characters.
     *
     * @param input raw text from a notification.
     * @return cleaned text.
     */
    private static String sanitize(String input) {
        // Three passes in order: drop every character above 0x7F, so "Café" becomes "Caf"; drop
        // control characters other than CR, LF and tab; then drop anything left in Unicode
        // category C (control, format, private-use, surrogate, unassigned). Callers trim the
        // result themselves.
        return input.replaceAll("[^\\x00-\\x7F]", "")
                .replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", "")
                .replaceAll("\\p{C}", "");
    }

    // ============================================================
    // TITLE / TEXT EXTRACTION
    // ============================================================

    private static String nonEmpty(Object value) {
        // Gives null for a null value or for one that is blank after trimming, and the trimmed
        // string otherwise, so "  hi " gives "hi" and "   " gives null.
        if (value == null) {
            return null;
        }
        String s = value.toString().trim();
        return s.isEmpty() ? null : s;
    }

    private String getNotificationTitle(Bundle extras) {
        // A missing or blank EXTRA_TITLE falls back to the title sentinel, which the containment
        // check in onNotificationPosted rejects.
        String title = nonEmpty(extras.getCharSequence(Notification.EXTRA_TITLE));
        return title != null ? title : "unseen_messenger_stop_title_$GY&Y";
    }

    /**
     * Missing text falls back to the ticker text, then the info text; with neither it becomes a
     * sentinel that onNotificationPosted filters out. A known status line is mapped to the same
     * sentinel.
     */
    private String getNotificationText(StatusBarNotification sbn, Bundle extras) {
        String text = nonEmpty(extras.getCharSequence(Notification.EXTRA_TEXT));
        if (text == null) {
            text = "unseen_messenger_stop_desctiption_#$%^TG";
        }
        // The fallbacks run only while the text still holds the sentinel, so a real EXTRA_TEXT is
        // never replaced; each fallback goes through nonEmpty, so a blank ticker or info text
        // leaves the sentinel in place.
        if (text.equals("unseen_messenger_stop_desctiption_#$%^TG")) {
            String tickerText = nonEmpty(sbn.getNotification().tickerText);
            if (tickerText != null) {
                text = tickerText;
            }
        }
        if (text.equals("unseen_messenger_stop_desctiption_#$%^TG")) {
            String infoText = nonEmpty(extras.getCharSequence(Notification.EXTRA_INFO_TEXT));
            if (infoText != null) {
                text = infoText;
            }
        }
        // Compared case-insensitively against the whole text, so "checking for new messages" is
        // caught but a longer text that merely contains the phrase is kept.
        if ("Checking for new messages".equalsIgnoreCase(text)) {
            text = "unseen_messenger_stop_desctiption_#$%^TG";
        }
        return text;
    }

    /**
     * Matches either listed package name, ignoring case; a null name gives false.
     */
    private static boolean isWhatsAppPackage(String packageName) {
        return "com.whatsapp".equalsIgnoreCase(packageName)
                || "com.whatsapp.w4b".equalsIgnoreCase(packageName);
    }

    // ============================================================
    // GROUP-AWARE EXTRACTION
    // ============================================================

    private ParsedNotification buildSavedMessage(
            StatusBarNotification sbn,
            Bundle extras,
            String extractedText,
            String packageName) {

        // The extracted text is only kept when the sort key is "1".
        String defaultText;
        // Below KITKAT_WATCH the sort key is not read and the extracted text always survives this
        // step. A missing sort key or any exception gives the short sentinel, which the filter in
        // onNotificationPosted still catches because that check uses contains.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                defaultText = extractedText;
            } else {
                CharSequence sortKey = sbn.getNotification().getSortKey();
                if (sortKey != null && "1".equalsIgnoreCase(sortKey.toString())) {
                    defaultText = extractedText;
                } else {
                    defaultText = "unseen_messenger_stop_desctiption";
                }
            }
        } catch (Exception ignore) {
            defaultText = "unseen_messenger_stop_desctiption";
        }

        // Resolve the title from the canonical EXTRA_TITLE.
        String messageTitle = "unseen_messenger_stop_title_$GY&Y";
        CharSequence titleSeq = extras.getCharSequence(Notification.EXTRA_TITLE);
        // A blank title keeps the title sentinel and also blanks the text, so the caller drops
        // such a notification whatever its body.
        if (titleSeq != null && !titleSeq.toString().trim().isEmpty()) {
            messageTitle = titleSeq.toString();
        } else {
            defaultText = "unseen_messenger_stop_desctiption";
        }
        // A title equal to that app's own name, compared ignoring case, turns both fields into
        // sentinels, so the notification is not stored.
        if ("WhatsApp".equalsIgnoreCase(messageTitle)) {
            defaultText = "unseen_messenger_stop_desctiption";
            messageTitle = "unseen_messenger_stop_title_$GY&Y";
        }
        // Applies the status-line rule from getNotificationText again, this time to the text left
        // after the sort-key step.
        if ("Checking for new messages".equalsIgnoreCase(defaultText)) {
            defaultText = "unseen_messenger_stop_desctiption";
            messageTitle = "unseen_messenger_stop_title_$GY&Y";
        }

        // Check for deleted message marker.
        boolean isDeleteMessage = DeletedMessageMatcher.isDeletedMessage(defaultText);
        // deletedTitle stays empty unless DeletedMessageMatcher flags the text; for a non-group
        // deletion it is the plain title passed to showDeletedNotification at the end.
        String deletedTitle = "";
        if (isDeleteMessage) {
            deletedTitle = messageTitle;
        }

        // Resolve group flag and parse multi-user titles.
        String tag = sbn.getTag();
        // isGroup depends only on the tag: a tag holding both an '@' and a '-', such as "a-b@c",
        // gives true, and a null tag gives false. None of the parse branches below changes it.
        boolean isGroup = false;
        try {
            if (tag != null && tag.lastIndexOf("@") != -1 && tag.contains("-")) {
                isGroup = true;
            }
        } catch (Exception ignore) {
            // If the tag check throws, both fields become sentinels and the notification is
            // dropped.
            return new ParsedNotification("unseen_messenger_stop_title_$GY&Y", "unseen_messenger_stop_desctiption", isGroup);
        }
        // Three title formats are tried and at most one branch runs. Below API 24 the title is
        // split at its last '@'. From API 24 a present EXTRA_CONVERSATION_TITLE wins; otherwise
        // the group-conversation flag is consulted. A branch that parses returns at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                if (messageTitle.contains("@")) {
                    int atPos = messageTitle.lastIndexOf("@");
                    if (messageTitle.length() > atPos) {
                        // Example: "Bob @ Family" has its last '@' at index 4, which gives sender
                        // "Bob " and, after sanitize and trim, group "Family"; the stored text
                        // becomes "<strong>Bob</strong>:<br>" followed by the text.
                        String title = messageTitle.substring(0, atPos);
                        String group = sanitize(messageTitle.substring(atPos + 1, messageTitle.length())).trim();
                        String message = "<strong>" + sanitize(title).trim() + "</strong>:<br>" + defaultText;
                        if (isDeleteMessage) {
                            // The group deletion title is formatted from the resource using sender
                            // and group; because isGroup is passed as true,
                            // showDeletedNotification uses it unchanged.
                            deletedTitle = getApplicationContext().getResources().getString(R.string.deleted_messages_title_group, title, group);
                            showDeletedNotification(deletedTitle, packageName, true);
                        }
                        // The group name becomes the stored title and the sender is folded into
                        // the text.
                        return new ParsedNotification(group, message, isGroup);
                    }
                }
            } catch (Exception ignore) {
                // On a parse failure, non-deleted messages return placeholders at once. Deleted
                // ones go on below and raise a notification using the title resolved so far.
                if (!isDeleteMessage) {
                    return new ParsedNotification("", "unseen_messenger_stop_desctiption", isGroup);
                }
            }
        } else if (extras.containsKey(Notification.EXTRA_CONVERSATION_TITLE)) {
            // A null value here skips parsing and leads to the unparsed result at the end.
            String rawTitle = extras.getString(Notification.EXTRA_CONVERSATION_TITLE);
            if (rawTitle != null) {
                // Example: the title "Family: Bob" with conversation title "Family" loses
                // "Family:" and, once trimmed, becomes sender "Bob".
                String title = sanitize(messageTitle.replace(rawTitle + ":", "")).trim();
                // Strips a parenthesised part that begins with a digit, so "Family (3 messages)"
                // becomes "Family".
                String group = sanitize(rawTitle.replaceAll("\\(\\d.*\\)", "")).trim();
                // An empty sender leaves the text as it is; otherwise the text is prefixed, as in
                // "Bob : hello".
                String message = title.equalsIgnoreCase("") ? defaultText : title + " : " + defaultText;
                if (isDeleteMessage) {
                    deletedTitle = getApplicationContext().getResources().getString(R.string.deleted_messages_title_group, title, group);
                    showDeletedNotification(deletedTitle, packageName, true);
                }
                return new ParsedNotification(group, message, isGroup);
            }
        } else if (extras.containsKey(Notification.EXTRA_IS_GROUP_CONVERSATION)) {
            // The flag defaults to false when it cannot be read as a boolean.
            boolean isGroupConversation = extras.getBoolean(Notification.EXTRA_IS_GROUP_CONVERSATION, false);
            // A title with no ':' names no sender, so it is kept whole like a single message.
            if (isGroupConversation && messageTitle.contains(":")) {
                // Limit 2 keeps later colons in the sender part.
                String[] titleParts = messageTitle.split(":", 2);
                // Example: "Team (2): Ann" splits into group "Team" and sender "Ann"; the
                // parenthesised count is removed from the group part only, and the sender is not
                // sanitized.
                String group = sanitize(titleParts[0].replaceAll("\\(\\d.*\\)", "")).trim();
                String title = titleParts[1].trim();
                String message = title + " : " + defaultText;
                if (isDeleteMessage) {
                    deletedTitle = getApplicationContext().getResources().getString(R.string.deleted_messages_title_group, title, group);
                    showDeletedNotification(deletedTitle, packageName, true);
                }
                return new ParsedNotification(group, message, isGroup);
            }
        }
        // No group parsed: the title and text are kept as resolved above; only isGroup comes from
        // the tag.
        if (isDeleteMessage) {
            // A non-group deletion passes the plain title, which showDeletedNotification wraps in
            // the deleted_messages_title string.
            showDeletedNotification(deletedTitle, packageName, false);
        }
        return new ParsedNotification(messageTitle, defaultText, isGroup);
    }

    /**
     * Returns the icon stored in the notification extras, falling back to
     * the notification's own icon when none is set.
     *
     * @param extras the notification's extra bundle.
     * @param sbn    the originating StatusBarNotification.
     * @return icon resource ID, or 11 when it cannot be read.
     */
    public int getNotificationIcon(Bundle extras, StatusBarNotification sbn) {
        try {
            // Bundle.getInt returns 0 for a missing or non-int key, and that 0 triggers the
            // fallback to the notification's icon field.
            int iconResource = extras.getInt(Notification.EXTRA_SMALL_ICON);
            if (iconResource == 0) {
                iconResource = sbn.getNotification().icon;
            }
            return iconResource;
        } catch (Exception ignore) {
            return 11;
        }
    }

    /**
     * Posts an alert through DeletedMessageNotifier that names the deleted message's chat and
     * source app. Group callers pass a fully formatted title, which is used as is; any other title
     * is placed into the deleted_messages_title string. The app label from AppUtils goes into the
     * description. It uses the context field, so onCreate must have run first.
     */
    public void showDeletedNotification(String messageTitle, String packageName, boolean isGroup) {
        String packageLabel = AppUtils.getAppLabelOrDefault(packageName, getApplicationContext());
        String message = isGroup
                ? messageTitle
                : getApplicationContext().getResources().getString(R.string.deleted_messages_title, messageTitle);

        NotificationData data = new NotificationData(
                "Removed Message",
                context,
                new Intent(context, SplashUI.class),
                getApplicationContext().getResources().getString(R.string.deleted_messages_channel),
                message,
                getApplicationContext().getResources().getString(R.string.deleted_messages_description, packageLabel),
                message,
                getApplicationContext().getResources().getString(R.string.deleted_messages_description, packageLabel),
                R.drawable.ic_delete_swap,
                true,
                System.currentTimeMillis(),
                346
        );
        DeletedMessageNotifier.showNotification(data, context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder returnIBinder = super.onBind(intent);
        AppUtils.logEvent(logTag, "Event", "Listener onBind");
        return returnIBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AppUtils.logEvent(logTag, "Event", "Listener Created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Return START_STICKY so the OS recreates the listener if
        // it kills our process under memory pressure.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.logEvent(logTag, "Event", "Listener Destroyed");
    }

    // ============================================================
    // NOTIFICATION HANDLERS
    // ============================================================

    /**
     * Called when a new notification arrives; stores it when it comes
     * from a monitored package and carries a usable title and text.
     *
     * @param sbn the posted notification.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            Bundle extras = sbn.getNotification().extras;
            String packageName = sbn.getPackageName();

            // Checked before anything else, so unmonitored packages skip text extraction entirely.
            if (!isMonitoredPackage(packageName)) {
                return;
            }

            String messageText = getNotificationText(sbn, extras);
            String messageTitle;
            boolean isGroupMessage = false;

            // The text is always extracted first. For the two special packages buildSavedMessage
            // reworks it together with the title; for any other package the title comes straight
            // from EXTRA_TITLE and the text is kept.
            if (isWhatsAppPackage(packageName)) {
                ParsedNotification parsed = buildSavedMessage(sbn, extras, messageText, packageName);
                messageTitle = parsed.getTitle();
                messageText = parsed.getText();
                isGroupMessage = parsed.isGroup();
            } else {
                messageTitle = getNotificationTitle(extras);
            }

            // One filter drops every sentinel case. The description check uses contains on the
            // short sentinel, which is a prefix of the longer one from getNotificationText, so
            // both forms are caught. Ongoing or non-clearable notifications are dropped as well.
            if (messageTitle.contains("unseen_messenger_stop_title_$GY&Y")
                    || messageText.contains("unseen_messenger_stop_desctiption")
                    || sbn.isOngoing()
                    || !sbn.isClearable()) {
                return;
            }

            int appIcon = getNotificationIcon(extras, sbn);
            // The icon id, post time and notification id are stored as strings, and the last field
            // tags the row as a group or single message according to isGroupMessage.
            MessageItem item = new MessageItem(
                    packageName,
                    String.valueOf(appIcon),
                    messageTitle,
                    messageText,
                    String.valueOf(sbn.getPostTime()),
                    String.valueOf(sbn.getId()),
                    isGroupMessage
                            ? "groud_message"
                            : "single_message");

            // A helper is opened for each notification and closed right after the insert.
            NotificationDatabaseHelper dbHelper =
                    new NotificationDatabaseHelper(getApplicationContext());
            dbHelper.insertNotification(item, getApplicationContext());
            dbHelper.close();

            AppUtils.logEvent(logTag, "Event", "Message Saved");
            AppUtils.logEvent(logTag, "Package Name", packageName);
        } catch (Exception e) {
            // A failure while reading or saving a notification is logged and that notification is
            // skipped, so the listener keeps handling later ones.
            AppUtils.logEvent(logTag, "Error", "onNotificationPosted: " + e.getMessage());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    /**
     * getChosenAppList is called for every notification, so a change to the chosen list is seen by
     * the next one.
     */
    private boolean isMonitoredPackage(String packageName) {
        return AppUtils.containsPackage(AppUtils.getChosenAppList(getApplicationContext()), packageName);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        boolean returnValue = super.onUnbind(intent);
        AppUtils.logEvent(logTag, "Event", "Listener Unbind");
        return returnValue;
    }
}
