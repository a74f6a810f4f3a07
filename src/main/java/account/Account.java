/*
 * Pairs an account type with an account name; raw contacts are matched on both values together.
 */
package account;

public record Account(String type, String name) {
}
