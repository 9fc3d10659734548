/*
 * Holds a network type integer set at construction.
 */
package unnamed;

public class NetworkInfo {
    public int type;

    public NetworkInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
