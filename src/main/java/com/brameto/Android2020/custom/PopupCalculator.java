/*
 * Shows a bottom PopupWindow keypad. It keeps an arithmetic expression in a caller-supplied
 * content TextView and the evaluated amount in a result TextView. Each key builds a new expression
 * from the current content through appendDigit, appendPoint or appendOperator, and these return
 * null to reject the key. show then trims trailing operators and points, evaluates what is left
 * and writes both views. setContentText and setResultText must be called before any key is
 * pressed, since onClick uses those views directly.
 */
package com.brameto.Android2020.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameto.Android2020.GUtil.TXStringUtils;
import com.brameto.Android2020.R;

/**
 * 记一笔时的金额键盘：从页面底部弹出，有数字、小数点、加减乘除、删除、清零和完成。
 * 每按一键，算式写进内容 TextView（setContentText），算出的金额（两位小数）写进结果 TextView（setResultText）。
 * 每个数最多两位小数，金额超过 99999999 时不再接受输入（删除除外）；两者初始都是 "0.00"。
 */
public class PopupCalculator implements View.OnClickListener {

    /**
     * ZERO also marks the untouched state. Content equal to it means nothing has been typed, so
     * the first digit, point or operator starts fresh instead of appending.
     */
    private static final String ZERO = "0.00";
    private static final double MAX_AMOUNT = 99999999d;
    /**
     * The characters that split content into numbers. × and ÷ are the display forms and are
     * swapped for * and / only when evaluating.
     */
    private static final String OPERATORS = "+-×÷";

    private final Activity activity;
    private final View parentView;
    private PopupWindow popup;
    private TextView tvContent;
    private TextView tvResult;

    public PopupCalculator(Activity activity, View parentView) {
        this.activity = activity;
        this.parentView = parentView;
        popupShow();
    }

    /** 键盘显示时收起，收起时显示 */
    public void setPopupDisplay() {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /** 显示算式的 TextView */
    public void setContentText(TextView tvContent) {
        this.tvContent = tvContent;
    }

    /** 显示金额的 TextView */
    public void setResultText(TextView tvResult) {
        this.tvResult = tvResult;
    }

    private void popupShow() {
        popup = new PopupWindow(activity);
        View content = activity.getLayoutInflater().inflate(R.layout.popup_show_calculator, null);
        popup.setWidth(LayoutParams.MATCH_PARENT);
        popup.setHeight(LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        // 不抢焦点：键盘开着时仍可填备注、选时间、点保存
        popup.setFocusable(false);
        popup.setOutsideTouchable(false);
        popup.setContentView(content);
        int[] ids = new int[] {
            R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7,
            R.id.btn8, R.id.btn9, R.id.btnPoint, R.id.btnAdd, R.id.btnSubtract, R.id.btnMultiply,
            R.id.btnDivide, R.id.btnDelete, R.id.btnClear, R.id.btnDone
        };
        for (int i = 0; i < ids.length; i++) {
            // Every listed id has to exist in popup_show_calculator, since the found view is used
            // directly.
            content.findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnDone) {
            popup.dismiss();
            return;
        }
        if (id == R.id.btnClear) {
            tvContent.setText(ZERO);
            tvResult.setText(ZERO);
            return;
        }
        String content = tvContent.getText().toString();
        boolean backspace = false;
        if (id == R.id.btnDelete) {
            backspace = true;
            // Deleting from one-character content, or from ZERO, resets to ZERO, so content is
            // never empty. backspace lets show accept the result even when it is above MAX_AMOUNT.
            content = content.length() <= 1 || content.equals(ZERO) ? ZERO : content.substring(0, content.length() - 1);
        } else if (id == R.id.btnPoint) {
            content = appendPoint(content);
        } else if (id == R.id.btnAdd) {
            content = appendOperator(content, '+');
        } else if (id == R.id.btnSubtract) {
            content = appendOperator(content, '-');
        } else if (id == R.id.btnMultiply) {
            content = appendOperator(content, '×');
        } else if (id == R.id.btnDivide) {
            content = appendOperator(content, '÷');
        } else {
            // Digit keys land here, and the digit is the button's own label. Each digit button
            // must therefore be a TextView whose text is exactly that digit.
            content = appendDigit(content, ((TextView) v).getText().toString());
        }
        // null means the key was rejected, and both views stay as they were.
        if (content != null) {
            show(content, backspace);
        }
    }

    /** 末尾那个数（最后一个运算符之后的部分） */
    private static String lastNumber(String content) {
        int i = content.length() - 1;
        // Scans back to the last operator; with none, i ends at -1 and the whole content is
        // returned. "12+3.5" gives "3.5", and "12+" gives an empty string.
        while (i >= 0 && OPERATORS.indexOf(content.charAt(i)) < 0) {
            i--;
        }
        return content.substring(i + 1);
    }

    /** 加一位数字；已有两位小数时不接受（返回 null） */
    private static String appendDigit(String content, String digit) {
        if (content.equals(ZERO)) {
            return digit;
        }
        String number = lastNumber(content);
        int point = number.indexOf('.');
        // Counts the digits after the point. In "3.25" the point is at 1 and 4 - 1 - 1 = 2, so a
        // third decimal is refused.
        if (point >= 0 && number.length() - point - 1 >= 2) {
            return null;
        }
        // Example: "5+0" followed by 7 gives "5+7" rather than "5+07".
        if (number.equals("0")) {
            // "0" 后直接按数字时替换掉 0
            return content.substring(0, content.length() - 1) + digit;
        }
        return content + digit;
    }

    /** 加小数点；末尾的数已有小数点时不接受（返回 null） */
    private static String appendPoint(String content) {
        if (content.equals(ZERO)) {
            return "0.";
        }
        String number = lastNumber(content);
        // An empty last number means the content ends in an operator, so "3+" becomes "3+0.".
        if (number.length() == 0) {
            return content + "0.";
        }
        if (number.indexOf('.') >= 0) {
            return null;
        }
        return content + ".";
    }

    /** 加运算符；末尾已是运算符时替换它，末尾的小数点去掉 */
    private static String appendOperator(String content, char operator) {
        if (content.equals(ZERO)) {
            // Starting from ZERO, an operator applies to 0, so + gives "0+".
            return "0" + operator;
        }
        char last = content.charAt(content.length() - 1);
        // Only one trailing character is stripped. "3+" followed by × gives "3×", and "3."
        // followed by + gives "3+".
        if (OPERATORS.indexOf(last) >= 0 || last == '.') {
            content = content.substring(0, content.length() - 1);
        }
        return content + operator;
    }

    /** 算出金额并显示；超出上限时保持原样，算不出（如除数还是 0）时金额显示 0.00 */
    private void show(String content, boolean backspace) {
        String expression = content;
        // Drops trailing operators and points so the expression is complete. "12+3." is evaluated
        // as "12+3", while the content view still shows "12+3.".
        while (expression.length() > 0
                && (OPERATORS.indexOf(expression.charAt(expression.length() - 1)) >= 0
                || expression.endsWith("."))) {
            expression = expression.substring(0, expression.length() - 1);
        }
        expression = expression.replace('×', '*').replace('÷', '/');
        double value;
        try {
            // Any exception from the evaluation or the parse sets the amount to 0 instead of
            // ending the key press.
            value = Double.parseDouble(RunStringReg.cacComplex(expression));
        } catch (Exception e) {
            value = 0;
        }
        // Returning here leaves both views unchanged, so the key is discarded. Example: 99999999
        // followed by 9 would give 999999999 and is dropped. Deletes always go through, so an
        // over-cap value can be reduced.
        if (value > MAX_AMOUNT && !backspace) {
            return;
        }
        tvContent.setText(content);
        tvResult.setText(TXStringUtils.format2(value));
    }
}
