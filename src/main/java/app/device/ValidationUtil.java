/*
 * Null-safe checks on text and object equality: null counts as empty, and two nulls count as
 * equal.
 */
package app.device;

/**
 * Null-safe string checks.
 */
public final class ValidationUtil {
    public static final ValidationUtil INSTANCE = new ValidationUtil();

    public boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    public boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
