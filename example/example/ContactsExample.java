/*
 * Registers the contacts provider class under the ContactsContract authority and writes three
 * contacts through the resolver. It then calls loadContacts for the name, phone and email
 * properties and prints each returned contact. put writes the three-level shape the contacts
 * tables use: a Contacts row, a RawContacts row that points at it, and Data rows that point at the
 * raw contact. Each Data row carries a mime type naming its kind. The test only prints and asserts
 * nothing.
 */
package example;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import app.contacts.ContactsLoader;

import java.util.List;
import java.util.Set;

import model.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provider.StandInContactsProvider;

/**
 * Puts three contacts into the stand-in contacts provider and prints what loadContacts returns
 * for them. Run with: mvn -B test -Dtest=ContactsExample
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsExample {
    @Test
    public void printContacts() {
        // This must run before the resolver is used. After it, calls on ContactsContract URIs go
        // to the registered provider, so the inserts below and loadContacts work on the same
        // tables.
        Robolectric.setupContentProvider(StandInContactsProvider.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        put(resolver, "Grace Hopper", "Grace", "Hopper", "+1 555 0100", "grace@example.org");
        put(resolver, "Ada Lovelace", "Ada", "Lovelace", "+44 20 7946 0000", "ada@example.org");
        put(resolver, "Alan Turing", "Alan", "Turing", "+44 161 496 0000", "alan@example.org");

        // The same resolver that received the inserts is passed, so loadContacts sees the three
        // contacts written above. The three trailing nulls are passed as they are.
        List<Contact> contacts = ContactsLoader.INSTANCE.loadContacts(resolver, Set.of("name", "phone", "email"), null, null, null);
        for (Contact contact : contacts) {
            System.out.println(contact.getDisplayName() + ": " + contact.getName());
            System.out.println("  phones: " + contact.getPhones());
            System.out.println("  emails: " + contact.getEmails());
        }
    }

    // One contact, one raw contact, and its name, phone and email Data rows.
    private static void put(ContentResolver resolver, String displayName, String given, String family, String phone, String email) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, displayName);
        // The new row's id is the last segment of the URI that insert returns, so a URI ending in
        // /1 gives 1. Long.parseLong throws if that segment isn't numeric, and a null URI throws
        // NullPointerException.
        long contactId = Long.parseLong(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact).getLastPathSegment());
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.CONTACT_ID, contactId);
        // The raw contact links to its contact through CONTACT_ID. Its own id is taken from the
        // returned URI in the same way, so the Data rows below can point at it.
        long rawId = Long.parseLong(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw).getLastPathSegment());

        ContentValues name = data(rawId, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.GIVEN_NAME, given);
        name.put(StructuredName.FAMILY_NAME, family);
        ContentValues number = data(rawId, Phone.CONTENT_ITEM_TYPE);
        number.put(Phone.NUMBER, phone);
        number.put(Phone.TYPE, Phone.TYPE_MOBILE);
        ContentValues address = data(rawId, Email.CONTENT_ITEM_TYPE);
        address.put(Email.ADDRESS, email);
        address.put(Email.TYPE, Email.TYPE_WORK);
        // The Data rows are inserted only after the raw contact exists, because each carries its
        // RAW_CONTACT_ID. The phone row is typed mobile and the email row work, so both have their
        // TYPE column set.
        for (ContentValues values : List.of(name, number, address)) {
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }

    /**
     * Sets the two columns that every Data row here needs: the raw contact it belongs to and the
     * mime type naming its kind. Callers then add that kind's own columns.
     */
    private static ContentValues data(long rawId, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        return values;
    }
}
