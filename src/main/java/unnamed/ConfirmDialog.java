/*
 * A confirm dialog whose texts and listener are set through setters before showing, then applied
 * to the views once in onCreate. With a negative text it shows the cancel and ok pair, otherwise
 * only the single button; ok and single report onConfirm, cancel reports onCancel, and each click
 * dismisses. show widens the window to the full display width.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnolor.baselib.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener{
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private String topMessage;
    private StringBuilder htmlMessage = null;



    private Context context;
    private ConfirmListener listener;
    private boolean topVisible = false;
    private SpannableString bottomText;
    private boolean centered = false;
    private SpannableString bottomSpan;



    /**
     * Runs when the dialog is first created, so setMessage, setPositiveText and setNegativeText
     * only take effect if called before the first show. The ids looked up here must exist in the
     * dialog's content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        updateButtons();

        updateTitle();

        TextView cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        // All three buttons get this dialog as click listener even when one is hidden; a null text
        // keeps the layout's own label.
        bindButton(cancelBtn, negativeText);

        TextView okBtn = (TextView) findViewById(R.id.okBtn);
        bindButton(okBtn, positiveText);

        TextView singleBtn = (TextView) findViewById(R.id.singleBtn);
        bindButton(singleBtn, positiveText);

        updateTopMessage();

        updateBottomMessage();

    }

    private void updateButtons() {
        if(negativeText!=null && !"".equals(negativeText)) {  // 当单按钮时，隐藏掉按钮区
            findViewById(R.id.singleBtn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.buttonContainer).setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: the plain or HTML text is set first, bottomSpan is appended with link
     * handling so its spans are clickable, and a non-null bottomText then replaces everything set
     * before.
     */
    private void updateBottomMessage() {
        TextView msgTextView = (TextView)findViewById(R.id.bottomMsg);
        if (htmlMessage != null) {
            msgTextView.setText(Html.fromHtml(htmlMessage.toString()));
        } else {
            msgTextView.setText(message);
        }

        if(bottomSpan != null){
            msgTextView.append(bottomSpan);
            msgTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if(bottomText!=null){
            msgTextView.setText(bottomText);
        }
        if(!topVisible) {
        }
        if(centered) {
            msgTextView.setGravity(Gravity.CENTER);
        }
    }

    private void updateTitle() {
        if(title!=null&&!"".equals(title)) {
            ((TextView)findViewById(R.id.dialogTitle)).setText(title);
        }
    }

    public ConfirmDialog(Context context,int themeResId) {
        super(context,themeResId);
        this.context=context;
    }

    private void bindButton(TextView okBtn, String okText) {
        okBtn.setOnClickListener(this);
        if(okText!=null) {
            okBtn.setText(okText);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private void updateTopMessage() {

        TextView topMsgView = (TextView)findViewById(R.id.topMsg);
        topMsgView.setText(topMessage);

        // centered overrides topVisible, so a centered dialog always shows the top message, even
        // after it was hidden here.
        if(!topVisible){
            topMsgView.setVisibility(View.GONE);
        }
        if(centered) {
            topMsgView.setVisibility(View.VISIBLE);
            topMsgView.setGravity(Gravity.CENTER);
        }
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }




    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The single button reports the same onConfirm as ok; with no listener the click still
     * dismisses.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.okBtn) {
            if(listener!=null) {
                listener.onConfirm();
            }
            dismiss();
        } else if (v.getId() == R.id.cancelBtn) {
            if(listener!=null) {
                listener.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.singleBtn) {
            if(listener!=null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    public interface ConfirmListener{
        public void onConfirm();
        public void onCancel();
    }

    @Override
    public void show() {
        super.show();
        // context must be an Activity for this cast; lp.width takes the display width in pixels,
        // and the content view is given the same width before the attributes are applied.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        View view = findViewById(R.id.content);
        if(view!=null){
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = lp.width;
        }
        this.getWindow().setAttributes(lp);
    }

    private BackPressListener backPressListener;
    @Override
    public void onBackPressed() {
        // The listener is called after the default handling, which dismisses the dialog when it is
        // cancelable.
        super.onBackPressed();
        if( backPressListener != null ) {
            backPressListener.onBack();
        }
    }

    public interface BackPressListener {
        public void onBack();
    }
}
