// Stand-in: a text answer of the Myriad clan API; not the real library.
package work.torp.myriad.api.response;

public class StringResponse {
    private final boolean success;
    private final String returnMessage;
    private final String details;

    public StringResponse(boolean success, String returnMessage, String details) {
        this.success = success;
        this.returnMessage = returnMessage;
        this.details = details;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public String getDetails() {
        return details;
    }
}
