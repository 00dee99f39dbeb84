package com.evvirio.commons.lang;

public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /**
     * Drops the last character only when it is the given one, so ("meters", 's') gives "meter"
     * and ("meter", 's') stays "meter".
     */
    public static String removeLastChar(final String s, final char c) {
        return endsWith(s, String.valueOf(c)) ? s.substring(0, s.length() - 1) : s;
    }

}
