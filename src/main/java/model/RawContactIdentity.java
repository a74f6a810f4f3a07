/*
 * Ties a raw contact id to its source id and account, either null.
 */
package model;

import account.Account;

public record RawContactIdentity(String rawId, String sourceId, Account account) {
}
