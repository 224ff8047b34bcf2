/*
 * STAND-IN: takes the place of the device's call log provider (authority "call_log"), which does
 * not exist under Robolectric. It is not the platform provider: it answers only what the app's
 * CallLogManager uses, on a small SQLite database of its own: query and insert on
 * CallLog.Calls.CONTENT_URI with the columns _id, number, name, date, type, duration, new.
 * Tests register it with
 *   Robolectric.buildContentProvider(CallLogStubProvider.class).create(info)
 * where info.authority = CallLog.AUTHORITY.
 */
package devicestub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;

public class CallLogStubProvider extends ContentProvider {

    private static final int CALLS = 1;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        matcher.addURI(CallLog.AUTHORITY, "calls", CALLS);
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        check(uri);
        return helper.getReadableDatabase().query("calls", projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        ContentValues row = new ContentValues();
        for (String column : new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE,
                CallLog.Calls.TYPE, CallLog.Calls.DURATION, CallLog.Calls.NEW}) {
            if (values.containsKey(column)) {
                row.put(column, values.getAsString(column));
            }
        }
        long id = helper.getWritableDatabase().insert("calls", null, row);
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("stand-in call log provider does not delete");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("stand-in call log provider does not update");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void check(Uri uri) {
        if (matcher.match(uri) != CALLS) {
            throw new IllegalArgumentException("stand-in call log provider cannot handle " + uri);
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "stub_call_log.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
                    + " date INTEGER, type INTEGER, duration INTEGER DEFAULT 0, new INTEGER DEFAULT 1)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
