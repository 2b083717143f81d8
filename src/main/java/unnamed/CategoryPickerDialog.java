/*
 * Bottom-anchored, full-width dialog that shows one radio group of dropdown items and reports a
 * chosen index to a CategoryPickerListener. Tapping an item records its index and submits at once.
 * The submit button submits whatever index was recorded, and cancel only dismisses. setItems fills
 * the group, and results are dropped while no listener is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;
import com.valnolor.cashcredit.view.page.auth.userinfo.CRadioGroup;

import java.util.ArrayList;

public class CategoryPickerDialog extends Dialog implements View.OnClickListener, CRadioGroup.OnSelectListener {
    private Context context;
    private CategoryPickerListener listener;
    private CRadioGroup group;
    /**
     * Stays -1 until the group reports a selection, so pressing submit first passes -1 to the
     * listener.
     */
    private int selectedIndex = -1;

    public CategoryPickerDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        this.context = context;
        // Outside taps do not dismiss; only cancel, submit or a selection closes the dialog.
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.select_option_dialog);
        group = (CRadioGroup) findViewById(R.id.select_option_group);
        group.setListener(this);
        findViewById(R.id.select_option_cancel).setOnClickListener(this);
        findViewById(R.id.select_option_submit).setOnClickListener(this);

        // Pins the dialog to the bottom edge and stretches it to the full screen width.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public void close(){
        this.dismiss();
    }

    public void onSubmit(){
        // The listener is optional; the dialog is dismissed either way.
        if(listener != null) listener.onSelect(selectedIndex);
        dismiss();
    }

    public void setListener(CategoryPickerListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.select_option_cancel){
            close();
        }else if(v.getId() == R.id.select_option_submit){
            onSubmit();
        }
    }

    @Override
    public void onSelect(int index) {
        // Selecting and submitting are one step here, so picking an item notifies the listener and
        // closes the dialog immediately.
        selectedIndex = index;
        onSubmit();
    }

    public void setItems(ArrayList<DropdownList.DropdownItem> items){
        group.setModel(items);
    }

    public interface CategoryPickerListener{
        void onSelect(int index);
    }
}
