/*
 * Holds methodOrder, a public static array of the ints 1 through 7.
 */
package unnamed;

public abstract class SessionInfoMethods {
    public static final int[] methodOrder = {1, 2, 3, 4, 5, 6, 7};
}
