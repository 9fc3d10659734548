package unnamed;

/**
 * A single static method, ensure, whose body is empty.
 */
public class ChannelHelper {
    public static void ensure() {
    }
}
