package unnamed;

/**
 * Called before the notification channel is made; nothing to prepare.
 */
public class ChannelHelper {
    public static void ensure() {
    }
}
