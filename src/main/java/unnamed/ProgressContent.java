/*
 * Stream body built from another body's inner content, carrying a request callback and an HTTP
 * task alongside it.
 */
package unnamed;

public class ProgressContent extends StreamBody {
    public final RequestCallback listener;
    public final HttpTask task;

    public ProgressContent(StreamBody body, RequestCallback listener, HttpTask task) {
        super(body.body);
        this.listener = listener;
        this.task = task;
    }
}
