/*
 * Companion.fromCursor copies a phone Data row's number, type and label into a PhoneEntry. Unlike
 * the note and organization readers it never returns null, so an empty row gives an entry whose
 * fields are all null.
 */
package entries;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import util.CursorReader;

/**
 * A phone Data row.
 */
public record PhoneEntry(String number, Integer type, String label) {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final PhoneEntry fromCursor(Cursor cursor) {
            CursorReader reader = CursorReader.INSTANCE;
            String number = reader.getNullableString(cursor, Phone.NUMBER);
            Integer type = reader.getInt(cursor, Phone.TYPE);
            String label = reader.getNullableString(cursor, Phone.LABEL);
            return new PhoneEntry(number, type, label);
        }
    }
}
