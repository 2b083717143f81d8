/*
 * Second step of the user-info form. onCreate fills six dictionary pickers, two company fields and
 * getContactNum() emergency-contact rows from the stored user info, and every edit re-runs
 * updateSubmitEnabled. The pickers need the dropdown dictionary from the intent; if it is missing,
 * a tap asks the presenter to load it, and showDropdown stores it. onSubmit checks each contact's
 * mobile number, writes the form back into the stored info and passes it to the presenter, whose
 * showSaved records the time spent and closes with RESULT_OK.
 */
package com.valnolor.cashcredit.view.page.auth.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.model.auth.QueryUserInfo;
import com.valnolor.baselib.model.auth.SaveUserInfo;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cloudfinance.hostmanager.view.creditreport.CreditReportActivity;

import java.util.ArrayList;

import unnamed.AuthTimeCache;
import unnamed.AuthTypeConfig;
import unnamed.CategoryPickerDialog;
import unnamed.InputValidator;
import unnamed.RelationPickerDialog;
import unnamed.SimpleTextWatcher;
import unnamed.ToastUtil;
import unnamed.UserInfoPresenter;
import unnamed.UserInfoStore;
import unnamed.UserInfoStepView;

/**
 * 真实信息认证第二步：工作信息与紧急联系人，提交后保存全部用户信息
 */
public class UserInfoAuthStepTwoActivity extends BaseActivity implements UserInfoStepView {
    private UserInfoPresenter presenter;
    private DropdownList.DropdownListData dropdownData; //字典数据
    private SeletableItem careerIndustry; // 行业
    private SeletableItem careerLevel; // 职级
    private SeletableItem companyType; // 单位性质
    private SeletableItem currentJobPost; // 职位
    private SeletableItem currentJobDuration; // 工作年限
    private SeletableItem debtorNature; // 债务属性
    private CEditText companyAddressDetail; // 单位地址
    private CEditText companyPhone; // 单位电话
    /**
     * One entry per contact row, index-aligned with contactViews; entries taken from the stored
     * emergencyList are those same objects, so edits change them in place.
     */
    private ArrayList<SaveUserInfo.EmergencyListItem> contacts = new ArrayList<SaveUserInfo.EmergencyListItem>();
    /**
     * The inflated contact rows, in the same order as contacts; names and phones are read back
     * from these rows' CEditTexts.
     */
    private ArrayList<View> contactViews = new ArrayList<View>();
    private Button submitButton;
    private long startTime; // 进入页面的时间

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_auth_step_two_activity);
        presenter = new UserInfoPresenter();
        // Attached before any picker or submit can reach the presenter, and detached in onDestroy.
        presenter.attachView(this);
        // This is null when the caller sent no dictionary; the pickers then start a load instead
        // of opening.
        dropdownData = (DropdownList.DropdownListData) getIntent().getSerializableExtra("dropdownlist");
        careerIndustry = (SeletableItem) findViewById(R.id.user_auth_careerIndustry);
        careerLevel = (SeletableItem) findViewById(R.id.user_auth_careerLevel);
        companyType = (SeletableItem) findViewById(R.id.user_auth_companyType);
        currentJobPost = (SeletableItem) findViewById(R.id.user_auth_currentJobPost);
        currentJobDuration = (SeletableItem) findViewById(R.id.user_auth_currentJobDuration);
        debtorNature = (SeletableItem) findViewById(R.id.user_auth_debtorNature);
        companyAddressDetail = (CEditText) findViewById(R.id.user_auth_companyAddressDetail);
        companyPhone = (CEditText) findViewById(R.id.user_auth_companyPhone);
        submitButton = (Button) findViewById(R.id.user_auth_btn);

        QueryUserInfo.UserInfoData info = UserInfoStore.getInstance().getUserInfo();
        show(careerIndustry, info.careerIndustry, info.careerIndustryCode);
        show(careerLevel, info.careerLevel, info.careerLevelCode);
        show(companyType, info.companyType, info.companyTypeCode);
        show(currentJobPost, info.currentJobPost, info.currentJobPostCode);
        show(currentJobDuration, info.currentJobDuration, info.currentJobDurationCode);
        show(debtorNature, info.debtorNature, info.debtorNatureCode);
        companyAddressDetail.setText(info.companyAddressDetail);
        companyPhone.setText(info.companyPhone);

        // A single watcher shared by every text field, so any change re-checks whether submit may
        // be enabled.
        TextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
            }
        };
        LinearLayout container = (LinearLayout) findViewById(R.id.user_auth_contacts);
        // The row count comes from AuthTypeConfig, not from the stored list. With 3 rows and 2
        // stored contacts, the third row starts as a new empty EmergencyListItem; stored contacts
        // beyond the count are dropped on submit.
        for (int i = 0; i < AuthTypeConfig.getInstance().getContactNum(); i++) {
            SaveUserInfo.EmergencyListItem contact = new SaveUserInfo.EmergencyListItem();
            if (info.emergencyList != null && i < info.emergencyList.size()) contact = info.emergencyList.get(i);
            // Copied into a final local so that each row's click listener keeps its own index.
            final int index = i;
            View row = LayoutInflater.from(this).inflate(R.layout.user_info_contact_item, container, false);
            SeletableItem relation = (SeletableItem) row.findViewById(R.id.contact_relation);
            // Before the dictionary is loaded, relationName returns null and the label stays empty
            // until showDropdown fills it.
            relation.setText(relationName(contact.emergencyRelation));
            relation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRelation(index);
                }
            });
            CEditText name = (CEditText) row.findViewById(R.id.contact_name);
            name.setText(contact.emergencyContactName);
            name.getEditText().addTextChangedListener(watcher);
            CEditText phone = (CEditText) row.findViewById(R.id.contact_phone);
            phone.setText(contact.emergencyRelationMobile);
            phone.getEditText().addTextChangedListener(watcher);
            contacts.add(contact);
            contactViews.add(row);
            container.addView(row);
        }
        companyAddressDetail.getEditText().addTextChangedListener(watcher);
        companyPhone.getEditText().addTextChangedListener(watcher);
        // Starts the timing that showSaved reports.
        startTime = System.currentTimeMillis();
        // Sets the initial button state from the prefilled values.
        updateSubmitEnabled();
    }

    /**
     * The name of a relation code in the dictionary, or null while the dictionary is not loaded.
     */
    private String relationName(String code) {
        // The outer loop runs twice, searching lineal when i is 0 and collateral when i is 1; a
        // null dictionary or a null code ends the loop before any lookup.
        for (int i = 0; dropdownData != null && code != null && i < 2; i++) {
            for (DropdownList.DropdownItem item : i == 0 ? dropdownData.lineal : dropdownData.collateral) {
                if (code.equals(item.code)) {
                    return item.desc;
                }
            }
        }
        return null;
    }

    private void show(SeletableItem item, String text, String code) {
        item.setText(text);
        // A null code becomes an empty one before it reaches the picker.
        item.setSelectCode(code == null ? "" : code);
    }

    /**
     * Submit is enabled once the company fields and every contact are filled.
     */
    private void updateSubmitEnabled() {
        // The pickers are checked by their displayed option text, not by their code.
        boolean enabled = careerIndustry.getOption().length() != 0 && careerLevel.getOption().length() != 0
                && companyType.getOption().length() != 0 && currentJobPost.getOption().length() != 0
                && currentJobDuration.getOption().length() != 0 && debtorNature.getOption().length() != 0
                && companyAddressDetail.getText().length() != 0 && companyPhone.getText().length() != 0;
        for (int i = 0; i < contacts.size(); i++) {
            View row = contactViews.get(i);
            // A contact counts as filled only with a relation code, a name and a phone; the
            // phone's format is checked later, in onSubmit.
            enabled = enabled && contacts.get(i).emergencyRelation != null
                    && ((CEditText) row.findViewById(R.id.contact_name)).getText().length() != 0
                    && ((CEditText) row.findViewById(R.id.contact_phone)).getText().length() != 0;
        }
        submitButton.setEnabled(enabled);
    }

    /**
     * Shared handler of the pickers; the dictionary list follows from the view tapped.
     */
    public void onPick(View view) {
        // Without a dictionary the tap only starts a load, and the user must tap again after
        // showDropdown has stored it.
        if (dropdownData == null) {
            presenter.loadDropdown("");
            return;
        }
        final SeletableItem item = (SeletableItem) view;
        final ArrayList<DropdownList.DropdownItem> options;
        // Views are compared by identity, and any view not matched falls into the last branch, so
        // this handler must be wired only to the six pickers.
        if (view == careerIndustry) {
            options = dropdownData.industry;
        } else if (view == careerLevel) {
            options = dropdownData.jobLevel;
        } else if (view == companyType) {
            options = dropdownData.companyQuality;
        } else if (view == currentJobPost) {
            options = dropdownData.currentJobPost;
        } else if (view == currentJobDuration) {
            options = dropdownData.currentJobDuration;
        } else {
            options = dropdownData.debtorNature;
        }
        CategoryPickerDialog dialog = new CategoryPickerDialog(this);
        dialog.setItems(options);
        dialog.setListener(new CategoryPickerDialog.CategoryPickerListener() {
            @Override
            public void onSelect(int id) {
                // -1 means nothing was picked, and the item is left unchanged.
                if (id != -1) {
                    item.setText(options.get(id).desc);
                    item.setSelectCode(options.get(id).code);
                    item.setHasSelected(true);
                    updateSubmitEnabled();
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens the relation picker for the contact row at index; like onPick, it only starts a
     * dictionary load when none is present.
     */
    private void onRelation(final int index) {
        if (dropdownData == null) {
            presenter.loadDropdown("");
            return;
        }
        RelationPickerDialog dialog = new RelationPickerDialog(this);
        dialog.setModels(dropdownData.lineal, dropdownData.collateral);
        dialog.setListener(new RelationPickerDialog.RelationSelectListener() {
            @Override
            public void onRelationSelected(int which, int relation) {
                // which selects the list (0 for lineal, otherwise collateral) and relation is the
                // index within it.
                DropdownList.DropdownItem picked = (which == 0 ? dropdownData.lineal : dropdownData.collateral).get(relation);
                // 关系数量受限时，同一关系只能选择一次
                if (AuthTypeConfig.getInstance().isRelationshipNumLimited()) {
                    // Other rows are compared by code, so the row being edited may keep its own
                    // relation.
                    for (int i = 0; i < contacts.size(); i++) {
                        if (i != index && picked.code.equals(contacts.get(i).emergencyRelation)) {
                            ToastUtil.getInstance().makeToast(UserInfoAuthStepTwoActivity.this, "该关系已选择", 1000).show();
                            return;
                        }
                    }
                }
                // isLineal records which list the code came from.
                contacts.get(index).isLineal = which == 0;
                contacts.get(index).emergencyRelation = picked.code;
                ((SeletableItem) contactViews.get(index).findViewById(R.id.contact_relation)).setText(picked.desc);
                updateSubmitEnabled();
            }
        });
        dialog.show();
    }

    /**
     * 信用报告：图片保存在用户信息中，随本页提交一起上传
     */
    public void onCreditReport(View view) {
        // No result is awaited, and nothing on this page changes when that screen returns.
        startActivity(new Intent(this, CreditReportActivity.class));
    }

    public void onSubmit(View view) {
        // Each row's name and phone are copied into its contact before the number is checked, so
        // when a row fails, that row and the earlier ones are already updated, and these may be
        // the stored info's own objects.
        for (int i = 0; i < contacts.size(); i++) {
            View row = contactViews.get(i);
            contacts.get(i).emergencyContactName = ((CEditText) row.findViewById(R.id.contact_name)).getText();
            contacts.get(i).emergencyRelationMobile = ((CEditText) row.findViewById(R.id.contact_phone)).getText();
            // The first invalid number shows a toast and stops the whole submit.
            if (!InputValidator.isMobileNumber(contacts.get(i).emergencyRelationMobile)) {
                ToastUtil.getInstance().makeToast(this, R.string.phone_verify_error, 1000).show();
                return;
            }
        }
        QueryUserInfo.UserInfoData info = UserInfoStore.getInstance().getUserInfo();
        info.careerIndustry = careerIndustry.getOption();
        info.careerIndustryCode = careerIndustry.getSelectCode();
        info.careerLevel = careerLevel.getOption();
        info.careerLevelCode = careerLevel.getSelectCode();
        info.companyType = companyType.getOption();
        info.companyTypeCode = companyType.getSelectCode();
        info.currentJobPost = currentJobPost.getOption();
        info.currentJobPostCode = currentJobPost.getSelectCode();
        info.currentJobDuration = currentJobDuration.getOption();
        info.currentJobDurationCode = currentJobDuration.getSelectCode();
        info.debtorNature = debtorNature.getOption();
        info.debtorNatureCode = debtorNature.getSelectCode();
        info.companyAddressDetail = companyAddressDetail.getText();
        info.companyPhone = companyPhone.getText();
        // This list replaces emergencyList, so the saved length equals the configured contact
        // count.
        info.emergencyList = contacts;
        // The info is stored before the request, so the edits stay in the store even if saving
        // fails.
        UserInfoStore.getInstance().setUserInfo(info);
        presenter.saveUserInfo(info);
    }

    @Override
    public void showSaved() {
        // Elapsed milliseconds since onCreate, saved as a string, e.g. "95000" after 95 seconds on
        // the page.
        AuthTimeCache.getInstance().saveAuthTime("" + (System.currentTimeMillis() - startTime), AuthTimeCache.USERINFO_KEY);
        // RESULT_OK tells the caller that this step finished.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showDropdown(DropdownList dropdownList, String nextAction) {
        // Stores the dictionary so later picker taps open; the relation labels are redrawn because
        // they stayed empty while there was no dictionary.
        dropdownData = dropdownList.body.data;
        for (int i = 0; i < contacts.size(); i++) {
            ((SeletableItem) contactViews.get(i).findViewById(R.id.contact_relation)).setText(relationName(contacts.get(i).emergencyRelation));
        }
    }

    @Override
    public void showAreaList(AreaList areaList, String nextAction) {
    }

    @Override
    public void showError(String nextAction) {
    }

    @Override
    public void showUserInfo(QueryUserInfo userInfo) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the pairing that attachView began in onCreate.
        presenter.detachView();
    }
}
