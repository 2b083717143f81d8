/*
 * Password login screen. The phone field is prefilled with a masked form of the user name saved by
 * CookieManager. Typing in either field runs updateLoginButton, which puts the real phone into
 * loginPhone and enables the button once the password has at least eight characters. The login
 * button only calls requestSalt on LoginPresenter; the credentials are exposed through the
 * LoginView methods getPhone and getPassword. The title bar's right button opens registration,
 * whose success finishes this screen with RESULT_OK, and a version check starts on create.
 */
package com.valnolor.cashcredit.view.page.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.baselib.widget.edittext.CEditTextPwd;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;
import com.valnolor.cashcredit.view.page.pwd.ForgetPwdActivity;

import java.util.ArrayList;

import unnamed.AppVersionPresenter;
import unnamed.CookieManager;
import unnamed.LoginPresenter;
import unnamed.LoginView;
import unnamed.UpdateDialog;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginView, UpdateDialog.UpdateCallback, View.OnClickListener
{

    /**
     * Unmasked saved user name; loginPhone takes it while the field still shows maskedPhone.
     */
    private String                 savedPhone;
    /**
     * Set only by updateLoginButton and returned by getPhone.
     */
    private String                 loginPhone;
    private String                 maskedPhone;
    private Button                 loginButton;
    private TextView               registerButton;
    private CTitle                 titleBar;
    private CEditTextPwd           pwdInput;
    private CEditText              phoneInput;
    private LoginPresenter         loginPresenter;
    private ArrayList<String>      cachedPhones;

    @Override
    public CommonActivity getBaseActivity()
    {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        cachedPhones = new ArrayList<>();
        // Must run before initViews, which masks savedPhone.
        loadSavedPhone();
        initTitleBar();
        initViews();
        loginPresenter = new LoginPresenter();
        loginPresenter.attachView(this);

        AppVersionPresenter appVersionPresenter = new AppVersionPresenter(this);
        appVersionPresenter.setListener(this);
        // Version check outcomes arrive through onUpdate and onCancel, which do nothing on this
        // screen.
        appVersionPresenter.checkVersion();
    }

    private void initTitleBar()
    {
        CTitle ctitle = (CTitle) findViewById(R.id.title);
        ctitle.setLeftBtnListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    private void initViews()
    {
        titleBar = (CTitle) findViewById(R.id.title);
        registerButton = (TextView) titleBar.findViewById(R.id.rightButton);
        registerButton.setText(R.string.register);
        registerButton.setVisibility(View.VISIBLE);
        registerButton.setTextColor(Color.parseColor("#FFFFFF"));
        registerButton.setOnClickListener(this);
        phoneInput = (CEditText) findViewById(R.id.phoneNum);
        pwdInput = (CEditTextPwd) findViewById(R.id.loginPwd);
        loginButton = (Button) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);
        findViewById(R.id.forgetPwdProblems).setOnClickListener(this);

        phoneInput.addTextWatcher(new PhoneTextWatcher());
        pwdInput.addTextWatcher(new PwdTextWatcher());
        phoneInput.setFocusChange(new CEditText.FocusChangeListener()
        {
            @Override
            public void onFocusChanged(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // Clearing a masked value on focus makes the user type a full number instead
                    // of editing digits into the asterisks.
                    if (phoneInput.getText().contains("*"))
                    {
                        phoneInput.setText("");
                    }
                }
            }
        });
        pwdInput.adjustLabelWidth(getString(R.string.password), 33.0F);

        // Keeps the first three and last three of the eleven digits once spaces are removed: "138
        // 1234 5678" becomes "138*****678". The saved value must have at least eleven characters
        // after spaces are removed.
        if (savedPhone != null && !"".equals(savedPhone))
        {
            maskedPhone = savedPhone.replaceAll(" ", "").substring(0, 3) + "*****" + savedPhone.replaceAll(" ", "").substring(8, 11);
            phoneInput.setText(maskedPhone);
        }
        else
        {
            phoneInput.setText("");
        }

    }

    @Override
    public String getPhone()
    {
        // While the field still shows the mask, this is savedPhone rather than the displayed text,
        // because updateLoginButton swaps it in.
        return loginPhone;
    }

    @Override
    public String getPassword()
    {
        return pwdInput.getText();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btnLogin)
        {
            // No credentials are passed here; they reach the presenter through getPhone and
            // getPassword.
            loginPresenter.requestSalt();

        }
        else if (v.getId() == R.id.forgetPwdProblems)
        {
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            startActivityForResult(intent, 2004);
        }
        else if (v.getId() == R.id.rightButton)
        {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivityForResult(intent, 2003);
        }

    }

    private void loadSavedPhone()
    {
        CookieManager cookieManager = CookieManager.getInstance(this);
        savedPhone = cookieManager.getUserName();
    }


    @Override
    public void onUpdate()
    {
    }

    @Override
    public void onCancel()
    {
    }

    /**
     * Only afterTextChanged acts, in both watchers, and both funnel into updateLoginButton.
     */
    class PhoneTextWatcher implements TextWatcher
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            updateLoginButton();
        }
    }

    class PwdTextWatcher implements TextWatcher
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            updateLoginButton();
        }
    }

    private void updateLoginButton()
    {
        // The masked text stands for savedPhone, so a match keeps the real number; any other text
        // is used as typed.
        if (phoneInput.getText().equals(maskedPhone))
        {
            loginPhone = savedPhone;
        }
        else
        {
            loginPhone = phoneInput.getText();
        }
        // Only lengths are checked here: at least eight password characters and a non-empty phone
        // field.
        if (pwdInput.getText().length() >= 8 && phoneInput.getText().length() > 0)
        {
            loginButton.setEnabled(true);
        }
        else
        {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration is handled; the forgot-password result under 2004 is
        // ignored.
        if (requestCode == 2003 && resultCode == RESULT_OK)
        {
            //注册成功以后，返回OK
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // With isClear set, IndexActivity is brought forward with CLEAR_TOP instead of this screen
        // simply closing. In both branches super.onBackPressed still runs afterwards.
        if (getIntent().getBooleanExtra("isClear", false))
        {
            Intent intent = new Intent(this, IndexActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else
        {
            finish();
        }
        super.onBackPressed();
    }
}
