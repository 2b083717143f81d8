/*
 * Runs the identity-card step of authentication: the user takes or loads photos of both card
 * sides, and the card details get filled in by recognition, by the saved user info in edit mode,
 * or by hand. Text watchers and date picks call updateSubmitState, which enables submit only when
 * every text field and both date fields are non-empty, and, outside edit mode, both photo paths
 * are set. onSubmit checks name, card number and date range, then asks the presenter for the
 * location upload or a salt. showSalt packs the fields and photo paths for submitIdentity, and
 * showIdentitySaved stores the elapsed time and finishes with RESULT_OK. AuthStateController
 * states reach onStateChanged, which decides which fields and the camera are usable.
 */
package com.valnolor.cashcredit.view.page.auth.identify;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.model.auth.QueryUserInfo;
import com.valnolor.baselib.model.common.UploadFile;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.identify.OcrAuth;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;
import com.valnolor.cashcredit.view.comm.BaseLocationActivity;
import com.valnolor.cashcredit.view.page.auth.userinfo.SeletableItem;
import com.valnolor.cashcredit.view.widget.ChooseDateDialog;

import java.util.Calendar;

import unnamed.AuthStateController;
import unnamed.AuthTimeCache;
import unnamed.AuthTypeConfig;
import unnamed.CategoryPickerDialog;
import unnamed.ConfirmDialog;
import unnamed.IdentityPresenter;
import unnamed.IdentityView;
import unnamed.InputValidator;
import unnamed.ToastUtil;
import unnamed.SimpleTextWatcher;

/**
 * Description:认证识别界面
 */
public class IdentifyActivity extends BaseLocationActivity implements IdentityView,
    AuthStateController.AuthStateListener {

    /**
     * Created and attached in onCreate, then detached and set to null in onDestroy. The show*
     * methods below are its IdentityView callbacks.
     */
    private IdentityPresenter presenter;

    /**
     * Read from the "editMode" extra. When true, name and card number come prefilled, submit does
     * not need photo paths, recognition is never started from new photos, and the saved user info
     * is loaded.
     */
    private boolean editMode = false;
    private CEditText nameEdit;
    private CEditText genderEdit;
    private CEditText nationEdit;
    private CEditText certNoEdit;
    private CEditText addressEdit;
    private SeletableItem hukouCategoryView;
    private CEditText organizationEdit;
    /**
     * Both date views hold "yyyyMMdd" text, for example "20160305". Other methods read these views
     * back by fixed substring positions, so any other format breaks parsing.
     */
    TextView endTimeView;
    TextView startTimeView;

    /**
     * Set at the end of onCreate. showIdentitySaved subtracts it to record how long the step took.
     */
    private long startTimestamp;

    private Button submitButton;
    private IdentifyImageContainer imageContainer;

    /**
     * Null until it comes from the intent or from showDropdown. onHuKouCategory triggers a load
     * while it is still missing.
     */
    private DropdownList.DropdownListData dropdownData;
    private CEditText countryEdit;
    private AuthStateController authStateController;
    /**
     * Set by showUserInfo so that a later showDropdown does not request the user info again.
     */
    private boolean userInfoLoaded = false;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identify_auth_activity);
        // Missing extra means normal input mode.
        editMode = getIntent().getBooleanExtra("editMode", false);
        presenter = new IdentityPresenter();
        presenter.attachView(this);
        CTitle title = (CTitle) findViewById(R.id.title);
        // The title's back button goes through the same discard confirmation as the system back
        // key.
        title.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscardDialog();
            }
        });

        // The listener is registered before any setState call below, so the initial state is
        // applied through onStateChanged.
        authStateController = new AuthStateController();
        authStateController.setStateListener(this);

        submitButton = (Button) findViewById(R.id.user_auth_btn);
        imageContainer = (IdentifyImageContainer) findViewById(R.id.identify_auth_icons);
        // The image container gets the presenter for its own photo work.
        imageContainer.setPresenter(presenter);
        // init views
        nameEdit = (CEditText) findViewById(R.id.indentify_auth_name);
        nameEdit.getEditText().setGravity(Gravity.RIGHT);
        // Each of these watchers recomputes the submit state after every edit.
        nameEdit.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        addressEdit = (CEditText) findViewById(R.id.indentify_auth_address);
        addressEdit.getEditText().setGravity(Gravity.RIGHT);
        addressEdit.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        certNoEdit = (CEditText) findViewById(R.id.indentify_auth_identify_code);
        certNoEdit.getEditText().setGravity(Gravity.RIGHT);
        certNoEdit.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        nationEdit = (CEditText) findViewById(R.id.indentify_auth_nation);
        nationEdit.getEditText().setGravity(Gravity.RIGHT);
        nationEdit.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        genderEdit = (CEditText) findViewById(R.id.indentify_auth_sexual);
        genderEdit.getEditText().setGravity(Gravity.RIGHT);
        genderEdit.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        countryEdit = (CEditText) findViewById(R.id.indentify_auth_country);
        countryEdit.getEditText().setGravity(Gravity.RIGHT);
        // The country is fixed and its field disabled. setFieldsEnabled never touches it, so it
        // stays read-only in every state, and updateSubmitState does not check it.
        countryEdit.setText("中国");
        countryEdit.getEditText().setEnabled(false);

        // The household category is not part of the submit condition. Its value goes out as a code
        // in showSalt.
        hukouCategoryView = (SeletableItem) findViewById(R.id.hukoucategory_status);

        organizationEdit = (CEditText) findViewById(R.id.indentify_auth_organization);
        organizationEdit.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        startTimeView = (TextView) findViewById(R.id.startTime);
        // The date views open a picker instead of taking typed text.
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(startTimeView);
            }
        });
        endTimeView = (TextView) findViewById(R.id.endTime);
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(endTimeView);
            }
        });

        // Edit mode prefills the two fields that EDIT state later locks and swaps the tip texts.
        if (editMode) {
            nameEdit.setText(getIntent().getStringExtra("name"));
            certNoEdit.setText(getIntent().getStringExtra("certNo"));
            authStateController.setState(AuthStateController.STATE_EDIT);
            ((TextView) findViewById(R.id.identify_auth_tips)).setText("请拍摄并上传身份证照片");
            ((TextView) findViewById(R.id.identify_auth_warning)).setText(R.string.user_indentify_auth_warning);
        } else {
            authStateController.setState(AuthStateController.STATE_INPUT);
        }

        // Timing starts here, after the views are set up.
        startTimestamp = System.currentTimeMillis();
        // A dropdown list passed in the intent avoids a network load. Without it, the list is
        // fetched silently, and showDropdown asks for the user info in edit mode.
        dropdownData = (DropdownList.DropdownListData) getIntent().getSerializableExtra("dropdownlist");
        if (dropdownData == null) {
            presenter.loadDropdown("");
        } else if (editMode) {
            presenter.loadUserInfo();
        }
    }

    /**
     * 更新提交按钮状态
     */
    final void updateSubmitState() {
        // An empty string from getFilePath means that side has no photo yet, as every check in
        // this class treats it.
        String filePath1 = imageContainer.getFilePath(UploadFile.CERT_FRONT);
        String filePath2 = imageContainer.getFilePath(UploadFile.CERT_BACK);

        // All eight text and date fields must be non-empty. Content is not validated here;
        // onSubmit does that.
        if (nameEdit.getText().length() != 0 && certNoEdit.getText().length() != 0 && addressEdit.getText().length() != 0 && nationEdit.getText().length() != 0
            && genderEdit.getText().length() != 0 && organizationEdit.getText().length() != 0
            && startTimeView.getText().length() != 0 && endTimeView.getText().length() != 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
        // Outside edit mode, a missing front or back photo turns the button off again even when
        // all text is present.
        if (!editMode) {
            if ("".equals(filePath1) || "".equals(filePath2)) {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * Takes a View so it can act as a click handler, and showDropdown calls it with null. Without
     * the list it asks for one, tagged "onHuKouCategory", so showDropdown reopens this picker once
     * the list arrives.
     */
    public void onHuKouCategory(View v) {
        if (dropdownData == null) {
            presenter.loadDropdown("onHuKouCategory");
        } else {
            CategoryPickerDialog dialog = new CategoryPickerDialog(this);
            // Until the user picks something here in edit mode, the entry whose code matches the
            // one from showUserInfo is pre-marked. The flag is set on the shared list items, so it
            // stays on for later openings.
            if (editMode && (!hukouCategoryView.isHasSelected())) {
                for (int i = 0; i < dropdownData.huKouCategory.size(); i++) {
                    if (dropdownData.huKouCategory.get(i).code
                        .equalsIgnoreCase(hukouCategoryView.getSelectCode())) {
                        dropdownData.huKouCategory.get(i).isChecked = true;
                    }
                }
            }
            dialog.setItems(dropdownData.huKouCategory);
            dialog.setListener(new CategoryPickerDialog.CategoryPickerListener() {
                @Override
                public void onSelect(int index) {
                    // An index of -1 means nothing was chosen, and the current text and code are
                    // kept.
                    if (index != -1) {
                        hukouCategoryView.setText(dropdownData.huKouCategory.get(index).desc);
                        hukouCategoryView.setSelectCode(dropdownData.huKouCategory.get(index).code);
                        updateSubmitState();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * True only for a non-null, non-empty "certNo" extra, as edit mode supplies.
     */
    private boolean hasCertNoExtra() {
        String certNo = getIntent().getStringExtra("certNo");
        return certNo != null && !"".equalsIgnoreCase(certNo);
    }

    /**
     * Checks run in order and stop at the first failure: name length, then card number format,
     * then the date range, which shows its own toast. A card number passed in the intent skips the
     * format check. When a location is ready it is uploaded; otherwise a salt is requested
     * directly, and showSalt does the submission.
     */
    public void onSubmit(View v) {
        if (!InputValidator.isNameLengthValid(nameEdit.getText())) {
            ToastUtil.getInstance().makeToast(this, R.string.real_name_verify_error, 1000).show();
        } else if (!hasCertNoExtra() && !InputValidator.isIdCardNumber(certNoEdit.getText())) {
            ToastUtil.getInstance().makeToast(this, R.string.cerid_verify_error, 1000).show();
        } else if (isValidDateRange()) {
            if (isLocationReady()) {
                presenter.uploadLocation(getLocation());
            } else {
                presenter.loadSalt();
            }
        }
    }

    private void showDatePicker(final TextView timeView) {
        int year;
        int month;
        int day;
        // An empty view or placeholder text containing "输入" seeds the picker with today's date.
        // Otherwise the stored "yyyyMMdd" is parsed, and the month is lowered by one to match
        // zero-based Calendar.MONTH. For example, "20160305" seeds 2016, 2, 5.
        if ("".equals(timeView.getText()) || timeView.getText().toString().contains("输入")) {
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH);
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } else {
            String timeStr = timeView.getText().toString();
            year = Integer.parseInt(timeStr.substring(0, 4));
            month = Integer.parseInt(timeStr.substring(4, 6)) - 1;
            day = Integer.parseInt(timeStr.substring(6, 8));
        }

        ChooseDateDialog dialog = new ChooseDateDialog(this, year, month, day);
        dialog.setListener(new ChooseDateDialog.DateChoosedListener() {
            @Override
            public void choosed(int y, int m, int d) {
                // The result is written back as "yyyyMMdd". For example, y=2036, m=3, d=5 gives
                // "20360305".
                timeView.setText((y) + padTwoDigits(m) + padTwoDigits(d));
                updateSubmitState();
            }
        });
        dialog.show();
    }

    /**
     * 在数字小于10时，前方补0
     *
     * @param date date
     */
    private String padTwoDigits(int date) {
        // Pads to two digits: 7 gives "07" and 12 gives "12".
        return (date) < 10 ? "0" + (date) : "" + (date);
    }

    @Override
    public void showSalt(String salt, String saltId) {
        // Builds the submission from the current fields, not from recognition results, so manual
        // corrections are sent.
        OcrAuth.Data data = new OcrAuth.Data();
        data.name = nameEdit.getText();
        data.nation = nationEdit.getText();
        data.organization = organizationEdit.getText();
        data.gender = genderEdit.getText();
        data.certNo = certNoEdit.getText();
        data.address = addressEdit.getText();
        // Joins the dates as "start-end", for example "20160305-20360305". This is the
        // 17-character layout that showOcrAuth and showUserInfo split back apart.
        data.validDate = startTimeView.getText() + "-" + endTimeView.getText();
        data.country = countryEdit.getText();
        // The category goes out as its code, not the displayed text.
        data.hukouCategory = hukouCategoryView.getSelectCode();

        String filePath1 = imageContainer.getFilePath(UploadFile.CERT_FRONT);
        String filePath2 = imageContainer.getFilePath(UploadFile.CERT_BACK);
        presenter.submitIdentity(filePath1, filePath2, data, salt, saltId);
    }

    @Override
    public void showOcrAuth(OcrAuth ocrAuth) {
        // A result with no body changes nothing, and the state stays as it was.
        if (ocrAuth.body != null) {
            //界面显示识别结果
            nameEdit.setText(ocrAuth.body.data.name);
            addressEdit.setText(ocrAuth.body.data.address);
            certNoEdit.setText(ocrAuth.body.data.certNo);
            genderEdit.setText(ocrAuth.body.data.gender);
            nationEdit.setText(ocrAuth.body.data.nation);
            organizationEdit.setText(ocrAuth.body.data.organization);
            // validDate is expected as "yyyyMMdd-yyyyMMdd", e.g. "20160305-20360305". A shorter
            // value, such as a long-term card's, leaves the dates to be picked by hand.
            if (ocrAuth.body.data.validDate != null && ocrAuth.body.data.validDate.length() >= 17) {
                startTimeView.setText(ocrAuth.body.data.validDate.substring(0, 8));
                endTimeView.setText(ocrAuth.body.data.validDate.substring(9, 17));
            }
            updateSubmitState();
            // OCR_SUCCESS leaves fields editable for corrections but turns the camera off.
            authStateController.setState(AuthStateController.STATE_OCR_SUCCESS);
        }
    }

    @Override
    public void showUploadedFile(String filePath, String extras) {
        // An empty path is not stored, but recognition and the button state are still
        // re-evaluated.
        if (!"".equals(filePath)) {
            imageContainer.setItemFilePath(filePath, extras);
        }
        String filePath1 = imageContainer.getFilePath(UploadFile.CERT_FRONT);
        String filePath2 = imageContainer.getFilePath(UploadFile.CERT_BACK);
        // Recognition runs only when configuration asks for it, outside edit mode, and once both
        // paths are set. Any later call with both paths set, such as after replacing one photo,
        // starts recognition again.
        if (AuthTypeConfig.getInstance().isNeedIdentifyOcr() && !editMode && !"".equals(filePath1)
            && !"".equals(filePath2)) {
            presenter.recognizeOcr(filePath1, filePath2);
        }
        updateSubmitState();
    }

    @Override
    public void showRemainTimes(int remainTime) {
        // Any call falls back to manual entry with a toast and re-enables the fields through
        // STATE_INPUT.
        ToastUtil.getInstance().makeToast(this, "识别失败，请手动输入身份信息", 1000).show();
        authStateController.setState(AuthStateController.STATE_INPUT);
    }

    @Override
    public void showIdentitySaved() {
        // 身份验证时间埋点
        AuthTimeCache.getInstance().saveAuthTime("" + (System.currentTimeMillis() - startTimestamp),
            AuthTimeCache.IDENTIFY_KEY);

        // RESULT_OK tells the calling screen that the identity step completed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showDropdown(DropdownList dropdownlist, String type) {
        // The list is cached for onHuKouCategory either way.
        dropdownData = dropdownlist.body.data;
        // In edit mode, user info is requested once the dropdown list arrives, and at most once.
        // onCreate requests it instead when the list came in the intent.
        if (editMode && !userInfoLoaded) {
            presenter.loadUserInfo();
        }
        // The empty type from onCreate only caches the list. The "onHuKouCategory" type reopens
        // the picker that asked for it.
        if (!"".equals(type)) {
            onHuKouCategory(null);
        }
    }

    @Override
    public void showUserInfo(QueryUserInfo userInfo) {
        // Set before anything else so a later showDropdown cannot request the user info a second
        // time.
        userInfoLoaded = true;
        nameEdit.setText(userInfo.body.data.realName);
        // Only "1", in any case, maps to 男; any other value, null included, shows 女.
        if ("1".equalsIgnoreCase(userInfo.body.data.idCertSex)) {
            genderEdit.setText("男");
        } else {
            genderEdit.setText("女");
        }
        nationEdit.setText(userInfo.body.data.idCertNation);
        certNoEdit.setText(userInfo.body.data.certNo);
        addressEdit.setText(userInfo.body.data.idCertAddress);
        // Text and code are kept apart. onHuKouCategory matches on the code to pre-mark the entry,
        // and showSalt sends it.
        hukouCategoryView.setText(userInfo.body.data.huKouCategory);
        hukouCategoryView.setSelectCode(userInfo.body.data.huKouCategoryCode);
        organizationEdit.setText(userInfo.body.data.idCertAuthority);
        // idCertTimeLimit uses the same 17-character "start-end" layout as validDate. A missing or
        // shorter one, such as a long-term card's, leaves the dates to be picked by hand.
        if (userInfo.body.data.idCertTimeLimit != null && userInfo.body.data.idCertTimeLimit.length() >= 17) {
            startTimeView.setText(userInfo.body.data.idCertTimeLimit.substring(0, 8));
            endTimeView.setText(userInfo.body.data.idCertTimeLimit.substring(9, 17));
        }
        // Each stored photo reference is fetched with the side it belongs to, so the image can go
        // into the matching slot.
        presenter.downloadFile(userInfo.body.data.certFrontPhoto, UploadFile.CERT_FRONT);
        presenter.downloadFile(userInfo.body.data.certBackPhoto, UploadFile.CERT_BACK);
        updateSubmitState();
    }

    @Override
    public void showImage(Bitmap bitmap, String extras) {
        // extras names the slot the bitmap belongs in.
        imageContainer.setImage(bitmap, extras);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached before the reference is cleared.
        presenter.detachView();
        presenter = null;
    }

    /**
     * Toggles the eight checked fields. Country and household category are never changed here.
     */
    public void setFieldsEnabled(boolean isEnable) {
        addressEdit.getEditText().setEnabled(isEnable);
        nationEdit.getEditText().setEnabled(isEnable);
        genderEdit.getEditText().setEnabled(isEnable);
        organizationEdit.getEditText().setEnabled(isEnable);
        startTimeView.setEnabled(isEnable);
        endTimeView.setEnabled(isEnable);
        nameEdit.getEditText().setEnabled(isEnable);
        certNoEdit.getEditText().setEnabled(isEnable);
    }

    /**
     * Compares year, then month, then day, parsed from the "yyyyMMdd" texts. An earlier or
     * identical end date shows a toast and returns false. For example, 20160305 to 20160401 passes
     * on months 3 < 4, and 20160305 to 20160305 fails.
     */
    private boolean isValidDateRange() {
        boolean result = false;
        if (!"".equals(startTimeView.getText()) && !"".equals(endTimeView.getText())) {
            String startTime = startTimeView.getText().toString();
            String endTime = endTimeView.getText().toString();

            int startYear = Integer.parseInt(startTime.substring(0, 4));
            int endYear = Integer.parseInt(endTime.substring(0, 4));

            if (endYear < startYear) { //结束年份小于开始年份
                ToastUtil.getInstance().makeToast(this, "请输入正确的有效期", 1000).show();
            } else if (endYear > startYear) {  //结束年份大于开始年份
                result = true;
            } else { //结束年份等于开始年份
                int startMonth = Integer.parseInt(startTime.substring(4, 6));
                int endMonth = Integer.parseInt(endTime.substring(4, 6));
                if (endMonth < startMonth) { //结束月份小于开始月份
                    ToastUtil.getInstance().makeToast(this, "请输入正确的有效期", 1000).show();
                } else if (endMonth > startMonth) {//结束月份大于开始月份
                    result = true;
                } else { //结束月份等于开始月份
                    int startDay = Integer.parseInt(startTime.substring(6, 8));
                    int endDay = Integer.parseInt(endTime.substring(6, 8));
                    if (endDay < startDay) { //结束日小于开始日
                        ToastUtil.getInstance().makeToast(this, "请输入正确的有效期", 1000).show();
                    } else {
                        // Reached only when year and month are equal and the end day is not
                        // earlier, so this rejects a same-day range.
                        if (endYear == startYear && endMonth == startMonth && endDay == startDay) { //开始日等于结束日
                            ToastUtil.getInstance().makeToast(this, "请输入正确的有效期", 1000).show();
                        } else {
                            result = true;
                        }
                    }
                }
            }

        } else if ("".equals(startTimeView.getText()) || "".equals(endTimeView.getText())) {
            // Either date missing gets its own prompt, and the result stays false.
            ToastUtil.getInstance().makeToast(this, "请输入身份证有效期限", 1000).show();
        }
        return result;
    }

    @Override
    public void onLocationError(String errStr) {
        // A location failure just stops location updates; no toast or state change happens here.
        stopLocation();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly and always asks first.
        showDiscardDialog();
    }

    private void showDiscardDialog() {
        // Touching outside does not cancel, so the user must answer yes or no.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.dialog);
        confirmDialog.setContentView(R.layout.custom_dialog);
        confirmDialog.setMessage("是否放弃本次认证");
        confirmDialog.setNegativeText("否");
        confirmDialog.setPositiveText("是");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Yes closes the screen without a result; no only closes the dialog.
                finish();
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        // RECOGNIZING locks all fields and keeps the camera on. RESET does the same and also
        // clears the images. INPUT opens everything.
        if (newState == AuthStateController.STATE_RECOGNIZING) {
            setFieldsEnabled(false);
            imageContainer.setCameraEnabled(true);
        } else if (newState == AuthStateController.STATE_RESET) {
            setFieldsEnabled(false);
            imageContainer.setCameraEnabled(true);
            imageContainer.resetImages();
        } else if (newState == AuthStateController.STATE_INPUT) {
            setFieldsEnabled(true);
            imageContainer.setCameraEnabled(true);
        } else if (newState == AuthStateController.STATE_OCR_SUCCESS) {
            setFieldsEnabled(true);
            imageContainer.setCameraEnabled(false);
        } else if (newState == AuthStateController.STATE_EDIT) {
            setFieldsEnabled(true);
            nameEdit.setEditEnabled(false);
            certNoEdit.setEditEnabled(false);
            imageContainer.setCameraEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2008 with RESULT_OK goes to the image container; other results are
        // passed to the superclass alone.
        if (requestCode == 2008 && resultCode == RESULT_OK) {
            imageContainer.handleScanResult(data);
        }
    }
}
