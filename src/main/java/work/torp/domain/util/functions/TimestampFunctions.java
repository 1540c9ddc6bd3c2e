package work.torp.domain.util.functions;

import java.sql.Timestamp;

/**
 * Timestamp helpers. Each returns a new Timestamp and leaves its arguments unchanged.
 */
public class TimestampFunctions {

    public static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * The Timestamp for milliseconds since the epoch, as stored in the data files.
     */
    public static Timestamp fromLong(long epochMillis) {
        return new Timestamp(epochMillis);
    }

    /**
     * Whole days of 24 hours later, so the time of day stays the same.
     */
    public static Timestamp addDays(Timestamp timestamp, int days) {
        return new Timestamp(timestamp.getTime() + days * 86_400_000L);
    }

    public static Timestamp addMinutes(Timestamp timestamp, int minutes) {
        return new Timestamp(timestamp.getTime() + minutes * 60_000L);
    }

    /**
     * True when first is later than second.
     */
    public static boolean after(Timestamp first, Timestamp second) {
        return first.after(second);
    }
}
