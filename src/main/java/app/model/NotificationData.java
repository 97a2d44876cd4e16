/*
 * Immutable bundle of what posting one notification takes, so a caller passes a single object
 * instead of twelve separate arguments. Every field is final and set once by the constructor, and
 * each getter only returns its field. The context and intent are kept as the references the caller
 * passed, so changes made to those objects afterwards are seen through the getters.
 */
package app.model;

import android.content.Context;
import android.content.Intent;

/**
 * Everything DeletedMessageNotifier needs to post one notification.
 */
public class NotificationData {
    private final String logContext;
    private final Context context;
    private final Intent intent;
    private final String channelId;
    private final String ticker;
    private final String channelDescription;
    private final String title;
    private final String message;
    private final int smallIcon;
    private final boolean autoCancel;
    private final long when;
    private final int notificationId;

    /**
     * Parameters follow the field order, and several neighbouring ones share a type: swapping
     * ticker, channelDescription, title or message, or smallIcon and notificationId, still
     * compiles but puts each value in the other's place.
     */
    public NotificationData(String logContext, Context context, Intent intent, String channelId,
                            String ticker, String channelDescription, String title, String message,
                            int smallIcon, boolean autoCancel, long when, int notificationId) {
        this.logContext = logContext;
        this.context = context;
        this.intent = intent;
        this.channelId = channelId;
        this.ticker = ticker;
        this.channelDescription = channelDescription;
        this.title = title;
        this.message = message;
        this.smallIcon = smallIcon;
        this.autoCancel = autoCancel;
        this.when = when;
        this.notificationId = notificationId;
    }

    public String getLogContext() {
        return logContext;
    }

    public Context getContext() {
        return context;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTicker() {
        return ticker;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public long getWhen() {
        return when;
    }

    public int getNotificationId() {
        return notificationId;
    }
}
