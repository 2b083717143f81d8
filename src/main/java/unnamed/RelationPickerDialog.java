/*
 * Bottom-anchored, full-width dialog with two radio groups of dropdown items, one lineal and one
 * collateral. Picking an item in either group reports it at once through RelationSelectListener
 * and dismisses the dialog. There is no submit button, and cancel only closes. setModels fills
 * both groups, and each group keeps its own index range.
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

public class RelationPickerDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private RelationSelectListener listener;
    private CRadioGroup linealGroup;
    private CRadioGroup collateralGroup;

    public RelationPickerDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        this.context = context;
        // Outside taps are ignored; only a selection or cancel closes the dialog.
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.select_relation_dialog);
        linealGroup = (CRadioGroup) findViewById(R.id.lineal_blood_group);
        linealGroup.setListener(new CRadioGroup.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                // which is 0 for the lineal group, and index is the position within that group's
                // list.
                if(listener != null) listener.onRelationSelected(0, index);
                dismiss();
            }
        });

        collateralGroup = (CRadioGroup) findViewById(R.id.collateral_blood_group);
        collateralGroup.setListener(new CRadioGroup.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                // which is 1 for the collateral group, so the listener must check it to know which
                // list the index refers to.
                if(listener != null) listener.onRelationSelected(1, index);
                dismiss();
            }
        });

        // Only cancel is wired, and onClick ignores any other view.
        findViewById(R.id.select_option_cancel).setOnClickListener(this);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public void close(){
        this.dismiss();
    }

    public void setListener(RelationSelectListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.select_option_cancel){
            close();
        }
    }

    public void setModels(ArrayList<DropdownList.DropdownItem> linealModels, ArrayList<DropdownList.DropdownItem> collateralModels){
        // The two lists are independent, so index 2 from the collateral group means the third
        // collateral item, not the third item overall.
        linealGroup.setModel(linealModels);
        collateralGroup.setModel(collateralModels);
    }

    public interface RelationSelectListener{
        void onRelationSelected(int which, int relation);
    }
}
