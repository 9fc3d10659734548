package unnamed;

/**
 * Maps a LiteMessage method id to SessionInfoMessage.dynamicMethod's case.
 */
public abstract class SessionInfoMethods {
    public static final int[] methodOrder = {1, 2, 3, 4, 5, 6, 7};
}
