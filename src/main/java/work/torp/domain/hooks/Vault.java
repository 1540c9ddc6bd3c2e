/*
 * Declares an empty class with no fields or methods.
 */
package work.torp.domain.hooks;

public class Vault {
}
