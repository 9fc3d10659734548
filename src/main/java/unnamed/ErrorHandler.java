package unnamed;

public interface ErrorHandler {
    boolean canHandle(Throwable error);

    Object process(Object value);
}
