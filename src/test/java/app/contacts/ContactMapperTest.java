/*
 * Checks ContactMapper.populateByMimeType. populate feeds every Data row in StandInRows into one
 * ContactData from ContactsLoader.getOrCreateContact and summarises the Contact built from it. The
 * test repeats this with each property left out in turn, expecting only that kind's list to go
 * empty.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.provider.ContactsContract;

import builder.ContactData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactMapperTest {
    private final StandInRows rows = new StandInRows();

    // Maps every Data row of the stand-in into one contact, as the loader's Data queries do.
    private Map<String, List<String>> populate(String contactId, Set<String> properties) {
        ContactData data = ContactsLoader.INSTANCE.getOrCreateContact(new HashMap<>(), contactId);
        try (Cursor cursor = rows.resolver.query(ContactsContract.Data.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ContactMapper.INSTANCE.populateByMimeType(cursor, properties, data);
            }
        }
        // toContact always gets ALL rather than properties, so between runs only the mapper's
        // filtering differs.
        return StandInRows.summary(data.toContact(StandInRows.ALL, rows.resolver));
    }

    @Test
    public void eachKindGoesToItsListOnlyWhenRequestedAndUnknownMimeTypesAreIgnored() {
        String id = rows.contact("Anna");
        String raw = rows.raw(id);
        rows.everyKind(raw, "Anna");
        // A mime type the mapper does not handle; the full-request check shows it adds nothing.
        rows.data(raw, "vnd.example.cursor.item/unknown", "data1", "ignored");

        assertEquals(StandInRows.expected("Anna"), populate(id, StandInRows.ALL));
        for (String left : StandInRows.ALL) {
            Set<String> properties = new HashSet<>(StandInRows.ALL);
            properties.remove(left);
            Map<String, List<String>> expected = StandInRows.expected("Anna");
            expected.put(left, List.of());
            assertEquals(left, expected, populate(id, properties));
        }
    }
}
