package app.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns loadContacts' filter options into the ids of the matching contacts. Its one filter is
 * "query": the contacts whose display name contains that text.
 */
public final class ContactIdsSource {
    public static final ContactIdsSource INSTANCE = new ContactIdsSource();

    public final Result fetch(ContentResolver resolver, Map<String, ? extends Object> filterOptions) {
        Object query = filterOptions != null ? filterOptions.get("query") : null;
        if (query == null) {
            return new Result(null);
        }
        // LIKE wildcards in the text are escaped so that they match themselves.
        String pattern = "%" + query.toString().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        List<String> ids = new ArrayList<>();
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID},
                ContactsContract.Contacts.DISPLAY_NAME + " LIKE ? ESCAPE '\\'", new String[]{pattern}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return new Result(ids);
    }

    public static final class Result {
        private final List<String> ids;

        public Result(List<String> ids) {
            this.ids = ids;
        }

        // Null when there is no filter, so that no restriction applies.
        public final List<String> getIds() {
            return ids;
        }
    }
}
