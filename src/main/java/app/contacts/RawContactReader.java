package app.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import account.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import kotlin.Unit;

import util.ChunkDispatcher;

/**
 * Reads RawContacts. Id lists go out in batches, since SQLite takes at most 999 parameters in
 * one statement.
 */
public final class RawContactReader {
    public static final RawContactReader INSTANCE = new RawContactReader();

    private static final String ACCOUNT = RawContacts.ACCOUNT_TYPE + " = ? AND " + RawContacts.ACCOUNT_NAME + " = ? AND ";

    // The contact ids, out of contactIds, that have a raw contact in the account.
    public final List<String> readForAccount(ContentResolver resolver, Account account, List<String> contactIds) {
        Set<String> found = new LinkedHashSet<>();
        ChunkDispatcher.INSTANCE.dispatch(contactIds, batch -> {
            List<String> args = new ArrayList<>(List.of(account.type(), account.name()));
            args.addAll(batch);
            read(resolver, ACCOUNT + SelectionBuilder.in(RawContacts.CONTACT_ID, batch.size()), args, (contactId, rawId) -> found.add(contactId));
            return Unit.INSTANCE;
        });
        return new ArrayList<>(found);
    }

    public final List<String> readForContact(ContentResolver resolver, String contactId) {
        List<String> rawIds = new ArrayList<>();
        read(resolver, RawContacts.CONTACT_ID + " = ?", List.of(contactId), (id, rawId) -> rawIds.add(rawId));
        return rawIds;
    }

    // contact id -> its raw contact ids, for the contacts that have any.
    public final Map<String, List<String>> readAll(ContentResolver resolver, List<String> contactIds) {
        Map<String, List<String>> rawIds = new LinkedHashMap<>();
        ChunkDispatcher.INSTANCE.dispatch(contactIds, batch -> {
            read(resolver, SelectionBuilder.in(RawContacts.CONTACT_ID, batch.size()), batch,
                    (contactId, rawId) -> rawIds.computeIfAbsent(contactId, key -> new ArrayList<>()).add(rawId));
            return Unit.INSTANCE;
        });
        return rawIds;
    }

    // Hands each matching raw contact's (contact id, raw id) to row.
    final void read(ContentResolver resolver, String selection, List<String> args, BiConsumer<String, String> row) {
        Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts.CONTACT_ID, RawContacts._ID},
                selection, args.toArray(new String[0]), null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    row.accept(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
    }
}
