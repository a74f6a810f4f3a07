package app.contacts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import model.Contact;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import provider.StandInContactsProvider;

/**
 * Registers a fresh stand-in contacts provider and puts rows into it through the resolver.
 */
final class StandInRows {
    // Every Data property, with the mime type and column that everyKind fills for it.
    static final Set<String> ALL = Set.of("email", "phone", "address", "organization", "website", "socialMedia",
            "event", "relation", "note", "photoThumbnail", "name");

    final ContentResolver resolver;

    StandInRows() {
        // Setting up the provider runs its onCreate, which builds an empty in-memory database, so
        // each instance starts with no rows; this must happen before the resolver is used.
        Robolectric.setupContentProvider(StandInContactsProvider.class, ContactsContract.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    String contact(String displayName, Object... columnsAndValues) {
        return insert(ContactsContract.Contacts.CONTENT_URI, values(ContactsContract.Contacts.DISPLAY_NAME, displayName, columnsAndValues));
    }

    String raw(String contactId, Object... columnsAndValues) {
        return insert(ContactsContract.RawContacts.CONTENT_URI, values(ContactsContract.RawContacts.CONTACT_ID, contactId, columnsAndValues));
    }

    String data(String rawId, String mimeType, Object... columnsAndValues) {
        ContentValues values = values(ContactsContract.Data.MIMETYPE, mimeType, columnsAndValues);
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        return insert(ContactsContract.Data.CONTENT_URI, values);
    }

    String insert(Uri uri, ContentValues values) {
        // The provider answers with the insert URI plus the new row id, so the last segment is
        // that id as text: for example, .../raw_contacts/3 gives "3".
        return resolver.insert(uri, values).getLastPathSegment();
    }

    static ContentValues values(String column, Object value, Object... more) {
        ContentValues values = new ContentValues();
        put(values, column, value);
        // The extra arguments are read as column, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String column throws ClassCastException.
        for (int i = 0; i < more.length; i += 2) {
            put(values, (String) more[i], more[i + 1]);
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value instanceof byte[] bytes) {
            values.put(column, bytes);
        } else if (value instanceof Integer number) {
            values.put(column, number);
        } else {
            // Any other value, null included, goes in as a String; a Long or other type fails the
            // cast.
            values.put(column, (String) value);
        }
    }

    // One row of every Data kind, each holding prefix + " " + its property.
    void everyKind(String rawId, String prefix) {
        Object[][] rows = {
                {Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "email"}, {Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "phone"},
                {StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS, "address"},
                {Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, "organization"}, {Website.CONTENT_ITEM_TYPE, Website.URL, "website"},
                {Im.CONTENT_ITEM_TYPE, Im.DATA, "socialMedia"}, {Event.CONTENT_ITEM_TYPE, Event.START_DATE, "event"},
                {Relation.CONTENT_ITEM_TYPE, Relation.NAME, "relation"}, {Note.CONTENT_ITEM_TYPE, Note.NOTE, "note"},
                {StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "name"}, {Nickname.CONTENT_ITEM_TYPE, Nickname.NAME, "nickname"},
        };
        for (Object[] row : rows) {
            // Each entry becomes one Data row with its mime type and one column set; for example,
            // prefix "a" gives an Email row with address "a email". The nickname row has no key in
            // ALL, and expected folds it into name.
            data(rawId, (String) row[0], row[1], prefix + " " + row[2]);
        }
        // The photo goes in as a blob, so it takes bytes, encoded with the default charset that
        // summary's new String decodes with.
        data(rawId, Photo.CONTENT_ITEM_TYPE, Photo.PHOTO, (prefix + " photoThumbnail").getBytes());
    }

    // What everyKind put in, as summary reads it back.
    static Map<String, List<String>> expected(String prefix) {
        Map<String, List<String>> expected = new LinkedHashMap<>();
        // Set.of has no fixed iteration order, so the key order here may differ from summary's;
        // map equality ignores it.
        for (String property : ALL) {
            expected.put(property, List.of(prefix + " " + property));
        }
        // Replaces the plain name entry: for prefix "a" it becomes "a name/a nickname", joining
        // the given-name and nickname rows.
        expected.put("name", List.of(prefix + " name/" + prefix + " nickname"));
        return expected;
    }

    // Each Data property of the contact, as the values of its entries.
    static Map<String, List<String>> summary(Contact contact) {
        Map<String, List<String>> summary = new LinkedHashMap<>();
        summary.put("email", texts(contact.getEmails(), entry -> entry.address()));
        summary.put("phone", texts(contact.getPhones(), entry -> entry.number()));
        summary.put("address", texts(contact.getAddresses(), entry -> entry.formattedAddress()));
        summary.put("organization", texts(contact.getOrganizations(), entry -> entry.company()));
        summary.put("website", texts(contact.getWebsites(), entry -> entry.url()));
        summary.put("socialMedia", texts(contact.getSocialMedia(), entry -> entry.handle()));
        summary.put("event", texts(contact.getEvents(), entry -> entry.startDate()));
        summary.put("relation", texts(contact.getRelations(), entry -> entry.name()));
        summary.put("note", texts(contact.getNotes(), entry -> entry.note()));
        summary.put("photoThumbnail", contact.getPhotoThumbnail() == null ? List.of() : List.of(new String(contact.getPhotoThumbnail().thumbnail())));
        // A missing thumbnail or name gives an empty list, the same as texts gives for a missing
        // list.
        summary.put("name", contact.getName() == null ? List.of() : List.of(contact.getName().givenName() + "/" + contact.getName().nickname()));
        return summary;
    }

    private static <T> List<String> texts(List<T> entries, Function<T, String> text) {
        // A null list reads as empty, so a contact with nothing loaded still yields every key,
        // each with an empty list.
        return entries == null ? List.of() : entries.stream().map(text).toList();
    }
}
