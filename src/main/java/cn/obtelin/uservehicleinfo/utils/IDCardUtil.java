package cn.obtelin.uservehicleinfo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks 18-character resident ID numbers (GB 11643): 17 digits, then the ISO 7064 MOD 11-2
 * check character.
 */
public class IDCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True for 17 digits holding a real birth date (positions 7–14, yyyyMMdd, from 1900 up to
     * today) followed by the right check character; a lower-case 'x' counts as 'X'.
     */
    public static boolean is18ByteIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        if (!isBirthDate(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CHARS[sum % 11];
    }

    private static boolean isBirthDate(String yyyyMMdd) {
        if (Integer.parseInt(yyyyMMdd.substring(0, 4)) < 1900) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
