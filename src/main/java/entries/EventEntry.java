/*
 * Value type for one event Data row, built from a cursor's current row by its companion.
 */
package entries;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Event;

import util.CursorReader;

/**
 * An event Data row; null when it has no start date.
 */
public record EventEntry(String startDate, Integer type, String label) {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final EventEntry fromCursor(Cursor cursor) {
            CursorReader reader = CursorReader.INSTANCE;
            String startDate = reader.getNullableString(cursor, Event.START_DATE);
            Integer type = reader.getInt(cursor, Event.TYPE);
            String label = reader.getNullableString(cursor, Event.LABEL);
            // A blank date such as "  " also gives null, and type and label are then discarded.
            // Callers must skip a null result before adding it to ContactData's events, because
            // toContact's List.copyOf rejects null elements.
            if (startDate == null || startDate.isBlank()) {
                return null;
            }
            return new EventEntry(startDate, type, label);
        }
    }
}
