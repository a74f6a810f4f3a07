/*
 * Companion.fromCursor maps an Im Data row to a SocialMediaEntry, taking the handle from the
 * Im.DATA column. Type and protocol are read as boxed integers, so a null there means the column
 * was absent or NULL rather than zero. The row is kept even when every field is null.
 */
package entries;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Im;

import util.CursorReader;

/**
 * An im Data row.
 */
public record SocialMediaEntry(String handle, Integer type, String label, Integer protocol, String customProtocol) {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final SocialMediaEntry fromCursor(Cursor cursor) {
            CursorReader reader = CursorReader.INSTANCE;
            String handle = reader.getNullableString(cursor, Im.DATA);
            Integer type = reader.getInt(cursor, Im.TYPE);
            String label = reader.getNullableString(cursor, Im.LABEL);
            Integer protocol = reader.getInt(cursor, Im.PROTOCOL);
            String customProtocol = reader.getNullableString(cursor, Im.CUSTOM_PROTOCOL);
            return new SocialMediaEntry(handle, type, label, protocol, customProtocol);
        }
    }
}
