package unnamed;

import java.util.List;

public interface EventDispatcher {
    void dispatch(EventTarget variable, String functionName, List variables, boolean recursive, boolean contextual);
}
