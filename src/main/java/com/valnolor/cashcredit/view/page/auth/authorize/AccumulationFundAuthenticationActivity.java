/*
 * Runs an authorization form built inside a list: the header holds read-only user details and
 * three pickers, SocialSecurityAdapter supplies the field rows, and the footer holds the certify
 * button. The pickers must be filled in order: city (through AuthenticationChooseProvCityActivity,
 * request 3002), then data source, then login mode. AccumulationFundPresenter loads each picker's
 * options using the codes chosen before it. Picking a login mode loads the parameter fields;
 * certify fetches a salt, encrypts the password field with it and submits all the fields. Changing
 * an earlier choice clears the later ones, and a timer repeats a progress toast while loading.
 */
package com.valnolor.cashcredit.view.page.auth.authorize;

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
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.authorize.AuthCertRes;
import com.valnolor.cashcredit.mode.auth.authorize.AuthDataSourceRes;
import com.valnolor.cashcredit.mode.auth.authorize.AuthLoginTypeRes;
import com.valnolor.cashcredit.mode.auth.authorize.AuthParameterListRes;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;
import com.valnolor.cashcredit.view.comm.BaseLocationActivity;

import java.util.ArrayList;

import unnamed.AccumulationFundPresenter;
import unnamed.AccumulationFundView;
import unnamed.AlarmTimer;
import unnamed.CategoryPickerDialog;
import unnamed.CryptoUtil;
import unnamed.SocialSecurityAdapter;
import unnamed.ToastUtil;

public class AccumulationFundAuthenticationActivity extends BaseLocationActivity implements AccumulationFundView, View.OnClickListener {
    private LayoutInflater inflater;
    private CTitle titleBar;
    private CListView listView;
    private RelativeLayout headerView;
    private RelativeLayout footerView;
    private RelativeLayout userInfoLayout;
    private ImageView institutionArrow;
    private ImageView dataSourceArrow;
    private ImageView loginModeArrow;
    private TextView institutionText;
    private TextView dataSourceText;
    private TextView loginModeText;
    private CEditText nameEdit;
    private CEditText idCardEdit;
    private CEditText phoneEdit;
    private SocialSecurityAdapter adapter;
    private String province;
    private String city;
    private String cityCode;
    private String institutionCode;
    private String loginTypeCode;
    private String username;
    private String userCert;
    private String userPhone;
    private Button certifyButton;
    private AlarmTimer alarmTimer;

    private AccumulationFundPresenter presenter;

    private ArrayList<AuthParameterListRes.AuthParameterList> authParameters;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AlarmClockListener's toast repeats while this timer runs; showLoading starts it, and
        // onCertFinished and onDestroy stop it.
        alarmTimer = new AlarmTimer(new AlarmClockListener(), 0, 1 * 1000);
        inflater = LayoutInflater.from(this);

        setContentView(R.layout.social_security_info_authentication_activity);
        // These caller extras fill the read-only header fields, so userPhone must be present for
        // the masking in initHeader.
        username = getIntent().getStringExtra("username");
        userCert = getIntent().getStringExtra("usercert");
        userPhone = getIntent().getStringExtra("userphone");

        initTitleAndList();
        
        presenter = new AccumulationFundPresenter();
        presenter.attachView(this);
    }

    private void initTitleAndList() {
        titleBar = (CTitle) findViewById(R.id.title);
        titleBar.setTitle(getString(R.string.accumulation_fund_auth));
        listView = (CListView) findViewById(R.id.auth_info);
        listView.setRefreshEnable(false);
        initHeader();
        initFooter();
        // Starts with no rows; showParameters fills it once a login mode is chosen.
        adapter = new SocialSecurityAdapter(AccumulationFundAuthenticationActivity.this, null);
        listView.setAdapter(adapter);
    }

    @Override
    public void onLocationError(String msg) {
        stopLocation();
    }

    private void initHeader() {
        headerView = (RelativeLayout) inflater.inflate(R.layout.social_security_info_authentication_head, null);
        listView.addHeaderView(headerView);
        institutionArrow = (ImageView) headerView.findViewById(R.id.chooseInstitutionArrow);
        dataSourceArrow = (ImageView) headerView.findViewById(R.id.dataSourceArrow);
        loginModeArrow = (ImageView) headerView.findViewById(R.id.loginModeArrow);
        institutionText = (TextView) headerView.findViewById(R.id.chooseInstitution);
        dataSourceText = (TextView) headerView.findViewById(R.id.chooseDataSource);
        loginModeText = (TextView) headerView.findViewById(R.id.chooseLoginMode);
        userInfoLayout = (RelativeLayout) headerView.findViewById(R.id.userInfo);
        nameEdit = (CEditText) headerView.findViewById(R.id.name);
        idCardEdit = (CEditText) headerView.findViewById(R.id.idCard);
        phoneEdit = (CEditText) headerView.findViewById(R.id.phoneNum);
        nameEdit.getEditText().setGravity(Gravity.RIGHT);
        idCardEdit.getEditText().setGravity(Gravity.RIGHT);
        phoneEdit.getEditText().setGravity(Gravity.RIGHT);
        nameEdit.setText(username);
        idCardEdit.setText(userCert);
        // Keeps the first three characters and characters 7 to 10, and shows four asterisks in
        // place of characters 3 to 6. The string needs at least 11 characters; for example
        // "13812345678" becomes "138****5678".
        phoneEdit.setText(userPhone.substring(0, 3) + "****" + userPhone.substring(7, 11));
        nameEdit.setEditEnabled(false);
        idCardEdit.setEditEnabled(false);
        phoneEdit.setEditEnabled(false);
        institutionArrow.setOnClickListener(this);
        dataSourceArrow.setOnClickListener(this);
        loginModeArrow.setOnClickListener(this);
    }

    private void initFooter() {
        footerView = (RelativeLayout) inflater.inflate(R.layout.social_security_info_authentication_foot, null);
        TextView reminderTxt = (TextView) footerView.findViewById(R.id.reminder);
        reminderTxt.setText(getResources().getString(R.string.accumulation_fund_reminder));
        listView.addFooterView(footerView);
        certifyButton = (Button) footerView.findViewById(R.id.toCertification);

        // The listView_foot view stays hidden until showParameters has fields to show.
        findViewById(R.id.listView_foot).setVisibility(View.GONE);
        certifyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chooseInstitutionArrow) {
            presenter.loadAreaList();
        } else if (v.getId() == R.id.dataSourceArrow) {
            // Data sources need a chosen city, detected by non-empty institution text; cityCode
            // comes from the 3002 result.
            if (institutionText.getText() != null && !"".equals(institutionText.getText())) {
                presenter.loadSourceList(cityCode);
            } else {
                ToastUtil.getInstance().makeToast(AccumulationFundAuthenticationActivity.this, getString(R.string.pls_choose_institution), Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.loginModeArrow) {
            // Login types need both earlier choices; institutionCode is the code of the chosen
            // data source.
            if (institutionText.getText() != null && !"".equals(institutionText.getText())) {
                if (dataSourceText.getText() != null && !"".equals(dataSourceText.getText())) {
                    presenter.loadLoginTypes(cityCode, institutionCode);
                } else {
                    ToastUtil.getInstance().makeToast(AccumulationFundAuthenticationActivity.this, getString(R.string.pls_choose_data_source), Toast.LENGTH_LONG).show();
                }
            } else {
                ToastUtil.getInstance().makeToast(AccumulationFundAuthenticationActivity.this, getString(R.string.pls_choose_institution), Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.toCertification) {
            // Certify first fetches a salt; submission continues in showSalt.
            presenter.loadSalt();
        }
    }

    private void setCertifyEnabled(boolean enabled) {
        this.certifyButton.setEnabled(enabled);
    }


    @Override
    public void showAreaList(ArrayList<AreaList.AreaItem> res) {
        // A null list makes it request the area list again instead of opening the picker.
        if (res == null) {
            presenter.loadAreaList();
        } else {
            Intent intent = new Intent(AccumulationFundAuthenticationActivity.this, AuthenticationChooseProvCityActivity.class);
            // The current province and city preselect the picker; onActivityResult handles result
            // 3002.
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("address", res);
            startActivityForResult(intent, 3002);
        }
    }

    @Override
    public void showSourceList(ArrayList<AuthDataSourceRes.AuthDataSource> res) {
        if (res == null) {
            presenter.loadSourceList(cityCode);
        } else {
            ArrayList<DropdownList.DropdownItem> items = new ArrayList<DropdownList.DropdownItem>();
            for (int i = 0; i < res.size(); i++) {
                DropdownList.DropdownItem item = new DropdownList.DropdownItem();
                // Each source becomes a dropdown item: its name is shown, its website becomes the
                // code and later institutionCode, and the item matching the current text starts
                // checked.
                item.desc = res.get(i).name;
                item.isChecked = res.get(i).name.equalsIgnoreCase(dataSourceText.getText().toString());
                item.code = res.get(i).website;
                items.add(item);
            }
            showDropdown(items, 0);
        }
    }

    @Override
    public void showLoginTypes(ArrayList<AuthLoginTypeRes.AuthLoginTypeData> res) {
        ArrayList<DropdownList.DropdownItem> items = new ArrayList<DropdownList.DropdownItem>();
        for (int i = 0; i < res.size(); i++) {
            DropdownList.DropdownItem item = new DropdownList.DropdownItem();
            item.desc = res.get(i).descript;
            // sort becomes the item code, and later loginTypeCode when this mode is picked.
            item.code = res.get(i).sort;
            item.isChecked = res.get(i).descript.equalsIgnoreCase(loginModeText.getText().toString());
            items.add(item);
        }
        showDropdown(items, 1);
    }

    @Override
    public void showParameters(AuthParameterListRes.AuthParameterData res) {
        // Kept for showSalt, which builds the submit request from these entries.
        authParameters = res.filed;
        findViewById(R.id.listView_foot).setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.VISIBLE);
        // initTitleAndList has already set adapter, so after onCreate the else branch is the one
        // that runs.
        if (adapter == null) {
            adapter = new SocialSecurityAdapter(AccumulationFundAuthenticationActivity.this, res.filed);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(res.filed);
        }
        // The certify button is enabled or disabled as the adapter reports validity.
        adapter.setListener(new SocialSecurityAdapter.ValidityListener() {
            @Override
            public void onValidityChanged(boolean valid) {
                setCertifyEnabled(valid);
            }
        });
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showSalt(String salt, String saltId) {
        ArrayList<AuthParameterListRes.AuthRequestParamter> filed = new ArrayList<AuthParameterListRes.AuthRequestParamter>();
        // Requires authParameters from showParameters. The request copies each field's code and
        // value in order; only the field coded "password" has its value encrypted with the salt.
        for (int i = 0; i < authParameters.size(); i++) {
            AuthParameterListRes.AuthRequestParamter item = new AuthParameterListRes.AuthRequestParamter();
            item.parameterCode = authParameters.get(i).parameterCode;
            if (authParameters.get(i).parameterCode.equals("password")) {
                item.parameterValue = CryptoUtil.encrypt(authParameters.get(i).parameterValue, salt);
            } else {
                item.parameterValue = authParameters.get(i).parameterValue;
            }
            filed.add(item);
        }
        presenter.submitCert(institutionCode, loginTypeCode, filed, saltId);
    }

    @Override
    public void showCertResult(final AuthCertRes.AuthCertData res) {
        // Stops the progress toast timer before reporting either outcome.
        onCertFinished();
        if (res.success) {
            ToastUtil.getInstance().makeToast(AccumulationFundAuthenticationActivity.this, "授权成功", Toast.LENGTH_LONG).show();
            // Waits 2000 ms so the success toast can be read, then returns RESULT_OK to the
            // caller.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    setResult(RESULT_OK);
                    finish();
                }
            }, 2000);
        } else {
            ToastUtil.getInstance().makeToast(AccumulationFundAuthenticationActivity.this, res.returnMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * type 0 is the data-source list and type 1 the login-mode list; a selection of -1 is ignored.
     */
    private void showDropdown(final ArrayList<DropdownList.DropdownItem> items, final int type) {
        CategoryPickerDialog dialog = new CategoryPickerDialog(this);
        dialog.setItems(items);
        dialog.setListener(new CategoryPickerDialog.CategoryPickerListener() {
            @Override
            public void onSelect(int item) {
                if (item != -1) {
                    if (type == 0) {
                        // Picking a different source clears any chosen login mode and, if fields
                        // were loaded, hides and empties them, because they belong to the previous
                        // choice.
                        if (!dataSourceText.getText().toString().equals(items.get(item).desc)) {
                            if (loginModeText.getText() != null && !"".equals(loginModeText.getText())) {
                                loginModeText.setText("");
                                if (authParameters != null) {
                                    findViewById(R.id.listView_foot).setVisibility(View.GONE);
                                    userInfoLayout.setVisibility(View.GONE);
                                    adapter.setItems(null);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            dataSourceText.setText(items.get(item).desc);
                            institutionCode = items.get(item).code;
                        }
                    } else if (type == 1) {
                        // Picking the same mode again does nothing; a new mode reloads the fields
                        // for cityCode and loginTypeCode.
                        if (!loginModeText.getText().toString().equals(items.get(item).desc)) {
                            loginTypeCode = items.get(item).code;
                            loginModeText.setText(items.get(item).desc);
                            presenter.loadParameterList(cityCode, loginTypeCode);
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3002 && resultCode == RESULT_OK) {
            if (data != null) {
                province = data.getStringExtra("provName");
                city = data.getStringExtra("cityName");
                cityCode = data.getStringExtra("cityCode");
                //如果切换了省市县之后要清空资源列表和认证资料
                if (!institutionText.getText().toString().equals(province + "-" + city)) {
                    if (dataSourceText.getText() != null || !"".equals(dataSourceText.getText())) {
                        dataSourceText.setText("");
                    }
                    if (loginModeText.getText() != null || !"".equals(loginModeText.getText())) {
                        loginModeText.setText("");
                        if (authParameters != null) {
                            userInfoLayout.setVisibility(View.GONE);
                            findViewById(R.id.listView_foot).setVisibility(View.GONE);
                            adapter.setItems(null);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    institutionText.setText(province + "-" + city);
                }
            }
        }
    }


    @Override
    public void showLoading(String msg) {
        // Starting the timer makes AlarmClockListener toast repeatedly until onCertFinished stops
        // it.
        if (alarmTimer != null) {
            alarmTimer.start();
        }
    }

    @Override
    public void onCertFinished() {
        if (alarmTimer != null) {
            alarmTimer.stop();
        }
    }

    class AlarmClockListener implements AlarmTimer.AlarmListener {

        @Override
        public void onAlarmClock() {
            ToastUtil.getInstance().makeToast(AccumulationFundAuthenticationActivity.this, "信息验证中...", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Stops the timer and cancels any toast on screen, so neither outlives the activity.
        onCertFinished();
        ToastUtil.getInstance().cancelToast();
    }


}
