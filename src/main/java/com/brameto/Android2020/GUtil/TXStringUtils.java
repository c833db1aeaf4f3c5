/*
 * Rounds amounts to two decimals and checks that money text has the allowed format.
 */
package com.brameto.Android2020.GUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额与字符串工具
 */
public class TXStringUtils {

    /** 保留两位小数 */
    public static String format2(double value) {
        // Going through Double.toString keeps the decimal digits as written, so 2.675 rounds
        // half-up to 2.68 and not 2.67.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 金额显示：两位小数 */
    public static String formatPrice(String price) {
        // A null string throws NullPointerException and non-numeric text throws
        // NumberFormatException.
        return format2(Double.parseDouble(price));
    }

    public static String formatPrice(double price) {
        return format2(price);
    }

    /** 金额格式：整数或最多两位小数 */
    public static boolean decimal(String money) {
        // "12", "12.5" and "12.50" match; "12.", ".5", "-1" and "1.234" do not.
        return money != null && money.matches("\\d+(\\.\\d{1,2})?");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
