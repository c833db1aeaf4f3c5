/*
 * Checks a 16 to 19 digit card number with the Luhn sum. It returns the string "true" or a
 * message, so callers compare the result against "true".
 */
package com.brameto.Android2020.custom;

/**
 * 银行卡号验证（Luhn校验）
 * 卡号有效时返回"true"，否则返回给用户看的提示语
 */
public class YinHangKaYanZheng {

    public static String luhmCheck(String cardNo) {
        if (cardNo == null || cardNo.length() == 0) {
            return "银行卡号不能为空";
        }
        if (!cardNo.matches("\\d+")) {
            return "银行卡号只能是数字";
        }
        if (cardNo.length() < 16 || cardNo.length() > 19) {
            return "银行卡号长度应为16到19位";
        }
        // 从最右一位起，偶数位乘2（大于9减9），全部相加后能被10整除即有效
        int sum = 0;
        boolean twice = false;
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int n = cardNo.charAt(i) - '0';
            if (twice) {
                n *= 2;
                // For example, a digit 8 doubles to 16 and is counted as 7.
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            twice = !twice;
        }
        if (sum % 10 != 0) {
            return "银行卡号有误,请核对后重新输入";
        }
        return "true";
    }
}
