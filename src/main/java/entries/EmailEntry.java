/*
 * Value type for one email Data row, built from a cursor's current row by its companion.
 */
package entries;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;

import util.CursorReader;

/**
 * An email Data row.
 */
public record EmailEntry(String address, Integer type, String label) {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * The cursor must already be positioned on a row. No filtering is done, so a row with a
         * null address still yields an entry.
         */
        public final EmailEntry fromCursor(Cursor cursor) {
            CursorReader reader = CursorReader.INSTANCE;
            String address = reader.getNullableString(cursor, Email.ADDRESS);
            Integer type = reader.getInt(cursor, Email.TYPE);
            String label = reader.getNullableString(cursor, Email.LABEL);
            return new EmailEntry(address, type, label);
        }
    }
}
