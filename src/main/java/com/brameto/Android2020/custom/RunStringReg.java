/*
 * Evaluates an arithmetic string with a recursive-descent parser over BigDecimal. cacComplex
 * removes spaces and hands the text to a Parser. The Parser's methods call each other from lowest
 * to highest precedence (expression, term, factor, number), and all of them advance one shared
 * cursor, pos. Because term consumes * and / before expression sees + or -, "12.5+3*2" is read as
 * 12.5+(3*2). Any character the grammar cannot use stops the descent, and cacComplex then rejects
 * the input unless pos has reached the end.
 */
package com.brameto.Android2020.custom;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 计算器键盘输入的四则运算表达式求值：支持 + - * /、小数、先乘除后加减。
 * 例如 "12.5+3*2" 得 "18.5"，"12." 得 "12"。表达式不完整（如 "12+"）或除以 0 时抛出异常。
 */
public class RunStringReg {

    /** 除法保留的小数位数 */
    private static final int DIVIDE_SCALE = 10;

    /**
     * @param expression 表达式
     * @return 结果数字的字符串（不用科学计数法）
     */
    public static String cacComplex(String expression) {
        Parser parser = new Parser(expression.replace(" ", ""));
        BigDecimal value = parser.expression();
        // expression() returns at the first character it cannot consume, so leftover text means
        // bad input. For example, "1.2.3" stops after "1.2" with pos at 3 of 5.
        if (parser.pos != parser.text.length()) {
            throw new IllegalArgumentException("表达式有误: " + expression);
        }
        // Zero is returned as "0" directly. A zero that carries a scale, such as 1/1-1 computed
        // with 10 decimal places, therefore never goes through stripTrailingZeros.
        if (value.signum() == 0) {
            return "0";
        }
        // toPlainString avoids exponent notation, so a value that stripTrailingZeros reduces to
        // 1.2E+3 still prints as "1200".
        return value.stripTrailingZeros().toPlainString();
    }

    private static class Parser {
        private final String text;
        private int pos = 0;

        Parser(String text) {
            this.text = text;
        }

        /** expression := term (('+' | '-') term)* */
        BigDecimal expression() {
            BigDecimal value = term();
            while (pos < text.length()) {
                char op = text.charAt(pos);
                if (op == '+') {
                    pos++;
                    value = value.add(term());
                } else if (op == '-') {
                    pos++;
                    value = value.subtract(term());
                } else {
                    break;
                }
            }
            return value;
        }

        /** term := factor (('*' | '/') factor)* */
        BigDecimal term() {
            BigDecimal value = factor();
            while (pos < text.length()) {
                char op = text.charAt(pos);
                if (op == '*') {
                    pos++;
                    value = value.multiply(factor());
                } else if (op == '/') {
                    pos++;
                    // Each quotient is rounded half-up to DIVIDE_SCALE places straight away, so
                    // 1/3*3 gives 0.9999999999, not 1. A zero divisor makes BigDecimal throw
                    // ArithmeticException.
                    value = value.divide(factor(), DIVIDE_SCALE, RoundingMode.HALF_UP);
                } else {
                    break;
                }
            }
            return value;
        }

        /** factor := ('+' | '-') factor | number */
        BigDecimal factor() {
            if (pos < text.length()) {
                char c = text.charAt(pos);
                if (c == '-') {
                    pos++;
                    // Unary signs recurse and bind tighter than * and /, so "--5" is 5 and "2*-3"
                    // is -6.
                    return factor().negate();
                }
                if (c == '+') {
                    pos++;
                    return factor();
                }
            }
            return number();
        }

        /** number := digits ['.' digits] | '.' digits；至少一位数字 */
        BigDecimal number() {
            int start = pos;
            boolean digit = false;
            boolean point = false;
            while (pos < text.length()) {
                char c = text.charAt(pos);
                if (c >= '0' && c <= '9') {
                    digit = true;
                } else if (c == '.' && !point) {
                    point = true;
                } else {
                    break;
                }
                pos++;
            }
            // At least one digit is required. "12+" reaches number() with pos equal to the length,
            // and a lone "." has no digit, so both throw here.
            if (!digit) {
                throw new IllegalArgumentException("表达式有误: " + text);
            }
            String number = text.substring(start, pos);
            // A trailing or leading point is normalised before parsing: "12." becomes "12" and
            // ".5" becomes "0.5".
            if (number.endsWith(".")) {
                number = number.substring(0, number.length() - 1);
            }
            if (number.startsWith(".")) {
                number = "0" + number;
            }
            return new BigDecimal(number);
        }
    }
}
