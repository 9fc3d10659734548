package unnamed;

import okhttp3.Route;

public class HttpRoute {
    public final Route route;

    public HttpRoute(Route route) {
        this.route = route;
    }
}
