package util;

import android.database.Cursor;

/**
 * Reads one column of the cursor's current row by name. A column that is null, or that is not in
 * the cursor's projection, reads as null (or as the given default).
 */
public final class CursorReader {
    public static final CursorReader INSTANCE = new CursorReader();

    public final String getString(Cursor cursor, String column, String defaultValue) {
        String value = getNullableString(cursor, column);
        return value != null ? value : defaultValue;
    }

    public final String getNullableString(Cursor cursor, String column) {
        int index = indexOf(cursor, column);
        return index < 0 ? null : cursor.getString(index);
    }

    public final Integer getInt(Cursor cursor, String column) {
        int index = indexOf(cursor, column);
        return index < 0 ? null : cursor.getInt(index);
    }

    public final Long getLong(Cursor cursor, String column) {
        int index = indexOf(cursor, column);
        return index < 0 ? null : cursor.getLong(index);
    }

    // -1 when the column is missing from the projection or null in this row.
    private int indexOf(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? -1 : index;
    }
}
