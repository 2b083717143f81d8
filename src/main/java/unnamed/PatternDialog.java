/*
 * Shows an image captcha and collects the typed code. On OK it asks the presenter either to send
 * an SMS code for the login name or to request a bind-card SMS, chosen by busiType. The dialog is
 * the presenter's view: it creates and attaches the presenter in onCreate and asks it for an image
 * 500 ms later. The presenter then calls back to show the image or an error, reset the input, pass
 * the result on and close. The constructor's context is cast to Activity and to CommonActivity, so
 * it must be both.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.baselib.R;
import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.edittext.CEditText;

public class PatternDialog extends Dialog implements PatternView, View.OnClickListener {
    private PatternPresenter presenter;
    private CEditText codeInput;
    private String loginName;
    private ResultListener resultListener;
    private ImageView patternImage;
    private Context context;
    private RelativeLayout waitLayout;
    private TextView noPatternText;
    private ImageView loadingImage;
    private Animation rotateAnimation;
    private TextView okButton;
    private TextView cancelButton;
    private String busiType;

    public PatternDialog(Context context, String mobile, String type) {
        super(context, R.style.dialog);
        this.context = context;
        this.loginName = mobile;
        this.busiType = type;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pattern_dialog);
        this.presenter = new PatternPresenter();
        this.presenter.attachView(this);
        this.initViews();
        // The first image request is posted 500 ms after onCreate, on a Handler bound to the
        // current thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                PatternDialog.this.presenter.requestPatternImage();
            }
        }, 500L);
    }

    private void initViews() {
        this.waitLayout = (RelativeLayout)this.findViewById(R.id.patternWait);
        this.codeInput = (CEditText)this.findViewById(R.id.patternNo);
        this.patternImage = (ImageView)this.findViewById(R.id.pattern);
        this.noPatternText = (TextView)this.findViewById(R.id.noPattern);
        this.loadingImage = (ImageView)this.findViewById(R.id.circleImgPattern);
        this.okButton = (TextView)this.findViewById(R.id.okBtn);
        this.cancelButton = (TextView)this.findViewById(R.id.cancelBtn);
        this.rotateAnimation = AnimationUtils.loadAnimation(this.context, R.anim.wait_rotate);
        this.loadingImage.setAnimation(this.rotateAnimation);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.patternImage.setOnClickListener(this);
        this.noPatternText.setOnClickListener(this);
    }

    /**
     * Receives null after an SMS code was sent, or the response data after a bind-card request.
     */
    public void onResult(String captcha) {
        // The loading animation is cleared only when a listener is set.
        if (this.resultListener != null) {
            this.resultListener.onResult(captcha);
            this.loadingImage.clearAnimation();
        }

    }

    public void showPatternImage(Bitmap bitmap) {
        this.loadingImage.clearAnimation();
        // A null bitmap means the download gave no image; the wait area stays visible, with the
        // retry text in place of the spinner.
        if (bitmap == null) {
            this.waitLayout.setVisibility(View.VISIBLE);
            this.noPatternText.setVisibility(View.VISIBLE);
            this.patternImage.setVisibility(View.GONE);
            this.loadingImage.setVisibility(View.GONE);
        } else {
            this.waitLayout.setVisibility(View.GONE);
            this.noPatternText.setVisibility(View.GONE);
            this.patternImage.setVisibility(View.VISIBLE);
            this.patternImage.setImageBitmap(bitmap);
        }

    }

    public void showLoadError() {
        this.loadingImage.clearAnimation();
        this.waitLayout.setVisibility(View.VISIBLE);
        this.patternImage.setVisibility(View.GONE);
        this.noPatternText.setVisibility(View.VISIBLE);
        this.loadingImage.setVisibility(View.GONE);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.okBtn) {
            // The loading overlay is dismissed by the presenter in both its success and failure
            // handlers.
            this.getBaseActivity().showLoadingWithMessage("");
            // busiType is compared as a string with TYPE_BIND_CARD; any other value goes to
            // sendSmsCode with the login name.
            if (String.valueOf(BusiType.TYPE_BIND_CARD).equals(this.busiType)) {
                this.presenter.bindCardSms(this.codeInput.getText());
            } else {
                this.presenter.sendSmsCode(this.loginName, this.busiType, this.codeInput.getText());
            }
        } else if (id == R.id.cancelBtn) {
            this.dismiss();
        } else if (v.getId() == R.id.pattern) {
            this.patternImage.setVisibility(View.GONE);
            this.noPatternText.setVisibility(View.GONE);
            this.waitLayout.setVisibility(View.VISIBLE);
            this.loadingImage.setVisibility(View.VISIBLE);
            this.loadingImage.setAnimation(this.rotateAnimation);
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    PatternDialog.this.presenter.requestPatternImage();
                }
            }, 500L);
        } else if (v.getId() == R.id.noPattern) {
            this.waitLayout.setVisibility(View.VISIBLE);
            this.noPatternText.setVisibility(View.GONE);
            this.loadingImage.setVisibility(View.VISIBLE);
            this.loadingImage.setAnimation(this.rotateAnimation);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    PatternDialog.this.presenter.requestPatternImage();
                }
            }, 500L);
        }

    }

    public void closeDialog() {
        this.dismiss();
    }

    public void resetInput() {
        this.codeInput.setText("");
        // Called by the presenter after a rejected code; it requests a new image at once, without
        // the 500 ms delay.
        this.presenter.requestPatternImage();
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    public interface ResultListener {
        void onResult(String captcha);
    }

    public void show() {
        // Window attributes are changed after super.show and then reapplied, stretching the dialog
        // and its content view to the full display width.
        super.show();
        Activity activity = (Activity)this.context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams dialogParams = this.getWindow().getAttributes();
        dialogParams.width = display.getWidth();
        View content = this.findViewById(R.id.content);
        if (content != null) {
            ViewGroup.LayoutParams contentParams = content.getLayoutParams();
            contentParams.width = dialogParams.width;
        }

        this.getWindow().setAttributes(dialogParams);
    }

    public CommonActivity getBaseActivity() {
        return (CommonActivity)this.context;
    }

    public static class BusiType {
        /**
         * Codes passed as busiType; only TYPE_BIND_CARD changes which request is made on OK.
         */
        public static String TYPE_SET_PATTERN = "101";
        public static String TYPE_VERIFY_PATTERN = "103";
        public static String TYPE_BIND_CARD = "200";
        public static String TYPE_RESET_PATTERN = "115";
    }
}
