package unnamed;

import java.util.Map;

public final class ParamsHolder {
    public String url;
    public Map params;

    public ParamsHolder(String url, Map params) {
        this.url = url;
        this.params = params;
    }

    public ParamsHolder(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }

    public final Map getParams() {
        return this.params;
    }
}
