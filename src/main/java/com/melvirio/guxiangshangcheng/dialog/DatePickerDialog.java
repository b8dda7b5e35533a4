/*
 * Bottom dialog around a DatePicker. Callers set the allowed range with initData, then open the
 * dialog on a given day with showDatePickerDialog. Confirm formats the picked day and returns it
 * with the position given at construction, while cancel only closes. Dates going in and coming out
 * share the yyyy-MM-dd form read by the one parse helper.
 */
package com.melvirio.guxiangshangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;

import com.melvirio.guxiangshangcheng.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择: picks a day between two bounds; confirm calls back onCallback(position, "yyyy-MM-dd").
 */
public class DatePickerDialog extends BaseDialog {

    private TextView tv_dialog_title;
    private DatePicker date_picker;
    /**
     * Returned unchanged in the callback, so one listener can tell which field the date is for.
     */
    private int position;

    public DatePickerDialog(Context context, OnCallbackListener listener, int position) {
        super(context, listener);
        this.position = position;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_date_picker, null);
        tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        date_picker = view.findViewById(R.id.date_picker);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
        return initBottomInputMethodDialog(view, context);
    }

    /**
     * 可选的日期范围 (yyyy-MM-dd)
     */
    public void initData(String minDate, String maxDate) {
        // Both bounds go through parse, so a bound that does not parse becomes the current moment.
        date_picker.setMinDate(parse(minDate).getTimeInMillis());
        date_picker.setMaxDate(parse(maxDate).getTimeInMillis());
    }

    public void showDatePickerDialog(String title, String selectedDate) {
        tv_dialog_title.setText(title);
        Calendar c = parse(selectedDate);
        // Calendar.MONTH is 0-based, like the picker's months, so no shift is needed here, unlike
        // the +1 on confirm.
        date_picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_confirm:
                if (onCallbackListener != null) {
                    // getMonth is 0-based, so month index 2 is written as 03; the zero padding
                    // keeps the text in the form parse reads.
                    onCallbackListener.onCallback(position, String.format(Locale.US, "%04d-%02d-%02d",
                            date_picker.getYear(), date_picker.getMonth() + 1, date_picker.getDayOfMonth()));
                }
                // The dialog closes after confirm even when no listener is set.
                dismissDialog();
                break;
            case R.id.tv_dialog_cancel:
                dismissDialog();
                break;
        }
    }

    /** A date that does not parse counts as today. */
    private static Calendar parse(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c;
    }
}
