/*
 * Static helpers that pick the first screen to open, start the media monitoring service, store
 * settings and the chosen-app list, build app lists with labels and icons, and turn timestamps
 * into short display text. Every stored value lives in the one SharedPreferences file named by
 * R.string.sp_app_values. saveChosenApps writes a JSON array that getChosenAppsQuery and
 * getChosenAppList read back, and each entry needs the keys app_package_name and app_name.
 * restartMonitoringService reads the time saved by saveLastRestartTime and skips starts that fall
 * within five minutes of the last one.
 */
package app.media;

import prefs.AppPrefs;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import applogic.code.p004ui.HomeUI;
import applogic.code.p004ui.NotificationPermissionUI;
import applogic.code.p004ui.StoragePermissionUI;
import applogic.code.providers.MediaMonitoring;

import tracking.Tracker;

import app.db.NotificationDatabaseHelper;

import com.bumptech.glide.request.RequestOptions;

import com.unseenmessenger.deletedmessages.R;

import app.model.AppFilterQuery;
import app.model.AppInfo;
import app.model.AppInformation;

import app.resources.DefaultIcons;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import span.TypefaceSpan;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Returns true when the stored package names include this app's own package, compared ignoring
     * case, and false for an empty list.
     */
    public static boolean isOwnPackageSelected(Context context) {
        for (String packageName : AppPrefs.getPackageNames(context)) {
            if (packageName.equalsIgnoreCase("com.unseenmessenger.deletedmessages")) return true;
        }
        return false;
    }

    /**
     * Runs the same case-insensitive check against the stored package names as
     * isOwnPackageSelected, so both always give the same answer.
     */
    public static boolean isSelfChosen(Context context) {
        for (String packageName : AppPrefs.getPackageNames(context)) {
            if (packageName.equalsIgnoreCase("com.unseenmessenger.deletedmessages")) return true;
        }
        return false;
    }

    /**
     * Reads the first entry from getAppInformation(1) and returns its active flag. Any exception,
     * including an empty list failing on get(0), gives false.
     */
    public static boolean isLastEntryActive(Context context) {
        try {
            NotificationDatabaseHelper db = new NotificationDatabaseHelper(context);
            List<AppInformation> list = db.getAppInformation(1);
            db.close();
            return list.get(0).isActive();
        } catch (Exception ignore) {
        }
        return false;
    }

    public static boolean isSupported(Context context, String packageName) {
        return true;
    }

    /**
     * Matches a running service by both component and process id, so a service with the same
     * component in another process does not count.
     */
    public static boolean isServiceRunning(Context context, ComponentName componentName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(Integer.MAX_VALUE);
        if (list == null) return false;
        for (ActivityManager.RunningServiceInfo runningServiceInfo : list)
            if (runningServiceInfo.service.equals(componentName) && runningServiceInfo.pid == android.os.Process.myPid())
                return true;
        return false;
    }

    public static boolean hasStoragePermission(Context context) {
        // Below API 23 permissions are granted at install.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads a flag that setStoragePermissionPermanentlyDenied writes, and it is false until that
     * setter has stored true.
     */
    public static boolean isStoragePermissionPermanentlyDenied(Context context) {
        return context.getSharedPreferences(context.getResources().getString(R.string.sp_app_values), Context.MODE_PRIVATE).getBoolean("storage_permission_permanently_denied", false);
    }

    /**
     * Reads the flag that setTocAccepted writes, and it is false when nothing has been stored yet.
     */
    public static boolean isTocAccepted(Context context) {
        return context.getSharedPreferences(context.getResources().getString(R.string.sp_app_values), Context.MODE_PRIVATE).getBoolean("toc", false);
    }

    /**
     * Asks the tracker to scan files again and then logs the request.
     */
    public static void recheckFiles() {
        Tracker.recheckFiles();
        logEvent("USM", "Event", "Rechecking Files");
    }

    /**
     * Starts the media monitoring service, within the same five-minute throttle as any restart.
     */
    public static void init(Context context) {
        restartMonitoringService(context, false);
    }

    /**
     * With ignoreDelay false, a call within five minutes of the saved restart time returns early.
     * For example, with the last restart at 10:00, a call at 10:03 is skipped and a call at 10:06
     * goes ahead. With ignoreDelay true, only the running check below can stop the start.
     */
    public static void restartMonitoringService(Context context, boolean ignoreDelay) {
        if (System.currentTimeMillis() <= getLastRestartTime(context) + TimeUnit.MINUTES.toMillis(5) && !ignoreDelay) {
            logEvent("USM", "Message", "Service is restarted recently");
            return;
        }
        Intent intent = new Intent(context, MediaMonitoring.class);
        // The restart time is saved only when a start is actually issued, so calls that find the
        // service already running do not push the throttle window forward.
        if (!isServiceRunning(context, new ComponentName(context, MediaMonitoring.class))) {
            // From API 26 on, a background start must go through startForegroundService, and the
            // started service then has to call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            saveLastRestartTime(context, System.currentTimeMillis());
            logEvent("USM", "Message", "Restarting Service");
        } else {
            logEvent("USM", "Message", "Service is already running");
        }
    }

    /**
     * Expects a JSON array of objects with app_package_name and app_name. An empty array "[]"
     * means no selection, and the readers then fall back to all apps.
     */
    public static void saveChosenApps(Context context, String chosenAppsJson) {
        SharedPreferences.Editor edit = context.getSharedPreferences(context.getResources().getString(R.string.sp_app_values), Context.MODE_PRIVATE).edit();
        edit.putString("chosen_apps", chosenAppsJson);
        edit.apply();
    }

    public static void setStoragePermissionPermanentlyDenied(Context context, boolean denied) {
        SharedPreferences.Editor edit = context.getSharedPreferences(context.getResources().getString(R.string.sp_app_values), Context.MODE_PRIVATE).edit();
        edit.putBoolean("storage_permission_permanently_denied", denied);
        edit.apply();
    }

    /**
     * Stored in epoch milliseconds and compared against System.currentTimeMillis by
     * restartMonitoringService.
     */
    public static void saveLastRestartTime(Context context, long time) {
        SharedPreferences.Editor edit = context.getSharedPreferences(context.getResources().getString(R.string.sp_app_values), Context.MODE_PRIVATE).edit();
        edit.putLong("monitoring_last_restart_time", time);
        edit.apply();
    }

    public static void setTocAccepted(Context context, boolean accepted) {
        SharedPreferences.Editor edit = context.getSharedPreferences(context.getResources().getString(R.string.sp_app_values), Context.MODE_PRIVATE).edit();
        edit.putBoolean("toc", accepted);
        edit.apply();
    }

    /**
     * Falls back to the bundled logo drawable when the package is not installed.
     */
    public static Drawable getAppIcon(String packageName, Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException ignore) {
            return DefaultIcons.getDrawable(context, R.drawable.my_logo);
        }

    }

    /**
     * Returns the label the system shows for the package, or defaultName when the package cannot
     * be found.
     */
    public static String getAppLabel(String packageName, Context context, String defaultName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignore) {
            applicationInfo = null;
        }
        return (applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo).toString() : defaultName;
    }

    /**
     * Compares package names exactly and case-sensitively. An empty list returns false at once.
     */
    public static boolean containsPackage(ArrayList<AppInfo> arrayList, String packageName) {
        if (arrayList.size() == 0) return false;
        for (int i = 0; i < arrayList.size(); i++)
            if (arrayList.get(i).getPackageName().equals(packageName))
                return true;
        return false;
    }

    public static SpannableString createStyledText(String text, Context context) {
        SpannableString spannableString = new SpannableString(text);
        // The typeface covers the whole text, and text inserted at either edge is not styled.
        spannableString.setSpan(new TypefaceSpan(context, "usm.ttf"), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates the result. For example, 16 dp
     * at 480 dpi gives 16 × 3 = 48 px.
     */
    public static int dpToPx(float dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Checks a fixed list of package names in a fixed order and adds an entry only for those that
     * are installed. Each entry gets the system label, or a built-in default name, plus the app
     * icon and false as its fourth argument.
     */
    public static ArrayList<AppInfo> getMessengerApps(Context context) {
        boolean isPackageInstalled;
        ArrayList<AppInfo> appinfoList = new ArrayList<>();

        isPackageInstalled = isPackageInstalled("org.telegram.messenger", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("org.telegram.messenger", context, "Telegram"), isPackageInstalled ? "org.telegram.messenger" : context.getResources().getString(R.string.app_not_installed), getAppIcon("org.telegram.messenger", context), false, isPackageInstalled));
        }
        isPackageInstalled = isPackageInstalled("com.whatsapp", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("com.whatsapp", context, "WhatsApp"), isPackageInstalled ? "com.whatsapp" : context.getResources().getString(R.string.app_not_installed), getAppIcon("com.whatsapp", context), false, isPackageInstalled("com.whatsapp", context)));
        }
        isPackageInstalled = isPackageInstalled("com.google.android.apps.fireball", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("com.google.android.apps.fireball", context, "Allo"), isPackageInstalled ? "com.google.android.apps.fireball" : context.getResources().getString(R.string.app_not_installed), getAppIcon("com.google.android.apps.fireball", context), false, isPackageInstalled("com.google.android.apps.fireball", context)));
        }
        isPackageInstalled = isPackageInstalled("com.bsb.hike", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("com.bsb.hike", context, "Hike"), isPackageInstalled ? "com.bsb.hike" : context.getResources().getString(R.string.app_not_installed), getAppIcon("com.bsb.hike", context), false, isPackageInstalled("com.bsb.hike", context)));
        }
        isPackageInstalled = isPackageInstalled("com.tencent.mm", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("com.tencent.mm", context, "WeChat"), isPackageInstalled ? "com.tencent.mm" : context.getResources().getString(R.string.app_not_installed), getAppIcon("com.tencent.mm", context), false, isPackageInstalled("com.tencent.mm", context)));
        }
        isPackageInstalled = isPackageInstalled("com.facebook.orca", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("com.facebook.orca", context, "Messenger"), isPackageInstalled ? "com.facebook.orca" : context.getResources().getString(R.string.app_not_installed), getAppIcon("com.facebook.orca", context), false, isPackageInstalled("com.facebook.orca", context)));
        }
        isPackageInstalled = isPackageInstalled("com.imo.android.imoim", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("com.imo.android.imoim", context, "imo"), isPackageInstalled ? "com.imo.android.imoim" : context.getResources().getString(R.string.app_not_installed), getAppIcon("com.imo.android.imoim", context), false, isPackageInstalled("com.imo.android.imoim", context)));
        }
        isPackageInstalled = isPackageInstalled("com.viber.voip", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("com.viber.voip", context, "Viber"), isPackageInstalled ? "com.viber.voip" : context.getResources().getString(R.string.app_not_installed), getAppIcon("com.viber.voip", context), false, isPackageInstalled("com.viber.voip", context)));
        }
        isPackageInstalled = isPackageInstalled("jp.naver.line.android", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("jp.naver.line.android", context, "Line"), isPackageInstalled ? "jp.naver.line.android" : context.getResources().getString(R.string.app_not_installed), getAppIcon("jp.naver.line.android", context), false, isPackageInstalled("jp.naver.line.android", context)));
        }
        isPackageInstalled = isPackageInstalled("com.whatsapp.w4b", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("com.whatsapp.w4b", context, "WhatsApp Business"), isPackageInstalled ? "com.whatsapp.w4b" : context.getResources().getString(R.string.app_not_installed), getAppIcon("com.whatsapp.w4b", context), false, isPackageInstalled("com.whatsapp.w4b", context)));
        }
        isPackageInstalled = isPackageInstalled("com.kakao.talk", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("com.kakao.talk", context, "KakaoTalk"), isPackageInstalled ? "com.kakao.talk" : context.getResources().getString(R.string.app_not_installed), getAppIcon("com.kakao.talk", context), false, isPackageInstalled("com.kakao.talk", context)));
        }
        isPackageInstalled = isPackageInstalled("com.instagram.android", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("com.instagram.android", context, "Instagram"), isPackageInstalled ? "com.instagram.android" : context.getResources().getString(R.string.app_not_installed), getAppIcon("com.instagram.android", context), false, isPackageInstalled("com.instagram.android", context)));
        }
        isPackageInstalled = isPackageInstalled("com.snapchat.android", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("com.snapchat.android", context, "Snapchat"), isPackageInstalled ? "com.snapchat.android" : context.getResources().getString(R.string.app_not_installed), getAppIcon("com.snapchat.android", context), false, isPackageInstalled("com.snapchat.android", context)));
        }
        isPackageInstalled = isPackageInstalled("com.skype.raider", context);
        if (isPackageInstalled) {
            appinfoList.add(new AppInfo(getAppLabel("com.skype.raider", context, "Skype"), isPackageInstalled ? "com.skype.raider" : context.getResources().getString(R.string.app_not_installed), getAppIcon("com.skype.raider", context), false, isPackageInstalled("com.skype.raider", context)));
        }
        return appinfoList;
    }

    /**
     * Returns the package's icon, or the launcher mipmap if the package is missing or anything
     * else throws. Errors other than a missing package are also logged.
     */
    public static Drawable loadAppIcon(String packageName, Context context) {
        try {
            Drawable loadIcon = context.getPackageManager().getApplicationIcon(packageName);
            new RequestOptions().centerCrop().placeholder(loadIcon).diskCacheStrategy(DiskCacheStrategy.ALL);
            return loadIcon;
        } catch (PackageManager.NameNotFoundException ignore) {
            return DefaultIcons.getDrawable(context, R.mipmap.ic_launcher);
        } catch (Exception e) {
            logEvent("Common Utils", "Error ", "App icon: " + e.getMessage());
            return DefaultIcons.getDrawable(context, R.mipmap.ic_launcher);
        }
    }

    /**
     * Unlike getAppLabel, the fallback is the package name itself, so the result is never a
     * separate default string.
     */
    public static String getAppLabelOrDefault(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignore) {
            applicationInfo = null;
        }
        return (applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo).toString() : packageName;
    }

    /**
     * Builds a placeholder list with one "?" per chosen app, plus the matching package names in
     * the same order. For example, two chosen apps give "?,?" with a two-element array.
     */
    public static AppFilterQuery getChosenAppsQuery(Context context) {
        try {
            String chosenAppsPref = getChosenAppsPref(context);
            // With no selection stored, this returns a single "?" with the argument "*", the same
            // as the parse-failure fallback below.
            if (chosenAppsPref.equals("[]"))
                return new AppFilterQuery("?", new String[]{"*"});
            JSONArray chosenApps = new JSONArray(chosenAppsPref);
            int length = chosenApps.length();
            String[] packageNames = new String[length];
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < length; i++) {
                packageNames[i] = chosenApps.getJSONObject(i).getString("app_package_name");
                result.append("?");
                if (i != length - 1) {
                    result.append(",");
                }
            }
            return new AppFilterQuery(result.toString(), packageNames);
        } catch (Exception ignore) {
            // A malformed JSON string or an entry missing app_package_name falls back to the
            // single-placeholder query.
            return new AppFilterQuery("?", new String[]{"*"});
        }
    }

    /**
     * Returns either every launchable installed app or the stored selection, sorted by name
     * ignoring case.
     */
    public static ArrayList<AppInfo> getChosenAppList(Context context) {
        ArrayList<AppInfo> fullList = new ArrayList<>();
        String chosenAppsPref = getChosenAppsPref(context);
        boolean isPackageInstalled = false;
        // With nothing chosen, every installed app that has a launch intent is listed, and apps
        // that throw while loading are skipped.
        if (chosenAppsPref.equals("[]")) {
            PackageManager packageManager = context.getPackageManager();
            for (ApplicationInfo applicationInfo : packageManager.getInstalledApplications(PackageManager.GET_META_DATA))
                try {
                    if (packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null) {
                        fullList.add(new AppInfo(applicationInfo.loadLabel(packageManager).toString(), applicationInfo.packageName, getAppIcon(applicationInfo.packageName, context), false, isPackageInstalled(applicationInfo.packageName, context)));
                    }
                } catch (Exception ignore) {
                }
        } else {
            try {
                JSONArray chosenApps = new JSONArray(chosenAppsPref);
                for (int i = 0; i < chosenApps.length(); i++) {
                    JSONObject chosenApp = chosenApps.getJSONObject(i);
                    // The installed check drives the second AppInfo argument. If the app is
                    // installed, it gets the package name; otherwise it gets the localized
                    // not-installed string, while the icon lookup still uses the real package
                    // name. Chosen entries pass true as the fourth argument, and the all-apps
                    // branch passes false.
                    isPackageInstalled = isPackageInstalled(chosenApp.getString("app_package_name"), context);
                    // If parsing throws partway through, the entries already added are kept and
                    // the rest are dropped silently.
                    fullList.add(
                            new AppInfo(
                                    chosenApp.getString("app_name"),
                                    (isPackageInstalled) ?
                                            chosenApp.getString("app_package_name")
                                            : context.getResources().getString(R.string.app_not_installed),
                                    getAppIcon(chosenApp.getString("app_package_name"), context),
                                    true,
                                    isPackageInstalled
                            )
                    );
                }
            } catch (Exception ignore) {
            }
        }
        Collections.sort(fullList, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo appInfo, AppInfo appInfo2) {
                return appInfo.getName().compareToIgnoreCase(appInfo2.getName());
            }
        });
        return fullList;
    }

    /**
     * Returns "[]" when nothing has been saved, which callers treat as no selection.
     */
    private static String getChosenAppsPref(Context context) {
        return context.getSharedPreferences(context.getResources().getString(R.string.sp_app_values), Context.MODE_PRIVATE).getString("chosen_apps", "[]");
    }

    /**
     * A timestamp after the start of today shows as a clock time like "3:05 PM". Earlier
     * timestamps show the localized "yesterday" string or a dd/MM/yy date, depending on the check
     * below.
     */
    public static String formatTimestamp(long timestamp, Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        long startOfDay = startOfDayMillis(currentTimeMillis);
        if (startOfDay < timestamp)
            return formatDate(timestamp, "h:mm a");

        // Subtracts a fixed 24 hours from local midnight, so on a day with a daylight-saving
        // change this does not land exactly on the previous local midnight.
        long startOfYesterday = startOfDay - DateUtils.DAY_IN_MILLIS;
        // Only timestamps strictly after the start of yesterday and before the last millisecond
        // ahead of today's start get the "yesterday" string. A timestamp equal to today's start or
        // one millisecond before it, or at or before yesterday's start, gets a date.
        return (timestamp <= startOfYesterday || timestamp >= startOfDay - 1)
                ?
                formatDate(timestamp, "dd/MM/yy")
                :
                context.getResources().getString(R.string.yesterday);
    }

    /**
     * Formats in the default locale and time zone, so the same instant can print differently on
     * other devices.
     */
    public static String formatDate(long time, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return simpleDateFormat.format(calendar.getTime());

    }

    /**
     * Formats the instant as a day-only string and parses it back, which drops the time of day and
     * yields local midnight in milliseconds.
     */
    private static long startOfDayMillis(long currentTimeMillis) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            return sdf.parse(sdf.format(new Date(currentTimeMillis))).getTime();
        } catch (ParseException ignore) {
            // The parse-failure result 1 makes almost any timestamp count as after the start of
            // today in the callers.
            return 1L;
        }
    }



    /**
     * The default of 1 ms means no restart has been recorded, so the five-minute window has long
     * passed and the first call goes ahead.
     */
    private static long getLastRestartTime(Context context) {
        return context.getSharedPreferences(context.getResources().getString(R.string.sp_app_values), Context.MODE_PRIVATE).getLong("monitoring_last_restart_time", 1L);
    }

    /**
     * Today's timestamps show as "h:mm a"; older ones show a 24-hour time plus a date, for example
     * "14:30 05/03/24".
     */
    private static String formatTimeOrDate(long timestamp, Context context) {
        if (startOfDayMillis(System.currentTimeMillis()) < timestamp)
            return formatDate(timestamp, "h:mm a");
        else return formatDate(timestamp, "HH:mm dd/MM/yy");
    }

    /**
     * The checks run in a fixed order: own-package selection first, then storage permission, and
     * only when both pass does the home screen open. Opening the home screen also triggers a file
     * recheck.
     */
    public static Intent getStartIntent(Context context, Activity activity) {
        if (!isOwnPackageSelected(context))
            return new Intent(activity, NotificationPermissionUI.class);
        else if (!hasStoragePermission(context))
            return new Intent(activity, StoragePermissionUI.class);
        else {
            // The "sender" extra set to "splash" tells the home screen where it was opened from.
            Intent startIntent = new Intent(activity, HomeUI.class);
            startIntent.putExtra("sender", "splash");
            if (AppUtils.hasStoragePermission(context)) {
                recheckFiles();
            }
            return startIntent;
        }
    }

    /**
     * API 24 and up get a content URI from FileProvider, which requires a provider with this exact
     * authority declared in the manifest. Older versions get a plain file URI.
     */
    public static Uri getFileUri(Context context, String filePath) {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                ? FileProvider.getUriForFile(context, "com.unseen_messenger.fileprovider", new File(filePath))
                : Uri.fromFile(new File(filePath));
    }

    /**
     * Returns null for a timestamp in the future or for one that is zero or negative.
     */
    public static String getRelativeTime(long time, Context context) {
        // if timestamp given in seconds, convert to millis
        if (time < 1000000000000L)
            time = time * 1000;
        long now = System.currentTimeMillis();
        // For example, 1,600,000,000 is below 10^12, so it is read as seconds and becomes
        // 1,600,000,000,000 ms before this check.
        if (time <= now && time > 0) {
            long diff = now - time;
            // Thresholds in milliseconds: under 60,000 gives "just now", under 120,000 gives "a
            // minute ago", and under 3,000,000 (50 minutes) gives a count of whole minutes.
            // Anything older falls through to formatTimeOrDate.
            if (diff < 60000) {
                return context.getResources().getString(R.string.just_now);
            } else if (diff < 120000) {
                return context.getResources().getString(R.string.a_minute_ago);
            } else if (diff < 3000000) {
                // Minutes are truncated by integer division. For example, a diff of 330,000 ms
                // gives "5" followed by the minutes-ago string.
                return ((diff / (60 * 1000)) > 1) ? (diff / (60 * 1000)) + " " + context.getResources().getString(R.string.minutes_ago) : (diff / (60 * 1000)) + " " + context.getResources().getString(R.string.minute_ago);
            } else
                return formatTimeOrDate(time, context);
        }
        return null;
    }

    /**
     * FROM_HTML_MODE_LEGACY on API 24 and up matches the behaviour of the one-argument form used
     * on older versions.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Counts a package as installed only if it has a launch intent that resolves to an activity,
     * so installed packages without a launcher entry report false.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent == null)
            return false;
        List<ResolveInfo> list = packageManager.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }

    /**
     * Accepts the all-packages marker string and two fixed package names, compared exactly and
     * case-sensitively.
     */
    public static boolean isWhitelistedPackage(String packageName) {
        return packageName.equals("unseen_messenger_all_packages") || packageName.equals("com.whatsapp") || packageName.equals("com.whatsapp.w4b");
    }

    /**
     * Checks the tab title for marker characters in a fixed order, and the first one found decides
     * the result. Two different markers both map to the audio type. A title with no marker returns
     * "app_name".
     */
    public static String getGalleryFragmentType(String tabName) {
        if (tabName.contains("📷")) return "gallery_fragment_type_images";
        else if (tabName.contains("🎥")) return "gallery_fragment_type_videos";
        else if (tabName.contains("🎵")) return "gallery_fragment_type_audios";
        else if (tabName.contains("👾")) return "gallery_fragment_type_gifs";
        else if (tabName.contains("🎤")) return "gallery_fragment_type_audios";
        else if (tabName.contains("📄")) return "gallery_fragment_type_documents";
        else return "app_name";
    }

    /**
     * Counts a network that is still connecting as available. A missing active network, or any
     * exception, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static void logEvent(String category, String action, String label) {

    }

}
