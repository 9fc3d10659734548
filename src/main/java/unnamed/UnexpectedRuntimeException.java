package unnamed;

public final class UnexpectedRuntimeException extends RuntimeException {
    private static final long serialVersionUID = -7530898992688511851L;
    public UnexpectedRuntimeException(Throwable cause) {
        super("Unexpected exception thrown by non-Glide code", cause);
    }
}
