/*
 * Returns str itself, or an empty string when str is null.
 */
package com.brameto.Android2020.GUtil;

public class StringUtils {

    /** null 转为空串 */
    public static String nullStrToEmpty(String str) {
        return str == null ? "" : str;
    }
}
