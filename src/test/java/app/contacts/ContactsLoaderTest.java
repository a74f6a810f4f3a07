/*
 * Drives ContactsLoader over rows inserted through StandInRows: loadContacts, loadContact by id or
 * lookup key, loadContactsByIds, loadProfile and loadContactData. Each test adds contacts, raw
 * contacts and Data rows, then calls the loader with a set of property names such as "phone" or
 * "favorite". It then checks which properties come back, in what order, and which stay null.
 * Several tests make results span more than one query, by many contacts or by several mime types,
 * and require each row to land on its own contact in display-name order.
 */
package app.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import account.Account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.Contact;
import model.RawContactIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsLoaderTest {
    private static final ContactsLoader LOADER = ContactsLoader.INSTANCE;
    /**
     * Two account types, both used with the account name "me", so only the type tells the accounts
     * apart.
     */
    private static final String X = "com.example.x";
    private static final String Y = "com.example.y";

    /**
     * JUnit creates a new test object for each test, so every test starts from empty rows.
     */
    private final StandInRows rows = new StandInRows();

    // A contact with one raw contact (raw contact columns in rawColumns) and a phone row.
    private String person(String displayName, String phone, Object... rawColumns) {
        String id = rows.contact(displayName);
        // rawColumns go to rows.raw as column and value pairs, such as account type then account
        // name.
        rows.data(rows.raw(id, rawColumns), Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, phone);
        return id;
    }

    private static List<String> names(List<Contact> contacts) {
        return contacts.stream().map(Contact::getDisplayName).toList();
    }

    @Test
    public void loadContactsReturnsRequestedPropertiesInDisplayNameOrder() {
        // Inserted out of alphabetical order, so the result's order must come from the loader's
        // sort by display name.
        for (String name : List.of("Cleo", "Anna", "Bert")) {
            String raw = rows.raw(rows.contact(name, ContactsContract.Contacts.STARRED, 1));
            rows.data(raw, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, name);
            rows.data(raw, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, name + " phone");
            rows.data(raw, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, name + "@example.org");
            rows.data(raw, Note.CONTENT_ITEM_TYPE, Note.NOTE, "not requested");
        }

        // The last three arguments are a filter map, an account and a limit; all are null here, so
        // every contact is returned.
        List<Contact> contacts = LOADER.loadContacts(rows.resolver, Set.of("name", "phone", "email"), null, null, null);

        assertEquals(List.of("Anna", "Bert", "Cleo"), names(contacts));
        Contact anna = contacts.get(0);
        assertEquals("Anna", anna.getName().givenName());
        assertEquals("Anna phone", anna.getPhones().get(0).number());
        assertEquals("Anna@example.org", anna.getEmails().get(0).address());
        // A note row exists but "note" was not requested, so the list is null rather than empty;
        // the same holds for favorite, though Anna is starred.
        assertNull(anna.getNotes());
        assertNull(anna.getFavorite());
    }

    @Test
    public void loadContactFindsOneContactByIdAndByLookupKey() {
        person("Anna", "1");
        String id = rows.contact("Bert", ContactsContract.Contacts.LOOKUP_KEY, "bert-key");
        rows.data(rows.raw(id), Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "2");

        // With the flag false the string is taken as a contact id.
        Contact byId = LOADER.loadContact(rows.resolver, id, Set.of("phone"), null, null, false);
        // The same lookup through the static overload, with the loader passed first; true has
        // "bert-key" resolved as a lookup key.
        Contact byKey = ContactsLoader.loadContact(LOADER, rows.resolver, "bert-key", Set.of("phone"), null, null, true, 0, null);

        // Both routes must reach Bert, not Anna, and carry only Bert's phone.
        for (Contact contact : List.of(byId, byKey)) {
            assertEquals(id, contact.getId());
            assertEquals("2", contact.getPhones().get(0).number());
        }
    }

    @Test
    public void loadContactGivesNullForAnUnknownIdOrAnUnresolvedLookupKey() {
        person("Anna", "1");

        assertNull(LOADER.loadContact(rows.resolver, "999", Set.of("phone"), null, null, false));
        // With the lookup flag on, a key that matches no contact also gives null instead of
        // throwing.
        assertNull(LOADER.loadContact(rows.resolver, "no-such-key", Set.of("phone"), null, null, true));
    }

    @Test
    public void loadContactsByIdsMapsEachFoundId() {
        String anna = person("Anna", "1");
        String bert = person("Bert", "2");
        person("Cleo", "3");

        // Ids come in mixed order, and 999 matches no contact. The result is keyed by id, so 999
        // is left out rather than mapped to null, and Cleo, not asked for, is absent too.
        Map<String, Contact> contacts = LOADER.loadContactsByIds(rows.resolver, List.of(bert, "999", anna), Set.of("phone"), Map.of());

        assertEquals(Set.of(anna, bert), contacts.keySet());
        assertEquals("1", contacts.get(anna).getPhones().get(0).number());
        assertEquals("2", contacts.get(bert).getPhones().get(0).number());
    }

    @Test
    public void loadProfileReturnsTheOwner() {
        person("Anna", "1");
        // Profile ids start at Profile.MIN_ID, apart from ordinary contact ids, so the owner row
        // goes under Profile.CONTENT_URI with that id.
        String owner = String.valueOf(ContactsContract.Profile.MIN_ID);
        rows.insert(ContactsContract.Profile.CONTENT_URI, StandInRows.values(ContactsContract.Contacts._ID, owner,
                ContactsContract.Contacts.DISPLAY_NAME, "Owner"));
        String raw = rows.raw(owner);
        rows.data(raw, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "0");

        // Anna is an ordinary contact and must not be returned; only the owner is.
        Contact profile = LOADER.loadProfile(rows.resolver, Set.of("phone"));

        assertEquals(owner, profile.getId());
        assertEquals("Owner", profile.getDisplayName());
        assertEquals("0", profile.getPhones().get(0).number());
        // The owner's raw contact ids hold just the one raw contact added for it.
        assertEquals(List.of(raw), profile.getRawContactIds());
    }

    @Test
    public void loadContactDataGroupsVisibleRowsByMimeType() {
        String id = rows.contact("Anna");
        String raw = rows.raw(id);
        rows.data(raw, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "1");
        rows.data(raw, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "2");
        rows.data(raw, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "anna@example.org");
        // IN_VISIBLE_GROUP 0 hides this row, so the note mime type must be missing from the keys.
        rows.data(raw, Note.CONTENT_ITEM_TYPE, Note.NOTE, "hidden", ContactsContract.Data.IN_VISIBLE_GROUP, 0);

        Map<String, List<Map<String, Object>>> data = LOADER.loadContactData(rows.resolver, id);

        assertEquals(Set.of(Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE), data.keySet());
        // Rows of one mime type keep their insertion order, "1" before "2", and each row is a
        // column-to-value map.
        assertEquals(List.of("1", "2"), data.get(Phone.CONTENT_ITEM_TYPE).stream().map(row -> row.get(Phone.NUMBER)).toList());
    }

    @Test
    public void loadContactDataEncodesBlobsWithoutLineBreaksAndGivesNullWithoutVisibleRows() {
        // 200 bytes encode to 268 Base64 characters, 67 groups of 4. That is past the 76-character
        // lines some encoders break at, so equality with the plain encoder shows no breaks were
        // added.
        byte[] blob = new byte[200];
        Arrays.fill(blob, (byte) 7);
        String id = rows.contact("Anna");
        rows.data(rows.raw(id), Photo.CONTENT_ITEM_TYPE, Photo.PHOTO, blob);
        String hidden = rows.contact("Bert");
        rows.data(rows.raw(hidden), Note.CONTENT_ITEM_TYPE, Note.NOTE, "hidden", ContactsContract.Data.IN_VISIBLE_GROUP, 0);

        Object encoded = LOADER.loadContactData(rows.resolver, id).get(Photo.CONTENT_ITEM_TYPE).get(0).get(Photo.PHOTO);

        assertEquals(Base64.getEncoder().encodeToString(blob), encoded);
        // Bert's only Data row is hidden, so the whole result is null, not an empty map.
        assertNull(LOADER.loadContactData(rows.resolver, hidden));
    }

    @Test
    public void queryFilterNarrowsTheListAndNothingMatchedGivesAnEmptyList() {
        person("Ada Lovelace", "1");
        person("Grace Hopper", "2");

        // The lowercase "hop" finds "Grace Hopper", so the match ignores case.
        List<Contact> found = LOADER.loadContacts(rows.resolver, Set.of("phone"), Map.of("query", "hop"), null, null);

        assertEquals(List.of("Grace Hopper"), names(found));
        assertEquals("2", found.get(0).getPhones().get(0).number());
        // A query matching no one gives an empty list, not null.
        assertEquals(List.of(), LOADER.loadContacts(rows.resolver, Set.of("phone"), Map.of("query", "Turing"), null, null));
    }

    @Test
    public void accountFilterKeepsOrderCountsBeforeTheLimitAndReadsOnlyThatAccountsRows() {
        person("Dora", "4", ContactsContract.RawContacts.ACCOUNT_TYPE, X, ContactsContract.RawContacts.ACCOUNT_NAME, "me");
        person("Bert", "2", ContactsContract.RawContacts.ACCOUNT_TYPE, Y, ContactsContract.RawContacts.ACCOUNT_NAME, "me");
        String anna = person("Anna", "1", ContactsContract.RawContacts.ACCOUNT_TYPE, X, ContactsContract.RawContacts.ACCOUNT_NAME, "me");
        rows.data(rows.raw(anna, ContactsContract.RawContacts.ACCOUNT_TYPE, Y, ContactsContract.RawContacts.ACCOUNT_NAME, "me"),
                Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "other account");
        person("Cleo", "3", ContactsContract.RawContacts.ACCOUNT_TYPE, X, ContactsContract.RawContacts.ACCOUNT_NAME, "me");

        // Only raw contacts of account X count, so Anna, Cleo and Dora sort first and a limit of 2
        // keeps Anna and Cleo. Had the limit come before the account filter, Anna and Bert would
        // be taken and only Anna would pass.
        List<Contact> contacts = LOADER.loadContacts(rows.resolver, Set.of("phone"), null, new Account(X, "me"), 2);

        assertEquals(List.of("Anna", "Cleo"), names(contacts));
        // Anna's second raw contact belongs to account Y, so its phone "other account" is not
        // read.
        assertEquals(List.of("1"), contacts.get(0).getPhones().stream().map(phone -> phone.number()).toList());
    }

    @Test
    public void negativeLimitThrows() {
        person("Anna", "1");

        // A limit of -1 is rejected with IllegalArgumentException rather than treated as no limit.
        assertThrows(IllegalArgumentException.class, () -> LOADER.loadContacts(rows.resolver, Set.of("phone"), null, null, -1));
    }

    @Test
    public void contactsBeyondOneBatchAllArriveInOrder() {
        List<String> expected = new ArrayList<>();
        // 250 contacts need more than one batch; the checks show that order and each contact's own
        // phone survive the split.
        for (int i = 0; i < 250; i++) {
            // Zero padding keeps name order equal to insertion order: c007 sorts before c010,
            // whereas unpadded c10 would sort before c7.
            String name = String.format("c%03d", i);
            // The phone number equals the name, so the last check catches a phone landing on the
            // wrong contact.
            person(name, name, ContactsContract.RawContacts.ACCOUNT_TYPE, X, ContactsContract.RawContacts.ACCOUNT_NAME, "me");
            expected.add(name);
        }

        List<Contact> contacts = LOADER.loadContacts(rows.resolver, Set.of("phone"), null, new Account(X, "me"), null);

        assertEquals(expected, names(contacts));
        assertEquals(expected, contacts.stream().map(contact -> contact.getPhones().get(0).number()).toList());
    }

    @Test
    public void photoComesThroughTheThumbnailUriAloneOrFromTheDataRow() {
        String id = rows.contact("Anna");
        byte[] thumbnail = {1, 2, 3};
        rows.data(rows.raw(id), Photo.CONTENT_ITEM_TYPE, Photo.PHOTO, thumbnail);
        // No Data row has raw contact -1, so only a read that skips the Data query finds the photo.
        List<String> noRawContact = List.of("-1");

        // Only photoThumbnail is requested and Data rows are limited to raw contact -1, so the
        // thumbnail can only arrive through the contact's thumbnail uri.
        Contact photoOnly = LOADER.loadContact(rows.resolver, id, Set.of("photoThumbnail"), null, noRawContact, false);
        // Requesting note as well makes a Data read happen, so the Photo row is met there and must
        // still give the same bytes.
        Contact withData = LOADER.loadContact(rows.resolver, id, Set.of("photoThumbnail", "note"), null, null, false);

        assertArrayEquals(thumbnail, photoOnly.getPhotoThumbnail().thumbnail());
        assertArrayEquals(thumbnail, withData.getPhotoThumbnail().thumbnail());
    }

    @Test
    public void identifiersAddEachRawContactWithAnAccountOnlyWhenTypeAndNameAreSet() {
        String id = rows.contact("Anna", ContactsContract.Contacts.LOOKUP_KEY, "anna-key");
        // Account type, account name and source id are all set, so this identity keeps its account
        // and source id.
        String full = rows.raw(id, ContactsContract.RawContacts.ACCOUNT_TYPE, X, ContactsContract.RawContacts.ACCOUNT_NAME, "me",
                ContactsContract.RawContacts.SOURCE_ID, "s1");
        // An empty account name counts as unset, so this identity has no account.
        String noName = rows.raw(id, ContactsContract.RawContacts.ACCOUNT_TYPE, X, ContactsContract.RawContacts.ACCOUNT_NAME, "");
        // With no account type there is no account, even though a name is set.
        String noType = rows.raw(id, ContactsContract.RawContacts.ACCOUNT_NAME, "me");

        Contact contact = LOADER.loadContact(rows.resolver, id, Set.of("identifiers"), null, null, false);

        assertEquals("anna-key", contact.getIdentifier());
        // Identities come in the order the raw contacts were added.
        assertEquals(List.of(new RawContactIdentity(full, "s1", new Account(X, "me")), new RawContactIdentity(noName, null, null),
                new RawContactIdentity(noType, null, null)), contact.getRawContactIdentities());
    }

    @Test
    public void contactLevelColumnsAreReadOnlyWhenRequested() {
        // Anna is starred with 1 and has a ringtone; Bert's starred value is 2; Cleo has neither.
        String one = rows.contact("Anna", ContactsContract.Contacts.STARRED, 1, ContactsContract.Contacts.CUSTOM_RINGTONE, "tone");
        String two = rows.contact("Bert", ContactsContract.Contacts.STARRED, 2);
        String none = rows.contact("Cleo");

        Map<String, Contact> favorites = LOADER.loadContactsByIds(rows.resolver, List.of(one, two, none), Set.of("favorite"), Map.of());
        Contact ringtone = LOADER.loadContact(rows.resolver, one, Set.of("ringtone"), null, null, false);

        // 1 reads as TRUE, 2 as FALSE, and a missing value stays null even though favorite was
        // requested.
        assertEquals(Boolean.TRUE, favorites.get(one).getFavorite());
        assertEquals(Boolean.FALSE, favorites.get(two).getFavorite());
        assertNull(favorites.get(none).getFavorite());
        // Anna's ringtone column is set, but ringtone was not requested, so it stays null; the
        // reverse holds for favorite below.
        assertNull(favorites.get(one).getRingtone());
        assertEquals("tone", ringtone.getRingtone());
        assertNull(ringtone.getFavorite());
    }

    @Test
    public void rowsWithNothingToKeepAreSkipped() {
        String id = rows.contact("Anna");
        String raw = rows.raw(id);
        // An event row with only a type and no date.
        rows.data(raw, Event.CONTENT_ITEM_TYPE, Event.TYPE, Event.TYPE_BIRTHDAY);
        // A whitespace-only note, which NoteEntry.fromCursor turns into null.
        rows.data(raw, Note.CONTENT_ITEM_TYPE, Note.NOTE, " ");
        // An organization with only a label; OrganizationEntry.fromCursor ignores type and label,
        // so it also gives null.
        rows.data(raw, Organization.CONTENT_ITEM_TYPE, Organization.LABEL, "work");

        Contact contact = LOADER.loadContact(rows.resolver, id, Set.of("event", "note", "organization"), null, null, false);

        // Requested kinds whose rows were all dropped come back as empty lists, not null.
        assertEquals(List.of(), contact.getEvents());
        assertEquals(List.of(), contact.getNotes());
        assertEquals(List.of(), contact.getOrganizations());
    }

    @Test
    public void structuredNameAndNicknameEndInOneNameInOneQueryOrTwo() {
        String id = rows.contact("Anna");
        String raw = rows.raw(id);
        rows.data(raw, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Anna", StructuredName.FAMILY_NAME, "Berg");
        rows.data(raw, Nickname.CONTENT_ITEM_TYPE, Nickname.NAME, "Annie");
        // "name" alone puts its two mime types in two queries; with three more properties the
        // five mime types go in pairs, so both name types share the first query.
        Set<String> shared = new LinkedHashSet<>(List.of("name", "email", "phone", "note"));

        // Both runs must give the same merged name, so merging must work whether the two rows
        // arrive in one query or across two.
        for (Set<String> properties : List.of(Set.of("name"), shared)) {
            Contact contact = LOADER.loadContact(rows.resolver, id, properties, null, null, false);
            assertEquals(List.of("Anna", "Berg", "Annie"),
                    List.of(contact.getName().givenName(), contact.getName().familyName(), contact.getName().nickname()));
        }
    }

    @Test
    public void everyKindArrivesOnItsContactAcrossSeveralDataQueries() {
        // Two contacts with every kind each, so rows from several Data queries must be sorted onto
        // the right contact.
        String annaRaw = rows.raw(rows.contact("Anna"));
        rows.everyKind(annaRaw, "Anna");
        String bert = rows.contact("Bert");
        rows.everyKind(rows.raw(bert), "Bert");

        List<Contact> contacts = LOADER.loadContacts(rows.resolver, StandInRows.ALL, null, null, null);

        // Anna comes first by display name, Bert second.
        assertEquals(StandInRows.expected("Anna"), StandInRows.summary(contacts.get(0)));
        assertEquals(StandInRows.expected("Bert"), StandInRows.summary(contacts.get(1)));
        // Only the raw contact added for Anna is listed on her.
        assertEquals(List.of(annaRaw), contacts.get(0).getRawContactIds());
    }
}
