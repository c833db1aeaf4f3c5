/*
 * Adds input filters to an EditText by appending them to its current filter array, so limits set
 * earlier stay in force.
 */
package com.brameto.Android2020.GUtil;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入框过滤：过滤器叠加，不替换已有的
 */
public class EdieTextUtils {

    /** 只允许中文、字母和数字 */
    public static void limitSpecialCharacters(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Character.isLetterOrDigit is true for Chinese characters as well as for
                    // Latin letters and digits, so spaces, punctuation and symbols are removed.
                    if (Character.isLetterOrDigit(c)) {
                        sb.append(c);
                    }
                }
                // Returning null makes Android accept the input unchanged; a non-null string
                // replaces the inserted text, so pasting "a b!" inserts "ab".
                return sb.length() == end - start ? null : sb.toString();
            }
        });
    }

    /** 最多 max 个字符 */
    public static void limitNumberOfCharacters(EditText editText, int max) {
        addFilter(editText, new InputFilter.LengthFilter(max));
    }

    /**
     * Copies the current filters into an array one longer and puts the new filter last; calling
     * the same limit twice adds it twice.
     */
    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
