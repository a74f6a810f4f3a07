/*
 * Reads an organization Data row into an OrganizationEntry through Companion.fromCursor.
 * CursorReader makes each column null when it is missing from the projection or stored as NULL,
 * and the row is dropped, as null, when it carries nothing useful.
 */
package entries;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Organization;

import util.CursorReader;

/**
 * An organization Data row; null when it names no company, title or department.
 */
public record OrganizationEntry(String company, Integer type, String label, String title, String department) {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final OrganizationEntry fromCursor(Cursor cursor) {
            CursorReader reader = CursorReader.INSTANCE;
            String company = reader.getNullableString(cursor, Organization.COMPANY);
            Integer type = reader.getInt(cursor, Organization.TYPE);
            String label = reader.getNullableString(cursor, Organization.LABEL);
            String title = reader.getNullableString(cursor, Organization.TITLE);
            String department = reader.getNullableString(cursor, Organization.DEPARTMENT);
            // Type and label do not count, so a row holding only the label "work" still gives
            // null, and a company of " " counts as blank.
            if (isBlank(company) && isBlank(title) && isBlank(department)) {
                return null;
            }
            return new OrganizationEntry(company, type, label, title, department);
        }

        private static boolean isBlank(String value) {
            return value == null || value.isBlank();
        }
    }
}
