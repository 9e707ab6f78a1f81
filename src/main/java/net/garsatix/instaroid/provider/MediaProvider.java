/*
 * Backs the app's content URIs with one SQLite database. Each query, insert, update and delete
 * picks its table from the URI, and every write notifies that URI so that cursors registered on it
 * reload.
 */
package net.garsatix.instaroid.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the feed, liked and popular media, one table each, named by the last path segment of the
 * URI. A media id is kept once per table: storing it again replaces the row.
 */
public class MediaProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    /**
     * Creates the three tables at schema version 1 when the database is first opened; the unique
     * id column is what lets CONFLICT_REPLACE replace rows.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "media.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE feed (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE, json TEXT, feed_created_at INTEGER)");
            db.execSQL("CREATE TABLE likes (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE, json TEXT)");
            db.execSQL("CREATE TABLE popular (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static String table(Uri uri) {
        return uri.getLastPathSegment();
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public boolean onCreate() {
        // The database file itself is opened lazily on the first query or write, not here.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the query URI lets a later notifyChange on that same URI mark this cursor's
        // data as changed.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.net.garsatix.instaroid." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Under REPLACE, SQLite deletes the row that holds the same id and inserts a new one, so
        // its _id changes; on error the id is -1 and the returned URI ends in -1.
        long id = helper.getWritableDatabase().insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        notifyChange(uri);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row of the table, as Session.logout relies on.
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }
}
