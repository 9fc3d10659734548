/*
 * Holds one link, previous, to another TrackedEntry; it is null until set.
 */
package unnamed;

public class TrackedEntry {
    public TrackedEntry previous;
}
