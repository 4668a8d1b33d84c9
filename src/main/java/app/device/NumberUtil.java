package app.device;

import java.util.Random;

/**
 * Numbers read from config strings, and random picks.
 */
public final class NumberUtil {
    public static final NumberUtil INSTANCE = new NumberUtil();
    private final Random random = new Random();

    /**
     * 0 when the value is null or holds no number.
     */
    public int parseInt(String value) {
        // Null and non-numeric text both read as 0, so a missing setting looks like a zero.
        if (value == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed, so " 5 " gives 5.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * From from to to, both ends included.
     */
    public int randomInt(int from, int to) {
        // to must not be below from, or nextInt throws. For example, 3 to 5 draws nextInt(3),
        // giving 3, 4 or 5.
        return from + random.nextInt(to - from + 1);
    }

    /**
     * A limit_package of 1 marks this package as limited.
     */
    public boolean isLimited(String limitPackage) {
        // A null or non-numeric value counts as not limited.
        return parseInt(limitPackage) == 1;
    }
}
