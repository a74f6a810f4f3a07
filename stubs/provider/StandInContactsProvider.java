/*
 * Stand-in for the device's contacts provider, which belongs to Android and is not rebuilt here.
 * A plain ContentProvider for ContactsContract.AUTHORITY over an in-memory SQLite database, that
 * the example and the tests register under Robolectric. It answers the URIs the library queries
 * and takes inserts into its tables, handing projections, selections, arguments and sort orders
 * to SQLite as they are. Unlike the real provider it does not aggregate raw contacts into
 * contacts: rows are put into each table as they are meant to be read.
 */
package provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class StandInContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1;
    private static final int LOOKUP = 2;
    private static final int PHOTO = 3;
    private static final int PROFILE = 4;
    private static final int DATA = 5;
    private static final int RAW_CONTACTS = 6;

    private static final String CONTACT_COLUMNS = "(_id INTEGER PRIMARY KEY, display_name TEXT, starred INTEGER,"
            + " custom_ringtone TEXT, send_to_voicemail INTEGER, contact_last_updated_timestamp INTEGER, lookup TEXT)";

    // A contact's photo_thumb_uri points at its photo Data row's blob, as on a device.
    private static final String CONTACT_VIEW = "SELECT *, CASE WHEN EXISTS (SELECT 1 FROM data_view d WHERE"
            + " d.contact_id = c._id AND d.mimetype = '" + Photo.CONTENT_ITEM_TYPE + "' AND d.data15 IS NOT NULL)"
            + " THEN '" + ContactsContract.Contacts.CONTENT_URI + "/' || c._id || '/photo' END AS photo_thumb_uri FROM ";

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        String authority = ContactsContract.AUTHORITY;
        matcher.addURI(authority, "contacts", CONTACTS);
        matcher.addURI(authority, "contacts/lookup/*", LOOKUP);
        matcher.addURI(authority, "contacts/#/photo", PHOTO);
        matcher.addURI(authority, "profile", PROFILE);
        matcher.addURI(authority, "data", DATA);
        matcher.addURI(authority, "raw_contacts", RAW_CONTACTS);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts " + CONTACT_COLUMNS);
        db.execSQL("CREATE TABLE profile " + CONTACT_COLUMNS);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_type TEXT,"
                + " account_name TEXT, sourceid TEXT)");
        StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER,"
                + " mimetype TEXT, in_visible_group INTEGER NOT NULL DEFAULT 1");
        for (int i = 1; i <= 15; i++) {
            data.append(", data").append(i);
        }
        db.execSQL(data.append(")").toString());
        db.execSQL("CREATE VIEW data_view AS SELECT d.*, r.contact_id FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id");
        db.execSQL("CREATE VIEW contacts_view AS " + CONTACT_VIEW + "contacts c");
        db.execSQL("CREATE VIEW profile_view AS " + CONTACT_VIEW + "profile c");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (matcher.match(uri)) {
            case LOOKUP:
                return db.query("contacts_view", projection, "lookup = ?", new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
            default:
                return db.query(table(uri, true), projection, selection, selectionArgs, null, null, sortOrder);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri, false), null, values));
    }

    // The photo_thumb_uri of a contact: its photo blob, copied to a file that the caller reads.
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (matcher.match(uri) != PHOTO) {
            throw new FileNotFoundException(uri.toString());
        }
        String contactId = uri.getPathSegments().get(1);
        try (Cursor cursor = db.query("data_view", new String[]{Photo.PHOTO}, "contact_id = ? AND mimetype = ? AND data15 IS NOT NULL",
                new String[]{contactId, Photo.CONTENT_ITEM_TYPE}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(getContext().getCacheDir(), "photo-" + contactId);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(cursor.getBlob(0));
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the stand-in takes inserts only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the stand-in takes inserts only");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // Reads go through the views, which add contact_id to data and photo_thumb_uri to contacts.
    private String table(Uri uri, boolean read) {
        switch (matcher.match(uri)) {
            case CONTACTS:
                return read ? "contacts_view" : "contacts";
            case PROFILE:
                return read ? "profile_view" : "profile";
            case DATA:
                return read ? "data_view" : "data";
            case RAW_CONTACTS:
                return "raw_contacts";
            default:
                throw new IllegalArgumentException("unknown uri " + uri);
        }
    }
}
