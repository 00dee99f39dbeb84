/*
 * Enumerates length units, each storing its size in millimetres, and converts between any two by
 * scaling through millimetres; null input yields null.
 */
package com.evvirio.commons.unit;

public enum LengthUnit {

    NANOMETER(1e-6),
    MICROMETER(1e-3),
    MILIMETER(1.0),
    CENTIMETER(10.0),
    METER(1000.0),
    KILOMETER(1e6),
    INCH(25.4),
    FOOT(304.8),
    YARD(914.4),
    MILE(1609.344e3),
    NAUTICALMILE(1852e3);

    private final double milimeter;

    private LengthUnit(double milimeter) {
        this.milimeter = milimeter;
    }

    public Double convert(final Number length, final LengthUnit unit) {
        if (length == null) {
            return null;
        }

        // For example METER.convert(5, KILOMETER) computes 5 × 1e6 / 1000 = 5000.
        return length.doubleValue() * unit.milimeter / milimeter;
    }

}
