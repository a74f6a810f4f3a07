/*
 * Carries one loaded contact as twenty final fields, set once by the constructor and read back
 * through getters. Nothing is copied or checked: each argument is stored as given, null included,
 * and each getter hands back the same reference. A list passed in therefore stays shared with
 * whoever built it. The boxed Boolean and Long fields allow null alongside true, false or a
 * number.
 */
package model;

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

import java.util.List;

import photo.PhotoEntry;

/**
 * A contact as the loader returns it: its id, display name and raw contact ids, and the
 * properties that were requested. A property that was not requested is null.
 */
public final class Contact {
    private final String id;
    private final String displayName;
    private final List<String> rawContactIds;
    /**
     * The loader tests expect TRUE for a starred value of 1, FALSE for 2, and null for a contact
     * with no starred value.
     */
    private final Boolean favorite;
    private final String ringtone;
    private final Boolean sendToVoicemail;
    private final Long timestamp;
    /**
     * Per the loader tests, this is the contact's lookup key when identifiers are requested.
     */
    private final String identifier;
    /**
     * One identity per raw contact; the loader tests expect an account only when both account type
     * and account name are non-empty.
     */
    private final List<RawContactIdentity> rawContactIdentities;
    /**
     * A single entry rather than a list, because NameEntry.merge folds the structured-name and
     * nickname rows into one.
     */
    private final NameEntry name;
    private final PhotoEntry photoThumbnail;
    /**
     * For the list fields, an empty list and null differ. The loader tests expect an empty list
     * when the kind was requested but no row was kept, such as a blank note. They expect null when
     * the kind was not requested.
     */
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
     * Every argument is positional, and eleven are Lists and four are Strings, so swapping two of
     * the same type still compiles; keep call sites in parameter order.
     */
    public Contact(
            String id,
            String displayName,
            List<String> rawContactIds,
            Boolean favorite,
            String ringtone,
            Boolean sendToVoicemail,
            Long timestamp,
            String identifier,
            List<RawContactIdentity> rawContactIdentities,
            NameEntry name,
            PhotoEntry photoThumbnail,
            List<EmailEntry> emails,
            List<PhoneEntry> phones,
            List<AddressEntry> addresses,
            List<OrganizationEntry> organizations,
            List<WebsiteEntry> websites,
            List<SocialMediaEntry> socialMedia,
            List<EventEntry> events,
            List<RelationEntry> relations,
            List<NoteEntry> notes
    ) {
        this.id = id;
        this.displayName = displayName;
        this.rawContactIds = rawContactIds;
        this.favorite = favorite;
        this.ringtone = ringtone;
        this.sendToVoicemail = sendToVoicemail;
        this.timestamp = timestamp;
        this.identifier = identifier;
        this.rawContactIdentities = rawContactIdentities;
        this.name = name;
        this.photoThumbnail = photoThumbnail;
        this.emails = emails;
        this.phones = phones;
        this.addresses = addresses;
        this.organizations = organizations;
        this.websites = websites;
        this.socialMedia = socialMedia;
        this.events = events;
        this.relations = relations;
        this.notes = notes;
    }

    public final String getId() {
        return id;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final List<String> getRawContactIds() {
        return rawContactIds;
    }

    public final Boolean getFavorite() {
        return favorite;
    }

    public final String getRingtone() {
        return ringtone;
    }

    public final Boolean getSendToVoicemail() {
        return sendToVoicemail;
    }

    public final Long getTimestamp() {
        return timestamp;
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final List<RawContactIdentity> getRawContactIdentities() {
        return rawContactIdentities;
    }

    public final NameEntry getName() {
        return name;
    }

    public final PhotoEntry getPhotoThumbnail() {
        return photoThumbnail;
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
}
