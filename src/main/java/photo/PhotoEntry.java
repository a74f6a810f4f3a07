package photo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import java.io.IOException;
import java.io.InputStream;

/**
 * A contact's thumbnail image, as the bytes stored for it.
 */
public record PhotoEntry(byte[] thumbnail) {
    public static final Companion Companion = new Companion();

    // Keeps this entry's thumbnail, else other's; null when neither has one.
    public final PhotoEntry merge(PhotoEntry other) {
        byte[] bytes = thumbnail != null ? thumbnail : other.thumbnail;
        return bytes != null ? new PhotoEntry(bytes) : null;
    }

    public static final class Companion {
        // The thumbnail read through the resolver; null for a null uri or when nothing is read.
        public final PhotoEntry load(ContentResolver resolver, String thumbnailUri) {
            if (thumbnailUri == null) {
                return null;
            }
            try (InputStream input = resolver.openInputStream(Uri.parse(thumbnailUri))) {
                byte[] bytes = input != null ? input.readAllBytes() : null;
                return bytes != null && bytes.length > 0 ? new PhotoEntry(bytes) : null;
            } catch (IOException e) {
                return null;
            }
        }

        // Folds a photo Data row's thumbnail blob into the existing entry.
        public final PhotoEntry mergeFromCursor(Cursor cursor, PhotoEntry existing) {
            int index = cursor.getColumnIndex(Photo.PHOTO);
            byte[] bytes = index >= 0 ? cursor.getBlob(index) : null;
            PhotoEntry row = bytes != null ? new PhotoEntry(bytes) : null;
            return existing == null ? row : row == null ? existing : existing.merge(row);
        }
    }
}
