package colors;

import android.animation.ArgbEvaluator;

public final class ColorUtil {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private ColorUtil() {
    }

    /**
     * The colour fraction of the way from start to end.
     */
    public static int blend(float fraction, int start, int end) {
        // A fraction of 0 gives start and 1 gives end. Each ARGB channel is blended.
        return (Integer) EVALUATOR.evaluate(fraction, start, end);
    }
}
