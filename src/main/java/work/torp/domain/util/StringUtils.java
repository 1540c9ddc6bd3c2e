package work.torp.domain.util;

import work.torp.domain.util.functions.StringFunctions;

public class StringUtils {

    /**
     * Same as StringFunctions.isNull.
     */
    public static String isNull(String value, String replacement) {
        return StringFunctions.isNull(value, replacement);
    }

    /**
     * Same as StringFunctions.isNullOrEmpty.
     */
    public static boolean isNullOrEmpty(String value) {
        return StringFunctions.isNullOrEmpty(value);
    }

    /**
     * The value, or the replacement when the value is null, empty or only spaces.
     */
    public static String replaceNullOrBlank(String value, String replacement) {
        return value == null || value.trim().isEmpty() ? replacement : value;
    }
}
