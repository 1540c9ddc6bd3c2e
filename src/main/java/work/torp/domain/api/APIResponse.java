package work.torp.domain.api;

/**
 * The answer of a deprecated DomainAPI call: whether it succeeded, a message for the player, the
 * kind of data and the data itself.
 */
public class APIResponse {

    /**
     * The kind of data a response carries.
     */
    public enum dataType { Boolean, DomainBlock, Flag, ItemStack, List_Block, List_DomainBlock, Null, String, Void }

    private final boolean success;
    private final String message;
    private final dataType type;
    private final Object data;

    /**
     * An unsuccessful response without message or data, which callers replace.
     */
    public APIResponse() {
        this(false, "", dataType.Null, null);
    }

    public APIResponse(boolean success, String message, dataType type, Object data) {
        this.success = success;
        this.message = message;
        this.type = type;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public dataType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
