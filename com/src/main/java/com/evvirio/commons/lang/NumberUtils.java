package com.evvirio.commons.lang;

public class NumberUtils extends org.apache.commons.lang3.math.NumberUtils {

    /**
     * Returns the parsed value, or defaultValue when the text is null or not a whole number.
     */
    public static Integer toInteger(final String s, final Integer defaultValue) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

}
