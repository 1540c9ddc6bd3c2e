package work.torp.domain.helper;

import java.util.HashMap;
import java.util.Map;

import work.torp.domain.Domain;
import work.torp.domain.util.functions.StringFunctions;

/**
 * Message texts from lang.yml.
 */
public class Locale {

    /**
     * The lang.yml text for the key, or the default text while the key is not loaded (e.g. before
     * lang.yml is read, or for the key "na"). Each placeholder key is replaced literally by its
     * value, e.g. "&lt;%player%&gt;" by "Steve", and then the &amp; colour codes are translated, so
     * values may carry colour codes too. Null placeholders means none.
     */
    public static String localeText(String key, String defaultText, HashMap<String, String> placeholders) {
        String text = null;
        Domain plugin = Domain.getInstance();
        if (key != null && plugin != null && plugin.getLiveData() != null) {
            text = plugin.getLiveData().getLocale().get(key);
        }
        if (text == null) text = defaultText == null ? "" : defaultText;

        if (placeholders != null) {
            for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
                if (placeholder.getKey() != null) {
                    text = text.replace(placeholder.getKey(), StringFunctions.isNull(placeholder.getValue(), ""));
                }
            }
        }
        return colorToString(text);
    }

    /**
     * Same as StringFunctions.color: &amp; colour codes translated, null gives "".
     */
    public static String colorToString(String text) {
        return StringFunctions.color(text);
    }
}
