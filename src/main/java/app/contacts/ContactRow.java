/*
 * Immutable holder for one contact's row-level values, set once in the constructor and read
 * through getters, with no setters. Boxed Boolean and Long let each value be null. The six fields
 * match ContactData's contact-level setters one for one.
 */
package app.contacts;

/**
 * The contact-level fields that ContactMapper.readFields reads from one Contacts row.
 */
public final class ContactRow {
    private final String displayName;
    private final Boolean favorite;
    private final String ringtone;
    private final Boolean sendToVoicemail;
    private final Long timestamp;
    private final String identifier;

    /**
     * Stores each argument exactly as given; nothing is checked, defaulted or converted.
     */
    public ContactRow(String displayName, Boolean favorite, String ringtone, Boolean sendToVoicemail, Long timestamp, String identifier) {
        this.displayName = displayName;
        this.favorite = favorite;
        this.ringtone = ringtone;
        this.sendToVoicemail = sendToVoicemail;
        this.timestamp = timestamp;
        this.identifier = identifier;
    }

    public final String getDisplayName() {
        return displayName;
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
}
