/*
 * Null-tolerant emptiness check: isNotEmpty is false for a null or empty map and true otherwise.
 */
package com.evvirio.commons.lang;

import java.util.Map;

public class MapUtils {

    public static boolean isNotEmpty(final Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

}
