/*
 * Validates an 18-character identity number in stages and returns either the number itself or the
 * message for the first check that fails. Callers must compare the result with the input to tell
 * success from failure. The format check runs first because the birth-date and checksum steps
 * assume 17 leading digits.
 */
package com.brameto.Android2020.custom;

import java.util.Calendar;

/**
 * 身份证号码验证（18位居民身份证）
 * 号码有效时返回号码本身，否则返回给用户看的提示语
 */
public class ShenFenYanZheng {

    /** 前17位的加权因子 */
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和对11取余后对应的校验码 */
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static String validate_effective(String idNo) {
        if (idNo == null || idNo.length() == 0) {
            return "身份证号码不能为空";
        }
        if (idNo.length() != 18) {
            return "身份证号码应为18位";
        }
        if (!idNo.matches("\\d{17}[0-9Xx]")) {
            return "身份证号码前17位应为数字,最后一位为数字或X";
        }
        // Characters at indexes 6 to 13 hold the yyyyMMdd birth date.
        if (!isBirthday(idNo.substring(6, 14))) {
            return "身份证号码中的出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * WEIGHT[i];
        }
        // The weighted digit sum modulo 11 indexes CHECK_CODE. A sum of 100 gives 100 % 11 = 1, so
        // the last character must equal CHECK_CODE[1]. Upper-casing lets a lower-case x pass.
        if (CHECK_CODE[sum % 11] != Character.toUpperCase(idNo.charAt(17))) {
            return "身份证号码无效,请输入正确的身份证号码";
        }
        return idNo;
    }

    /**
     * yyyyMMdd是否为1900年以后、今天以前的真实日期
     */
    private static boolean isBirthday(String date) {
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar birthday = Calendar.getInstance();
        birthday.clear();
        // Calendar months are zero-based, hence month - 1. The month's real length is read while
        // the day is 1, so a day of 30 in February fails.
        birthday.set(year, month - 1, 1);
        if (day > birthday.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        birthday.set(Calendar.DAY_OF_MONTH, day);
        // A date later than the current moment is rejected. Today passes, because the birthday's
        // time of day is midnight.
        return !birthday.after(Calendar.getInstance());
    }
}
