/*
 * Companion.fromCursor copies a relation Data row's name, type and label into a RelationEntry. A
 * column missing from the cursor or stored as NULL becomes null, and the row is kept even when
 * every field is null.
 */
package entries;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Relation;

import util.CursorReader;

/**
 * A relation Data row.
 */
public record RelationEntry(String name, Integer type, String label) {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final RelationEntry fromCursor(Cursor cursor) {
            CursorReader reader = CursorReader.INSTANCE;
            String name = reader.getNullableString(cursor, Relation.NAME);
            Integer type = reader.getInt(cursor, Relation.TYPE);
            String label = reader.getNullableString(cursor, Relation.LABEL);
            return new RelationEntry(name, type, label);
        }
    }
}
