/*
 * Translates requested property names into query pieces using three static tables: Data mime
 * types, Data columns and Contacts columns. toMimeTypes and toFieldKeys take the union of the
 * table entries for the requested properties, keeping first-seen order and dropping repeats.
 * toProjection builds the column list for a Contacts query. A property missing from a table adds
 * nothing for that table. For example, "favorite" gives a Contacts column but no mime type or Data
 * column, and an unknown name adds nothing anywhere.
 */
package app.contacts;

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

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps requested property names to the Data mime types, Data columns and Contacts columns that
 * serve them.
 */
public final class PropertyMapper {
    /**
     * Holds no state of its own; all three tables are immutable static maps shared by every call.
     */
    public static final PropertyMapper INSTANCE = new PropertyMapper();

    /**
     * Map.ofEntries builds an immutable map and throws at class initialisation if a key repeats.
     * "name" is the only property with two mime types, because structured names and nicknames are
     * stored in separate Data rows.
     */
    private static final Map<String, List<String>> MIME_TYPES = Map.ofEntries(
            Map.entry("email", List.of(Email.CONTENT_ITEM_TYPE)),
            Map.entry("phone", List.of(Phone.CONTENT_ITEM_TYPE)),
            Map.entry("address", List.of(StructuredPostal.CONTENT_ITEM_TYPE)),
            Map.entry("organization", List.of(Organization.CONTENT_ITEM_TYPE)),
            Map.entry("website", List.of(Website.CONTENT_ITEM_TYPE)),
            Map.entry("socialMedia", List.of(Im.CONTENT_ITEM_TYPE)),
            Map.entry("event", List.of(Event.CONTENT_ITEM_TYPE)),
            Map.entry("relation", List.of(Relation.CONTENT_ITEM_TYPE)),
            Map.entry("note", List.of(Note.CONTENT_ITEM_TYPE)),
            Map.entry("photoThumbnail", List.of(Photo.CONTENT_ITEM_TYPE)),
            Map.entry("name", List.of(StructuredName.CONTENT_ITEM_TYPE, Nickname.CONTENT_ITEM_TYPE))
    );

    // The Data columns that each property's entries read.
    private static final Map<String, List<String>> FIELD_KEYS = Map.ofEntries(
            Map.entry("email", List.of(Email.ADDRESS, Email.TYPE, Email.LABEL)),
            Map.entry("phone", List.of(Phone.NUMBER, Phone.TYPE, Phone.LABEL)),
            Map.entry("address", List.of(StructuredPostal.FORMATTED_ADDRESS, StructuredPostal.TYPE, StructuredPostal.LABEL,
                    StructuredPostal.STREET, StructuredPostal.POBOX, StructuredPostal.NEIGHBORHOOD, StructuredPostal.CITY,
                    StructuredPostal.REGION, StructuredPostal.POSTCODE, StructuredPostal.COUNTRY)),
            Map.entry("organization", List.of(Organization.COMPANY, Organization.TYPE, Organization.LABEL,
                    Organization.TITLE, Organization.DEPARTMENT)),
            Map.entry("website", List.of(Website.URL, Website.TYPE, Website.LABEL)),
            Map.entry("socialMedia", List.of(Im.DATA, Im.TYPE, Im.LABEL, Im.PROTOCOL, Im.CUSTOM_PROTOCOL)),
            Map.entry("event", List.of(Event.START_DATE, Event.TYPE, Event.LABEL)),
            Map.entry("relation", List.of(Relation.NAME, Relation.TYPE, Relation.LABEL)),
            Map.entry("note", List.of(Note.NOTE)),
            Map.entry("photoThumbnail", List.of(Photo.PHOTO)),
            Map.entry("name", List.of(StructuredName.PREFIX, StructuredName.GIVEN_NAME, StructuredName.MIDDLE_NAME,
                    StructuredName.FAMILY_NAME, StructuredName.SUFFIX, Nickname.NAME))
    );

    // The Contacts columns that ContactMapper.readFields reads for each property.
    private static final Map<String, String> CONTACT_COLUMNS = Map.of(
            "favorite", ContactsContract.Contacts.STARRED,
            "ringtone", ContactsContract.Contacts.CUSTOM_RINGTONE,
            "sendToVoicemail", ContactsContract.Contacts.SEND_TO_VOICEMAIL,
            "timestamp", ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP,
            "identifiers", ContactsContract.Contacts.LOOKUP_KEY
    );

    /**
     * Iterates the input set, so the output order follows the caller's set. For example, {"name",
     * "favorite"} gives the StructuredName and Nickname mime types, and "favorite" contributes
     * nothing. An empty set gives an empty set, and a null set throws NullPointerException.
     */
    public final Set<String> toMimeTypes(Set<String> properties) {
        Set<String> mimeTypes = new LinkedHashSet<>();
        for (String property : properties) {
            mimeTypes.addAll(MIME_TYPES.getOrDefault(property, List.of()));
        }
        return mimeTypes;
    }

    /**
     * CONTACT_ID and MIMETYPE always come first, whatever is requested, so each Data row can be
     * attributed to a contact and a kind. Many kinds share the generic data columns; for example,
     * Email.ADDRESS and Phone.NUMBER are both data1. The LinkedHashSet therefore collapses them:
     * {"email", "phone"} yields five columns, contact_id, mimetype, data1, data2 and data3. A
     * fresh mutable list is returned.
     */
    public final List<String> toFieldKeys(Set<String> properties) {
        Set<String> keys = new LinkedHashSet<>(List.of(ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE));
        for (String property : properties) {
            keys.addAll(FIELD_KEYS.getOrDefault(property, List.of()));
        }
        return new ArrayList<>(keys);
    }

    /**
     * _ID and DISPLAY_NAME always lead the array. The mapped columns of the requested properties
     * follow in set order, with no repeats, because the set's names and the table's values are
     * both distinct. PHOTO_THUMBNAIL_URI goes last only when photoOnly is true. For example,
     * {"favorite", "email"} with false gives [_id, display_name, starred].
     */
    public final String[] toProjection(Set<String> properties, boolean photoOnly) {
        List<String> columns = new ArrayList<>(List.of(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME));
        for (String property : properties) {
            String column = CONTACT_COLUMNS.get(property);
            if (column != null) {
                columns.add(column);
            }
        }
        if (photoOnly) {
            columns.add(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
        }
        return columns.toArray(new String[0]);
    }
}
