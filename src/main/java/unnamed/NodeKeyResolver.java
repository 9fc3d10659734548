/*
 * Process-wide singleton holding two concurrent lookup tables: region keys to names, and IP
 * strings to domains. The lookup methods return null or false for a null key instead of passing it
 * on, since ConcurrentHashMap throws on null keys.
 */
package unnamed;

import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;

public class NodeKeyResolver {
    public static NodeKeyResolver instance;

    public ConcurrentHashMap<String, String> regionNames = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, String> ipDomains = new ConcurrentHashMap<>();

    public static NodeKeyResolver getInstance() {
        if (instance == null) {
            synchronized (NodeKeyResolver.class) {
                if (instance == null) {
                    instance = new NodeKeyResolver();
                }
            }
        }
        return instance;
    }

    public String resolve(String regionKey) {
        return regionKey == null ? null : this.regionNames.get(regionKey);
    }

    public boolean matchesIp(InetAddress address) {
        // Matches on the textual host address, so keys must be in the same format that
        // getHostAddress produces.
        return address != null && this.ipDomains.containsKey(address.getHostAddress());
    }

    public String resolveDomain(String ip) {
        return ip == null ? null : this.ipDomains.get(ip);
    }
}
