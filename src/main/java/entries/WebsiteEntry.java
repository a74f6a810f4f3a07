/*
 * Companion.fromCursor reads a website Data row's URL, type and label through CursorReader into a
 * WebsiteEntry and always returns an entry. Absent or NULL columns become null fields, and no
 * blank check is made.
 */
package entries;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Website;

import util.CursorReader;

/**
 * A website Data row.
 */
public record WebsiteEntry(String url, Integer type, String label) {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final WebsiteEntry fromCursor(Cursor cursor) {
            CursorReader reader = CursorReader.INSTANCE;
            String url = reader.getNullableString(cursor, Website.URL);
            Integer type = reader.getInt(cursor, Website.TYPE);
            String label = reader.getNullableString(cursor, Website.LABEL);
            return new WebsiteEntry(url, type, label);
        }
    }
}
