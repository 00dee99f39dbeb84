/*
 * Null-tolerant helpers for Double: parsing and conversion return null instead of failing, and min
 * and max fall back to the other argument when one is null.
 */
package org.apache.commons.math;

public class DoubleUtils {

    public static Double toDouble(final String s) {
        if (s != null) {
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static Double toDouble(final Number n) {
        if (n == null) {
            return null;
        }

        return n.doubleValue();
    }

    /**
     * Rejects null, NaN and both infinities.
     */
    public static boolean isValid(final Double n) {
        return n != null && !Double.isInfinite(n) && !Double.isNaN(n);
    }

    /**
     * Two nulls give null; otherwise Math.min applies, so a NaN argument yields NaN.
     */
    public static Double min(final Double n1, final Double n2) {
        if (n1 == null) {
            return n2;
        }

        if (n2 == null) {
            return n1;
        }
        return Math.min(n1, n2);
    }

    public static Double max(final Double n1, final Double n2) {
        if (n1 == null) {
            return n2;
        }

        if (n2 == null) {
            return n1;
        }
        return Math.max(n1, n2);
    }

}
