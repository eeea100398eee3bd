/*
 * Checks and formats account text for the login and bind screens: emptiness, e-mail and phone
 * patterns, whether a country id counts as domestic, masking for display, sex from an id number,
 * and regex lookup. The domestic checks build on isEmpty, so a blank or missing country id counts
 * as the mainland.
 */
package com.evdavan.sdk.util;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text checks of the login and bind screens. */
public class StringUtils {
    /** Country id of the mainland (+86). */
    private static final String DOMESTIC_ID = "1";

    public static boolean isEmpty(String s) {
        // Whitespace-only text and the literal string "null" also count as empty.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isEmail(String s) {
        return !isEmpty(s) && s.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isPhoneNumber(String s) {
        // Exactly 11 digits starting with 1, with no + or country prefix.
        return !isEmpty(s) && s.matches("^1\\d{10}$");
    }

    /** Mainland numbers have 11 digits starting with 1; others 5 to 15 digits. */
    public static boolean isValidPhone(String countryId, String phone) {
        if (isEmpty(phone)) {
            return false;
        }
        // E.g. country "1" with 13812345678 passes; country "44" with 123 fails, while 12345
        // passes the 5 to 15 digit rule.
        return isDomesticArea(countryId) ? isPhoneNumber(phone) : phone.matches("^\\d{5,15}$");
    }

    public static boolean isDomesticArea(String countryId) {
        return isEmpty(countryId) || DOMESTIC_ID.equals(countryId);
    }

    public static boolean isOverseasCountryId(String countryId) {
        return !isDomesticArea(countryId);
    }

    public static boolean isPhoneCountryChanged(String oldCountryId, String newCountryId) {
        // True only when one id is domestic and the other is not, so going from "" to "1" is no
        // change because both count as domestic.
        return isDomesticArea(oldCountryId) != isDomesticArea(newCountryId);
    }

    public static String formatAccount(String account) {
        return account == null ? "" : account.trim();
    }

    /** 13812345678 -> 138****5678; a@b.com -> a***@b.com. */
    public static String maskAccount(String account) {
        if (isEmpty(account)) {
            return "";
        }
        int at = account.indexOf('@');
        // at > 0 skips text that starts with @, and such text falls through to the length rule.
        if (at > 0) {
            return account.charAt(0) + "***" + account.substring(at);
        }
        // Text without @ that has 7 characters or fewer comes back unmasked.
        if (account.length() > 7) {
            return account.substring(0, 3) + "****" + account.substring(account.length() - 4);
        }
        return account;
    }

    /** 1 male, 2 female, from the 17th digit of an 18-digit id number; 0 when unknown. */
    public static int getSexFromIdNumber(String idNumber) {
        if (idNumber == null || idNumber.length() != 18 || !Character.isDigit(idNumber.charAt(16))) {
            return 0;
        }
        // E.g. the digit 7 at index 16 is odd and gives 1; the digit 4 gives 2.
        return (idNumber.charAt(16) - '0') % 2 == 1 ? 1 : 2;
    }

    public static String match(String regex, String text, boolean ignoreCase) {
        Matcher m = Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE : 0).matcher(text);
        // Gives the first match anywhere in the text, or null; the pattern is compiled again on
        // every call.
        return m.find() ? m.group() : null;
    }

    public static String uriToPath(Uri uri) {
        return uri == null ? null : uri.getPath();
    }
}
