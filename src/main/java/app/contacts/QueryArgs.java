package app.contacts;

/**
 * A selection and its arguments for ContentResolver.query. A null selection selects every row.
 */
public record QueryArgs(String selection, String[] selectionArgs) {
}
