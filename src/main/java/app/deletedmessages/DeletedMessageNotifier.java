/*
 * Posts one high-importance system notification whose channel, texts, small icon, id and tap
 * target all come from a NotificationData object. showNotification first turns the object's intent
 * into a PendingIntent. On Android O and later it then registers the channel that the notification
 * names, before building and posting the notification. It logs either success or the failure
 * message through AppUtils.
 */
package app.deletedmessages;

import androidx.core.app.NotificationCompat;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import app.media.AppUtils;

import com.unseenmessenger.deletedmessages.R;

import app.model.NotificationData;

/**
 * Builds and posts a system notification described by a {@link NotificationData} object.
 * <p>
 * Creates the notification channel on Android O and above, fills the notification
 * content from the {@link NotificationData} object and attaches the provided intent.
 * </p>
 */
public class DeletedMessageNotifier {

    /**
     * Any exception thrown while building or posting is caught and logged instead of thrown, so
     * callers cannot tell whether the notification appeared. The context parameter is used only to
     * load one large icon; every other step uses the context held by notificationData.
     */
    @SuppressLint("WrongConstant")
    public static void showNotification(NotificationData notificationData, Context context) {
        // The flags set on the next line replace any flags already on the caller's intent rather
        // than adding to them. Together they reuse a running instance of the target activity at
        // the top of its task instead of stacking a new copy.
        try {
            // prepare the tap intent
            notificationData.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // With request code 0 and FLAG_CANCEL_CURRENT, a later call with an equal intent
            // cancels the PendingIntent built earlier and replaces it with one carrying the
            // current extras.
            PendingIntent pendingNotify = PendingIntent.getActivity(notificationData.getContext(), 0, notificationData.getIntent(), PendingIntent.FLAG_CANCEL_CURRENT);
            final NotificationManager notifyManager = (NotificationManager) notificationData.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            final String channelId = notificationData.getChannelId();

            // create notification channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id is also used as the channel name the user sees. Android keeps a
                // channel's importance once it has been created, so a different importance here
                // does not affect a channel that already exists.
                NotificationChannel channel = new NotificationChannel(channelId, notificationData.getChannelId(), NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(notificationData.getChannelDescription());
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                notifyManager.createNotificationChannel(channel);
            }

            // create message
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(notificationData.getContext(), channelId);
            notificationBuilder.setAutoCancel(notificationData.isAutoCancel())
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setWhen(notificationData.getWhen())
                    .setSmallIcon(notificationData.getSmallIcon())
                    .setTicker(notificationData.getTicker())
                    .setContentTitle(notificationData.getTitle())
                    .setContentText(notificationData.getMessage())
                    .setContentInfo("Info")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationData.getMessage()))
                    .setLargeIcon(BitmapFactory.decodeResource(notificationData.getContext().getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingNotify)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_web))
                    .setColor(androidx.core.content.ContextCompat.getColor(notificationData.getContext(), R.color.colorPrimary));
            // Posting with an id that is already in use replaces that notification instead of
            // adding a second one.
            notifyManager.notify(notificationData.getNotificationId(), notificationBuilder.build());

            AppUtils.logEvent(notificationData.getLogContext(), "Message", "Notification shown");
        } catch (Exception e) {
            // An exception that has no message is logged as "Notification: null".
            AppUtils.logEvent(notificationData.getLogContext(), "Error", "Notification: " + e.getMessage());
        }
    }
}
