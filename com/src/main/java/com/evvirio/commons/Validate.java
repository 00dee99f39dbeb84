package com.evvirio.commons;

public class Validate {

    /**
     * Throws IllegalArgumentException with the message when the expression is false.
     */
    public static void checkArgument(final boolean expression, final String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

}
