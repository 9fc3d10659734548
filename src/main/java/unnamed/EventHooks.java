/*
 * Three static hooks that each take a version number; every body is empty, so calls do nothing.
 */
package unnamed;

public abstract class EventHooks {
    public static void onPhaseOne(int netVersion) {};
    public static void onPhaseTwo(int netVersion) {};
    public static void onPhaseThree(int netVersion) {};
}
