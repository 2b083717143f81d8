/*
 * Shows one editable CEditText row per AuthParameterList item, labelled by parameterName, hinted
 * by parameterMessage and filled from parameterValue. Edits are written back into the item's
 * parameterValue. After every bind and every edit, the adapter tells its ValidityListener whether
 * all items are filled. Rows are recycled through an ItemHolder kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.authorize.AuthParameterListRes;

import java.util.ArrayList;

public class SocialSecurityAdapter extends BaseAdapter {

    /**
     * The caller's list, whose parameterValue fields are changed in place as the user types.
     */
    private ArrayList<AuthParameterListRes.AuthParameterList> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Must be set before the first getView; every getView and every edit report validity through it.
     */
    private ValidityListener listener;

    public SocialSecurityAdapter(Context context, ArrayList<AuthParameterListRes.AuthParameterList> items) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
    }

    /**
     * The ListView is not told to redraw here; the caller must call notifyDataSetChanged.
     */
    public void setItems(ArrayList<AuthParameterListRes.AuthParameterList> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != items ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.social_security_info_authentication_item, parent, false);

            ItemHolder newHolder = new ItemHolder();
            newHolder.dividerLine = (ImageView) convertView.findViewById(R.id.listView_mid_line);
            newHolder.inputField = (CEditText) convertView.findViewById(R.id.socialInfoAuth);
            // Gravity and single-line mode are the same for every row, so they are set only when
            // the row is inflated.
            newHolder.inputField.getEditText().setGravity(Gravity.RIGHT);
            newHolder.inputField.getEditText().setSingleLine(true);
            convertView.setTag(newHolder);
        }

        final ItemHolder holder = (ItemHolder) convertView.getTag();

        // Only the first row hides its divider.
        if (position == 0) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        // A new watcher is built on each bind so its captured position matches the item this
        // recycled row now shows. It is installed before the stored value is written into the
        // field.
        holder.inputField.setWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The value is read from the field rather than from the Editable argument.
                items.get(position).parameterValue = holder.inputField.getEditText().getText().toString();
                reportValidity();
            }
        });
        holder.inputField.setTextLabel(items.get(position).parameterName);
        holder.inputField.setTextHint(items.get(position).parameterMessage);
        holder.inputField.getEditText().setText(items.get(position).parameterValue);
        // Validity is re-reported on every bind, not only on edits.
        reportValidity();
        return convertView;
    }

    /**
     * Reports false at the first value equal to "", and true otherwise. Example: ["a", "", "b"]
     * gives false at index 1. Null or blank values count as filled, so ["a", null] gives true, and
     * so does an empty list.
     */
    private void reportValidity() {
        for (int i = 0; i < items.size(); i++) {
            if ("".equals(items.get(i).parameterValue)) {
                listener.onValidityChanged(false);
                return;
            }
        }
        listener.onValidityChanged(true);
    }


    /**
     * Its private fields are still reachable from the enclosing adapter, which fills and reads
     * them.
     */
    public class ItemHolder{
        private ImageView dividerLine;
        private CEditText inputField;
    }

    public void setListener(ValidityListener listener) {
        this.listener = listener;
    }

    /**
     * Receives true only when every item's parameterValue is non-empty.
     */
    public interface ValidityListener {

        void onValidityChanged(boolean isValid);
    }

}
