package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A region of the node list and its nodes.
 */
public class RegionNodes {
    public int id;
    public String displayName;
    public String labelKey;
    public String label;
    public String regionName;
    public List<ProxyNode> nodes = new CopyOnWriteArrayList<>();
}
