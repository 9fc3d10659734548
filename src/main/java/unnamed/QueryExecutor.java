package unnamed;

import java.util.Map;

public interface QueryExecutor {
    Object execute(Map map, ExpressionNode expression, ExpressionNode otherExpression, CallNode call);
}
