/*
 * Walks the user through linking a social security account: choose a province and city, then a
 * data source, then a login type, fill in the fields that come back, and submit. Each step asks
 * SocialSecurityPresenter to load data, and the presenter answers through the SocialSecurityView
 * callbacks such as showAreaList, showSourceList, showLoginTypes and showParameters. The shared
 * fields cityCode, dataSourceCode and loginTypeCode carry each earlier choice into the next
 * request. Changing an earlier choice clears the later ones and hides the field list. Pressing the
 * submit button first fetches a salt, then submits with the password encrypted, and the screen
 * closes with RESULT_OK two seconds after a successful result.
 */
package com.valnolor.cashcredit.view.page.auth.authorize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CListView;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.authorize.AuthCertRes.AuthCertData;
import com.valnolor.cashcredit.mode.auth.authorize.AuthDataSourceRes.AuthDataSource;
import com.valnolor.cashcredit.mode.auth.authorize.AuthLoginTypeRes.AuthLoginTypeData;
import com.valnolor.cashcredit.mode.auth.authorize.AuthParameterListRes;
import com.valnolor.cashcredit.mode.auth.authorize.AuthParameterListRes.AuthParameterList;
import com.valnolor.cashcredit.mode.auth.authorize.AuthParameterListRes.AuthRequestParamter;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList.AreaItem;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList.DropdownItem;
import com.valnolor.cashcredit.view.comm.BaseLocationActivity;

import java.util.ArrayList;

import unnamed.AlarmTimer;
import unnamed.SocialSecurityAdapter;
import unnamed.CategoryPickerDialog;
import unnamed.SocialSecurityPresenter;
import unnamed.SocialSecurityView;
import unnamed.ToastUtil;
import unnamed.CryptoUtil;

public class SocialSecurityInfoAuthenticationActivity extends BaseLocationActivity implements SocialSecurityView, View.OnClickListener {
    private SocialSecurityPresenter presenter;
    private CListView authList;
    private RelativeLayout headView;
    private RelativeLayout footView;
    private LayoutInflater inflater;
    private ImageView institutionArrow;
    private ImageView dataSourceArrow;
    private ImageView loginModeArrow;
    private TextView institutionText;
    private TextView dataSourceText;
    private TextView loginModeText;
    private Button certButton;
    private CEditText nameInput;
    private CEditText idCardInput;
    private CEditText phoneInput;
    private RelativeLayout userInfoLayout;
    private String userName;
    private String userCert;
    private String userPhone;
    private String province;
    private String city;
    private String cityCode;
    private String dataSourceCode;
    private String loginTypeCode;
    private SocialSecurityAdapter adapter;
    private ArrayList<AuthParameterList> parameterList;
    private ArrayList<AuthDataSource> dataSources;
    /**
     * Started in showLoading and stopped in onCertFinished; each alarm shows a "verifying" toast
     * through AlarmClockListener.
     */
    private AlarmTimer alarmClock;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer is built before the views and the presenter, so showLoading and onDestroy can
        // use it; both still check it for null.
        alarmClock = new AlarmTimer(new AlarmClockListener(), 0, 1000);
        inflater=LayoutInflater.from(this);
        setContentView(R.layout.social_security_info_authentication_activity);
        // These three extras fill the read-only identity fields in the header, so they must be
        // present before initListView runs.
        userName=getIntent().getStringExtra("username");
        userCert=getIntent().getStringExtra("usercert");
        userPhone=getIntent().getStringExtra("userphone");
        initListView();
        // The presenter is created after the views exist, because its callbacks write straight
        // into the header, footer and adapter.
        presenter = new SocialSecurityPresenter();
        presenter.attachView(this);
    }
    private void initListView() {
        authList = (CListView) findViewById(R.id.auth_info);
        authList.setRefreshEnable(false);
        initHeaderView();
        initFooterView();
        // The adapter starts with no items; showParameters fills it once a login type has been
        // picked.
        adapter = new SocialSecurityAdapter(this, null);
        authList.setAdapter(adapter);
    }

    private void initHeaderView() {
        headView = (RelativeLayout) inflater.inflate(R.layout.social_security_info_authentication_head, null);
        authList.addHeaderView(headView);
        institutionArrow = (ImageView) headView.findViewById(R.id.chooseInstitutionArrow);
        dataSourceArrow = (ImageView) headView.findViewById(R.id.dataSourceArrow);
        loginModeArrow = (ImageView) headView.findViewById(R.id.loginModeArrow);
        institutionText = (TextView) headView.findViewById(R.id.chooseInstitution);
        dataSourceText = (TextView) headView.findViewById(R.id.chooseDataSource);
        loginModeText = (TextView) headView.findViewById(R.id.chooseLoginMode);
        userInfoLayout = (RelativeLayout) headView.findViewById(R.id.userInfo);
        nameInput = (CEditText) headView.findViewById(R.id.name);
        idCardInput = (CEditText) headView.findViewById(R.id.idCard);
        phoneInput = (CEditText) headView.findViewById(R.id.phoneNum);
        nameInput.getEditText().setGravity(Gravity.RIGHT);
        idCardInput.getEditText().setGravity(Gravity.RIGHT);
        phoneInput.getEditText().setGravity(Gravity.RIGHT);
        nameInput.setText(userName);
        idCardInput.setText(userCert);
        // Shows only the first three and last four digits, so "12345678901" becomes "123****8901";
        // userPhone must be non-null and at least 11 characters long, or substring throws.
        phoneInput.setText(userPhone.substring(0,3)+"****"+userPhone.substring(7,11));
        // The user cannot edit the identity values shown here; only the dynamic fields in the list
        // take input.
        nameInput.setEditEnabled(false);
        idCardInput.setEditEnabled(false);
        phoneInput.setEditEnabled(false);
        // The three arrows drive the chain of choices; onClick checks which one was tapped by its
        // view id.
        institutionArrow.setOnClickListener(this);
        dataSourceArrow.setOnClickListener(this);
        loginModeArrow.setOnClickListener(this);
    }

    private void initFooterView() {
        footView = (RelativeLayout) inflater.inflate(R.layout.social_security_info_authentication_foot, null);
        authList.addFooterView(footView);
        certButton = (Button) footView.findViewById(R.id.toCertification);
        // The footer stays hidden until showParameters has fields to show, so the submit button
        // cannot be reached before a login type is chosen.
        findViewById(R.id.listView_foot).setVisibility(View.GONE);
        certButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chooseInstitutionArrow) {
            presenter.loadAreaList();
        } else if (v.getId() == R.id.dataSourceArrow) {
            // A data source list needs the cityCode that comes from the institution choice, so the
            // user is stopped with a toast until an institution is shown.
            if (institutionText.getText() == null || "".equals(institutionText.getText())) {
                ToastUtil.getInstance().makeToast(this, getString(R.string.pls_choose_institution), Toast.LENGTH_LONG).show();
            } else {
                presenter.loadSourceList(cityCode);

            }
        } else if (v.getId() == R.id.loginModeArrow) {
            // Login types depend on both cityCode and dataSourceCode, so both earlier choices are
            // checked in order and the first one missing is reported.
            if (institutionText.getText() == null || "".equals(institutionText.getText())) {
                ToastUtil.getInstance().makeToast(this, getString(R.string.pls_choose_institution), Toast.LENGTH_LONG).show();
            } else if (dataSourceText.getText() == null || "".equals(dataSourceText.getText())) {
                ToastUtil.getInstance().makeToast(this, getString(R.string.pls_choose_data_source), Toast.LENGTH_LONG).show();

            } else {
                presenter.loadLoginTypes(cityCode, dataSourceCode);
            }
        } else if (v.getId() == R.id.toCertification) {
            // Submission starts by fetching a salt; the actual submit happens in showSalt once the
            // salt arrives.
            presenter.loadSalt();
        }
    }
    private void setCertButtonEnabled(boolean enabled) {
        certButton.setEnabled(enabled);
    }

    @Override
    public void showAreaList(ArrayList<AreaItem> areaList) {
        // A null list triggers another load rather than opening the picker.
        if (areaList == null) {
            presenter.loadAreaList();
        } else {
            Intent intent = new Intent(this, AuthenticationChooseProvCityActivity.class);
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("address", areaList);
            // Request code 3002 must match the check in onActivityResult; the current province and
            // city are passed so the picker can start from them.
            startActivityForResult(intent, 3002);
        }
    }

    @Override
    public void showSourceList(ArrayList<AuthDataSource> dataSourceList) {
        // The raw list is stored before the null check, so a null answer also clears the stored
        // sources.
        dataSources = dataSourceList;
        if (dataSourceList == null) {
            presenter.loadSourceList(cityCode);
        } else {
            ArrayList<DropdownItem> items = new ArrayList<DropdownItem>();
            for (int i = 0; i < dataSourceList.size(); i++) {
                DropdownItem item = new DropdownItem();
                item.desc = dataSourceList.get(i).name;
                // The website value becomes the item code, which the picker later copies into
                // dataSourceCode.
                item.code = dataSourceList.get(i).website;
                // The entry whose name matches the current text, ignoring case, is marked as
                // selected in the picker.
                item.isChecked = dataSourceList.get(i).name.equalsIgnoreCase(dataSourceText.getText().toString());
                items.add(item);
            }
            // Mode 0 tells showDropdown's listener that the selection is a data source.
            showDropdown(items, 0);
        }
    }

    @Override
    public void showLoginTypes(ArrayList<AuthLoginTypeData> loginTypes) {
        ArrayList<DropdownItem> items = new ArrayList<DropdownItem>();
        for (int i = 0; i < loginTypes.size(); i++) {
            DropdownItem item = new DropdownItem();
            item.desc = loginTypes.get(i).descript;
            // The sort value is used as the code that later becomes loginTypeCode; mode 1 marks a
            // login type selection.
            item.code=loginTypes.get(i).sort;
            item.isChecked = loginTypes.get(i).descript.equalsIgnoreCase(loginModeText.getText().toString());
            items.add(item);
        }
        showDropdown(items, 1);
    }
    @Override
    public void showParameters(AuthParameterListRes.AuthParameterData parameters) {
        // Kept so showSalt can read the values the user typed into these same field objects.
        parameterList = parameters.filed;
        findViewById(R.id.listView_foot).setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new SocialSecurityAdapter(this, parameters.filed);
            authList.setAdapter(adapter);
        } else {
            adapter.setItems(parameters.filed);
        }
        // The listener is set again on every load; the adapter reports whether all fields are
        // valid, and that turns the submit button on or off.
        adapter.setListener(new SocialSecurityAdapter.ValidityListener() {

            @Override
            public void onValidityChanged(boolean valid) {
                setCertButtonEnabled(valid);
            }

        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLocationError(String error) {
        // A location error only stops location updates; this screen does nothing else with
        // location.
        stopLocation();
    }

    @Override
    public void showSalt(String salt, String saltId) {
        ArrayList<AuthRequestParamter> requestParameterList=new ArrayList<AuthParameterListRes.AuthRequestParamter>();
        // Builds one request parameter for each field, in list order; parameterList must already
        // be loaded, which the hidden footer ensures until showParameters has run.
        for(int i=0;i<parameterList.size();i++)
        {
            AuthRequestParamter authRequestParamter=new AuthRequestParamter();
            authRequestParamter.parameterCode=parameterList.get(i).parameterCode;
            // Only the field whose code is exactly "password" is encrypted with the salt; every
            // other value is sent as typed.
            if(parameterList.get(i).parameterCode.equals("password"))
            {
                authRequestParamter.parameterValue=CryptoUtil.encrypt(parameterList.get(i).parameterValue, salt);
            }
            else
            {
                authRequestParamter.parameterValue=parameterList.get(i).parameterValue;
            }
            requestParameterList.add(authRequestParamter);
        }
        // The saltId from the same salt response goes along with the submission.
        presenter.submitCert(dataSourceCode,loginTypeCode, requestParameterList,saltId);
    }

    @Override
    public void showCertResult(AuthCertData certInfo) {
        // The alarm is stopped first, so the repeating toast ends whether the result succeeded or
        // failed.
        onCertFinished();
        if(certInfo.success)
        {
            ToastUtil.getInstance().makeToast(SocialSecurityInfoAuthenticationActivity.this, "授权成功", Toast.LENGTH_LONG).show();
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // handler自带方法实现定时器
                    SocialSecurityInfoAuthenticationActivity.this.setResult(Activity.RESULT_OK);
                    SocialSecurityInfoAuthenticationActivity.this.finish();
                }
            };
            // The delay lets the success toast show before the screen returns RESULT_OK to its
            // caller.
            handler.postDelayed(runnable, 2000);// 打开定时器，执行操作
        }
        else
        {
            // On failure the screen stays open and shows the server's message, so the user can
            // correct input and submit again.
            ToastUtil.getInstance().makeToast(SocialSecurityInfoAuthenticationActivity.this, certInfo.returnMsg, Toast.LENGTH_LONG).show();;
        }

    }
    /**
     * 显示dropdown框
     */
    private void showDropdown(final ArrayList<DropdownItem> items, final int mode) {
        final CategoryPickerDialog dropdown = new CategoryPickerDialog(this);
        dropdown.setItems(items);
        dropdown.setListener(new CategoryPickerDialog.CategoryPickerListener() {
            @Override
            public void onSelect(int index) {
                // An index of -1 means nothing was picked, and the current selection is kept.
                if (index != -1) {
                    if (mode == 0) {
                        // Picking the data source already shown does nothing, so later choices are
                        // kept.
                        if (!dataSourceText.getText().toString().equals(items.get(index).desc)) {
                            // A new data source makes the chosen login type invalid; it is
                            // cleared, and if fields were loaded the footer, user info and list
                            // are cleared too.
                            if (loginModeText.getText() != null && !"".equals(loginModeText.getText())) {
                                loginModeText.setText("");
                                if (parameterList != null) {
                                    findViewById(R.id.listView_foot).setVisibility(View.GONE);
                                    userInfoLayout.setVisibility(View.GONE);
                                    adapter.setItems(null);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            dataSourceText.setText(items.get(index).desc);
                            // Example: picking an item whose code is "x" sets dataSourceCode to
                            // "x"; the next loadLoginTypes call sends it together with cityCode.
                            dataSourceCode = items.get(index).code;
                        }
                    } else if (mode == 1) {
                        // Choosing the same login type again does not reload fields; a different
                        // one stores its code and asks the presenter for its parameter list, which
                        // arrives in showParameters.
                        if (!loginModeText.getText().toString().equals(items.get(index).desc)) {
                            loginTypeCode = items.get(index).code;
                            loginModeText.setText(items.get(index).desc);
                            presenter.loadParameterList(cityCode, loginTypeCode);
                        }
                    }
                }
            }
        });
        dropdown.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result leaves the current selection as it was.
        if (requestCode == 3002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // All three values come from the picker; cityCode is what the later data-source
                // and login-type loads send.
                province = data.getStringExtra("provName");
                city = data.getStringExtra("cityName");
                cityCode = data.getStringExtra("cityCode");
                // Example: province "A" and city "B" give "A-B"; the later choices are reset only
                // when this differs from the text shown.
                if (!institutionText.getText().toString().equals(province + "-" + city)){
                    if (dataSourceText.getText() != null || !"".equals(dataSourceText.getText())) {
                        dataSourceText.setText("");
                    }
                    if (loginModeText.getText() != null || !"".equals(loginModeText.getText())) {
                        loginModeText.setText("");
                        if (parameterList != null) {
                            userInfoLayout.setVisibility(View.GONE);
                            findViewById(R.id.listView_foot).setVisibility(View.GONE);
                            adapter.setItems(null);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Set last, so the comparison above is made against the previous selection.
                    institutionText.setText(province + "-" + city);
                }
            }
        }
    }

    @Override
    public void showLoading(String message) {
        // Each presenter loading call starts the alarm timer, whatever message is passed in.
        if(alarmClock!=null)
        alarmClock.start();
        
    }

    @Override
    public void onCertFinished() {
        if(alarmClock!=null)
        alarmClock.stop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter, stops the alarm and cancels any toast still
        // showing as the screen goes away.
        presenter.detachView();
        onCertFinished();
        ToastUtil.getInstance().cancelToast();
    }

    /**
     * Inner, non-static class so it can use the activity as the toast context.
     */
    class AlarmClockListener implements AlarmTimer.AlarmListener {
        @Override
        public void onAlarmClock() {
            ToastUtil.getInstance().makeToast(SocialSecurityInfoAuthenticationActivity.this, "信息验证中...", Toast.LENGTH_LONG).show();
        }
    }
}
