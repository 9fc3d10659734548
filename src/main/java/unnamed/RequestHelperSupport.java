/*
 * Builds Binding objects that bundle a handler, a receiver and an outer context into a new
 * RequestContext. unwrap returns its argument unchanged, so it never reaches a Binding's inner
 * context.
 */
package unnamed;

public abstract class RequestHelperSupport {
    public static RequestContext createBinding(RequestHandler handler, Object receiver, RequestContext context) {
        return new Binding(handler, receiver, context);
    }

    public static RequestContext unwrap(RequestContext context) {
        return context;
    }

    public static final class Binding implements RequestContext {
        public final RequestHandler handler;
        public final Object receiver;
        public final RequestContext context;

        public Binding(RequestHandler handler, Object receiver, RequestContext context) {
            this.handler = handler;
            this.receiver = receiver;
            this.context = context;
        }
    }
}
