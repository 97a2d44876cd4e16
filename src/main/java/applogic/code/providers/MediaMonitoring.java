package applogic.code.providers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.FileObserver;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.unseenmessenger.deletedmessages.R;

import tracking.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Foreground service that watches the messengers' received-media folders and copies each new file
 * into the backup folder of its type. When destroyed it asks FileMonitoringBroadcastReceiver for a
 * restart.
 */
public class MediaMonitoring extends Service {

    private static final String CHANNEL_ID = "media_monitoring";
    private static final int NOTIFICATION_ID = 347;

    /**
     * Held so the watchers are not garbage collected while the service runs.
     */
    private final List<FileObserver> observers = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService from Android O, so it must show its notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build());

        // Only folders that exist can be watched. A file counts once it is created, fully written
        // or moved in; the copy is repeated while its size differs from the received file.
        for (final File[] folder : Tracker.getWatchedFolders()) {
            if (!folder[0].isDirectory()) continue;
            FileObserver observer = new FileObserver(folder[0].getAbsolutePath(),
                    FileObserver.CREATE | FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
                @Override
                public void onEvent(int event, String path) {
                    if (path != null) Tracker.backup(new File(folder[0], path), folder[1]);
                }
            };
            observer.startWatching();
            observers.add(observer);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        for (FileObserver observer : observers) {
            observer.stopWatching();
        }
        observers.clear();
        // Addressed to this package, so the manifest receiver gets it from Android O on.
        sendBroadcast(new Intent("com.applogic.code.media.destroyed").setPackage(getPackageName()));
        super.onDestroy();
    }
}
