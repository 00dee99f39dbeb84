/*
 * Represents a length as a nullable double count paired with a LengthUnit. Instances come from the
 * per-unit factories, from degree, or from parse, which matches text against LENGTH_PATTERN and
 * looks up the suffix case-insensitively. Every conversion goes through LengthUnit.convert, which
 * scales via millimetres, and a null count comes back as a null result. The count is mutable: add
 * and minus change this instance in place and return it, so every holder of the instance sees the
 * change. toPrettyText works on a copy, peeling whole kilometres, metres and finer units off it
 * through minus.
 */
package com.evvirio.commons.unit;

import com.evvirio.commons.Validate;
import com.evvirio.commons.lang.NumberUtils;
import com.evvirio.commons.lang.StringUtils;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSortedMap;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Length implements Comparable<Length> {

    /**
     * Matches only a non-negative decimal followed by ASCII letters or μ, so "-3m", ".5m" and "1e3m"
     * are all rejected.
     */
    private static final Pattern LENGTH_PATTERN = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*([a-zA-Zμ]+)");

    /**
     * Equatorial radius that degree uses to turn an arc angle into a surface distance in metres.
     */
    public static final double RADIUS_OF_EARTH_IN_METER = 6378137D;

    /**
     * Keys compare case-insensitively, so "KM" and "Km" resolve like "km"; only the listed
     * spellings are accepted, so for example "yd" is not a known suffix.
     */
    private static final Map<String, LengthUnit> SUFFIXES = ImmutableSortedMap.<String, LengthUnit>//
            orderedBy(String.CASE_INSENSITIVE_ORDER).//
            put("nm", LengthUnit.NANOMETER).put("nanometer", LengthUnit.NANOMETER).//
            put("μm", LengthUnit.MICROMETER).put("micrometer", LengthUnit.MICROMETER).//
            put("mm", LengthUnit.MILIMETER).put("milimeter", LengthUnit.MILIMETER).//
            put("cm", LengthUnit.CENTIMETER).put("centimeter", LengthUnit.CENTIMETER).//
            put("m", LengthUnit.METER).put("meter", LengthUnit.METER).//
            put("km", LengthUnit.KILOMETER).put("kilometer", LengthUnit.KILOMETER).//
            put("in", LengthUnit.INCH).put("inch", LengthUnit.INCH).//
            put("ft", LengthUnit.FOOT).put("foot", LengthUnit.FOOT).//
            put("yard", LengthUnit.YARD).//
            put("mi", LengthUnit.MILE).put("mile", LengthUnit.MILE).//
            put("nauticalmile", LengthUnit.NAUTICALMILE).//
            build();

    /**
     * A null count marks an invalid length (see isValid); the field is not final because add and
     * minus update it in place.
     */
    private Double count;
    private final LengthUnit unit;

    public static Length nanometer(final Number count) {
        return new Length(count, LengthUnit.NANOMETER);
    }

    public static Length micrometer(final Number count) {
        return new Length(count, LengthUnit.MICROMETER);
    }

    public static Length milimeter(final Number count) {
        return new Length(count, LengthUnit.MILIMETER);
    }

    public static Length centimeter(final Number count) {
        return new Length(count, LengthUnit.CENTIMETER);
    }

    public static Length meter(final Number count) {
        return new Length(count, LengthUnit.METER);
    }

    public static Length kilometer(final Number count) {
        return new Length(count, LengthUnit.KILOMETER);
    }

    public static Length inch(final Number count) {
        return new Length(count, LengthUnit.INCH);
    }

    public static Length foot(final Number count) {
        return new Length(count, LengthUnit.FOOT);
    }

    public static Length yard(final Number count) {
        return new Length(count, LengthUnit.YARD);
    }

    public static Length mile(final Number count) {
        return new Length(count, LengthUnit.MILE);
    }

    public static Length nauticalmile(final Number count) {
        return new Length(count, LengthUnit.NAUTICALMILE);
    }

    /**
     * Treats count as an angle on a sphere of RADIUS_OF_EARTH_IN_METER and returns the arc length
     * in metres, e.g. 1 degree is about 0.0174533 rad, times 6378137 gives roughly 111319.5 m; a
     * null count yields an invalid metre length.
     */
    public static Length degree(final Number count) {
        if (count == null) {
            return new Length(null, LengthUnit.METER);
        }

        final Double radian = Math.toRadians(count.doubleValue());
        return new Length(radian * RADIUS_OF_EARTH_IN_METER, LengthUnit.METER);
    }

    /**
     * For example "2.5 km" gives count 2.5 and unit KILOMETER; text that does not match the
     * pattern fails the precondition with IllegalArgumentException, as does a matching but unknown
     * suffix such as "2 xx".
     */
    public static Length parse(String size) {
        Matcher matcher = LENGTH_PATTERN.matcher(size);
        Preconditions.checkArgument(matcher.matches(), "Invalid length: " + size);

        Double count = Double.parseDouble(matcher.group(1));

        LengthUnit unit = SUFFIXES.get(matcher.group(2));
        if (unit == null) {
            throw new IllegalArgumentException("Invalid size: " + size + ". Wrong size unit");
        }

        return new Length(count, unit);
    }

    /**
     * Any Number is widened to double; a null count is kept to form an invalid length, while a
     * null unit is rejected with NullPointerException.
     */
    private Length(final Number count, final LengthUnit unit) {
        this.count = count != null ? count.doubleValue() : null;
        this.unit = Objects.requireNonNull(unit);
    }

    public Double getQuantity() {
        return count;
    }

    public LengthUnit getUnit() {
        return unit;
    }

    public boolean isValid() {
        return count != null;
    }

    /**
     * Each toX method scales count into the named unit through LengthUnit.convert and returns null
     * when the length is invalid.
     */
    public Double toNanometer() {
        return LengthUnit.NANOMETER.convert(count, unit);
    }

    public Double toMicrometer() {
        return LengthUnit.MICROMETER.convert(count, unit);
    }

    public Double toMilimeter() {
        return LengthUnit.MILIMETER.convert(count, unit);
    }

    public Double toCentimeter() {
        return LengthUnit.CENTIMETER.convert(count, unit);
    }

    public Double toMeter() {
        return LengthUnit.METER.convert(count, unit);
    }

    public Double toKilometer() {
        return LengthUnit.KILOMETER.convert(count, unit);
    }

    public Double toInch() {
        return LengthUnit.INCH.convert(count, unit);
    }

    public Double toFoot() {
        return LengthUnit.FOOT.convert(count, unit);
    }

    public Double toYard() {
        return LengthUnit.YARD.convert(count, unit);
    }

    public Double toMile() {
        return LengthUnit.MILE.convert(count, unit);
    }

    public Double toNauticalmile() {
        return LengthUnit.NAUTICALMILE.convert(count, unit);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (count == null ? 0 : count.hashCode());
        result = prime * result + (unit == null ? 0 : unit.hashCode());
        return result;
    }

    /**
     * Compares the boxed count with Double.equals and the unit by identity, so 1 m and 100 cm are
     * not equal even though compareTo returns 0 for them.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Length)) {
            return false;
        }
        final Length other = (Length) obj;
        if (count == null) {
            if (other.count != null) {
                return false;
            }
        } else if (!count.equals(other.count)) {
            return false;
        }
        return unit == other.unit;
    }

    @Override
    public String toString() {
        // For example 1.5 km prints as "1.5 kilometer", and an invalid length prints "null" before
        // the unit.
        String units = unit.toString().toLowerCase(Locale.ENGLISH);
        return count + " " + units;
    }

    /**
     * Lengths in the same unit compare their raw counts; otherwise both are converted to
     * millimetres, e.g. 1 m against 99 cm compares 1000.0 with 990.0. A null count on either side
     * throws NullPointerException when unboxed.
     */
    @Override
    public int compareTo(Length other) {
        if (unit == other.unit) {
            return Double.compare(count, other.count);
        }
        return Double.compare(toMilimeter(), other.toMilimeter());
    }

    /**
     * True only when compareTo yields exactly 1; isSmaller likewise tests for exactly -1.
     */
    public boolean isGreater(Length other) {
        return compareTo(other) == NumberUtils.INTEGER_ONE;
    }

    public boolean isGreaterOrEquals(Length other) {
        return compareTo(other) >= NumberUtils.INTEGER_ZERO;
    }

    public boolean isSmaller(Length other) {
        return compareTo(other) == NumberUtils.INTEGER_MINUS_ONE;
    }

    public boolean isSmallerOrEquals(Length other) {
        return compareTo(other) <= NumberUtils.INTEGER_ZERO;
    }

    public boolean isBetween(Length length1, Length length2) {
        return isGreaterOrEquals(length1) == isSmallerOrEquals(length2);
    }

    /**
     * Converts the argument into this length's unit, refuses a result below zero, then subtracts
     * in place and returns this same instance, e.g. 1 m minus 30 cm converts 30 cm to 0.3 and
     * leaves this at 0.7 m.
     */
    public Length minus(Length length) {
        Double countToSubtract = unit.convert(length.count, length.unit);
        Validate.checkArgument(countToSubtract <= count, "Could not minus bigger length from small length");
        count -= countToSubtract;
        return this;
    }

    /**
     * Converts into this unit and adds in place, so 1 m add 50 cm leaves this at 1.5 m; a null
     * count on either side throws NullPointerException when unboxed.
     */
    public Length add(Length length) {
        count += unit.convert(length.count, length.unit);
        return this;
    }

    /**
     * With METER as the limit only kilometres and metres are emitted.
     */
    public String toPrettyText() {
        return toPrettyText(LengthUnit.METER);
    }

    /**
     * Appends the whole number of the given unit contained in remainder, truncated toward zero.
     * It then subtracts that amount from remainder so smaller units only receive what is left.
     * Nothing is appended when the amount is below one.
     */
    private void appendPrettyText(StringBuilder prettyText, Length remainder, LengthUnit unit) {
        String separator = ", ";

        // longValue truncates, e.g. a remainder of 1.75 km asked in KILOMETER yields 1.
        long count = unit.convert(remainder.count, remainder.unit).longValue();
        if (count >= 1) {
            prettyText.append(count).append(' ');
            String unitName = StringUtils.lowerCase(unit.name());
            prettyText.append((count == 1) ? StringUtils.removeLastChar(unitName, 's') : unitName);
            prettyText.append(separator);
            remainder.minus(new Length(count, unit));
        }

    }

    /**
     * Tries units from largest to smallest, gated by upto's ordinal; NANOMETER is declared first,
     * so a smaller ordinal means a finer unit. For example, 1234.5 m up to CENTIMETER appends 1
     * kilometre (remainder 234.5 m), then 234 metres (remainder 0.5 m), then 50 centimetres.
     * Imperial units have ordinals above METER, so passing one emits kilometres only.
     */
    public String toPrettyText(LengthUnit upto) {
        StringBuilder prettyText = new StringBuilder();
        // The copy absorbs the minus calls so this length keeps its count.
        Length remainder = new Length(count, unit);

        appendPrettyText(prettyText, remainder, LengthUnit.KILOMETER);

        if (upto.ordinal() <= LengthUnit.METER.ordinal()) {
            appendPrettyText(prettyText, remainder, LengthUnit.METER);
        }

        if (upto.ordinal() <= LengthUnit.CENTIMETER.ordinal()) {
            appendPrettyText(prettyText, remainder, LengthUnit.CENTIMETER);
        }

        if (upto.ordinal() <= LengthUnit.MILIMETER.ordinal()) {
            appendPrettyText(prettyText, remainder, LengthUnit.MILIMETER);
        }

        if (upto.ordinal() <= LengthUnit.MICROMETER.ordinal()) {
            appendPrettyText(prettyText, remainder, LengthUnit.MICROMETER);
        }

        if (upto.ordinal() <= LengthUnit.NANOMETER.ordinal()) {
            appendPrettyText(prettyText, remainder, LengthUnit.NANOMETER);
        }

        // Trims the separator appended after the last unit.
        return StringUtils.removeLastChar(StringUtils.removeLastChar(prettyText.toString(), ' '), ',');
    }

}
