package unnamed;

public abstract class RequestHelper extends RequestHelperBase {
    public static RequestContext bindToRequest(RequestHandler handler, Object receiver, RequestContext context) {
        return RequestHelperSupport.createBinding(handler, receiver, context);
    }

    public static RequestContext unwrapRequest(RequestContext context) {
        return RequestHelperSupport.unwrap(context);
    }

    public static Object currentRequest() {
        return RequestHelperBase.getCurrentRequest();
    }
}
