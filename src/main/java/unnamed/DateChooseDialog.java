/*
 * Shows a DatePicker set to a given date and, on the confirm button, passes the picked date to an
 * OnDateChosenListener; the cancel button only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.valnolor.baselib.R;

/**
 * 日期选择
 */
public class DateChooseDialog extends Dialog implements View.OnClickListener {

    private DatePicker datePicker;
    private int year, month, day;

    private OnDateChosenListener listener;
    private Context context;

    public DateChooseDialog(Context context, int year, int month, int day) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.choose_data_dialog);
        this.context = context;
        this.setCanceledOnTouchOutside(false);
        this.year = year;
        this.month = month;
        this.day = day;
        datePicker = (DatePicker) findViewById(R.id.dpPicker);
        // DatePicker months are 0-based here, while onClick reports month + 1: to preselect March
        // pass 2, and a March choice arrives as 3.
        datePicker.init(year, month, day, null);
        findViewById(R.id.check_button).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    public interface OnDateChosenListener {
        void onDateChosen(int year, int month, int day);
    }


    /**
     * Left empty so back does nothing; with outside touches off too, only the two buttons close
     * the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_button) {
            // setListener must have been called before the confirm button is pressed.
            listener.onDateChosen(datePicker.getYear(), (datePicker.getMonth() + 1), datePicker.getDayOfMonth());
            dismiss();
        } else if (v.getId() == R.id.cancel_btn) {
            dismiss();
        }
    }

    public void setListener(OnDateChosenListener listener) {
        this.listener = listener;
    }
}
