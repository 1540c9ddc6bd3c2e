package work.torp.domain.util.functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;

import work.torp.domain.helper.Provide;

public class StringFunctions {

    /**
     * The command words by position, index 0 being the subcommand. Words keep their case, and
     * empty words (a trailing space while tab completing) are kept too.
     */
    public static Map<Integer, String> getArguments(String[] args) {
        Map<Integer, String> arguments = new HashMap<>();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                arguments.put(i, args[i]);
            }
        }
        return arguments;
    }

    /**
     * The UUID written in the text, or null when the text is null or not a UUID.
     */
    public static UUID uuidFromString(String text) {
        if (text == null) return null;
        return Provide.uuidFromString(text);
    }

    /**
     * Splits the text by the regular expression into a list that callers may change, e.g.
     * ("a|b", "\\|") gives [a, b]. Null or empty text gives an empty list.
     */
    public static List<String> stringToList(String text, String regex) {
        if (text == null || text.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(text.split(regex)));
    }

    /**
     * Turns &amp; colour codes such as "&amp;4" into chat colours. Null gives "".
     */
    public static String color(String text) {
        if (text == null) return "";
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * The value, or the replacement when the value is null.
     */
    public static String isNull(String value, String replacement) {
        return value == null ? replacement : value;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
