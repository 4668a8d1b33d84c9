package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's own null checks, under the names the code calls.
 */
public final class ParamChecks {
    private ParamChecks() {
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
