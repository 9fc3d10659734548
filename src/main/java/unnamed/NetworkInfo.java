package unnamed;

/**
 * The network a task starts on: -1 none, 3 Wi-Fi (see NetworkUtils.getNetworkType).
 */
public class NetworkInfo {
    public int type;

    public NetworkInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
