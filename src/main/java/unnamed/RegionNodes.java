/*
 * Region record with its labels and proxy nodes; the copy-on-write list lets readers iterate while
 * other threads add nodes.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RegionNodes {
    public int id;
    public String displayName;
    public String labelKey;
    public String label;
    public String regionName;
    public List<ProxyNode> nodes = new CopyOnWriteArrayList<>();
}
