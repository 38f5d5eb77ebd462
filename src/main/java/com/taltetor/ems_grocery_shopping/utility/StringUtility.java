/*
 * Static string, number and formatting helpers, plus shared UI constants. The methods are
 * independent apart from a few calls between them. isValidString is the null-and-placeholder check
 * behind compareString, containsString, stringToInteger and toHtml. buildQuantityString parses its
 * decimal digits through stringToInteger. compactFractions runs every digit pattern through
 * getMatcherReplacement. toHtml decodes escapes with toUtf8 before stripping the outer characters.
 * No state is kept between calls beyond the constants.
 */
package com.taltetor.ems_grocery_shopping.utility;

import com.taltetor.utility.LogWrapper;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtility
{
    public final static String SUPPORT_EMAIL = "support@recipeapp.example";
    public final static String CONTACT_SUPPORT_EMAIL_SUBJECT = "RecipeApp for Android Support";
    public final static String SEARCH_RECIPE_BOX_HINT = "Search your favorites";
    public final static String SEARCH_BONUS_HINT = "Search Collections";
    public final static String SEARCH_OCCASION_HINT = "example: \"Thanksgiving\"";

    public final static String SUCCESS = "success";
    public static final String BUCKET = "bucket";
    public static final String PATHS = "paths";
    public static final String RECIPE_IDS = "recipe_ids";

    public final static int SWIPE_MIN_DISTANCE = 100;
    public final static int SWIPE_MAX_OFF_PATH = 250;
    public final static int SWIPE_THRESHOLD_VELOCITY = 100;

    /**
     * Case-sensitive form; the three-argument overload sets the null rules.
     */
    public static boolean equals(final String first, final String second) {
        return StringUtility.equals(first, second, false);
    }

    /**
     * Two nulls count as equal and exactly one null as unequal. Otherwise compareTo or
     * compareToIgnoreCase decides, so "Abc" and "aBC" match only when ignoreCase is true.
     */
    public static boolean equals(final String first, final String second, final boolean ignoreCase) {
        boolean isEqual = true;

        if (first != null || second != null) {
            if (first == null) {
                isEqual = false;
            } else if (second == null) {
                isEqual = false;
            } else if (ignoreCase == true) {
                if (first.compareToIgnoreCase(second) != 0) {
                    isEqual = false;
                }
            } else {
                if (first.compareTo(second) != 0) {
                    isEqual = false;
                }
            }
        }

        return isEqual;
    }

    /**
     * Renders an amount as a whole part plus a single-character fraction. The value is rounded to
     * three decimals and those digits select the glyph: 2.5 gives "2.500", fraction 500, result "2
     * ½"; 0.3333 gives "0.333", no whole part since it is 0, result "⅓". Decimals that match no
     * case, such as 1.1, keep only the whole number "1".
     */
    public static String buildQuantityString(double qty) {
        int quantity = (int) qty;
        String qtyStr = "";
        // A whole part is added only when positive, so zero and negative amounts start empty.
        if (quantity > 0) qtyStr = String.valueOf(quantity) + " ";
        // Locale.US forces a dot separator, so the split on the dot below works under any default
        // locale.
        String quantityStr = String.format(Locale.US, "%.3f", qty);
        String[] qtyArr = quantityStr.split("\\.");
        int fraction = (qtyArr.length == 2)? StringUtility.stringToInteger(qtyArr[1], 0) : 0;
        if (fraction > 0) {
            switch(fraction)
            {
                case 125:
                    qtyStr += "\u215b";
                    break;

                case 250:
                    qtyStr += "\u00bc";
                    break;

                case 333:
                    qtyStr += "\u2153";
                    break;

                case 375:
                    qtyStr += "\u215c";
                    break;

                case 500:
                    qtyStr += "\u00bd";
                    break;

                case 625:
                    qtyStr += "\u215d";
                    break;

                case 666:
                // Accepts 666 as well as 667, so both 0.666 and the rounded 0.6667 give two
                // thirds.
                case 667:
                    qtyStr += "\u2154";
                    break;

                case 750:
                    qtyStr += "\u00be";
                    break;

                case 875:
                    qtyStr += "\u215e";
                    break;

                default:
                    break;
            }
        }
        // Drops the trailing space left when a whole part had no matching fraction.
        qtyStr = qtyStr.trim();
        return qtyStr;
    }

    /**
     * Upper-cases the first letter of each space-separated word and leaves the rest unchanged.
     * Runs of spaces collapse to one because empty tokens are skipped, e.g. "  hello   world "
     * becomes "Hello World". Expects a non-null string.
     */
    public static String capitalizeFirstLetter(String str)
    {
        String []strArray = str.trim().split(" ");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strArray.length; i++) {
            if (strArray[i].trim().length() > 0) {
                String cap = Character.toUpperCase(strArray[i].trim().charAt(0)) + strArray[i].trim().substring(1);
                builder.append(cap);
                if (i < strArray.length - 1) {
                    builder.append(' ');
                }
            }
        }
        return builder.toString();
    }

    //replace "n/d" to single character fractions
    public static String compactFractions(String str) {
        // The first pass handles a number, optional whitespace and a fraction, keeping the number
        // and dropping the space, so "2 1/2 cups" becomes "2½ cups". Null and empty input come
        // back unchanged.
        if (str != null && str.length() > 0) {
            Pattern p = Pattern.compile("([0-9]+)\\s*1/2");
            str = getMatcherReplacement(p, str, "\u00BD");
            p = Pattern.compile("([0-9]+)\\s*1/3");
            str = getMatcherReplacement(p, str, "\u2153");
            p = Pattern.compile("([0-9]+)\\s*2/3");
            str = getMatcherReplacement(p, str, "\u2154");
            p = Pattern.compile("([0-9]+)\\s*1/4");
            str = getMatcherReplacement(p, str, "\u00BC");
            p = Pattern.compile("([0-9]+)\\s*3/4");
            str = getMatcherReplacement(p, str, "\u00BE");
            p = Pattern.compile("([0-9]+)\\s*1/8");
            str = getMatcherReplacement(p, str, "\u215B");
            p = Pattern.compile("([0-9]+)\\s*3/8");
            str = getMatcherReplacement(p, str, "\u215C");
            p = Pattern.compile("([0-9]+)\\s*5/8");
            str = getMatcherReplacement(p, str, "\u215D");
            p = Pattern.compile("([0-9]+)\\s*7/8");
            str = getMatcherReplacement(p, str, "\u215E");
            // Second pass converts fractions with no number in front, which the first pass leaves
            // alone, so "1/4 tsp" becomes "¼ tsp".
            str = str.replaceAll("1/2","\u00BD");
            str = str.replaceAll("1/3","\u2153");
            str = str.replaceAll("2/3","\u2154");
            str = str.replaceAll("1/4","\u00BC");
            str = str.replaceAll("3/4","\u00BE");
            str = str.replaceAll("1/8","\u215B");
            str = str.replaceAll("3/8","\u215C");
            str = str.replaceAll("5/8","\u215D");
            str = str.replaceAll("7/8","\u215E");
        }
        return str;
    }

    /**
     * Unlike equals, two nulls give false: both strings must pass isValidString and match exactly.
     */
    public static boolean compareString(String strA, String strB) {
        return (isValidString(strA) && isValidString(strB) && (strA.compareTo(strB) == 0));
    }

    /**
     * The argument order is inverted: the result is true when strB contains strA, and false if
     * either fails isValidString.
     */
    public static boolean containsString(String strA, String strB) {
        boolean contains = false;
        if (isValidString(strA) && isValidString(strB)) {
            contains = strB.contains(strA);
        }
        return contains;
    }

    // convert InputStream to String
    public static String convertInputStreamToString(InputStream inputStream) throws IOException
    {
        // Reads with the platform default charset. readLine strips line terminators, so lines are
        // joined with no separator. The stream is closed even when reading throws.
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            inputStream.close();
        }
        return result;
    }

    /**
     * Counts non-overlapping occurrences from the length lost when all are removed:
     * count("banana", "an") is (6 - 2) / 2 = 2.
     */
    public static int count(String string, String SubString) {
        return (string.length() - string.replace(SubString, "").length()) / SubString.length() ;
    }

    /**
     * Rolling polynomial hash over the characters, reduced modulo 100000 at each step and returned
     * as decimal text. With seed 31, "ab" gives 31*1+97=128, then 31*128+98=4066, so "4066".
     */
    public static String encode(String key, int seed)
    {
        long hash = 1;
        for (int i = 0; i < key.length(); i++) {
            hash = ((seed * hash) + key.charAt(i)) % 100000;
        }
        return Long.toString(hash);
    }

    /**
     * Returns the text between the first start marker and the next end marker after it, e.g.
     * "a[b]c" with "[" and "]" gives "b". The result is empty when either marker is missing or the
     * end occurs only before the start.
     */
    public static String getBetweenStrings(String text, String start, String end) {
        String result = "";
        try {
            // Look for the end marker only in the text after the start marker.
            if (text.contains(start) && text.contains(end)) {
                result = text.substring(text.indexOf(start) + start.length(), text.length());
                return result.indexOf(end) >= 0 ? result.substring(0, result.indexOf(end)) : "";
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Rebuilds str with each match replaced by its captured digits plus frag. appendReplacement
     * treats $ and backslash specially; the digits and fraction glyphs passed here contain
     * neither.
     */
    private static String getMatcherReplacement(Pattern p, String str, String frag)
    {
        Matcher m = p.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, m.group(1) + frag);
        }
        // Copies the text after the last match; without this step the tail of the string would be
        // lost.
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Applies form URL encoding in UTF-8, so spaces become "+" and reserved characters become
     * percent escapes. It returns empty only if UTF-8 were unsupported.
     */
    public static String htmlSafeString(String s) {
        try {
            s = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            return "";
        }
        return s;
    }

    public static String integerToString(int i)
    {
        return Integer.toString(i);
    }

    /**
     * Drops a trailing ".0" so whole values print as integers: 3.0f gives "3", while 3.5f stays
     * "3.5".
     */
    public static String integerify(Float f)
    {
        String floatString = String.valueOf(f);
        if (floatString.endsWith(".0"))
        {
            floatString = floatString.substring(0, floatString.length() - 2);
        }
        return floatString;
    }

    /**
     * Parses only to test the format, logging the parsed value at verbose level.
     */
    public static boolean isDouble(String strA) {
        try {
            double d = Double.parseDouble(strA);
            LogWrapper.v("StringUtility", strA, d);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * A null argument makes parseInt throw NumberFormatException, so null returns false.
     */
    public static boolean isInteger(String strA) {
        try {
            int i = Integer.parseInt(strA);
            LogWrapper.v("StringUtility", strA, i);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Null, and the words "null" or "undefined" after trimming, are invalid. The empty string and
     * blank strings count as valid.
     */
    public static boolean isValidString(String str)
    {
        boolean isValid = true;

        if (str == null) {
            isValid = false;
        } else {
            str = str.trim();
            if (str.equals("null") || str.equals("undefined")) {
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Returns the hex MD5 of the string's bytes in the platform default charset as 32 lowercase
     * characters, or null if the digest is unavailable.
     */
    public static String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");

            StringBuilder b = new StringBuilder();
            // %02X pads each byte to two digits, and Formatter adds 256 to negative bytes, so each
            // byte prints as exactly two hex digits.
            for (byte mdbyte : digest.digest(s.getBytes())) {
                b.append(String.format("%02X", mdbyte));
            }
            return b.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Right-pads with spaces up to desiredLength, e.g. "ab" to 4 gives "ab  ". Longer strings
     * return unchanged.
     */
    public static String padString(String str, int desiredLength) {
        while (str.length() < desiredLength) {
            str += " ";
        }
        return str;
    }

    public static String remove(String strRemovingFrom, String strToRemove) {
        return strRemovingFrom.replace(strToRemove, "");
    }

    /**
     * The regex "\\\\" matches one backslash, so every backslash is removed.
     */
    public static String removeEscapeCharacters(String str) {
        return str.replaceAll("\\\\", "");
    }

    /**
     * Pattern "#.00" always shows two decimals but omits a leading zero: 2.5 gives "2.50" and 0.5
     * gives ".50". DecimalFormat rounds half-even and uses the default locale's decimal separator.
     */
    public static String roundCost(double price) {
        DecimalFormat currencyform = new DecimalFormat("#.00");
        return currencyform.format(price);
    }

    /**
     * Falls back to defaultValue for strings that fail isValidString or do not parse as an int.
     */
    public static int stringToInteger(final String str, final int defaultValue) {
        int result = defaultValue;
        if (StringUtility.isValidString(str)) {
            try {
                result = Integer.parseInt(str);
            } catch (NumberFormatException ignored) {
                // Intentionally empty, just use default value.
            }
        }
        return result;
    }

    /**
     * Null or non-numeric text makes Long.valueOf throw NumberFormatException, which is logged
     * before defaultValue is returned.
     */
    public static long stringToLong(final String str, final long defaultValue) {
        long result = defaultValue;
        try {
            result = Long.valueOf(str);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes backslash-u escapes, then drops the first and last characters (expected to be
     * surrounding quotes). It then removes literal backslash-n pairs and turns backslash-quote
     * into a quote. Returns null when the decoded text fails isValidString.
     */
    public static String toHtml(String rawString)
    {
        String utf8String = toUtf8(rawString);
        String strToReturn = null;
        if (isValidString(utf8String)) {
            strToReturn = utf8String.substring(1,utf8String.length() - 1).replace("\\n","").replace("\\\"","\"");
        }
        return strToReturn;
    }

    public static String toUtf8(String s)
    {
        //goes through the string and turns hex string characters to utf8 characters
        int found = s.indexOf("\\u");
        // Each match needs six characters: backslash, u and four hex digits. After a replacement
        // the search restarts from the beginning, while a non-hex chunk is skipped by searching
        // past it. For example the escape with 0041 becomes "A".
        while((found > -1) && (found <= (s.length() - 6)))
        {
            String chunk = s.substring((found+2),(found+6));
            int decimal;
            try {
                decimal = Integer.parseInt(chunk, 16);
            } catch (NumberFormatException e) {
                found = s.indexOf("\\u", found + 2);
                continue;
            }
            // Four hex digits cover 0 to FFFF, which fits in one char.
            char utf8Char = (char) decimal;
            s = s.substring(0, found) + utf8Char + s.substring(found+6);
            found = s.indexOf("\\u");
        }
        return s;
    }

    /**
     * Keeps the first truncateCount characters; shorter strings are returned as they are.
     */
    public static String truncate(String stringToTruncate, int truncateCount) {
        if (stringToTruncate.length() > truncateCount) {
            stringToTruncate = stringToTruncate.substring(0, truncateCount);
        }

        return stringToTruncate;
    }
}
