/*
 * Turns a note Data row into a NoteEntry through Companion.fromCursor, giving null when the note
 * column is absent, SQL NULL or whitespace only, such as " ".
 */
package entries;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Note;

import util.CursorReader;

/**
 * A note Data row; null when the note is blank.
 */
public record NoteEntry(String note) {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final NoteEntry fromCursor(Cursor cursor) {
            CursorReader reader = CursorReader.INSTANCE;
            String note = reader.getNullableString(cursor, Note.NOTE);
            if (note == null || note.isBlank()) {
                return null;
            }
            return new NoteEntry(note);
        }
    }
}
