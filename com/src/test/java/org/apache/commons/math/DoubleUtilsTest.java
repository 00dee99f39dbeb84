/*
 * Checks DoubleUtils parsing, validity and null-aware min and max. Unparsable text gives null, NaN
 * counts as invalid, and a null operand is skipped, so min(null, 2.0) gives 2.0.
 */
package org.apache.commons.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DoubleUtilsTest {

    @Test
    void parseValidateAndPick() {
        assertEquals(1.5, DoubleUtils.toDouble("1.5"));
        assertNull(DoubleUtils.toDouble("x"));
        assertTrue(DoubleUtils.isValid(1.0));
        assertFalse(DoubleUtils.isValid(Double.NaN));
        assertEquals(2.0, DoubleUtils.min(null, 2.0));
        assertEquals(3.0, DoubleUtils.max(3.0, 2.0));
    }
}
