/*
 * A progress dialog, not closed by outside touches, showing a rotating image and an optional
 * message. onCreate builds the views once, show reattaches the animation and message on every
 * show, and dismiss stops the animation, so setMessage before a show updates the text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.baselib.R;

public class WaitDialog extends Dialog {
    private String message;

    private ImageView circleImage;

    private Context context;

    private Animation animation;

    private TextView contentView;

    public WaitDialog(Context context) {
        super(context,R.style.wait_dialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wait_dialog);
        circleImage = (ImageView) findViewById(R.id.circleImg);
        animation = AnimationUtils.loadAnimation(context, R.anim.wait_rotate);
        circleImage.setAnimation(animation);

        contentView = (TextView)findViewById(R.id.content);
        // A null message keeps the layout's default text.
        if(message!=null) {
            contentView.setText(message);
        }

        setCanceledOnTouchOutside(false);
    }

    /**
     * setMessage(null) leaves the previous text showing, since only non-null messages are applied.
     */
    private void refreshView() {

        circleImage.setAnimation(animation);
        if (message != null) {
            contentView.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, which on the first show runs onCreate, so the views already exist
        // here.
        refreshView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        circleImage.clearAnimation();
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
