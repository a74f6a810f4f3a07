/*
 * Builds one name from a contact's Data rows. mergeFromCursor reads the current row's mime type.
 * From a nickname row it takes only the nickname; from any other row it takes the five
 * structured-name columns. It then folds that row into the entry built so far. The caller passes
 * each result back in as existing, so the first non-null value of each field is kept and a
 * structured-name row and a nickname row join into one entry.
 */
package entries;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import util.CursorReader;

/**
 * A contact's name, folded from its structured-name rows and its nickname rows.
 */
public record NameEntry(String prefix, String givenName, String middleName, String familyName, String suffix, String nickname) {
    public static final Companion Companion = new Companion();

    // Fields this entry holds win; other's fill the gaps.
    public final NameEntry merge(NameEntry other) {
        // other must not be null. Example: this has given name Anna and no nickname, and other has
        // given name Ann and nickname Annie; the result is Anna with nickname Annie.
        return new NameEntry(
                prefix != null ? prefix : other.prefix,
                givenName != null ? givenName : other.givenName,
                middleName != null ? middleName : other.middleName,
                familyName != null ? familyName : other.familyName,
                suffix != null ? suffix : other.suffix,
                nickname != null ? nickname : other.nickname
        );
    }

    public static final class Companion {
        public final NameEntry mergeFromCursor(Cursor cursor, NameEntry existing) {
            CursorReader reader = CursorReader.INSTANCE;
            // Every mime type other than nickname is read as a structured name.
            NameEntry row = Nickname.CONTENT_ITEM_TYPE.equals(reader.getNullableString(cursor, ContactsContract.Data.MIMETYPE))
                    ? new NameEntry(null, null, null, null, null, reader.getNullableString(cursor, Nickname.NAME))
                    : new NameEntry(
                            reader.getNullableString(cursor, StructuredName.PREFIX),
                            reader.getNullableString(cursor, StructuredName.GIVEN_NAME),
                            reader.getNullableString(cursor, StructuredName.MIDDLE_NAME),
                            reader.getNullableString(cursor, StructuredName.FAMILY_NAME),
                            reader.getNullableString(cursor, StructuredName.SUFFIX),
                            null
                    );
            return existing != null ? existing.merge(row) : row;
        }
    }
}
