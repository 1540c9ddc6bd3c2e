/*
 * Reports whether two non-null UUIDs are equal by comparing them with compareTo.
 */
package work.torp.domain.util.functions;

import java.util.UUID;

public class UUIDFunctions {
    public static boolean match(UUID one, UUID two) {
        if (one.compareTo(two) == 0) return true;
        return false;
    }
}
