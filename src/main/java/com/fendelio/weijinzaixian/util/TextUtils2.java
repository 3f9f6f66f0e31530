/*
 * Validates form text by whole-string regex, formats numbers to two decimals, and parses
 * leniently. Every regex check compiles its pattern afresh and rejects null, and the range checks
 * build their quantifier from min and max. Parsing trims the text and catches every exception,
 * including the NullPointerException from null input.
 */
package com.fendelio.weijinzaixian.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * String checks, number parsing and number formatting used by forms and lists. The parse methods
 * never throw: text that is not a number gives 0 (or the given default).
 */
public class TextUtils2 {

    private TextUtils2() {
        throw new AssertionError();
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String str) {
        // trim removes every character up to and including the space, so a string of tabs or
        // newlines is blank too.
        return str == null || str.trim().length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    public static boolean isMobileNumber(String str) {
        // Pattern.matches needs the whole text to match, so "13812345678" passes while
        // "+8613812345678" or a number with spaces fails.
        return matches("1[3-9][0-9]{9}", str);
    }

    /**
     * Only letters and digits, between min and max characters inclusive.
     */
    public static boolean matchesAlnum(String str, int min, int max) {
        // min and max go straight into the quantifier, for example 6 and 16 give
        // [A-Za-z0-9]{6,16}; a min greater than max makes Pattern throw.
        return matches("[A-Za-z0-9]{" + min + "," + max + "}", str);
    }

    /**
     * Only digits, between min and max characters inclusive.
     */
    public static boolean matchesDigits(String str, int min, int max) {
        return matches("[0-9]{" + min + "," + max + "}", str);
    }

    /**
     * Only Chinese characters, between min and max characters inclusive.
     */
    public static boolean matchesChinese(String str, int min, int max) {
        // The range is the CJK Unified Ideographs block up to U+9FA5, so Chinese punctuation and
        // full-width digits are rejected.
        return matches("[\u4e00-\u9fa5]{" + min + "," + max + "}", str);
    }

    private static boolean matches(String regex, String str) {
        return str != null && Pattern.matches(regex, str);
    }

    /**
     * Two decimals with thousands separators, e.g. 1234567.8 gives "1,234,567.80".
     */
    public static String formatThousands(double number) {
        // Separator and decimal symbols come from the default locale; HALF_UP rounds a trailing 5
        // upward, for example 1234.125 gives "1,234.13".
        DecimalFormat format = new DecimalFormat("#,##0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }

    /**
     * Exactly two decimals, e.g. 3.456 gives "3.46" and 5 gives "5.00".
     */
    public static String formatTwoDecimals(double number) {
        DecimalFormat format = new DecimalFormat("0.00");
        // A negative number keeps its sign, for example -3.456 gives "-3.46".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }

    /**
     * Appends a query parameter, with "?" when the url has no query yet and "&" otherwise.
     */
    public static String appendParam(String url, String param) {
        // param is appended as given, with no encoding; for example "a?x=1" with "y=2" gives
        // "a?x=1&y=2".
        return url + (url.contains("?") ? "&" : "?") + param;
    }

    public static int parseIntOr(String str, int defValue) {
        try {
            // Surrounding spaces are trimmed; null, decimals such as "1.5" and values beyond the
            // int range all give defValue.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static double parseDouble(String str) {
        try {
            // Accepts any form Double.parseDouble accepts, such as "1e3" giving 1000.0; null or
            // bad text gives 0.
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String str) {
        try {
            // Same rules as parseDouble, at float precision.
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The int written in the object's text, or 0 when it is null or not an int.
     */
    public static int toInt(Object value) {
        // String.valueOf turns null into "null", which fails to parse and gives 0; an Integer 7
        // gives "7" and then 7.
        return parseIntOr(String.valueOf(value), 0);
    }
}
