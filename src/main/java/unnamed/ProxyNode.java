/*
 * Proxy node record that round-trips through JSON: the String constructor reads the fields, and
 * toString writes them back under the same keys. Equality and hashing use only regionId and url,
 * so nodes that differ only in weight or latency count as the same node in sets and maps.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyNode {
    public int regionId;
    public int weight;
    public String url;
    public long latency;
    public long latencyOffset;

    public ProxyNode() {
    }

    public ProxyNode(String json) {
        // Malformed JSON is printed and swallowed, leaving every field at zero or null instead of
        // throwing.
        try {
            JSONObject obj = new JSONObject(json);
            this.regionId = obj.optInt("regionId");
            this.weight = obj.optInt("weight");
            // A missing url becomes null, and missing numbers become 0.
            this.url = obj.optString("url", null);
            this.latency = obj.optLong("latency");
            this.latencyOffset = obj.optLong("latencyOffset");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProxyNode)) {
            return false;
        }
        ProxyNode other = (ProxyNode) o;
        return this.regionId == other.regionId && (this.url == null ? other.url == null : this.url.equals(other.url));
    }

    @Override
    public int hashCode() {
        // Matches equals: regionId 2 with a null url hashes to 31 * 2 + 0 = 62.
        return 31 * this.regionId + (this.url == null ? 0 : this.url.hashCode());
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("regionId", this.regionId);
            obj.put("weight", this.weight);
            // A null url leaves the key out, since JSONObject.put with null removes the name.
            obj.put("url", this.url);
            obj.put("latency", this.latency);
            obj.put("latencyOffset", this.latencyOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
