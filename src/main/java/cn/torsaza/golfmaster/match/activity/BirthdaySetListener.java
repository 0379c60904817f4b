/*
 * Writes the date chosen for the sign-up birthday as year-month-day text.
 */
package cn.torsaza.golfmaster.match.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 报名表选好生日：写成 年-月-日（如 1985-7-20），showDatePicker 再按 "-" 拆开
 */
class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {

    private final SignUpInfoActivity activity;

    BirthdaySetListener(SignUpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, hence the +1; there is no zero padding, so 1985, 6, 20
        // becomes "1985-7-20".
        activity.birthdayText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
    }
}
