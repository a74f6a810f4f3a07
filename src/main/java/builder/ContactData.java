/*
 * A mutable accumulator for one contact while its rows are read. It holds contact-level values set
 * through setters, a name entry, two photo entries, and one list per kind of Data entry. merge
 * appends another instance's lists into this one and combines the name and thumbnail entries.
 * toContact then snapshots the result into a Contact, keeping only the requested properties and
 * leaving the rest null. rawContactIds is set separately through its setter and copied into every
 * Contact.
 */
package builder;

import android.content.ContentResolver;

import entries.AddressEntry;
import entries.EmailEntry;
import entries.EventEntry;
import entries.NameEntry;
import entries.NoteEntry;
import entries.OrganizationEntry;
import entries.PhoneEntry;
import entries.RelationEntry;
import entries.SocialMediaEntry;
import entries.WebsiteEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import model.Contact;
import model.RawContactIdentity;

import photo.PhotoEntry;

/**
 * A contact while it is being read: the Contacts row, then its Data rows and raw contacts.
 */
public final class ContactData {
    /**
     * Final, and the only value that toContact passes through regardless of the requested
     * properties, apart from displayName and rawContactIds.
     */
    private final String id;
    private String displayName;
    private Boolean favorite;
    private String identifier;
    private Long timestamp;
    private String ringtone;
    private Boolean sendToVoicemail;
    private NameEntry name;
    private PhotoEntry photoThumbnail;
    /**
     * merge never touches this field. toContact uses it only as a fallback when photoThumbnail is
     * null.
     */
    private PhotoEntry photo;
    private final List<EmailEntry> emails;
    private final List<PhoneEntry> phones;
    private final List<AddressEntry> addresses;
    private final List<OrganizationEntry> organizations;
    private final List<WebsiteEntry> websites;
    private final List<SocialMediaEntry> socialMedia;
    private final List<EventEntry> events;
    private final List<RelationEntry> relations;
    private final List<NoteEntry> notes;
    /**
     * merge leaves this list alone. It is copied into the Contact only when "identifiers" is
     * requested.
     */
    private final List<RawContactIdentity> rawContactIdentities;
    /**
     * Starts as an empty list, so toContact's List.copyOf works even if the setter is never
     * called. Setting it to null would make toContact throw NullPointerException.
     */
    private List<String> rawContactIds = new ArrayList<>();

    /**
     * Lists are kept by reference, not copied, and merge appends to them. The lists passed in must
     * therefore be mutable; List.of lists would make merge throw UnsupportedOperationException.
     */
    public ContactData(
            String id,
            String displayName,
            Boolean favorite,
            String identifier,
            Long timestamp,
            String ringtone,
            Boolean sendToVoicemail,
            NameEntry name,
            PhotoEntry photoThumbnail,
            PhotoEntry photo,
            List<EmailEntry> emails,
            List<PhoneEntry> phones,
            List<AddressEntry> addresses,
            List<OrganizationEntry> organizations,
            List<WebsiteEntry> websites,
            List<SocialMediaEntry> socialMedia,
            List<EventEntry> events,
            List<RelationEntry> relations,
            List<NoteEntry> notes,
            List<RawContactIdentity> rawContactIdentities
    ) {
        this.id = id;
        this.displayName = displayName;
        this.favorite = favorite;
        this.identifier = identifier;
        this.timestamp = timestamp;
        this.ringtone = ringtone;
        this.sendToVoicemail = sendToVoicemail;
        this.name = name;
        this.photoThumbnail = photoThumbnail;
        this.photo = photo;
        this.emails = emails;
        this.phones = phones;
        this.addresses = addresses;
        this.organizations = organizations;
        this.websites = websites;
        this.socialMedia = socialMedia;
        this.events = events;
        this.relations = relations;
        this.notes = notes;
        this.rawContactIdentities = rawContactIdentities;
    }

    // Parameters 2 to 19 take their defaults (null, or an empty mutable list) where their bit
    // of the mask is set.
    public ContactData(
            String id,
            String displayName,
            Boolean favorite,
            String identifier,
            Long timestamp,
            String ringtone,
            Boolean sendToVoicemail,
            NameEntry name,
            PhotoEntry photoThumbnail,
            PhotoEntry photo,
            List<EmailEntry> emails,
            List<PhoneEntry> phones,
            List<AddressEntry> addresses,
            List<OrganizationEntry> organizations,
            List<WebsiteEntry> websites,
            List<SocialMediaEntry> socialMedia,
            List<EventEntry> events,
            List<RelationEntry> relations,
            List<NoteEntry> notes,
            List<RawContactIdentity> rawContactIdentities,
            int defaultsMask,
            Object unused
    ) {
        // Bits 0x4 to 0x80000 cover favorite through rawContactIdentities in parameter order, and
        // id and displayName pass through whatever the mask. A set bit gives null for a scalar or
        // entry, or a fresh ArrayList for a list, so defaulted lists are never shared between
        // instances. For example, mask 0xC00 empties only emails and phones. The last argument is
        // never read.
        this(
                id,
                displayName,
                (defaultsMask & 0x4) != 0 ? null : favorite,
                (defaultsMask & 0x8) != 0 ? null : identifier,
                (defaultsMask & 0x10) != 0 ? null : timestamp,
                (defaultsMask & 0x20) != 0 ? null : ringtone,
                (defaultsMask & 0x40) != 0 ? null : sendToVoicemail,
                (defaultsMask & 0x80) != 0 ? null : name,
                (defaultsMask & 0x100) != 0 ? null : photoThumbnail,
                (defaultsMask & 0x200) != 0 ? null : photo,
                (defaultsMask & 0x400) != 0 ? new ArrayList<>() : emails,
                (defaultsMask & 0x800) != 0 ? new ArrayList<>() : phones,
                (defaultsMask & 0x1000) != 0 ? new ArrayList<>() : addresses,
                (defaultsMask & 0x2000) != 0 ? new ArrayList<>() : organizations,
                (defaultsMask & 0x4000) != 0 ? new ArrayList<>() : websites,
                (defaultsMask & 0x8000) != 0 ? new ArrayList<>() : socialMedia,
                (defaultsMask & 0x10000) != 0 ? new ArrayList<>() : events,
                (defaultsMask & 0x20000) != 0 ? new ArrayList<>() : relations,
                (defaultsMask & 0x40000) != 0 ? new ArrayList<>() : notes,
                (defaultsMask & 0x80000) != 0 ? new ArrayList<>() : rawContactIdentities
        );
    }

    public final String getId() {
        return id;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public final void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public final void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public final void setSendToVoicemail(Boolean sendToVoicemail) {
        this.sendToVoicemail = sendToVoicemail;
    }

    public final NameEntry getName() {
        return name;
    }

    public final void setName(NameEntry name) {
        this.name = name;
    }

    public final PhotoEntry getPhotoThumbnail() {
        return photoThumbnail;
    }

    public final void setPhotoThumbnail(PhotoEntry photoThumbnail) {
        this.photoThumbnail = photoThumbnail;
    }

    public final PhotoEntry getPhoto() {
        return photo;
    }

    public final void setPhoto(PhotoEntry photo) {
        this.photo = photo;
    }

    public final List<EmailEntry> getEmails() {
        return emails;
    }

    public final List<PhoneEntry> getPhones() {
        return phones;
    }

    public final List<AddressEntry> getAddresses() {
        return addresses;
    }

    public final List<OrganizationEntry> getOrganizations() {
        return organizations;
    }

    public final List<WebsiteEntry> getWebsites() {
        return websites;
    }

    public final List<SocialMediaEntry> getSocialMedia() {
        return socialMedia;
    }

    public final List<EventEntry> getEvents() {
        return events;
    }

    public final List<RelationEntry> getRelations() {
        return relations;
    }

    public final List<NoteEntry> getNotes() {
        return notes;
    }

    public final List<RawContactIdentity> getRawContactIdentities() {
        return rawContactIdentities;
    }

    /**
     * Stored by reference; toContact copies it, so later changes to this list do not reach
     * Contacts built earlier.
     */
    public final void setRawContactIds(List<String> rawContactIds) {
        this.rawContactIds = rawContactIds;
    }

    /**
     * Folds the Data rows that one query read for this contact into it.
     */
    public final void merge(ContactData other) {
        // Appends other's entries after this one's without removing duplicates. The scalar fields,
        // photo, rawContactIds and rawContactIdentities are not merged.
        emails.addAll(other.emails);
        phones.addAll(other.phones);
        addresses.addAll(other.addresses);
        organizations.addAll(other.organizations);
        websites.addAll(other.websites);
        socialMedia.addAll(other.socialMedia);
        events.addAll(other.events);
        relations.addAll(other.relations);
        notes.addAll(other.notes);
        // A null name in other never clears this one. When only other has a name it is taken as
        // is, and when both have one, NameEntry.merge produces the result.
        if (other.name != null) {
            name = name != null ? name.merge(other.name) : other.name;
        }
        // Follows the same rule as name, using PhotoEntry.merge.
        if (other.photoThumbnail != null) {
            photoThumbnail = photoThumbnail != null ? photoThumbnail.merge(other.photoThumbnail) : other.photoThumbnail;
        }
    }

    /**
     * The contact with the requested properties. Photos were read before, so the resolver is not
     * needed here.
     */
    public final Contact toContact(Set<String> properties, ContentResolver resolver) {
        // The single "identifiers" property gates both the identifier string and the copy of
        // rawContactIdentities. When "photoThumbnail" is requested, the thumbnail is used if
        // present and otherwise the full photo. List.copyOf rejects null elements, so none of the
        // lists may hold null.
        boolean identifiers = properties.contains("identifiers");
        return new Contact(
                id,
                displayName,
                List.copyOf(rawContactIds),
                properties.contains("favorite") ? favorite : null,
                properties.contains("ringtone") ? ringtone : null,
                properties.contains("sendToVoicemail") ? sendToVoicemail : null,
                properties.contains("timestamp") ? timestamp : null,
                identifiers ? identifier : null,
                identifiers ? List.copyOf(rawContactIdentities) : null,
                properties.contains("name") ? name : null,
                properties.contains("photoThumbnail") ? (photoThumbnail != null ? photoThumbnail : photo) : null,
                requested(properties, "email", emails),
                requested(properties, "phone", phones),
                requested(properties, "address", addresses),
                requested(properties, "organization", organizations),
                requested(properties, "website", websites),
                requested(properties, "socialMedia", socialMedia),
                requested(properties, "event", events),
                requested(properties, "relation", relations),
                requested(properties, "note", notes)
        );
    }

    /**
     * An unrequested property comes out as null, while a requested one with no rows comes out as
     * an empty immutable list.
     */
    private static <T> List<T> requested(Set<String> properties, String property, List<T> values) {
        return properties.contains(property) ? List.copyOf(values) : null;
    }
}
