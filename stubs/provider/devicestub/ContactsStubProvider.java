/*
 * STAND-IN: takes the place of the device's contacts provider (authority "com.android.contacts"),
 * which does not exist under Robolectric. It is not the platform provider: it answers only what
 * the app's ContactManager uses, on a small SQLite database of its own:
 *   - insert into raw_contacts (ContactsContract.RawContacts.CONTENT_URI),
 *   - insert into data (ContactsContract.Data.CONTENT_URI; StructuredName rows set the raw
 *     contact's display name and sort key, Phone rows add numbers),
 *   - delete from raw_contacts by selection (their data rows go with them),
 *   - query the phone view (ContactsContract.CommonDataKinds.Phone.CONTENT_URI) with the columns
 *     _id, contact_id, raw_contact_id, display_name, sort_key, data1 (number), data2 (type).
 * Every raw contact is its own contact (contact_id = raw contact _id, no aggregation), and the
 * sort key is the display name (no pinyin). Batches (applyBatch) use ContentProvider's default,
 * so back references work. Tests register it with
 *   Robolectric.buildContentProvider(ContactsStubProvider.class).create(info)
 * where info.authority = ContactsContract.AUTHORITY.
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
import android.provider.ContactsContract;

public class ContactsStubProvider extends ContentProvider {

    private static final int RAW_CONTACTS = 1;
    private static final int DATA = 2;
    private static final int PHONES = 3;

    private static final String NAME_TYPE = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
    private static final String PHONE_TYPE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        String authority = ContactsContract.AUTHORITY;
        matcher.addURI(authority, "raw_contacts", RAW_CONTACTS);
        matcher.addURI(authority, "data", DATA);
        matcher.addURI(authority, "data/phones", PHONES);
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (matcher.match(uri) != PHONES) {
            throw new IllegalArgumentException("stand-in contacts provider cannot query " + uri);
        }
        return helper.getReadableDatabase().query("view_phones", projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (matcher.match(uri)) {
            case RAW_CONTACTS: {
                ContentValues row = new ContentValues();
                row.put("account_name", values.getAsString(ContactsContract.RawContacts.ACCOUNT_NAME));
                row.put("account_type", values.getAsString(ContactsContract.RawContacts.ACCOUNT_TYPE));
                long id = db.insert("raw_contacts", null, row);
                return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
            }
            case DATA: {
                long rawId = values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
                String mimetype = values.getAsString(ContactsContract.Data.MIMETYPE);
                ContentValues row = new ContentValues();
                row.put("raw_contact_id", rawId);
                row.put("mimetype", mimetype);
                row.put("data1", values.getAsString("data1"));
                row.put("data2", values.getAsString("data2"));
                long id = db.insert("data", null, row);
                if (NAME_TYPE.equals(mimetype)) {
                    // 显示名 and sort key of the raw contact follow its name row
                    ContentValues name = new ContentValues();
                    name.put("display_name", values.getAsString("data1"));
                    name.put("sort_key", values.getAsString("data1"));
                    db.update("raw_contacts", name, "_id=?", new String[]{String.valueOf(rawId)});
                }
                return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
            }
            default:
                throw new IllegalArgumentException("stand-in contacts provider cannot insert into " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (matcher.match(uri) != RAW_CONTACTS) {
            throw new IllegalArgumentException("stand-in contacts provider cannot delete from " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            String where = selection == null ? "" : " WHERE " + selection;
            db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts" + where + ")",
                    selectionArgs == null ? new Object[0] : selectionArgs);
            int count = db.delete("raw_contacts", selection, selectionArgs);
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("stand-in contacts provider does not update");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "stub_contacts.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                    + " account_type TEXT, display_name TEXT, sort_key TEXT)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                    + " mimetype TEXT, data1 TEXT, data2 TEXT)");
            // 电话视图: one row per phone data row, with its contact's name
            db.execSQL("CREATE VIEW view_phones AS SELECT data._id AS _id, raw_contacts._id AS contact_id,"
                    + " raw_contacts._id AS raw_contact_id, raw_contacts.display_name AS display_name,"
                    + " raw_contacts.sort_key AS sort_key, data.data1 AS data1, data.data2 AS data2"
                    + " FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id"
                    + " WHERE data.mimetype = '" + PHONE_TYPE + "'");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
