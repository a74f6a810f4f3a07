/*
 * Builds selection strings that contain only ? placeholders, with the values in a matching
 * argument array, and returns both as QueryArgs. buildSelection covers a plain id list.
 * buildDataSelection ANDs together clauses for the contact, raw contacts, account and mime types
 * of a Data query. For an account filter, it first queries RawContacts through
 * RawContactReader.read to turn the account into raw contact ids. This means building that
 * selection performs a resolver query. The in helper is shared with RawContactReader.
 */
package app.contacts;

import android.content.ContentResolver;
import android.provider.ContactsContract;

import account.Account;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Builds selections whose values all travel as arguments.
 */
public final class SelectionBuilder {
    public static final SelectionBuilder INSTANCE = new SelectionBuilder();

    // Applies the default column = Contacts._ID when bit 0x2 of the mask is set.
    public static QueryArgs buildSelection(SelectionBuilder builder, List<String> ids, String column, int defaultsMask, Object unused) {
        // Only bit 0x2 is tested; other bits and the last argument are ignored. For example, mask
        // 2 uses Contacts._ID whatever column was passed, and mask 0 keeps column.
        return builder.buildSelection(ids, (defaultsMask & 0x2) != 0 ? ContactsContract.Contacts._ID : column);
    }

    /**
     * Null ids select every row. Otherwise column IN (?,...) over the ids, so an empty list
     * selects nothing.
     */
    public final QueryArgs buildSelection(List<String> ids, String column) {
        if (ids == null) {
            return new QueryArgs(null, null);
        }
        return new QueryArgs(in(column, ids.size()), ids.toArray(new String[0]));
    }

    public final QueryArgs buildDataSelection(
            String contactId,
            List<String> contactIds,
            List<String> rawContactIds,
            Account account,
            Set<String> mimeTypes,
            ContentResolver resolver
    ) {
        List<String> clauses = new ArrayList<>();
        List<String> args = new ArrayList<>();
        List<String> ids = contactId != null ? Collections.singletonList(contactId) : contactIds;
        // A single contactId takes precedence: contactIds is then ignored, both for this clause
        // and for the account lookup through ids.
        if (contactId != null) {
            clauses.add(ContactsContract.Data.CONTACT_ID + " = ?");
            args.add(contactId);
        } else if (contactIds != null) {
            add(clauses, args, ContactsContract.Data.CONTACT_ID, contactIds);
        }
        // An empty rawContactIds list adds no clause. An empty contactIds list, by contrast, still
        // produces CONTACT_ID IN (), which matches nothing.
        if (rawContactIds != null && !rawContactIds.isEmpty()) {
            add(clauses, args, ContactsContract.Data.RAW_CONTACT_ID, rawContactIds);
        }
        // This adds a second RAW_CONTACT_ID IN clause, ANDed with any earlier one, so only raw
        // contacts in both lists pass. An account with no matching raw contacts yields IN (),
        // which selects no rows.
        if (account != null) {
            add(clauses, args, ContactsContract.Data.RAW_CONTACT_ID, accountRawContactIds(resolver, account, ids));
        }
        // The mime type clause is always added, so mimeTypes must not be null. For example,
        // contactId "7" with only the email mime type gives "contact_id = ? AND mimetype IN (?)"
        // with args ["7", the email mime type].
        add(clauses, args, ContactsContract.Data.MIMETYPE, mimeTypes);
        return new QueryArgs(String.join(" AND ", clauses), args.toArray(new String[0]));
    }

    // The raw contacts of the account, among those of ids when ids are given.
    private List<String> accountRawContactIds(ContentResolver resolver, Account account, List<String> ids) {
        List<String> clauses = new ArrayList<>();
        List<String> args = new ArrayList<>();
        clauses.add(ContactsContract.RawContacts.ACCOUNT_TYPE + " = ? AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ?");
        args.add(account.type());
        args.add(account.name());
        if (ids != null) {
            add(clauses, args, ContactsContract.RawContacts.CONTACT_ID, ids);
        }
        List<String> rawIds = new ArrayList<>();
        RawContactReader.INSTANCE.read(resolver, String.join(" AND ", clauses), args, (contactId, rawId) -> rawIds.add(rawId));
        return rawIds;
    }

    private static void add(List<String> clauses, List<String> args, String column, Collection<String> values) {
        clauses.add(in(column, values.size()));
        args.addAll(values);
    }

    /**
     * Emits one placeholder per value. For example, in("x", 3) gives "x IN (?,?,?)", and a count
     * of 0 gives "x IN ()".
     */
    static String in(String column, int count) {
        return column + " IN (" + String.join(",", Collections.nCopies(count, "?")) + ")";
    }
}
