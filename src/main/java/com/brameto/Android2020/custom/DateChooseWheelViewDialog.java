/*
 * Builds a bottom Dialog with five WheelViews for year, month, day, hour and minute. Each wheel is
 * backed by a NumberAdapter that maps an index to the integer min + index. The constructor sets
 * every wheel to the current time. A shared listener on the year and month wheels calls
 * updateDays, which resizes the day adapter to that month's length. On OK the selected values are
 * formatted and passed to DateChooseInterface after the dialog closes; cancel only dismisses.
 */
package com.brameto.Android2020.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brameto.Android2020.R;
import com.brameto.Android2020.widget.OnWheelChangedListener;
import com.brameto.Android2020.widget.OnWheelClickedListener;
import com.brameto.Android2020.widget.WheelAdapter;
import com.brameto.Android2020.widget.WheelView;
import com.brameto.Android2020.widget.adapters.WheelViewAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期和时间的对话框：年、月、日、时、分五个滚轮，初始为当前时间。
 * 点“确定”把选中的时间以 "yyyy-MM-dd HH:mm" 交给 DateChooseInterface；点“取消”只关闭，不回调。
 */
public class DateChooseWheelViewDialog implements View.OnClickListener {

    public interface DateChooseInterface {
        /**
         * time has the form yyyy-MM-dd HH:mm. This class always passes false for longTimeChecked.
         */
        void getDateTime(String time, boolean longTimeChecked);
    }

    /** 年份滚轮从今年往前的年数 */
    private static final int YEARS_BACK = 20;

    private final DateChooseInterface dateChooseInterface;
    private final Dialog dialog;
    private final TextView tvDateTitle;
    private final WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute;
    private final NumberAdapter yearAdapter, monthAdapter, dayAdapter, hourAdapter, minuteAdapter;

    public DateChooseWheelViewDialog(Activity context, DateChooseInterface dateChooseInterface) {
        this.dateChooseInterface = dateChooseInterface;
        // The dialog, its views and its click wiring are created once here. The same Dialog is
        // reused on every showDateChooseDialog call, so wheel positions carry over between
        // showings.
        dialog = new Dialog(context, R.style.alert_dialog);
        dialog.setContentView(R.layout.dialog_date_choose);
        dialog.setCanceledOnTouchOutside(true);

        tvDateTitle = (TextView) dialog.findViewById(R.id.tvDateTitle);
        wvYear = (WheelView) dialog.findViewById(R.id.wvYear);
        wvMonth = (WheelView) dialog.findViewById(R.id.wvMonth);
        wvDay = (WheelView) dialog.findViewById(R.id.wvDay);
        wvHour = (WheelView) dialog.findViewById(R.id.wvHour);
        wvMinute = (WheelView) dialog.findViewById(R.id.wvMinute);
        dialog.findViewById(R.id.tvDateCancel).setOnClickListener(this);
        dialog.findViewById(R.id.tvDateOk).setOnClickListener(this);

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // If this year is Y, the wheel lists Y - 20 to Y, 21 entries, so no future year can be
        // chosen.
        yearAdapter = new NumberAdapter(context, year - YEARS_BACK, year, "%d年");
        monthAdapter = new NumberAdapter(context, 1, 12, "%02d月");
        // The day wheel starts with the length of the current month. updateDays only corrects it
        // once the year or month wheel changes.
        dayAdapter = new NumberAdapter(context, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日");
        hourAdapter = new NumberAdapter(context, 0, 23, "%02d时");
        minuteAdapter = new NumberAdapter(context, 0, 59, "%02d分");

        // The year wheel is not cyclic and stops at both ends of its range. The other wheels wrap,
        // so minute 59 is followed by 0.
        setUpWheel(wvYear, yearAdapter, false, year);
        // Calendar months are 0-based, so + 1 turns them into the 1 to 12 values the month adapter
        // holds.
        setUpWheel(wvMonth, monthAdapter, true, now.get(Calendar.MONTH) + 1);
        setUpWheel(wvDay, dayAdapter, true, now.get(Calendar.DAY_OF_MONTH));
        setUpWheel(wvHour, hourAdapter, true, now.get(Calendar.HOUR_OF_DAY));
        setUpWheel(wvMinute, minuteAdapter, true, now.get(Calendar.MINUTE));

        // 换年或换月时，日的个数跟着变（如 2 月只有 28 或 29 日）
        OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // One listener instance serves both wheels, since a change to either can alter the month
        // length.
        wvYear.addChangingListener(monthChanged);
        wvMonth.addChangingListener(monthChanged);
    }

    private void setUpWheel(WheelView wheel, NumberAdapter adapter, boolean cyclic, int value) {
        wheel.setViewAdapter(adapter);
        wheel.setVisibleItems(5);
        wheel.setCyclic(cyclic);
        // indexOf turns a value into a position. For the month wheel (min 1), month 3 is index 2.
        wheel.setCurrentItem(adapter.indexOf(value));
        // 点上下的某一项就滚到那一项
        wheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // true animates the scroll to the tapped row. The wheel passed in is the one this
                // listener was added to.
                wheel.setCurrentItem(itemIndex, true);
            }
        });
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() leaves only the chosen year, month and day 1 set, so getActualMaximum reflects
        // that month rather than the current time. Month wheel at 2 gives Calendar month 1 and a
        // maximum of 28 in a common year, 29 in a leap year.
        calendar.set(yearAdapter.valueAt(wvYear.getCurrentItem()), monthAdapter.valueAt(wvMonth.getCurrentItem()) - 1, 1);
        // setMax notifies observers only when the length really changes. Switching between two
        // 31-day months causes no update.
        dayAdapter.setMax(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setDateDialogTitle(String title) {
        tvDateTitle.setText(title);
    }

    public void showDateChooseDialog() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Puts the dialog at the bottom edge, at full width and only as tall as its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvDateOk) {
            // Locale.US keeps the digits ASCII whatever the device locale. For example, month 3,
            // day 7, hour 9 and minute 5 give Y-03-07 09:05.
            String time = String.format(Locale.US, "%d-%02d-%02d %02d:%02d",
                    yearAdapter.valueAt(wvYear.getCurrentItem()),
                    monthAdapter.valueAt(wvMonth.getCurrentItem()),
                    dayAdapter.valueAt(wvDay.getCurrentItem()),
                    hourAdapter.valueAt(wvHour.getCurrentItem()),
                    minuteAdapter.valueAt(wvMinute.getCurrentItem()));
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closed.
            dialog.dismiss();
            if (dateChooseInterface != null) {
                dateChooseInterface.getDateTime(time, false);
            }
        } else {
            // 取消：不回调，调用方原来的时间不变
            dialog.dismiss();
        }
    }

    /**
     * min 到 max 的整数，按 format 显示（如 "%02d月"）
     */
    private static class NumberAdapter implements WheelAdapter, WheelViewAdapter {
        private final Context context;
        private final int min;
        /**
         * Not final, because the day adapter changes its upper bound through setMax.
         */
        private int max;
        private final String format;
        private final DataSetObservable observable = new DataSetObservable();

        NumberAdapter(Context context, int min, int max, String format) {
            this.context = context;
            this.min = min;
            this.max = max;
            this.format = format;
        }

        int valueAt(int index) {
            // Index 0 is min, and the last index, getItemsCount() - 1, is max.
            return min + index;
        }

        int indexOf(int value) {
            return value - min;
        }

        void setMax(int max) {
            if (this.max != max) {
                this.max = max;
                observable.notifyChanged();
            }
        }

        @Override
        public int getItemsCount() {
            // The range is inclusive: 1 to 12 gives 12 items, and Y - 20 to Y gives 21.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return String.format(Locale.US, format, valueAt(index));
        }

        @Override
        public int getMaximumLength() {
            // Takes the length of the label for the largest value, for example 3 for "12月".
            return getItem(getItemsCount() - 1).length();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            TextView textView = textView(cachedView);
            textView.setText(getItem(index));
            return textView;
        }

        @Override
        public View getEmptyItem(View cachedView, ViewGroup parent) {
            // Slots past the ends of a non-cyclic wheel get a blank TextView.
            TextView textView = textView(cachedView);
            textView.setText("");
            return textView;
        }

        private TextView textView(View cachedView) {
            // Reuses a recycled TextView when one is passed in, so only new slots pay for building
            // and styling a view.
            if (cachedView instanceof TextView) {
                return (TextView) cachedView;
            }
            TextView textView = new TextView(context);
            // 10 dp of vertical padding, converted to pixels, sets each row's height together with
            // the 16 sp text.
            int padding = Math.round(10 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return textView;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // setMax notifies every observer registered here, which is how a listening wheel
            // learns that the item count changed.
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }
}
