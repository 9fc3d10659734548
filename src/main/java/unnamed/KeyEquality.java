package unnamed;

public abstract class KeyEquality {
    public static boolean equalsByKey(Keyed self, Object other) {
        if (other == self) {
            return true;
        }
        if (other instanceof Keyed) {
            return self.getKey().equals(((Keyed) other).getKey());
        }
        return false;
    }
}
