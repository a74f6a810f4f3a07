/*
 * Value type for one postal address Data row. The companion builds it from a cursor's current row,
 * reading all ten columns by name.
 */
package entries;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import util.CursorReader;

/**
 * A postal address Data row.
 */
public record AddressEntry(String formattedAddress, Integer type, String label, String street, String poBox, String neighborhood, String city, String region, String postcode, String country) {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * The cursor must already be on a row and must include every column read here; toFieldKeys
         * lists all ten for "address". No field is checked, so a row whose fields are all null
         * still yields an entry.
         */
        public final AddressEntry fromCursor(Cursor cursor) {
            CursorReader reader = CursorReader.INSTANCE;
            String formattedAddress = reader.getNullableString(cursor, StructuredPostal.FORMATTED_ADDRESS);
            Integer type = reader.getInt(cursor, StructuredPostal.TYPE);
            String label = reader.getNullableString(cursor, StructuredPostal.LABEL);
            String street = reader.getNullableString(cursor, StructuredPostal.STREET);
            String poBox = reader.getNullableString(cursor, StructuredPostal.POBOX);
            String neighborhood = reader.getNullableString(cursor, StructuredPostal.NEIGHBORHOOD);
            String city = reader.getNullableString(cursor, StructuredPostal.CITY);
            String region = reader.getNullableString(cursor, StructuredPostal.REGION);
            String postcode = reader.getNullableString(cursor, StructuredPostal.POSTCODE);
            String country = reader.getNullableString(cursor, StructuredPostal.COUNTRY);
            return new AddressEntry(formattedAddress, type, label, street, poBox, neighborhood, city, region, postcode, country);
        }
    }
}
