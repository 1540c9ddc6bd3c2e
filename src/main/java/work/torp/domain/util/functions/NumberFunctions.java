package work.torp.domain.util.functions;

import java.util.concurrent.ThreadLocalRandom;

public class NumberFunctions {

    /**
     * True when the whole text is a whole number in int range, e.g. "12" or "-3"; null, "" and
     * "1.5" give false.
     */
    public static boolean isInt(String text) {
        if (text == null) return false;
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The number in the text, or 0 when it is not a whole number. Callers test isInt first when 0
     * is a meaningful value.
     */
    public static int stringToInt(String text) {
        return isInt(text) ? Integer.parseInt(text) : 0;
    }

    /**
     * True when the text is a decimal number, e.g. "2", "2.5" or "-0.25".
     */
    public static boolean isDouble(String text) {
        if (text == null) return false;
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The number in the text, or 0 when it is not a number.
     */
    public static double stringToDouble(String text) {
        return isDouble(text) ? Double.parseDouble(text) : 0;
    }

    /**
     * A random whole number from min to max, both ends included, so random(0, 100) can give 0 and
     * 100. The bounds may be given in either order.
     */
    public static int random(int min, int max) {
        int low = Math.min(min, max);
        int high = Math.max(min, max);
        return ThreadLocalRandom.current().nextInt(low, high + 1);
    }
}
