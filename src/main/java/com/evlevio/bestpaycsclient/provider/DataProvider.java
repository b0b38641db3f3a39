/*
 * Exposes two SQLite tables, user_entry and user_balance, through a content provider with fixed
 * paths under one authority. A static UriMatcher turns each URI into a code that every operation
 * switches on. The same code indexes the MIME type table, which also serves as the check for
 * whether a URI is known. The database helper is made in onCreate and opened on each call.
 * Successful inserts and deletes notify observers of the URI, and query registers that URI on its
 * cursor so those cursors can refresh.
 */
package com.evlevio.bestpaycsclient.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.d.BestPayDatabaseHelper;

public class DataProvider extends ContentProvider {
    private SQLiteOpenHelper dbHelper;

    /**
     * Keyed by the matcher codes below; a URI with no entry here is one the provider does not
     * handle.
     */
    private static final SparseArray<String> mimeTypes = new SparseArray<String>();

    /**
     * Only the two exact paths match, with no row-id pattern, so a URI such as .../user_entry/5 is
     * not matched.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(0);
    private static final int URI_MATCHER_ITEM_CODE = 1;
    private static final int URI_MATCHER_ITEM_CODE1 = 3;

    static {
        uriMatcher.addURI("com.evlevio.bestpaycsclient.provider", "user_entry",
                URI_MATCHER_ITEM_CODE);
        uriMatcher.addURI("com.evlevio.bestpaycsclient.provider", "user_balance",
                URI_MATCHER_ITEM_CODE1);

        mimeTypes.put(URI_MATCHER_ITEM_CODE,
                "vnd.android.cursor.item/vnd.com.chinatelecom.bestpaycsclient.provider.user_entry");
        mimeTypes.put(URI_MATCHER_ITEM_CODE1,
                "vnd.android.cursor.item/vnd.com.chinatelecom.bestpaycsclient.provider.user_balance");
    }

    /**
     * selection and selectionArgs are not passed to SQLite, so a matched URI always clears the
     * whole table; an unknown URI deletes nothing and returns 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int changedTimes;
        switch (uriMatcher.match(uri)) {
            case URI_MATCHER_ITEM_CODE:
                changedTimes = db.delete("user_entry", null, null);
                break;
            case URI_MATCHER_ITEM_CODE1:
                changedTimes = db.delete("user_balance", null, null);
                break;
            default:
                changedTimes = 0;
                break;
        }

        // Observers are told only when rows were actually removed.
        if (changedTimes != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return changedTimes;
    }

    @Override
    public String getType(Uri uri) {
        // An unmatched URI yields a code with no entry here, so this returns null.
        final String type = mimeTypes.get(uriMatcher.match(uri));
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final long rowId;
        switch (uriMatcher.match(uri)) {
            case URI_MATCHER_ITEM_CODE: // 用户信息
                // With a null nullColumnHack, empty values cannot be inserted and give -1, which
                // is thrown below. For user_balance, mother_board is named instead, so an empty
                // insert still adds a row with that column null.
                rowId = db.insert("user_entry",null,values);
                break;
            case URI_MATCHER_ITEM_CODE1:
                rowId = db.insert("user_balance", "mother_board", values);
                break;
            default:
                rowId = -1;
                break;
        }

        if (-1 != rowId) {
            getContext().getContentResolver().notifyChange(uri, null);
            // The new row id is appended as a path segment; e.g. rowId 7 gives .../user_balance/7.
            uri = Uri.withAppendedPath(uri, Long.toString(rowId));
        } else {
            throw new SQLiteException("Insert error:" + uri);
        }

        return uri;
    }

    @Override
    public boolean onCreate() {
        // Creating the helper does not open the database; that happens on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new BestPayDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // An unknown URI leaves c null, and null is returned to the caller.
        switch (uriMatcher.match(uri)) {
            case URI_MATCHER_ITEM_CODE:
                c = db.query("user_entry", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case URI_MATCHER_ITEM_CODE1:
                c = db.query("user_balance", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
        }

        if (null != c) {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int defaultCount = 0;
        final int changedTimes;
        switch (uriMatcher.match(uri)) {
            case URI_MATCHER_ITEM_CODE:
                changedTimes = db.update("user_entry", values,
                        selection, selectionArgs);
                break;
            case URI_MATCHER_ITEM_CODE1:
                changedTimes = db.update("user_balance", values, selection,
                        selectionArgs);
                break;
            default:
                changedTimes = defaultCount;
                break;
        }

        // Zero changed rows counts as an error only for an unknown URI; a known URI whose
        // selection matches nothing returns 0 without throwing.
        if (changedTimes == defaultCount && mimeTypes.get(uriMatcher.match(uri)) == null) {
            throw new SQLiteException("Update error:" + uri);
        }

        return changedTimes;
    }

}
