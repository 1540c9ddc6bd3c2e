// Stand-in: a yes/no answer of the Myriad clan API; not the real library.
package work.torp.myriad.api.response;

public class BooleanResponse {
    private final boolean success;
    private final boolean value;
    private final String details;

    public BooleanResponse(boolean success, boolean value, String details) {
        this.success = success;
        this.value = value;
        this.details = details;
    }

    /** Whether the question could be answered. */
    public boolean isSuccess() {
        return success;
    }

    public boolean isValue() {
        return value;
    }

    public String getDetails() {
        return details;
    }
}
