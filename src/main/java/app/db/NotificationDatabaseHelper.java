/*
 * Keeps captured notifications, one app-information row and a short search history in a single
 * SQLite database, and turns query results into MessageItem, ContactItem, AppInformation and
 * HistoryItem lists. onCreate builds the three tables and seeds the app-information row. The read
 * methods map cursor columns by position, so they depend on the column order set in onCreate. The
 * two "latest" methods run one grouped query, then one extra query per group to fetch that group's
 * newest message.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.AppInformation;
import app.model.ContactItem;
import app.model.HistoryItem;
import app.model.MessageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotificationDatabaseHelper extends SQLiteOpenHelper {

    private static final String KEY_ID = "id";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_MESSAGE_ID = "message_id";
    /**
     * Same column name as KEY_HISTORY_DATE_AND_TIME, used here in the notifications table.
     */
    private static final String KEY_DATE_AND_TIME = "date_and_time";
    private static final String KEY_ICON = "icon";
    private static final String KEY_STATUS = "status";
    /**
     * The string is the stored column name as spelled, so changing it needs a schema version bump,
     * because existing tables keep the old name.
     */
    private static final String KEY_PREMIUM_VERSION = "permium_version";
    private static final String KEY_HISTORY_KEYWORD = "keyword";
    private static final String KEY_HISTORY_DATE_AND_TIME = "date_and_time";

    public NotificationDatabaseHelper(final Context context) {
        // Database file "unseen_messenger" at schema version 2. Raising the version makes
        // SQLiteOpenHelper call onUpgrade on existing databases.
        super(context, "unseen_messenger", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here sets the cursor indexes used in getNotifications: id 0,
        // package_name 1, title 2, message 3, message_id 4, date_and_time 5, icon 6, status 7.
        final String CREATE_TABLE_LATEST_NOTIFICATIONS = "CREATE TABLE " + "unseenmessenger" + "("
                + KEY_ID + " INTEGER PRIMARY KEY DEFAULT 99,"
                + KEY_PACKAGE_NAME + " TEXT,"
                + KEY_TITLE + " TEXT,"
                + KEY_MESSAGE + " TEXT,"
                + KEY_MESSAGE_ID + " TEXT,"
                + KEY_DATE_AND_TIME + " TEXT,"
                + KEY_ICON + " TEXT,"
                + KEY_STATUS + " TEXT"
                + ")";

        final String CREATE_APPINFORMATION_TABLE = "CREATE TABLE " + "appinformation" + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_PREMIUM_VERSION + " BOOLEAN"
                + ")";

        // UNIQUE on keyword makes a repeated search fail to insert instead of adding a second row,
        // and the timestamp default is what addSearchKeyword and getRecentHistory order by.
        final String CREATE_HISTORY_TABLE = "CREATE TABLE " + "history" + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_HISTORY_KEYWORD + " TEXT UNIQUE,"
                + KEY_HISTORY_DATE_AND_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP"
                + ")";

        db.execSQL(CREATE_TABLE_LATEST_NOTIFICATIONS);
        db.execSQL(CREATE_APPINFORMATION_TABLE);
        db.execSQL(CREATE_HISTORY_TABLE);

        // Seeds row id 1 with premium set to true, which getAppInformation(1) then reads back.
        insertDefaultAppInformation(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion) {
        // Drops and rebuilds all three tables, so every stored notification and history entry is
        // lost on any version change. onCreate then re-inserts the seed row.
        db.execSQL("DROP TABLE IF EXISTS " + "unseenmessenger");
        db.execSQL("DROP TABLE IF EXISTS " + "history");
        db.execSQL("DROP TABLE IF EXISTS " + "appinformation");
        onCreate(db);
    }

    // Insert default app information
    public long insertDefaultAppInformation(SQLiteDatabase db) {
        long row_id;

        final ContentValues values = new ContentValues();
        // With a fixed id of 1, a second call fails the primary-key check, and insert then returns
        // -1 instead of a row id.
        values.put(KEY_ID, 1);
        // The BOOLEAN column stores this as integer 1, and getAppInformation turns it back into a
        // boolean with > 0.
        values.put(KEY_PREMIUM_VERSION, true);

        // Insert Row
        row_id = db.insert("appinformation", null, values);
        return row_id;
    }

    public void insertNotification(final MessageItem messageItem, final Context context) {
        final SQLiteDatabase db = this.getWritableDatabase();
        final ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_PACKAGE_NAME, messageItem.getPackageName());
        contentValues.put(KEY_TITLE, messageItem.getTitle());
        contentValues.put(KEY_MESSAGE, messageItem.getMessage());
        contentValues.put(KEY_MESSAGE_ID, messageItem.getMessageId());
        contentValues.put(KEY_DATE_AND_TIME, messageItem.getDate());
        contentValues.put(KEY_ICON, messageItem.getIcon());
        contentValues.put(KEY_STATUS, messageItem.getStatus());
        // Each call adds a new row, and nothing merges repeated notifications.
        db.insert("unseenmessenger", null, contentValues);
    }

    public List<MessageItem> getNotifications(final Context context, final String whereClause, final String[] whereArgs) {
        final List<MessageItem> messageList = new ArrayList<>();
        final SQLiteDatabase db = this.getWritableDatabase();
        // A null column list returns every column, which the positional getters below rely on. The
        // TEXT date column sorts as text, newest string first.
        final Cursor cursor = db.query(false, "unseenmessenger", null, whereClause, whereArgs, null, null,
                KEY_DATE_AND_TIME + " DESC", null);
        // With no matching rows the method returns an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                MessageItem model = new MessageItem();
                model.setId(cursor.getInt(0));
                model.setPackageName(cursor.getString(1));
                model.setTitle(cursor.getString(2));
                model.setMessage(cursor.getString(3));
                model.setMessageId(cursor.getString(4));
                model.setDate(cursor.getString(5));
                model.setIcon(cursor.getString(6));
                model.setStatus(cursor.getString(7));
                messageList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return messageList;
    }

    public List<ContactItem> getLatestNotificationsByPackage(final String whereClause, final String[] whereArgs) {
        final SQLiteDatabase db = this.getReadableDatabase();
        final String[] projection = {
                KEY_TITLE,
                KEY_PACKAGE_NAME,
                KEY_STATUS};

        // Grouping by package_name gives one row per package. SQLite takes title and status from
        // one row of each group, not necessarily the newest.
        final Cursor groupCursor = db.query(
                true,
                "unseenmessenger",
                projection,
                whereClause,
                whereArgs,
                KEY_PACKAGE_NAME,
                null,
                KEY_DATE_AND_TIME + " DESC",
                null);

        final List<ContactItem> modelArrayList = new ArrayList<>();

        // Prepare Array List
        if (groupCursor.moveToFirst()) {
            do {
                String packageName = groupCursor.getString(1);
                ContactItem model = new ContactItem();
                // Here the title holds the package name, unlike getLatestNotificationsByTitle,
                // where it holds the notification title.
                model.setTitle(packageName);
                // This follow-up query filters only on the package and ignores the caller's
                // whereClause, so the message and date come from that package's newest row
                // overall. The limit of "1" makes the loop below run at most once.
                Cursor latestCursor = db.query(
                        false,
                        "unseenmessenger",
                        new String[]{KEY_MESSAGE, KEY_DATE_AND_TIME},
                        KEY_PACKAGE_NAME + "=?",
                        new String[]{packageName},
                        null,
                        null,
                        KEY_DATE_AND_TIME + " DESC",
                        "1");
                if (latestCursor.moveToFirst()) {
                    do {
                        model.setMessage(latestCursor.getString(0));
                        model.setDate(latestCursor.getString(1));
                        model.setPackageName(groupCursor.getString(1));
                        model.setStatus(groupCursor.getString(2));
                    } while (latestCursor.moveToNext());
                }
                latestCursor.close();
                modelArrayList.add(model);
            } while (groupCursor.moveToNext());
        }
        // close cursor
        groupCursor.close();
        // Sort array list in descending order
        Collections.sort(modelArrayList, new Comparator<ContactItem>() {
            @Override
            public int compare(ContactItem contactItem, ContactItem other) {
                // Sorts by message id parsed as a long, largest first. For example, ids "12" and
                // "7" give -1, so "12" comes first. Equal ids return 1, and an id that is null or
                // not a number makes the pair compare as 0.
                try {
                    final long id1 = Long.parseLong(contactItem.getMessageId());
                    final long id2 = Long.parseLong(other.getMessageId());

                    if (id1 > id2) {
                        return -1;
                    } else {
                        return 1;
                    }
                } catch (NumberFormatException exception) {
                    return 0;
                }
            }
        });

        // Return notifications
        return modelArrayList;
    }

    /**
     * Same ordering as the inline comparator above, used by getLatestNotificationsByTitle. For
     * example, ids "7" and "12" return 1, which puts "12" first.
     */
    private static int compareByMessageId(ContactItem contactItem, ContactItem item) {
        try {
            final long id1 = Long.parseLong(contactItem.getMessageId());
            final long id2 = Long.parseLong(item.getMessageId());

            if (id1 > id2) {
                return -1;
            } else return 1;
        } catch (NumberFormatException exception) {
            return 0;
        }
    }

    public List<ContactItem> getLatestNotificationsByTitle(final String whereClause, final String[] whereArgs) {
        final SQLiteDatabase db = this.getReadableDatabase();
        final String[] projection = {
                KEY_TITLE,
                KEY_PACKAGE_NAME,
                KEY_STATUS};

        // Grouping on title and package together gives one row per title-and-package pair, so the
        // same title under two packages stays as two entries.
        final Cursor groupCursor = db.query(
                true,
                "unseenmessenger",
                projection,
                whereClause,
                whereArgs,
                KEY_TITLE + " , " + KEY_PACKAGE_NAME,
                null,
                KEY_DATE_AND_TIME + " DESC",
                null);

        final List<ContactItem> modelArrayList = new ArrayList<>();

        // Prepare Array List
        if (groupCursor.moveToFirst()) {
            do {
                ContactItem model = new ContactItem();
                String title = groupCursor.getString(0);
                model.setTitle(title);
                // Matches on both the title and the package from the group row, ignoring
                // whereClause, and keeps only the row with the greatest date text.
                Cursor latestCursor = db.query(
                        false,
                        "unseenmessenger",
                        new String[]{KEY_MESSAGE, KEY_DATE_AND_TIME},
                        KEY_TITLE + " = ?" + " AND " + KEY_PACKAGE_NAME + "=?",
                        new String[]{groupCursor.getString(0), groupCursor.getString(1)},
                        null,
                        null,
                        KEY_DATE_AND_TIME + " DESC",
                        "1");
                if (latestCursor.moveToFirst()) {
                    do {
                        model.setMessage(latestCursor.getString(0));
                        model.setDate(latestCursor.getString(1));
                        model.setPackageName(groupCursor.getString(1));
                        model.setStatus(groupCursor.getString(2));
                    } while (latestCursor.moveToNext());
                }
                latestCursor.close();
                modelArrayList.add(model);
            } while (groupCursor.moveToNext());
        }

        // close cursor
        groupCursor.close();

        // Sort array list in descending order
        Collections.sort(modelArrayList, (contactItem1, contactItem2) -> compareByMessageId(contactItem1, contactItem2));

        // Return notifications
        return modelArrayList;
    }

    public void clearNotifications() {
        // Deletes every notification row and closes the handle. Later calls reopen it through
        // getReadableDatabase or getWritableDatabase.
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete("unseenmessenger", null, null);
        db.close();
    }

    public void deleteNotificationsByPackage(final String packageName) {
        // getReadableDatabase returns the writable handle unless the database can only be opened
        // read-only, and that is what lets this delete run.
        final SQLiteDatabase db = this.getReadableDatabase();
        db.delete("unseenmessenger",
                KEY_PACKAGE_NAME + "=?",
                new String[]{packageName});
    }

    public void deleteNotificationsByTitle(final String title, final String packageName) {
        final SQLiteDatabase db = this.getReadableDatabase();
        // Removes only rows where both title and package match, so the same title under another
        // package is kept.
        db.delete("unseenmessenger",
                KEY_TITLE + "=?" + " AND " + KEY_PACKAGE_NAME + "=?",
                new String[]{title, packageName});
    }

    public List<AppInformation> getAppInformation(int id) {
        final List<AppInformation> modelList = new ArrayList<>();
        try {
            // id is an int, so putting it straight into the SQL yields a plain numeric comparison.
            final String selectQuery = "SELECT * FROM " + "appinformation" + " WHERE " + KEY_ID + "=" + id;
            final SQLiteDatabase db = this.getReadableDatabase();
            final Cursor cursor = db.rawQuery(selectQuery, null);

            // Looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    AppInformation model = new AppInformation();
                    model.setId(cursor.getInt(0));
                    // The BOOLEAN column comes back as an integer, and any value above 0 counts as
                    // premium.
                    model.setPremiumVersion(cursor.getInt(1) > 0);
                    modelList.add(model);
                } while (cursor.moveToNext());
            }

            // Close cursor
            cursor.close();
            return modelList;
        } catch (Exception e) {
            AppInformation model = new AppInformation(1, false);
            modelList.add(model);
            return modelList;
        }
    }

    public long countNotifications(final String packageName, final String title) {
        final SQLiteDatabase db = this.getReadableDatabase();
        // SQLite treats == as =, so this counts the rows whose package and title both equal the
        // arguments.
        final String selection = KEY_PACKAGE_NAME + " == ? AND " + KEY_TITLE + " == ?";
        final String[] args = {packageName, title};
        return DatabaseUtils.queryNumEntries(db, "unseenmessenger", selection, args);
    }

    public void addSearchKeyword(final String keyword) {
        final SQLiteDatabase db = this.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put(KEY_HISTORY_KEYWORD, keyword);
        // A keyword that is already stored breaks the UNIQUE constraint. insert then returns -1,
        // and the old row keeps its original timestamp.
        db.insert("history", null, values);
        final long count = DatabaseUtils.queryNumEntries(db, "history");
        // Once there are more than 7 rows, the row with the oldest timestamp is deleted. Each call
        // removes at most one row, so adding an 8th keyword brings the table back to 7.
        if (count > 7) {
            final Cursor cursor = db.query("history", new String[]{KEY_ID}, null, null, null, null, KEY_HISTORY_DATE_AND_TIME + " ASC", "1");
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(0);
                db.delete("history", KEY_ID + "=?", new String[]{String.valueOf(id)});
            }
            cursor.close();
            db.close();
        }
    }

    /**
     * Deletes the history row with that id. An id with no row deletes nothing.
     */
    public void deleteHistoryEntry(final int id) {
        final SQLiteDatabase db = this.getWritableDatabase();
        final String whereClause = KEY_ID + " = ?";
        final String[] whereArgs = {String.valueOf(id)};
        db.delete("history", whereClause, whereArgs);
        db.close();
    }

    public List<HistoryItem> getRecentHistory() {
        final List<HistoryItem> items = new ArrayList<>();
        final SQLiteDatabase db = this.getWritableDatabase();
        // Returns at most 5 rows, newest first, even though up to 7 are kept. Indexes 0 to 2
        // follow the history table's column order: id, keyword, date_and_time.
        final Cursor cursor = db.query("history", null, null, null, null, null, KEY_HISTORY_DATE_AND_TIME + " DESC", "5");
        if (cursor.moveToFirst()) {
            do {
                HistoryItem item = new HistoryItem();
                item.setId(cursor.getInt(0));
                item.setKeyword(cursor.getString(1));
                item.setDateAndTime(cursor.getString(2));
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return items;
    }
}
