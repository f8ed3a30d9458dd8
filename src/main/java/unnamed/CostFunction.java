/*
 * Maps an object, cast to a jsoup Evaluator, to that evaluator's cost(); any other type fails the
 * cast.
 */
package unnamed;

import java.util.function.ToIntFunction;

import org.jsoup.select.Evaluator;

public final class CostFunction implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        return ((Evaluator) obj).cost();
    }
}
