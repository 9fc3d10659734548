package unnamed;

public class StatusResult {
    public final int code;
    public final String message;

    public StatusResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
