/*
 * Pins the public behaviour of Length and LengthUnit: parsing text with a unit, converting between
 * units, comparing, adding and subtracting, and pretty printing. Parsing accepts a
 * case-insensitive unit with or without a space, as in "2.5 KM" and "3meter". It rejects a
 * negative value and the plural "meters".
 */
package com.evvirio.commons.unit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LengthTest {

    @Test
    void parse() {
        assertEquals(Length.kilometer(2.5), Length.parse("2.5 KM"));
        assertEquals(Length.meter(3), Length.parse("3meter"));
        assertThrows(IllegalArgumentException.class, () -> Length.parse("-3m"));
        assertThrows(IllegalArgumentException.class, () -> Length.parse("3 meters"));
    }

    @Test
    void convert() {
        assertEquals(2000.0, Length.kilometer(2).toMeter());
        assertEquals(12.0, Length.foot(1).toInch(), 1e-9);
        // One degree is expected to convert to about 111319.49 meters, within one centimeter.
        assertEquals(111319.49, Length.degree(1).toMeter(), 0.01);
    }

    @Test
    void compare() {
        Length length = Length.meter(1000);
        assertEquals(0, length.compareTo(Length.kilometer(1)));
        assertTrue(length.isGreater(Length.meter(999)));
        assertTrue(length.isSmaller(Length.mile(1)));
        assertTrue(length.isBetween(Length.meter(500), Length.kilometer(2)));
        // isBetween is expected to accept its two bounds in either order.
        assertTrue(length.isBetween(Length.kilometer(2), Length.meter(500)));
        assertFalse(length.isBetween(Length.kilometer(2), Length.kilometer(3)));
    }

    @Test
    void addAndMinus() {
        // The result keeps the receiver's unit: 1 km minus 300 m gives a quantity of 0.7, not 700,
        // and 1 km plus 300 m gives 1.3.
        assertEquals(0.7, Length.kilometer(1).minus(Length.meter(300)).getQuantity(), 1e-9);
        assertEquals(1.3, Length.kilometer(1).add(Length.meter(300)).getQuantity(), 1e-9);
        // A difference below zero, here 1 m minus 1000 m, must throw instead of giving a negative
        // length.
        assertThrows(IllegalArgumentException.class, () -> Length.meter(1).minus(Length.kilometer(1)));
    }

    @Test
    void prettyText() {
        // By default 1234.5 m prints only whole kilometers and meters and drops the 0.5 m. Passing
        // CENTIMETER adds that remainder as "50 centimeter".
        assertEquals("1 kilometer, 234 meter", Length.meter(1234.5).toPrettyText());
        assertEquals("1 kilometer, 234 meter, 50 centimeter", Length.meter(1234.5).toPrettyText(LengthUnit.CENTIMETER));
    }
}
