/*
 * Parses duration text with a single anchored regex into six values: years, months, days, hours
 * and minutes as BigInteger, and seconds as BigDecimal. Weeks are folded into days, and the
 * leading minus is kept as a separate sign. The values and sign are wrapped in a small Duration
 * subclass that answers field queries and can apply itself to a Calendar. negate flips the sign
 * over the same array. Arithmetic, normalizing and comparing throw UnsupportedOperationException.
 */
package com.quatador.android.purchase.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.Duration;

/**
 * Makes javax.xml.datatype durations from ISO 8601 text, which Android's javax.xml.datatype
 * leaves without an implementation. Only the part the store's subscription periods need.
 */
public class DatatypeFactoryImpl {
    // [-]P[nY][nM][nW][nD][T[nH][nM][n[.n]S]]; weeks (as in Play's "P1W") count as 7 days.
    private static final Pattern ISO_DURATION = Pattern.compile(
            "(-)?P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?");

    /**
     * @throws IllegalArgumentException when the text is not an ISO 8601 duration
     */
    @Nonnull
    public Duration newDuration(@Nonnull String lexicalRepresentation) {
        Matcher matcher = ISO_DURATION.matcher(lexicalRepresentation);
        // Every group in the pattern is optional, so matches() alone would accept "P", "-P" and
        // "PT", and also a trailing "T" as in "P1DT"; the endsWith checks reject these.
        if (!matcher.matches() || lexicalRepresentation.endsWith("P") || lexicalRepresentation.endsWith("T")) {
            throw new IllegalArgumentException("Not an ISO 8601 duration: " + lexicalRepresentation);
        }
        BigInteger days = null;
        // Days stay null unless a W or D part is present, so isSet(DAYS) is false for "PT5M". For
        // "P1W2D" the result is 2 + 1 × 7 = 9, and for "P1W" it is 7.
        if (matcher.group(4) != null || matcher.group(5) != null) {
            days = integer(matcher.group(5), BigInteger.ZERO).add(integer(matcher.group(4), BigInteger.ZERO).multiply(BigInteger.valueOf(7)));
        }
        // The order here must match FIELDS and CALENDAR_FIELDS below, because getField and addTo
        // look values up by position.
        Number[] fields = {integer(matcher.group(2), null), integer(matcher.group(3), null), days,
                integer(matcher.group(6), null), integer(matcher.group(7), null),
                matcher.group(8) == null ? null : new BigDecimal(matcher.group(8))};
        // The parsed digits are never negative, so the sign of the text lives only in this int: -1
        // with a leading "-", 1 otherwise.
        return new IsoDuration(matcher.group(1) == null ? 1 : -1, fields);
    }

    /**
     * Returns the fallback when the group did not match. Groups contain only digits, so the
     * BigInteger constructor does not throw here.
     */
    private static BigInteger integer(String digits, BigInteger absent) {
        return digits == null ? absent : new BigInteger(digits);
    }

    /**
     * Keeps unsigned values in the FIELDS order, with null for parts absent from the text, and a
     * sign of 1 or -1 kept apart from them.
     */
    private static final class IsoDuration extends Duration {
        private static final DatatypeConstants.Field[] FIELDS = {DatatypeConstants.YEARS, DatatypeConstants.MONTHS,
                DatatypeConstants.DAYS, DatatypeConstants.HOURS, DatatypeConstants.MINUTES, DatatypeConstants.SECONDS};
        private static final int[] CALENDAR_FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
                Calendar.HOUR_OF_DAY, Calendar.MINUTE};

        private final int sign;
        /** Years, months, days, hours, minutes (BigInteger) and seconds (BigDecimal); null when not set. */
        private final Number[] fields;

        IsoDuration(int sign, Number[] fields) {
            this.sign = sign;
            this.fields = fields;
        }

        @Override
        public int getSign() {
            // Returns 0 when every value is null or zero, so "-PT0S" has sign 0. Going through
            // toString lets one check handle both BigInteger and BigDecimal values.
            for (Number field : fields) {
                if (field != null && new BigDecimal(field.toString()).signum() != 0) {
                    return sign;
                }
            }
            return 0;
        }

        @Override
        public Number getField(DatatypeConstants.Field field) {
            // A Field that is not in FIELDS gives index -1, which makes the array access throw
            // ArrayIndexOutOfBoundsException.
            return fields[Arrays.asList(FIELDS).indexOf(field)];
        }

        @Override
        public boolean isSet(DatatypeConstants.Field field) {
            return getField(field) != null;
        }

        @Override
        public void addTo(Calendar calendar) {
            // CALENDAR_FIELDS has five entries, so this loop covers years through minutes.
            // intValueExact throws ArithmeticException for values beyond int range.
            for (int i = 0; i < CALENDAR_FIELDS.length; i++) {
                if (fields[i] != null) {
                    calendar.add(CALENDAR_FIELDS[i], sign * ((BigInteger) fields[i]).intValueExact());
                }
            }
            if (fields[5] != null) {
                // Seconds become milliseconds by moving the decimal point three places, for
                // example 1.5 to 1500. intValue then drops anything below a millisecond, so 0.0004
                // adds nothing.
                BigDecimal millis = ((BigDecimal) fields[5]).movePointRight(3);
                calendar.add(Calendar.MILLISECOND, sign * millis.intValue());
            }
        }

        @Override
        public Duration negate() {
            // The new instance shares the same fields array; only the sign differs.
            return new IsoDuration(-sign, fields);
        }

        @Override
        public int hashCode() {
            return 31 * getSign() + Arrays.hashCode(fields);
        }

        @Override
        public Duration add(Duration rhs) {
            // Only parsing, reading fields and addTo are backed here; each of these four
            // operations throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public Duration multiply(BigDecimal factor) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Duration normalizeWith(Calendar startTimeInstant) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int compare(Duration duration) {
            throw new UnsupportedOperationException();
        }
    }
}
