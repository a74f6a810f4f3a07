/*
 * Loads device contacts through a ContentResolver and returns them as a filtered, name-ordered
 * list, a single contact by id or lookup key, a map keyed by id, the user's profile, or raw data
 * rows grouped by mime type. Every Contact-producing path first reads base rows from the Contacts
 * or Profile table into a LinkedHashMap of ContactData keyed by contact id. Unless no mime type or
 * only the photo type is requested, it then queries the Data table with the mime types split into
 * at most four groups, runs those groups on a shared four-thread pool, and merges the results back
 * into that map. Raw contact ids, and raw contact identities when "identifiers" is requested, are
 * attached next, and only then is each ContactData converted. List and map loads pass ids to
 * ChunkDispatcher in batches, and the batches fill one shared result list or map.
 */
package app.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Base64;

import account.Account;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import util.ChunkDispatcher;
import util.CursorReader;

import builder.ContactData;

import model.Contact;
import model.RawContactIdentity;

import photo.PhotoEntry;

/**
 * Keeps no per-call state: the map, order list and result collection are local to each public
 * method and passed down explicitly, so the single instance and the static pool are shared by all
 * callers.
 */
public final class ContactsLoader {
    public static final ContactsLoader INSTANCE = new ContactsLoader();

    /**
     * Four threads, matching the cap of four mime-type groups in partitionProperties; tasks from
     * concurrent callers of fetchInParallel queue on these same threads.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    public final List<Contact> loadContacts(
            ContentResolver contentResolver,
            Set<String> properties,
            Map<String, ? extends Object> filterOptions,
            Account selectedAccount,
            Integer limit
    ) {
        // The contacts query below is restricted to exactly the ids the filter source returned,
        // through the selection and arguments built here.
        List<String> contactIds = ContactIdsSource.INSTANCE.fetch(contentResolver, filterOptions).getIds();
        QueryArgs ids = SelectionBuilder.buildSelection(SelectionBuilder.INSTANCE, contactIds, null, 2, null);

        Set<String> mimeTypes = PropertyMapper.INSTANCE.toMimeTypes(properties);

        // When the only requested mime type is the photo, the thumbnail is read from the contacts
        // row itself and the Data-table query in loadBatch is skipped.
        boolean photoOnly = isPhotoOnly(mimeTypes);
        List<String> projection = PropertyMapper.INSTANCE.toFieldKeys(properties);
        // contactOrder keeps ids in display-name order as a plain list, so the account filter and
        // limit can trim it without touching contactsMap.
        List<String> contactOrder = new ArrayList<>();
        Map<String, ContactData> contactsMap = new LinkedHashMap<>();

        Cursor cursor = contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                PropertyMapper.INSTANCE.toProjection(properties, photoOnly),
                ids.selection(),
                ids.selectionArgs(),
                "display_name COLLATE UNICODE ASC"
        );

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // A row with an empty id yields null here and is skipped entirely.
                        ContactData data = getOrCreateContact(
                                contactsMap,
                                CursorReader.INSTANCE.getString(cursor, ContactsContract.Contacts._ID, "")
                        );
                        if (data != null) {
                            ContactMapper.INSTANCE.populateContact(cursor, properties, data);
                            if (photoOnly) {
                                applyPhoto(data, contentResolver,
                                        CursorReader.INSTANCE.getNullableString(cursor, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                            }
                            // One entry is added per cursor row, in the cursor's display-name
                            // order.
                            contactOrder.add(data.getId());
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                // Closed in finally so the cursor is released even if populating a row throws.
                cursor.close();
            }
        }

        List<Contact> result;

        if (selectedAccount != null) {
            // Only ids that also appear in the account's raw-contact result survive, and the
            // survivors keep their display-name order; the set gives constant-time membership
            // checks.
            List<String> accountRawIds = RawContactReader.INSTANCE.readForAccount(contentResolver, selectedAccount, contactOrder);
            Set<String> accountSet = CollectionsKt.toSet(accountRawIds);
            List<String> filtered = new ArrayList<>();

            for (String id : contactOrder) {
                if (accountSet.contains(id)) {
                    filtered.add(id);
                }
            }

            contactOrder = filtered;
        }

        if (limit != null) {
            // For example, limit 2 on [a, b, c] gives [a, b], and a limit larger than the list
            // keeps everything; Kotlin's take throws on a negative limit.
            List<String> taken = CollectionsKt.take(contactOrder, limit);
            contactOrder = taken != null ? taken : contactOrder;
        }

        // With nothing left after filtering, no batch is dispatched and an empty list is returned.
        if (contactOrder.isEmpty()) {
            result = CollectionsKt.emptyList();
        } else {
            List<Contact> contacts = new ArrayList<>();
            // contactsMap still holds base rows for ids filtered out above, but only dispatched
            // ids are enriched and converted; each batch appends its contacts to the same list.
            ChunkDispatcher.INSTANCE.dispatch(contactOrder, (batch) ->
                    loadBatch(mimeTypes, photoOnly, contentResolver, selectedAccount, properties, projection, contactsMap, contacts, batch));
            result = contacts;
        }

        return result;
    }

    // Applies the default isLookupKey = false when bit 0x20 of the mask is set.
    public static Contact loadContact(
            ContactsLoader loader,
            ContentResolver contentResolver,
            String id,
            Set<String> properties,
            Account selectedAccount,
            List<String> rawContactIds,
            boolean isLookupKey,
            int defaultsMask,
            Object unused
    ) {
        // For example, a mask with 0x20 set and isLookupKey true still treats id as a plain
        // contact id, while a mask of 0 passes isLookupKey through unchanged; the trailing
        // argument is ignored.
        return loader.loadContact(contentResolver, id, properties, selectedAccount, rawContactIds,
                (defaultsMask & 0x20) != 0 ? false : isLookupKey);
    }

    public final Contact loadContact(
            ContentResolver contentResolver,
            String id,
            Set<String> properties,
            Account selectedAccount,
            List<String> rawContactIds,
            boolean isLookupKey
    ) {
        String resolvedId;

        if (isLookupKey) {
            // A lookup key is resolved to a contact URI first; null means the key matches no
            // contact.
            Uri uri = ContactsContract.Contacts.lookupContact(
                    contentResolver,
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, id)
            );
            if (uri == null) return null;
            // The resolved contact URI ends in the numeric contact id, which the rest of the
            // method uses.
            resolvedId = uri.getLastPathSegment();
            if (resolvedId == null) return null;
        } else {
            resolvedId = id;
        }

        Set<String> mimeTypes = PropertyMapper.INSTANCE.toMimeTypes(properties);
        boolean photoOnly = isPhotoOnly(mimeTypes);

        // photoOnly is passed as loadPhotos, so the thumbnail is read from this base row only when
        // the photo is the sole requested type.
        Map<String, ContactData> contactsMap = queryContacts(
                contentResolver, CollectionsKt.listOf(resolvedId), properties, photoOnly
        );

        ContactData data = contactsMap.get(resolvedId);
        // No base row for the id, for example a removed contact, gives null before any Data query
        // runs.
        if (data == null) return null;

        List<String> projection = PropertyMapper.INSTANCE.toFieldKeys(properties);

        // The Data query is limited to this contact and the given raw contact ids and account, and
        // it merges into the same map, so data is filled in place.
        if (!mimeTypes.isEmpty() && !photoOnly) {
            fetchInParallel(
                    contentResolver, resolvedId, null, rawContactIds, selectedAccount,
                    properties, projection, mimeTypes, contactsMap
            );
        }

        // Raw ids and identities must be attached before toContact, which builds the result from
        // data's current state.
        data.setRawContactIds(RawContactReader.INSTANCE.readForContact(contentResolver, resolvedId));
        if (properties.contains("identifiers")) {
            attachIdentifiers(contentResolver, CollectionsKt.listOf(resolvedId), contactsMap);
        }

        return data.toContact(properties, contentResolver);
    }

    public final Map<String, Contact> loadContactsByIds(
            ContentResolver contentResolver,
            List<String> contactIds,
            Set<String> properties,
            Map<String, List<String>> rawContactIdsMap
    ) {
        Map<String, Contact> result;

        // An empty id list returns at once, with no query.
        if (contactIds.isEmpty()) {
            result = MapsKt.emptyMap();
        } else {
            Map<String, Contact> map = new LinkedHashMap<>();

            Set<String> mimeTypes = PropertyMapper.INSTANCE.toMimeTypes(properties);
            boolean photoOnly = isPhotoOnly(mimeTypes);
            List<String> projection = PropertyMapper.INSTANCE.toFieldKeys(properties);

            Map<String, ContactData> contactsMap = queryContacts(
                    contentResolver, contactIds, properties, photoOnly
            );

            // If none of the ids has a base row, no batch work is done.
            if (contactsMap.isEmpty()) {
                result = MapsKt.emptyMap();
            } else {
                // Batches walk contactIds in the given order; an id without a base row adds no
                // entry to the returned map.
                ChunkDispatcher.INSTANCE.dispatch(contactIds, (batch) ->
                        fillBatch(mimeTypes, photoOnly, contentResolver, properties, projection, contactsMap, rawContactIdsMap, map, batch));
                result = map;
            }
        }

        return result;
    }

    public final Contact loadProfile(ContentResolver contentResolver, Set<String> properties) {
        Contact contact = null;

        Uri profileUri = ContactsContract.Profile.CONTENT_URI;
        Set<String> mimeTypes = PropertyMapper.INSTANCE.toMimeTypes(properties);
        boolean photoOnly = isPhotoOnly(mimeTypes);
        List<String> projection = PropertyMapper.INSTANCE.toFieldKeys(properties);
        Map<String, ContactData> contactsMap = new LinkedHashMap<>();
        String profileId = null;

        // The profile query has no selection, and only its first row is used.
        Cursor cursor = contentResolver.query(profileUri, PropertyMapper.INSTANCE.toProjection(properties, photoOnly), null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    profileId = CursorReader.INSTANCE.getString(cursor, ContactsContract.Contacts._ID, "");
                    if (profileId != null) {
                        ContactData data = contactsMap.get(profileId);
                        if (data == null) {
                            // Starts from the same initial state getOrCreateContact uses for a new
                            // contact.
                            data = new ContactData(profileId, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 1048572, null);
                            contactsMap.put(profileId, data);
                        }
                        ContactMapper.INSTANCE.populateContact(cursor, properties, data);
                        if (photoOnly) {
                            applyPhoto(data, contentResolver,
                                    CursorReader.INSTANCE.getNullableString(cursor, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                        }
                    }
                }
            } finally {
                cursor.close();
            }

            // The Data and raw-contact queries run after the profile cursor is closed, and only
            // when a first row gave an id.
            if (profileId != null) {
                if (!mimeTypes.isEmpty() && !photoOnly) {
                    // No contact-id list, raw ids or account filter here; the profile id alone
                    // selects the data rows.
                    fetchInParallel(contentResolver, profileId, null, null, null, properties, projection, mimeTypes, contactsMap);
                }

                String resolvedId = profileId;
                ContactData data = contactsMap.get(resolvedId);
                if (data != null) {
                    data.setRawContactIds(RawContactReader.INSTANCE.readForContact(contentResolver, resolvedId));
                    if (properties.contains("identifiers")) {
                        attachIdentifiers(contentResolver, CollectionsKt.listOf(resolvedId), contactsMap);
                    }
                    contact = data.toContact(properties, contentResolver);
                }
            }
        }

        return contact;
    }

    public final Map<String, List<Map<String, Object>>> loadContactData(
            ContentResolver contentResolver,
            String contactId
    ) {
        Map<String, List<Map<String, Object>>> result = new LinkedHashMap<>();

        // A null projection returns every column of each data row, and only rows in visible groups
        // are included.
        Cursor cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                "contact_id = ? AND in_visible_group = 1",
                new String[]{contactId},
                null
        );

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Map<String, Object> row = new LinkedHashMap<>();

                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            String colName = cursor.getColumnName(i);
                            int type = cursor.getType(i);

                            Pair<String, Object> cell;

                            // Each cell keeps its column type: integers become Long, floats
                            // Double, and text String. Null columns map to a null value, but the
                            // key is still present.
                            Object value = switch (type) {
                                case Cursor.FIELD_TYPE_NULL -> null;
                                case Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i);
                                case Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i);
                                case Cursor.FIELD_TYPE_STRING -> cursor.getString(i);
                                // Blobs become Base64 text without line breaks, so a photo blob
                                // appears as one string.
                                case Cursor.FIELD_TYPE_BLOB ->
                                        Base64.encodeToString(cursor.getBlob(i), Base64.NO_WRAP);
                                default -> cursor.getString(i);
                            };

                            cell = new Pair<>(colName, value);

                            row.put(cell.getFirst(), cell.getSecond());
                        }

                        String mimeType = CursorReader.INSTANCE.getString(cursor, ContactsContract.Data.MIMETYPE, "");

                        // Rows with an empty mime type are read but not kept; other rows are
                        // grouped by mime type in first-seen order.
                        String key = mimeType.length() > 0 ? mimeType : null;
                        if (key != null) {
                            List<Map<String, Object>> list = result.get(key);
                            if (list == null) {
                                list = new ArrayList<>();
                                result.put(key, list);
                            }
                            list.add(row);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        // Returns null rather than an empty map when no row was kept or the cursor was null.
        return !result.isEmpty() ? result : null;
    }

    public final ContactData getOrCreateContact(Map<String, ContactData> contactsMap, String id) {
        ContactData result = null;

        // An empty id returns null, and every caller skips such rows, so the map never has an
        // empty key.
        String key = id.length() > 0 ? id : null;
        if (key != null) {
            ContactData data = contactsMap.get(key);
            if (data == null) {
                // Inserting on first sight means later rows for the same id update this same
                // object, for example one ContactData for several phone rows.
                data = new ContactData(key, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 1048572, null);
                contactsMap.put(key, data);
            }
            result = data;
        }

        return result;
    }

    public final void mergeContacts(Map<String, ContactData> target, Map<String, ContactData> source) {
        for (Map.Entry<String, ContactData> entry : source.entrySet()) {
            String id = entry.getKey();
            ContactData sourceData = entry.getValue();

            // Missing target entries are created, so ids that only appear in data rows are added
            // to target too.
            ContactData targetData = getOrCreateContact(target, id);
            if (targetData != null) {
                targetData.merge(sourceData);
            }
        }
    }

    public final boolean isPhotoOnly(Set<String> mimeTypes) {
        // For example, {photo} gives true, while {photo, phone} or an empty set gives false.
        return mimeTypes.size() == 1 && mimeTypes.contains(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
    }

    public final void applyPhoto(ContactData data, ContentResolver contentResolver, String thumbnailUri) {
        PhotoEntry photo = PhotoEntry.Companion.load(contentResolver, thumbnailUri);
        if (photo != null) {
            PhotoEntry existing = data.getPhoto();
            // A new photo is merged into an existing one; if there is none, or the merge yields
            // null, the new photo is stored as is. A failed load leaves data unchanged.
            PhotoEntry result = existing != null ? existing.merge(photo) : null;
            if (result == null) {
                result = photo;
            }
            data.setPhoto(result);
        }
    }

    // Splits the mime types into at most four groups, one query per group.
    public final List<Set<String>> partitionProperties(Set<String> mimeTypes) {
        List<Set<String>> result;

        if (mimeTypes.isEmpty()) {
            result = CollectionsKt.emptyList();
        } else {
            List<String> list = CollectionsKt.toList(mimeTypes);
            // Worked example: 6 types give threadCount 4 and size (6 + 3) / 4 = 2, so three groups
            // of 2; 4 types give size 1 and four groups; 1 type gives one group.
            int threadCount = Math.min(4, list.size());
            int size = (list.size() + threadCount - 1) / threadCount;

            // chunked keeps the list order, and only the last group can be smaller than size.
            Iterable<List<String>> chunks = CollectionsKt.chunked(list, size);
            List<Set<String>> partitioned = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chunks, 10));

            for (List<String> chunk : chunks) {
                partitioned.add(CollectionsKt.toSet(chunk));
            }

            result = partitioned;
        }

        return result;
    }

    public final Map<String, ContactData> queryContacts(
            ContentResolver contentResolver,
            List<String> contactIds,
            Set<String> properties,
            boolean loadPhotos
    ) {
        // Unlike loadContacts, no sort order is requested; the map keeps the cursor's order and
        // records no separate id list.
        Map<String, ContactData> contactsMap = new LinkedHashMap<>();
        QueryArgs ids = SelectionBuilder.buildSelection(SelectionBuilder.INSTANCE, contactIds, null, 2, null);

        Cursor cursor = contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                PropertyMapper.INSTANCE.toProjection(properties, loadPhotos),
                ids.selection(),
                ids.selectionArgs(),
                null
        );

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ContactData data = getOrCreateContact(
                                contactsMap,
                                CursorReader.INSTANCE.getString(cursor, ContactsContract.Contacts._ID, "")
                        );
                        if (data != null) {
                            ContactMapper.INSTANCE.populateContact(cursor, properties, data);
                            if (loadPhotos) {
                                applyPhoto(data, contentResolver,
                                        CursorReader.INSTANCE.getNullableString(cursor, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return contactsMap;
    }

    public final Map<String, ContactData> queryDataChunk(
            ContentResolver contentResolver,
            String contactId,
            List<String> contactIds,
            List<String> rawContactIds,
            Account selectedAccount,
            Set<String> properties,
            List<String> projection,
            Set<String> mimeTypes
    ) {
        // A fresh map per call lets parallel groups run without sharing state; the caller merges
        // the results.
        Map<String, ContactData> chunkMap = new LinkedHashMap<>();

        // The selection combines whichever of contact id, contact ids, raw contact ids and account
        // are non-null with this group's mime types.
        QueryArgs args = SelectionBuilder.INSTANCE.buildDataSelection(
                contactId,
                contactIds,
                rawContactIds,
                selectedAccount,
                mimeTypes,
                contentResolver
        );

        String[] projectionArray = projection.toArray(new String[0]);

        Cursor dataCursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                projectionArray,
                args.selection(),
                args.selectionArgs(),
                null
        );

        if (dataCursor != null) {
            try {
                if (dataCursor.moveToFirst()) {
                    do {
                        // Each data row is grouped under its contact_id, so several rows for one
                        // contact collect into one ContactData.
                        ContactData data = getOrCreateContact(
                                chunkMap,
                                CursorReader.INSTANCE.getString(dataCursor, ContactsContract.CommonDataKinds.Contactables.CONTACT_ID, "")
                        );
                        if (data != null) {
                            // Only the field matching this row's mime type is filled, which is why
                            // groups can be queried separately and merged.
                            ContactMapper.INSTANCE.populateByMimeType(dataCursor, properties, data);
                        }
                    } while (dataCursor.moveToNext());
                }
            } finally {
                dataCursor.close();
            }
        }

        return chunkMap;
    }

    public static final Map<String, ContactData> loadChunk(
            ContentResolver contentResolver,
            String contactId,
            List<String> contactIds,
            List<String> rawContactIds,
            Account selectedAccount,
            Set<String> properties,
            List<String> projection,
            Set<String> mimeTypes
    ) {
        // Static entry point used by the pool tasks in fetchInParallel.
        return INSTANCE.queryDataChunk(contentResolver, contactId, contactIds, rawContactIds, selectedAccount, properties, projection, mimeTypes);
    }

    // Queries the data rows per mime type group, in parallel when there is more than one group.
    public final void fetchInParallel(
            ContentResolver contentResolver,
            String contactId,
            List<String> contactIds,
            List<String> rawContactIds,
            Account selectedAccount,
            Set<String> properties,
            List<String> projection,
            Set<String> mimeTypes,
            Map<String, ContactData> target
    ) {
        try {
            List<Set<String>> partitions = partitionProperties(mimeTypes);
            if (!partitions.isEmpty()) {
                if (partitions.size() == 1) {
                    // A single group runs on the calling thread and skips the pool entirely.
                    mergeContacts(target, queryDataChunk(contentResolver, contactId, contactIds, rawContactIds, selectedAccount, properties, projection, CollectionsKt.first(partitions)));
                } else {
                    List<Future> futures = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(partitions, 10));
                    for (Set<String> partition : partitions) {
                        // Each group becomes one task on the shared pool, and tasks return their
                        // own maps.
                        Future f = executor.submit(() ->
                                loadChunk(contentResolver, contactId, contactIds, rawContactIds, selectedAccount, properties, projection, partition));
                        futures.add(f);
                    }

                    // get waits for each future in submission order, so merges into target happen
                    // only on this thread, one group at a time, in group order.
                    for (Future future : futures) {
                        Object result = future.get();
                        mergeContacts(target, (Map<String, ContactData>) result);
                    }
                }
            }
        } catch (Throwable thrown) {
            // A task failure arrives as ExecutionException and a wait can be interrupted; either
            // is rethrown unchecked as is.
            throw sneakyThrow(thrown);
        }
    }

    public static final Unit fillBatch(Set<String> mimeTypes, boolean photoOnly, ContentResolver contentResolver, Set<String> properties, List<String> projection, Map<String, ContactData> contactsMap, Map<String, List<String>> contactRawMap, Map<String, Contact> result, List<String> batch) {
        // Raw contact ids for every contact in the batch are flattened into one list; a contact
        // missing from contactRawMap adds none.
        List<String> rawIds = new ArrayList<>();

        for (String id : batch) {
            List<String> ids = (List<String>) contactRawMap.get(id);
            if (ids == null) {
                ids = CollectionsKt.emptyList();
            }
            CollectionsKt.addAll(rawIds, ids);
        }

        if (!mimeTypes.isEmpty() && !photoOnly) {
            // The Data query is limited to this batch's contact ids and their raw ids, with no
            // account filter.
            INSTANCE.fetchInParallel(contentResolver, null, batch, rawIds, null, properties, projection, mimeTypes, contactsMap);
        }

        // Raw ids are read for the whole batch in one call, and contacts absent from the result
        // get an empty list.
        Map<String, List<String>> rawMap = RawContactReader.INSTANCE.readAll(contentResolver, batch);
        for (String id : batch) {
            ContactData data = (ContactData) contactsMap.get(id);
            if (data != null) {
                List<String> ids = (List<String>) rawMap.get(id);
                if (ids == null) {
                    ids = CollectionsKt.emptyList();
                }
                data.setRawContactIds(ids);
            }
        }

        if (properties.contains("identifiers")) {
            INSTANCE.attachIdentifiers(contentResolver, batch, contactsMap);
        }

        // Only ids with a ContactData are put into the result, keyed by contact id.
        for (String id : batch) {
            ContactData contactData = (ContactData) contactsMap.get(id);
            if (contactData != null) {
                result.put(id, contactData.toContact(properties, contentResolver));
            }
        }

        // Returns Unit so it fits the Kotlin function type ChunkDispatcher calls per batch.
        return Unit.INSTANCE;
    }

    public final void attachIdentifiers(
            ContentResolver contentResolver,
            List<String> batch,
            Map<String, ContactData> contactsMap
    ) {
        // An empty batch skips the query, which would otherwise have an empty IN list.
        if (!batch.isEmpty()) {
            Cursor cursor = contentResolver.query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts._ID, ContactsContract.RawContacts.SOURCE_ID, ContactsContract.RawContacts.ACCOUNT_TYPE, ContactsContract.RawContacts.ACCOUNT_NAME},
                    "contact_id IN (" + CollectionsKt.joinToString(batch, ",", "", "", -1, "...", chunk -> toPlaceholder((String) chunk)) + ")",
                    batch.toArray(new String[0]),
                    null
            );

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            String contactId = CursorReader.INSTANCE.getNullableString(cursor, ContactsContract.RawContacts.CONTACT_ID);
                            // Raw contacts of contacts outside contactsMap are read but ignored.
                            ContactData data = contactId != null ? contactsMap.get(contactId) : null;
                            if (data != null) {
                                Long rowId = CursorReader.INSTANCE.getLong(cursor, ContactsContract.RawContacts._ID);
                                String rawId = rowId != null ? String.valueOf(rowId) : null;

                                String sourceId = CursorReader.INSTANCE.getNullableString(cursor, ContactsContract.RawContacts.SOURCE_ID);
                                String accountType = CursorReader.INSTANCE.getNullableString(cursor, ContactsContract.RawContacts.ACCOUNT_TYPE);
                                String accountName = CursorReader.INSTANCE.getNullableString(cursor, ContactsContract.RawContacts.ACCOUNT_NAME);

                                // An account is built only when both type and name are non-empty;
                                // either missing gives null.
                                Account account = (accountType != null && accountType.length() != 0) && (accountName != null && accountName.length() != 0)
                                        ? new Account(accountType, accountName)
                                        : null;

                                // A row adds an identity only if at least one of raw id, source id
                                // or account is present, and identities are appended to any
                                // already held.
                                if (rawId != null || sourceId != null || account != null) {
                                    data.getRawContactIdentities().add(new RawContactIdentity(rawId, sourceId, account));
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
    }

    public static final Unit loadBatch(
            Set<String> mimeTypes,
            boolean photoOnly,
            ContentResolver contentResolver,
            Account selectedAccount,
            Set<String> properties,
            List<String> projection,
            Map<String, ContactData> contactsMap,
            List<Contact> result,
            List<String> batch
    ) {
        // Same skip rule as the single-contact path: no Data query when nothing or only the photo
        // is requested, since the thumbnail was read with the base row.
        if (!mimeTypes.isEmpty() && !photoOnly) {
            INSTANCE.fetchInParallel(
                    contentResolver,
                    null,
                    batch,
                    null,
                    selectedAccount,
                    properties,
                    projection,
                    mimeTypes,
                    contactsMap
            );
        }

        // Raw ids are fetched for the whole batch at once; a contact with no entry gets an empty
        // list, not null.
        Map<String, List<String>> rawMap = RawContactReader.INSTANCE.readAll(contentResolver, batch);

        for (String id : batch) {
            ContactData data = contactsMap.get(id);
            if (data != null) {
                List<String> rawIds = rawMap.get(id);
                if (rawIds == null) {
                    rawIds = CollectionsKt.emptyList();
                }
                data.setRawContactIds(rawIds);
            }
        }

        if (properties.contains("identifiers")) {
            INSTANCE.attachIdentifiers(contentResolver, batch, contactsMap);
        }

        // Contacts are gathered per batch in batch order, and the shared list is touched once per
        // batch with addAll.
        Collection<Contact> batchCollection = new ArrayList<>();
        for (String id : batch) {
            ContactData data = contactsMap.get(id);
            Contact contact = null;
            if (data != null) {
                contact = data.toContact(properties, contentResolver);
            }
            // A null from toContact is dropped, so the result can be shorter than the batch.
            if (contact != null) {
                batchCollection.add(contact);
            }
        }

        result.addAll(batchCollection);

        return Unit.INSTANCE;
    }

    /**
     * Ignores its argument: each id becomes a "?" placeholder, and the id itself travels in the
     * selection arguments.
     */
    public static final CharSequence toPlaceholder(String it) {
        return "?";
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(thrown) as a statement
        // that ends the method.
        throw (T) thrown;
    }
}
