/*
 * Shows a full-screen PopupWindow keypad for entering one non-negative number. The typed text is
 * held in input and mirrored into tvCalculatorResult, which shows "0" while input is empty.
 * setPopupDisplay toggles the popup; when opening, it seeds input with the given value and marks
 * it as a preset. press applies the digit limits to each key. confirm hands the cleaned input to
 * OnResult and closes the popup.
 */
package com.brameto.Android2020.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;

/**
 * 设置预算用的数字键盘：0-9、小数点、删除、清空、确定。
 * 最多两位小数，整数部分最多8位；确定时把输入的数字交给 OnResult（未输入时交出空串）。
 */
public class PopupCalculator2 implements View.OnClickListener {

    public interface OnResult {
        void onResult(String result);
    }

    /** 整数部分最多位数（99999999） */
    private static final int MAX_INTEGER_DIGITS = 8;
    /** 小数最多位数 */
    private static final int MAX_DECIMAL_DIGITS = 2;

    private Activity activity;
    private View parentView;
    private PopupWindow popup;
    private TextView tvCalculatorResult;
    private OnResult onResult;
    /** 当前输入 */
    private String input = "";
    /** 显示的是预置值，按数字键时先清掉 */
    private boolean isPreset = false;

    public PopupCalculator2(Activity activity, View parentView) {
        this.activity = activity;
        this.parentView = parentView;
        popupShow();
    }

    public void setOnResult(OnResult onResult) {
        this.onResult = onResult;
    }

    /**
     * 显示键盘，预置为 value（"0" 表示未设置）
     */
    public void setPopupDisplay(String value) {
        if (popup.isShowing()) {
            popup.dismiss();
            return;
        }
        // A null or "0" value starts with empty input, so the display shows "0".
        input = value == null || value.equals("0") ? "" : value;
        // With a preset of "150", pressing 7 gives "7" rather than "1507". Delete and clear keep
        // working on the preset text itself.
        isPreset = true;
        showInput();
        popup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    private void popupShow() {
        popup = new PopupWindow(activity);
        View content = activity.getLayoutInflater().inflate(R.layout.popup_show_calculator2, null);
        popup.setWidth(LayoutParams.MATCH_PARENT);
        // The popup covers the whole screen, so taps outside the keypad land on rlParent, which
        // closes it. llKeypad has its own listener, which takes taps between keys so they do not
        // reach rlParent.
        popup.setHeight(LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setContentView(content);
        tvCalculatorResult = (TextView) content.findViewById(R.id.tvCalculatorResult);
        int[] ids = new int[] {
            R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7,
            R.id.btn8, R.id.btn9, R.id.btnPoint, R.id.btnDelete, R.id.btnClear, R.id.btnOk,
            R.id.rlParent, R.id.llKeypad
        };
        for (int i = 0; i < ids.length; i++) {
            content.findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn0) {
            press('0');
        } else if (id == R.id.btn1) {
            press('1');
        } else if (id == R.id.btn2) {
            press('2');
        } else if (id == R.id.btn3) {
            press('3');
        } else if (id == R.id.btn4) {
            press('4');
        } else if (id == R.id.btn5) {
            press('5');
        } else if (id == R.id.btn6) {
            press('6');
        } else if (id == R.id.btn7) {
            press('7');
        } else if (id == R.id.btn8) {
            press('8');
        } else if (id == R.id.btn9) {
            press('9');
        } else if (id == R.id.btnPoint) {
            press('.');
        } else if (id == R.id.btnDelete) {
            isPreset = false;
            if (input.length() > 0) {
                input = input.substring(0, input.length() - 1);
            }
            showInput();
        } else if (id == R.id.btnClear) {
            isPreset = false;
            input = "";
            showInput();
        } else if (id == R.id.btnOk) {
            confirm();
        } else if (id == R.id.rlParent) {
            // 点键盘外的空白处关闭
            popup.dismiss();
        }
        // llKeypad：点键盘空隙不做处理
    }

    private void press(char key) {
        // The first digit or point discards a preset. With preset "88", pressing the point key
        // gives "0.".
        String text = isPreset ? "" : input;
        isPreset = false;
        int point = text.indexOf('.');
        if (key == '.') {
            if (point >= 0) {
                return;
            }
            // A point on empty input becomes "0.", so a number never starts with a point.
            text = text.length() == 0 ? "0." : text + ".";
        } else if (point >= 0) {
            // Example: in "12.5" the point is at 2, and 4 - 2 - 1 = 1 decimal, so one more digit
            // is allowed. "12.50" refuses further digits.
            if (text.length() - point - 1 >= MAX_DECIMAL_DIGITS) {
                return;
            }
            text += key;
        } else if (text.equals("0")) {
            text = String.valueOf(key);
        } else {
            // Without a point the whole text is the integer part. At 8 digits, such as 99999999,
            // more digits are refused but a point is still accepted.
            if (text.length() >= MAX_INTEGER_DIGITS) {
                return;
            }
            text += key;
        }
        input = text;
        showInput();
    }

    private void showInput() {
        tvCalculatorResult.setText(input.length() == 0 ? "0" : input);
    }

    private void confirm() {
        String result = input;
        // A trailing point is dropped, so "12." is returned as "12". Empty input is returned as an
        // empty string without parsing.
        if (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        if (result.length() > 0) {
            try {
                // Parsed only to check the format. The string itself, not the double, is what
                // OnResult receives.
                Double.parseDouble(result);
            } catch (NumberFormatException e) {
                ToastUtil.showMessage("输入有误！");
                return;
            }
        }
        popup.dismiss();
        if (onResult != null) {
            onResult.onResult(result);
        }
    }
}
