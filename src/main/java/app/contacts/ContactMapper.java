/*
 * Maps Android contact cursor rows into a ContactData builder, limited to a set of requested
 * property names. readFields reads the contact-level columns into a ContactRow, and
 * populateContact copies that row onto the builder. populateByMimeType handles one data row per
 * call: it reads the row's mimetype, picks the matching entry factory, and either appends to one
 * of the builder's lists or merges into its single name or photo thumbnail. A row whose property
 * is not requested leaves the builder unchanged.
 */
package app.contacts;

import android.database.Cursor;

import checks.ParameterChecks;

import java.util.Set;

import util.CursorReader;

import builder.ContactData;

import entries.AddressEntry;
import entries.EmailEntry;
import entries.EventEntry;
import entries.NameEntry;
import entries.NoteEntry;
import entries.OrganizationEntry;
import entries.PhoneEntry;
import photo.PhotoEntry;
import entries.RelationEntry;
import entries.SocialMediaEntry;
import entries.WebsiteEntry;

public final class ContactMapper {
    /**
     * The class holds no instance fields, so this single shared instance carries no state between
     * calls.
     */
    public static final ContactMapper INSTANCE = new ContactMapper();

    /**
     * Reads only the columns whose property key is in the set; an unrequested property yields null
     * in the returned row rather than a default. The display name is the exception and is read on
     * every call.
     */
    public final ContactRow readFields(Cursor cursor, Set<String> set) {
        CursorReader cursorReader = CursorReader.INSTANCE;
        String displayName = cursorReader.getNullableString(cursor, "display_name");
        Number starred;
        // Favorite is true only when starred is exactly 1, so a starred value of 2 gives false,
        // and a null starred column gives null rather than false.
        Boolean favorite = set.contains("favorite") && (starred = cursorReader.getInt(cursor, "starred")) != null ? Boolean.valueOf(starred.intValue() == 1) : null;
        String ringtone = set.contains("ringtone") ? cursorReader.getNullableString(cursor, "custom_ringtone") : null;
        Boolean sendToVoicemail = null;
        Number sendToVoicemailValue;
        // Same rule as favorite: a value of 1 gives true, any other non-null value gives false,
        // and a null column or unrequested property gives null.
        if (set.contains("sendToVoicemail") && (sendToVoicemailValue = cursorReader.getInt(cursor, "send_to_voicemail")) != null) {
            sendToVoicemail = Boolean.valueOf(sendToVoicemailValue.intValue() == 1);
        }
        // The "identifiers" key maps to the lookup column, and "timestamp" maps to the
        // last-updated column read as a long.
        return new ContactRow(displayName, favorite, ringtone, sendToVoicemail, set.contains("timestamp") ? cursorReader.getLong(cursor, "contact_last_updated_timestamp") : null, set.contains("identifiers") ? cursorReader.getNullableString(cursor, "lookup") : null);
    }

    /**
     * Copies every ContactRow field onto the builder, passing null through for any property the
     * set did not request.
     */
    public final void populateContact(Cursor cursor, Set<String> set, ContactData contactData) {
        ParameterChecks.checkNotNull(cursor, "cursor");
        ParameterChecks.checkNotNull(set, "properties");
        ParameterChecks.checkNotNull(contactData, "contactData");
        ContactRow r = readFields(cursor, set);
        contactData.setFavorite(r.getFavorite());
        contactData.setIdentifier(r.getIdentifier());
        contactData.setDisplayName(r.getDisplayName());
        contactData.setTimestamp(r.getTimestamp());
        contactData.setRingtone(r.getRingtone());
        contactData.setSendToVoicemail(r.getSendToVoicemail());
    }

    /**
     * Meant to be called once per data row; list properties grow by one entry per matching row, so
     * three phone rows give three phone entries.
     */
    public final void populateByMimeType(Cursor cursor, Set<String> set, ContactData contactData) {
        ParameterChecks.checkNotNull(cursor, "cursor");
        ParameterChecks.checkNotNull(set, "properties");
        ParameterChecks.checkNotNull(contactData, "contactData");
        String mimeType = CursorReader.INSTANCE.getString(cursor, "mimetype", "");
        // Switching on the hash code only narrows the candidates; each case still compares the
        // full string with equals, so a different string with the same hash falls to that case's
        // bare return and is ignored.
        switch (mimeType.hashCode()) {
            case -1569536764:
                if (mimeType.equals("vnd.android.cursor.item/email_v2") && set.contains("email")) {
                    contactData.getEmails().add(EmailEntry.Companion.fromCursor(cursor));
                    return;
                }
                return;
            case -1328682538:
                if (mimeType.equals("vnd.android.cursor.item/contact_event") && set.contains("event")) {
                    EventEntry event = EventEntry.Companion.fromCursor(cursor);
                    // The event, note and organization factories can return null, and such a row
                    // is dropped instead of adding a null entry.
                    if (event != null) {
                        contactData.getEvents().add(event);
                        return;
                    }
                    return;
                }
                return;
            case -1079224304:
                if (!mimeType.equals("vnd.android.cursor.item/name")) {
                    return;
                }
                // Structured name rows and nickname rows both feed the contact's name
                if (set.contains("name")) {
                    // The existing name is passed in and the merged result replaces it, so the
                    // outcome depends on which name-related rows were seen earlier.
                    contactData.setName(NameEntry.Companion.mergeFromCursor(cursor, contactData.getName()));
                    return;
                }
                return;
            case -1079210633:
                if (mimeType.equals("vnd.android.cursor.item/note") && set.contains("note")) {
                    NoteEntry note = NoteEntry.Companion.fromCursor(cursor);
                    if (note != null) {
                        contactData.getNotes().add(note);
                        return;
                    }
                    return;
                }
                return;
            case -601229436:
                if (mimeType.equals("vnd.android.cursor.item/postal-address_v2") && set.contains("address")) {
                    contactData.getAddresses().add(AddressEntry.Companion.fromCursor(cursor));
                    return;
                }
                return;
            case 456415478:
                if (mimeType.equals("vnd.android.cursor.item/website") && set.contains("website")) {
                    contactData.getWebsites().add(WebsiteEntry.Companion.fromCursor(cursor));
                    return;
                }
                return;
            case 684173810:
                if (mimeType.equals("vnd.android.cursor.item/phone_v2") && set.contains("phone")) {
                    contactData.getPhones().add(PhoneEntry.Companion.fromCursor(cursor));
                    return;
                }
                return;
            case 689862072:
                if (mimeType.equals("vnd.android.cursor.item/organization") && set.contains("organization")) {
                    OrganizationEntry organization = OrganizationEntry.Companion.fromCursor(cursor);
                    if (organization != null) {
                        contactData.getOrganizations().add(organization);
                        return;
                    }
                    return;
                }
                return;
            case 905843021:
                if (mimeType.equals("vnd.android.cursor.item/photo") && set.contains("photoThumbnail")) {
                    // Photo rows merge into the current thumbnail instead of being appended, so
                    // the builder holds a single thumbnail however many photo rows arrive.
                    contactData.setPhotoThumbnail(PhotoEntry.Companion.mergeFromCursor(cursor, contactData.getPhotoThumbnail()));
                    return;
                }
                return;
            case 950831081:
                if (mimeType.equals("vnd.android.cursor.item/im") && set.contains("socialMedia")) {
                    contactData.getSocialMedia().add(SocialMediaEntry.Companion.fromCursor(cursor));
                    return;
                }
                return;
            case 1409846529:
                if (mimeType.equals("vnd.android.cursor.item/relation") && set.contains("relation")) {
                    contactData.getRelations().add(RelationEntry.Companion.fromCursor(cursor));
                    return;
                }
                return;
            case 2034973555:
                // Nickname rows fall under the "name" property and merge into the same name value
                // as structured name rows.
                if (!mimeType.equals("vnd.android.cursor.item/nickname")) {
                    return;
                }
                if (set.contains("name")) {
                    contactData.setName(NameEntry.Companion.mergeFromCursor(cursor, contactData.getName()));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
