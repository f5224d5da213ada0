/*
 * Validates 15- or 18-character identity numbers. isValidIdCard rejects empty input and
 * 15-character input that is not all digits, then calls checkIdCard. checkIdCard checks the
 * embedded birth date of a 15-character number, or the weighted mod-11 check character of an
 * 18-character one, using computeCheckCode.
 */
package cn.branonex.drivingtest.utils;

import java.util.regex.Pattern;

public class IdCardUtils {
    final static int WEIGHTS[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    final static int CHECK_CODES[] = {1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    /**
     * Scratch buffer shared by every computeCheckCode call; its first 17 slots are overwritten
     * each time.
     */
    private static int[] digits = new int[18];

    public static boolean isValidIdCard(String idCard) {
        if (TextHelper.isNullOrEmpty((CharSequence) idCard)) {
            return false;
        }
        // Only 15-character input is tested for being all digits; 18-character input goes straight
        // to the check-character test, and any other length makes checkIdCard return 0, so the
        // result is false.
        if (idCard.length() == 15 && !matchesFormat(idCard)) {
            return false;
        }
        return checkIdCard(idCard) != 0;
    }

    public static int checkIdCard(String idCard) {
        int validFlag = 0; // 0为假,下面不成立,1为真
        if (idCard != null) {
            if (idCard.length() == 15) {
                // Characters 6 to 11 hold a two-digit-year birth date; prefixing "19" gives an
                // eight-character date, e.g. "491231" becomes "19491231".
                String birthday = "19" + idCard.substring(6, 12);
                if (TextHelper.isValidDate(birthday)) {
                    validFlag = 1;
                }
            } else if (idCard.length() == 18) {
                String verifyCode = idCard.substring(17, 18);
                // The last character must equal the computed one, ignoring case, so a lowercase
                // "x" passes.
                if (verifyCode.equalsIgnoreCase(computeCheckCode(idCard))) {
                    validFlag = 1;
                }
            }
        }
        return validFlag;
    }

    private static String computeCheckCode(String idcard) {
        int sum = 0;
        int mode = 0;
        if (idcard.length() == 18) {
            idcard = idcard.substring(0, 17);
        }
        if (idcard.length() == 17) {
            for (int i = 0; i < 17; i++) {
                final String substring = idcard.substring(i, i + 1);
                if ("-1".equalsIgnoreCase(substring)) {
                    return "";
                }
                digits[i] = TextHelper.parseIntSafe(substring);
            }
            for (int i = 0; i < 17; i++) {
                sum = sum + WEIGHTS[i] * digits[i];
            }
            // Example: a weighted sum of 35 gives 35 % 11 = 2, which maps to "X"; a remainder of 0
            // maps to "1" and 3 maps to "9" through CHECK_CODES.
            mode = sum % 11;

        }
        return (mode < 0) ? "" : (mode == 2 ? "X" : String.valueOf(CHECK_CODES[mode]));
    }

    private static boolean matchesFormat(String idcard) {
        final Pattern pat = Pattern.compile("\\d{15}");
        return pat.matcher(idcard).matches();
    }

}
