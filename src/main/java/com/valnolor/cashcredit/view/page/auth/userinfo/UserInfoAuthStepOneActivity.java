/*
 * Screen for the first step of a user-information form: SeletableItem pickers and text fields for
 * marital status, income, spending, debt, assets, housing, residence and education, with a submit
 * button enabled only when the required fields are filled. Option lists come from a dictionary
 * passed in the intent or fetched by the presenter. A tap that arrives before the dictionary is
 * loaded requests it with a tag naming the handler, and showDropdown replays that handler once
 * data arrives. Loaded or stored values fill the form through showUserInfo, and the address picker
 * is a separate activity whose result fills province, city and district. Submit copies the form
 * into UserInfoStore before opening step two, whose success finishes this screen too.
 */
package com.valnolor.cashcredit.view.page.auth.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.model.auth.QueryUserInfo;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;
import com.valnolor.cashcredit.view.comm.BaseLocationActivity;
import com.valnolor.cashcredit.view.widget.ChooseDateDialog;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.CategoryPickerDialog;
import unnamed.ConfirmDialog;
import unnamed.UserInfoPresenter;
import unnamed.UserInfoStore;
import unnamed.SimpleTextWatcher;
import unnamed.UserInfoStepView;

// 用户信息认证
public class UserInfoAuthStepOneActivity extends BaseLocationActivity implements UserInfoStepView {

    private UserInfoPresenter presenter;
    /**
     * Request code for the address picker, told apart from step two's 10001 in onActivityResult.
     */
    private static int requestChooseAddress = 10002; // 用于startActivityForResult请求

    private SeletableItem marriageStatus; // 婚否状态
    private SeletableItem monthSalary; // 月薪
    private SeletableItem province; // 现居省
    private SeletableItem city; // 现居市
    private SeletableItem district; // 现居区
    private CEditText residentDetail; // 详细地址
    private SeletableItem homePerMonthIncome; // 家庭月收入
    private SeletableItem homePerMonthPay; //  家庭月支出
    private SeletableItem debtCategory; // 负债类型
    private CEditText debtSituation; // 负债情况
    private CEditText offerNumber; // 信用条数
    private SeletableItem depositAndInvest; // 存款和投资
    private SeletableItem carSituation; // 车辆状态
    private SeletableItem dirvingAge; // 驾龄
    private SeletableItem houseType; // 房屋类型
    private SeletableItem residentStayMonth; // 现居地居住时长
    private SeletableItem education; // 学历
    private SeletableItem schoolType; // 学校类型
    private CEditText graduateSchool; //毕业学校

    /**
     * Null until supplied by the intent or by showDropdown; every option handler checks it before
     * opening a dialog.
     */
    private DropdownList.DropdownListData dropdownData; //字典数据
    /**
     * Filled by showAreaList; while null, onChooseHomeAddress requests it first.
     */
    private ArrayList<AreaList.AreaItem> areaList; // 省市区列表

    private long startTime; // 进入页面的时间
    private Button submitButton; // 提交按钮
    private boolean editMode = false; // true表示编辑状态
    /**
     * Set by showUserInfo; in edit mode it stops showDropdown from requesting the user info again
     * on later dictionary loads.
     */
    private boolean dataLoaded = false; // 是否已加载

    @Override
    public CommonActivity getBaseActivity() {
        return UserInfoAuthStepOneActivity.this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_auth_step_one_activity);
        // A missing extra means a new entry rather than editing.
        editMode = getIntent().getBooleanExtra("editMode", false);

        // The presenter is attached before any load call below and detached in onDestroy.
        presenter = new UserInfoPresenter();
        presenter.attachView(this);

        CTitle ctitle = (CTitle) findViewById(R.id.title);
        // The title's left button and the system back key both go through the exit confirmation.
        ctitle.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        dropdownData = (DropdownList.DropdownListData) getIntent().getSerializableExtra("dropdownlist");
        // An empty tag makes showDropdown fill the form without opening any picker afterwards.
        if (dropdownData == null) {
            presenter.loadDropdown("");
        }

        // The pickers must be looked up before anything calls updateSubmitEnabled or showUserInfo,
        // which read all of them.
        initSelectItems();

        residentDetail = (CEditText) findViewById(R.id.user_auth_residentDetail);
        residentDetail.getEditText().setGravity(Gravity.RIGHT);
        // The watcher calls updateSubmitEnabled, which also reads submitButton; that field is
        // assigned further down, before the user can type.
        residentDetail.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
            }
        });

        debtSituation = (CEditText) findViewById(R.id.user_auth_debtSituation);
        debtSituation.getEditText().setGravity(Gravity.RIGHT);

        offerNumber = (CEditText) findViewById(R.id.user_auth_offerNumber);
        offerNumber.getEditText().setGravity(Gravity.RIGHT);

        graduateSchool = (CEditText) findViewById(R.id.user_auth_graduateSchool);
        graduateSchool.getEditText().setGravity(Gravity.RIGHT);

        submitButton = (Button) findViewById(R.id.user_auth_btn);
        startTime = System.currentTimeMillis();
    }


    /**
     * Binds each picker field to its view; all of them are read by updateSubmitEnabled,
     * saveUserInfo and showUserInfo.
     */
    private void initSelectItems() {
        marriageStatus = (SeletableItem) findViewById(R.id.marriage_status);
        monthSalary = (SeletableItem) findViewById(R.id.user_auth_monthsalary);
        education = (SeletableItem) findViewById(R.id.user_auth_education);
        homePerMonthIncome = (SeletableItem) findViewById(R.id.user_auth_homePerMonthIncome);
        homePerMonthPay = (SeletableItem) findViewById(R.id.user_auth_homePerMonthPay);
        debtCategory = (SeletableItem) findViewById(R.id.user_auth_debtCategory);
        depositAndInvest = (SeletableItem) findViewById(R.id.user_auth_depositAndInvest);
        carSituation = (SeletableItem) findViewById(R.id.user_auth_carSituation);
        dirvingAge = (SeletableItem) findViewById(R.id.user_auth_dirvingAge);
        houseType = (SeletableItem) findViewById(R.id.user_auth_houseType);
        residentStayMonth = (SeletableItem) findViewById(R.id.user_auth_residentStayMonth);
        schoolType = (SeletableItem) findViewById(R.id.user_auth_schooltype);

        district = (SeletableItem) findViewById(R.id.user_auth_select_district);
        city = (SeletableItem) findViewById(R.id.user_auth_select_city);
        province = (SeletableItem) findViewById(R.id.user_auth_select_provice);
    }


    /**
     * Submit is enabled only when every listed field is non-empty. City, district, debt situation,
     * offer number and graduate school are not required. This is re-evaluated after a picker
     * choice, an address result, showUserInfo or an edit of the resident detail.
     */
    private void updateSubmitEnabled() {
        // A picker counts as empty while getOption returns an empty string, that is, while its
        // default placeholder is shown.
        if (marriageStatus.getOption().length() == 0
                || monthSalary.getOption().length() == 0
                || education.getOption().length() == 0
                || homePerMonthIncome.getOption().length() == 0
                || homePerMonthPay.getOption().length() == 0
                || debtCategory.getOption().length() == 0
                || depositAndInvest.getOption().length() == 0

                || houseType.getOption().length() == 0
                || residentStayMonth.getOption().length() == 0

                || dirvingAge.getOption().length() == 0
                || carSituation.getOption().length() == 0

                || province.getOption().length() == 0
                || residentDetail.getText().length() == 0
                || schoolType.getOption().length() == 0
                ) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * The tapped view is cast to SeletableItem, so this handler only works on such rows.
     */
    public void onCompanyEntryTime(View view) {
        showDatePicker((SeletableItem) view);
    }

    /**
     * Each option handler below passes its own name as the tag when the dictionary is missing, and
     * showDropdown calls the handler again by that name; a new handler needs a matching branch
     * there.
     */
    public void onMonthSalary(View view) {
        if (dropdownData == null) { // 下拉选项尚未加载完成
            presenter.loadDropdown("onMonthSalary");
        } else {
            // Fields and dictionary lists do not always share names: salary uses baseSalary, car
            // uses carStatus, stay uses liveDuration and school type uses studyYearNum.
            showOptionDialog(monthSalary, dropdownData.baseSalary);
        }
    }

    public void onHomePerMonthIncome(View view) {
        if (dropdownData == null) { // 下拉选项尚未加载完成
            presenter.loadDropdown("onHomePerMonthIncome");
        } else {
            showOptionDialog(homePerMonthIncome, dropdownData.homePerMonthIncome);
        }
    }

    public void onHomePerMonthPay(View view) {
        if (dropdownData == null) { // 下拉选项尚未加载完成
            presenter.loadDropdown("onHomePerMonthPay");
        } else {
            showOptionDialog(homePerMonthPay, dropdownData.homePerMonthPay);
        }
    }

    public void onDebtCategory(View view) {
        if (dropdownData == null) { // 下拉选项尚未加载完成
            presenter.loadDropdown("onDebtCategory");
        } else {
            showOptionDialog(debtCategory, dropdownData.debtCategory);
        }
    }

    public void onDepositAndInvest(View view) {
        if (dropdownData == null) { // 下拉选项尚未加载完成
            presenter.loadDropdown("onDepositAndInvest");
        } else {
            showOptionDialog(depositAndInvest, dropdownData.depositAndInvest);
        }
    }

    public void onCarSituation(View view) {
        if (dropdownData == null) { // 下拉选项尚未加载完成
            presenter.loadDropdown("onCarSituation");
        } else {
            showOptionDialog(carSituation, dropdownData.carStatus);
        }
    }

    public void onDirvingAge(View view) {
        if (dropdownData == null) { // 下拉选项尚未加载完成
            presenter.loadDropdown("onDirvingAge");
        } else {
            showOptionDialog(dirvingAge, dropdownData.dirvingAge);
        }
    }

    public void onHouseType(View view) {
        if (dropdownData == null) { // 下拉选项尚未加载完成
            presenter.loadDropdown("onHouseType");
        } else {
            showOptionDialog(houseType, dropdownData.houseType);
        }
    }

    public void onResidentStayMonth(View view) {
        if (dropdownData == null) { // 下拉选项尚未加载完成
            presenter.loadDropdown("onResidentStayMonth");
        } else {
            showOptionDialog(residentStayMonth, dropdownData.liveDuration);
        }
    }

    public void onSchoolType(View view) {
        if (dropdownData == null) { // 下拉选项尚未加载完成
            presenter.loadDropdown("onSchoolType");
        } else {
            showOptionDialog(schoolType, dropdownData.studyYearNum);
        }
    }

    public void onMarriage(View view) {
        if (dropdownData == null) { // 下拉选项尚未加载完成
            presenter.loadDropdown("onMarriage");
        } else {
            showOptionDialog(marriageStatus, dropdownData.marriageStatus);
        }
    }
    
    public void onEducation(View view) {
        if (dropdownData == null) { // 下拉选项尚未加载完成
            presenter.loadDropdown("onEducation");
        } else {
            showOptionDialog(education, dropdownData.education);
        }
    }

    /**
     * Opens a picker over one dictionary list and writes the chosen entry's text and code back
     * into the item.
     */
    private void showOptionDialog(final SeletableItem item, final ArrayList<DropdownList.DropdownItem> options) {
        CategoryPickerDialog categoryPickerDialog = new CategoryPickerDialog(this);
        // Pre-checks only when the item holds a code that did not come from a pick in this dialog,
        // such as one filled from loaded data.
        if (!"".equalsIgnoreCase(item.getSelectCode()) && !item.isHasSelected()) {
            for(int i=0;i<options.size();i++){
                // Codes match ignoring case, and every match is marked; the flag is set on the
                // dictionary's own item objects, so it stays set for later openings.
                if(options.get(i).code.equalsIgnoreCase(item.getSelectCode())){
                    options.get(i).isChecked = true;
                }
            }
        }

        categoryPickerDialog.setItems(options);
        categoryPickerDialog.setListener(new CategoryPickerDialog.CategoryPickerListener() {
            @Override
            public void onSelect(int id) {
                // An id of -1 leaves the item unchanged; any other id indexes the options list.
                if (id != -1) {
                    item.setText(options.get(id).desc);
                    item.setSelectCode(options.get(id).code);
                    item.setHasSelected(true);
                    updateSubmitEnabled();
                }
            }
        });
        categoryPickerDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * showAreaList 成功获取省市区列表信息
     * @param areaList
     * @param nextAction 后续实现的动作
     */
    
    @Override
    public void showAreaList(AreaList areaList, String nextAction) {
        // Stores the list; the "home" tag reopens the address picker that asked for it, and an
        // empty tag only stores.
        this.areaList = areaList.body.data;
        if ("".equals(nextAction)) {
            ;
        } else if ("home".equals(nextAction)) {
            onChooseHomeAddress(null);
        }
    }

    @Override
    public void showError(String nextAction) {
        // Any failed load, whatever its tag, stops location updates.
        stopLocation();
    }

    /**
     * showDropdown 加载字典数据成功
     * @param bean
     * @param nextAction 后续实现的动作
     */
    
    @Override
    public void showDropdown(DropdownList bean, String nextAction) {
        this.dropdownData = bean.body.data;
        // In edit mode the first dictionary load asks the presenter for the user info unless
        // showUserInfo has already run; outside edit mode the form is filled straight from
        // UserInfoStore by passing null.
        if (editMode && !dataLoaded) {
            presenter.loadUserInfo();
        } else if (!editMode) {
            showUserInfo((QueryUserInfo)null);
        }
        // Replays the handler that was tapped before the dictionary arrived; unknown tags do
        // nothing.
        if (!"".equals(nextAction)) {
            if ("onMarriage".equals(nextAction)) {
                onMarriage(null);
            } else if ("onMonthSalary".equals(nextAction)) {
                onMonthSalary(null);
            } else if ("onHomePerMonthIncome".equals(nextAction)) {
                onHomePerMonthIncome(null);
            } else if ("onHomePerMonthPay".equals(nextAction)) {
                onHomePerMonthPay(null);
            } else if ("onDebtCategory".equals(nextAction)) {
                onDebtCategory(null);
            } else if ("onDepositAndInvest".equals(nextAction)) {
                onDepositAndInvest(null);
            } else if ("onCarSituation".equals(nextAction)) {
                onCarSituation(null);
            } else if ("onDirvingAge".equals(nextAction)) {
                onDirvingAge(null);
            } else if ("onHouseType".equals(nextAction)) {
                onHouseType(null);
            } else if ("onResidentStayMonth".equals(nextAction)) {
                onResidentStayMonth(null);
            } else if ("onSchoolType".equals(nextAction)) {
                onSchoolType(null);
            } else if ("onEducation".equals(nextAction)) {
                onEducation(null);
            }
        }
    }

    @Override
    public void showSaved() {
        // 暂不处理
    }

    /**
     * saveUserInfo 保存当前的用户信息至UserInfoStore
     */
    
    public void saveUserInfo() {
        // Reads the stored record, overwrites every form field in it and writes it back.
        QueryUserInfo.UserInfoData userInfoData = UserInfoStore.getInstance().getUserInfo();
        // Pickers give an empty option while the placeholder shows, and an empty code if none was
        // ever set.
        userInfoData.maritalStatus = marriageStatus.getOption();
        userInfoData.maritalStatusCode = marriageStatus.getSelectCode();

        userInfoData.residentArea = district.getOption();
        userInfoData.residentAreaCode = district.getSelectCode();

        userInfoData.residentCity = city.getOption();
        userInfoData.residentCityCode = city.getSelectCode();

        userInfoData.residentProvince = province.getOption();
        userInfoData.residentProvinceCode = province.getSelectCode();
        userInfoData.residentDetail = residentDetail.getText();

        userInfoData.monthSalary = monthSalary.getOption();
        userInfoData.monthSalaryCode = monthSalary.getSelectCode();

        userInfoData.homePerMonthIncome = homePerMonthIncome.getOption();
        userInfoData.homePerMonthIncomeCode = homePerMonthIncome.getSelectCode();

        userInfoData.homePerMonthPay = homePerMonthPay.getOption();
        userInfoData.homePerMonthPayCode = homePerMonthPay.getSelectCode();

        userInfoData.debtCategory = debtCategory.getOption();
        userInfoData.debtCategoryCode = debtCategory.getSelectCode();

        // Free-text fields are copied as typed, with no code.
        userInfoData.debtSituation = debtSituation.getText();
        userInfoData.offerNumber = offerNumber.getText();
        userInfoData.carSituation = carSituation.getOption();
        userInfoData.carSituationCode = carSituation.getSelectCode();

        userInfoData.dirvingAge = dirvingAge.getOption();
        userInfoData.dirvingAgeCode = dirvingAge.getSelectCode();

        userInfoData.houseType = houseType.getOption();
        userInfoData.houseTypeCode = houseType.getSelectCode();

        userInfoData.liveDuration = residentStayMonth.getOption();
        userInfoData.liveDurationCode = residentStayMonth.getSelectCode();

        userInfoData.education = education.getOption();
        userInfoData.educationCode = education.getSelectCode();

        userInfoData.graduateSchool = graduateSchool.getText();

        userInfoData.schoolType = schoolType.getOption();
        userInfoData.schoolTypeCode = schoolType.getSelectCode();

        userInfoData.depositAndInvest = depositAndInvest.getOption();
        userInfoData.depositAndInvestCode = depositAndInvest.getSelectCode();

        UserInfoStore.getInstance().setUserInfo(userInfoData);
    }

    @Override
    public void showUserInfo(QueryUserInfo userInfo) {
        dataLoaded = true;

        QueryUserInfo.UserInfoData item = null;
        if (userInfo == null) {
            item = UserInfoStore.getInstance().getUserInfo();
        } else {
            item = userInfo.body.data;
            UserInfoStore.getInstance().setUserInfo(userInfo.body.data);
        }

        // setText and setSelectCode skip null or empty values, so blank stored fields leave the
        // current text (usually the placeholder) and code in place.
        marriageStatus.setText(item.maritalStatus);
        marriageStatus.setSelectCode(item.maritalStatusCode);
        monthSalary.setText(item.monthSalary);
        monthSalary.setSelectCode(item.monthSalaryCode);
        homePerMonthIncome.setText(item.homePerMonthIncome);
        homePerMonthIncome.setSelectCode(item.homePerMonthIncomeCode);
        homePerMonthPay.setText(item.homePerMonthPay);
        homePerMonthPay.setSelectCode(item.homePerMonthPayCode);
        debtCategory.setText(item.debtCategory);
        debtCategory.setSelectCode(item.debtCategoryCode);
        debtSituation.setText(item.debtSituation);
        offerNumber.setText(item.offerNumber);
        depositAndInvest.setText(item.depositAndInvest);
        depositAndInvest.setSelectCode(item.depositAndInvestCode);
        carSituation.setText(item.carSituation);
        carSituation.setSelectCode(item.carSituationCode);
        dirvingAge.setText(item.dirvingAge);
        dirvingAge.setSelectCode(item.dirvingAgeCode);
        houseType.setText(item.houseType);
        houseType.setSelectCode(item.houseTypeCode);

        district.setText(item.residentArea);
        district.setSelectCode(item.residentAreaCode);
        city.setText(item.residentCity);
        city.setSelectCode(item.residentCityCode);
        province.setText(item.residentProvince);
        province.setSelectCode(item.residentProvinceCode);
        residentDetail.setText(item.residentDetail);
        residentStayMonth.setText(item.liveDuration);
        residentStayMonth.setSelectCode(item.liveDurationCode);
        education.setText(item.education);
        education.setSelectCode(item.educationCode);
        schoolType.setText(item.schoolType);
        schoolType.setSelectCode(item.schoolTypeCode);
        graduateSchool.setText(item.graduateSchool);
        // Re-checks the submit button once all fields are filled.
        updateSubmitEnabled();
    }

    /**
     * While the area list is missing, this shows a loading dialog and requests the list with the
     * "home" tag; showAreaList calls back here once it arrives.
     */
    public void onChooseHomeAddress(View view) {
        if (areaList == null) {
            showLoadingDialog();
            presenter.loadAreaList("home"); // 省市区列表尚未获取完成
        } else {
            Intent intent = new Intent(this, ChooseProvCityActivity.class);
            // Current names go to the picker, with placeholders sent as empty strings.
            intent.putExtra("province", province.getOption());
            intent.putExtra("city", city.getOption());
            intent.putExtra("area", district.getOption());
            intent.putExtra("address", areaList);
            startActivityForResult(intent, requestChooseAddress);
        }
    }
    
    /**
     * Form values go into UserInfoStore before step two opens; the dictionary travels in the
     * intent under the same key this screen reads in onCreate.
     */
    public void onSubmit(View view) {
        saveUserInfo(); // 暂存用户信息
        Intent intent = new Intent(this, UserInfoAuthStepTwoActivity.class);
        intent.putExtra("dropdownlist", dropdownData);
        startActivityForResult(intent, requestSubmitStepTwo);
    }

    private static int requestSubmitStepTwo = 10001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Names and codes from the picker replace the current ones, but setText and setSelectCode
        // skip empty or missing values, so the previous value stays.
        if (requestCode == requestChooseAddress && resultCode == RESULT_OK) {
            province.setText(data.getStringExtra("provName"));
            city.setText(data.getStringExtra("cityName"));
            district.setText(data.getStringExtra("areaName"));
            province.setSelectCode(data.getStringExtra("provCode"));
            city.setSelectCode(data.getStringExtra("cityCode"));
            district.setSelectCode(data.getStringExtra("areaCode"));
            updateSubmitEnabled();
        } else if (requestCode == requestSubmitStepTwo && resultCode == RESULT_OK) {
            // A successful step two closes this screen too and passes RESULT_OK on to its caller.
            setResult(resultCode);
            finish();
        }
    }

    /**
     * The positive choice finishes the activity, the negative one only closes the dialog, and
     * touches outside the dialog do not dismiss it.
     */
    private void showExitDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setMessage("是否放弃本次认证");
        dialog.setNegativeText("否");
        dialog.setPositiveText("是");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Back does not finish directly; the user must confirm leaving.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showDatePicker(final SeletableItem item) {
        int year, month, day;
        // An empty or placeholder value starts the dialog at today's date.
        if ("".equals(item.getOption()) || item.getOption().toString().contains("请选择")) {
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH);
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } else {
            // Otherwise the text must be year-month-day with zero padding, as choosed writes it:
            // characters 0–3 are the year, 5–6 the month and 8–9 the day.
            String time = item.getOption().toString();
            year = Integer.parseInt(time.substring(0, 4));
            // Minus one because Calendar months start at zero; month digits 03 give 2.
            month = Integer.parseInt(time.substring(5, 7)) - 1;
            day = Integer.parseInt(time.substring(8, 10));
        }
        ChooseDateDialog chooseDateDialog = new ChooseDateDialog(this, year, month, day);
        chooseDateDialog.setListener(new ChooseDateDialog.DateChoosedListener() {
            @Override
            public void choosed(int year, int month, int day) {
                // twoDigits pads month and day, keeping the fixed positions that showDatePicker
                // parses.
                item.setText(year + "-" + twoDigits(month) + "-" + twoDigits(day));
                updateSubmitEnabled();
            }
        });
        chooseDateDialog.show();
    }

    /**
     * Pads single digits with a zero: 7 gives "07", and 12 stays "12".
     */
    private String twoDigits(int num){
        return num<10?"0"+num:""+num;
    }
}
