/*
 * Tracks measurement entries. applyEntry makes an entry the current one, recordEntry appends it to
 * a shared list, and linkEntries points an entry at its predecessor. These three calls are
 * independent, so recording an entry does not make it current and applying one does not record it.
 * Settings looks up flags and values in a map, and Identity holds an id string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasurementTracker {
    public Settings config = new Settings();
    public Identity identity = new Identity();
    public TrackedEntry current;
    /**
     * Raw list kept in insertion order; duplicates stay, because add never checks membership.
     */
    public final List entries = new ArrayList();

    public Settings getConfig() {
        return this.config;
    }

    public Identity getIdentity() {
        return this.identity;
    }

    public void applyEntry(TrackedEntry entry) {
        this.current = entry;
    }

    public static void recordEntry(MeasurementTracker tracker, TrackedEntry entry, long timestamp, boolean force, boolean notify) {
        tracker.entries.add(entry);
    }

    public static void linkEntries(MeasurementTracker tracker, TrackedEntry entry, TrackedEntry previous) {
        // Overwrites any earlier link, and previous may be null.
        entry.previous = previous;
    }

    public static class Settings {
        public final Map values = new HashMap();

        public boolean isEnabled(String flag) {
            // True only when the stored value equals Boolean.TRUE; a missing key, false, or a
            // non-Boolean such as the string "true" all give false.
            return Boolean.TRUE.equals(this.values.get(flag));
        }

        public Object getValue(String key) {
            return this.values.get(key);
        }
    }

    public static class Identity {
        public String id;

        public String getId() {
            return this.id;
        }
    }
}
