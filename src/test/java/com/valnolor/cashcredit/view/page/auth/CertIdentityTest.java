/*
 * Robolectric tests for the identity-card screen, the two personal-info steps, the photo picker
 * and the province chooser, run against one shared in-process backend. takePhoto() opens one photo
 * slot's dialog, writes an image file where the capture intent asks and delivers the camera
 * result. filledForm() uses it for both sides of the card and then types every field by hand.
 * pickFirst() takes the first option of the dialog on top, and stepOne() uses it for every
 * step-one picker before moving to step two. The tests then check toasts, result codes, what the
 * server stored for the member, and what the screens show when reopened in edit mode.
 */
package com.valnolor.cashcredit.view.page.auth;

import static com.valnolor.cashcredit.view.page.auth.CertTestSupport.answer;
import static com.valnolor.cashcredit.view.page.auth.CertTestSupport.login;
import static com.valnolor.cashcredit.view.page.auth.CertTestSupport.opened;
import static com.valnolor.cashcredit.view.page.auth.CertTestSupport.photo;
import static com.valnolor.cashcredit.view.page.auth.CertTestSupport.tap;
import static com.valnolor.cashcredit.view.page.auth.CertTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.baselib.model.common.UploadFile;
import com.valnolor.cashcredit.mode.auth.identify.OcrAuth;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;
import com.valnolor.cashcredit.view.page.auth.identify.IdentifyActivity;
import com.valnolor.cashcredit.view.page.auth.identify.IdentifyImageContainer;
import com.valnolor.cashcredit.view.page.auth.userinfo.CRadioGroup;
import com.valnolor.cashcredit.view.page.auth.userinfo.ChooseProvCityActivity;
import com.valnolor.cashcredit.view.page.auth.userinfo.SeletableItem;
import com.valnolor.cashcredit.view.page.auth.userinfo.UserInfoAuthStepOneActivity;
import com.valnolor.cashcredit.view.page.auth.userinfo.UserInfoAuthStepTwoActivity;
import com.valnolor.cloudfinance.hostmanager.view.creditreport.CreditReportActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Member;
import testsupport.TestSupport;
import unnamed.CategoryPickerDialog;
import unnamed.PhotoPicker;

@RunWith(RobolectricTestRunner.class)
public class CertIdentityTest {

    /**
     * Started once for the class and stopped after its last test; every test logs in through it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Takes the photo of one side with the camera and gets it uploaded. */
    private static void takePhoto(IdentifyActivity activity, int side) throws IOException {
        // The photo container holds one child per side, 0 and 1. In each child, index 0 is the
        // image view and index 1 is the control that opens the photo dialog.
        ViewGroup item = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.identify_auth_icons)).getChildAt(side);
        item.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhotoBtn).performClick();
        // getNextStartedActivity takes the capture intent off the queue, so each call sees only
        // this photo's start.
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The image file must exist at the EXTRA_OUTPUT path before the result is delivered,
        // because the activity loads the photo from that path.
        photo(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
    }

    private static IdentifyActivity filledForm() throws IOException {
        IdentifyActivity activity = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
        IdentifyImageContainer photos = activity.findViewById(R.id.identify_auth_icons);
        takePhoto(activity, 0);
        // The back is taken only after the front's upload has recorded a file path under
        // CERT_FRONT.
        TestSupport.waitUntil(() -> !photos.getFilePath(UploadFile.CERT_FRONT).isEmpty());
        takePhoto(activity, 1);
        // the stand-in's OCR recognises nothing: the form is typed in
        TestSupport.waitUntil(() -> "识别失败，请手动输入身份信息".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) activity.findViewById(R.id.startTime)).setText("20200101");
        ((TextView) activity.findViewById(R.id.endTime)).setText("20400101");
        type(activity, R.id.indentify_auth_name, "李四");
        type(activity, R.id.indentify_auth_sexual, "男");
        type(activity, R.id.indentify_auth_nation, "汉");
        // An 18-character ID number ending in X, the form the field must accept.
        type(activity, R.id.indentify_auth_identify_code, "11010119900307123X");
        type(activity, R.id.indentify_auth_address, "北京市东城区");
        type(activity, R.id.indentify_auth_organization, "东城分局");
        return activity;
    }

    @Test
    public void idCardPhotosAndNumberCertifyTheMember() throws IOException {
        Member member = login(server, "13900000101");
        IdentifyActivity activity = filledForm();
        // the card's photo keeps its corners, not cropped to a circle
        ViewGroup front = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.identify_auth_icons)).getChildAt(0);
        // The image view holds a RoundedBitmapDrawable, and the check is that it is not set to
        // circular.
        assertFalse(((RoundedBitmapDrawable) ((ImageView) front.getChildAt(0)).getDrawable()).isCircular());
        tap(activity.findViewById(R.id.user_auth_btn));
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("李四", member.realName);
        assertEquals("11010119900307123X", member.idCardNo);
        // On success the server keeps the full identity record under cert.identity, which edit
        // mode reads back below.
        assertNotNull(member.ext.get("cert.identity"));

        // Edit mode gets the name and ID number from extras, and the other fields are reloaded
        // from the server.
        Intent edit = new Intent().putExtra("editMode", true).putExtra("name", member.realName).putExtra("certNo", member.idCardNo);
        IdentifyActivity again = Robolectric.buildActivity(IdentifyActivity.class, edit).setup().get();
        // The test waits on the last typed field, organization, as the sign that the reload has
        // filled the form.
        TestSupport.waitUntil(() -> "东城分局".equals(((CEditText) again.findViewById(R.id.indentify_auth_organization)).getText()));
        assertEquals("男", ((CEditText) again.findViewById(R.id.indentify_auth_sexual)).getText());
        assertEquals("20400101", ((TextView) again.findViewById(R.id.endTime)).getText().toString());

        // a long-term card, edited with the dropdown list handed in
        ((Map<String, String>) member.ext.get("cert.identity")).put("validDate", "20200101-长期");
        // The same edit intent, now also carrying an empty dropdown list, must still load a record
        // whose validity ends in a long-term marker.
        edit.putExtra("dropdownlist", new DropdownList.DropdownListData());
        IdentifyActivity longTerm = Robolectric.buildActivity(IdentifyActivity.class, edit).setup().get();
        TestSupport.waitUntil(() -> "东城分局".equals(((CEditText) longTerm.findViewById(R.id.indentify_auth_organization)).getText()));
    }

    @Test
    public void identityFormChecksItsFieldsAndTheServerTheCardsExpiry() throws IOException {
        login(server, "13900000103");
        IdentifyActivity activity = filledForm();
        // Local checks come first, so these toasts are read at once without waiting: a
        // one-character name fails the name rule.
        type(activity, R.id.indentify_auth_name, "李");
        tap(activity.findViewById(R.id.user_auth_btn));
        assertEquals(activity.getString(R.string.real_name_verify_error), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.indentify_auth_name, "李四");
        // A 16-digit number fails the ID check.
        type(activity, R.id.indentify_auth_identify_code, "1101011990030712");
        tap(activity.findViewById(R.id.user_auth_btn));
        assertEquals(activity.getString(R.string.cerid_verify_error), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.indentify_auth_identify_code, "11010119900307123X");
        ((TextView) activity.findViewById(R.id.endTime)).setText("20191231");
        tap(activity.findViewById(R.id.user_auth_btn));
        // An end date of 20191231, before the start 20200101, is rejected locally.
        assertEquals("请输入正确的有效期", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.endTime)).setText("20200102");
        // 20200102 passes the local checks, and the rejection now comes from the server, so its
        // toast is awaited and the screen stays open.
        tap(activity.findViewById(R.id.user_auth_btn));
        TestSupport.waitUntil(() -> "身份证已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // OCR that reads a long-term card leaves the dates as they are
        OcrAuth ocr = new OcrAuth();
        ocr.body = new OcrAuth.Body();
        ocr.body.data = new OcrAuth.Data();
        ocr.body.data.validDate = "20200101-长期";
        // OCR data whose validity reads as long-term leaves the end date field at the value
        // already typed.
        activity.showOcrAuth(ocr);
        assertEquals("20200102", ((TextView) activity.findViewById(R.id.endTime)).getText().toString());
    }

    @Test
    public void photoPickerOpensTheAlbumOrTheCameraAsChosen() throws IOException {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Camera permission lets takePhoto() start the capture intent.
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        PhotoPicker picker = new PhotoPicker(host);
        picker.pickFromAlbum();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(host).getNextStartedActivity().getAction());
        String picked = host.getCacheDir() + "/picked.jpg";
        // A real image file backs both the content URI and the file URI below.
        photo(picked);
        // an album item with no file path is copied into the picker's folder, made on first use
        Uri item = Uri.parse("content://album/images/7");
        RoboCursor noPath = new RoboCursor() {
            @Override
            public void registerContentObserver(ContentObserver observer) {
            }
        };
        // A single row whose DATA column is null, so the picker gets no file path from the query.
        noPath.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        noPath.setResults(new Object[][]{{null}});
        shadowOf(host.getContentResolver()).setCursor(item, noPath);
        // The picker therefore has to read the image through the resolver's input stream, which is
        // registered here from the same file.
        shadowOf(host.getContentResolver()).registerInputStream(item, new FileInputStream(picked));
        assertNotNull(picker.getPickedBitmap(new Intent().setData(item)));
        assertNotNull(picker.getPickedBitmap(new Intent().setData(Uri.parse("file://" + picked))));
        picker.takePhoto();
        Intent capture = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        photo(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // For a camera shot the returned intent is empty; the bitmap comes from the file at the
        // capture URI written just above.
        assertNotNull(picker.getPickedBitmap(new Intent()));
    }

    /** Taps the first option of the picker on top. */
    static void pickFirst(int group) {
        // Always reads the newest dialog, so the picker in question must be the last one shown.
        CRadioGroup options = ShadowDialog.getLatestDialog().findViewById(group);
        // A single ACTION_UP at (0, 0), the group's top-left corner, is sent to its touch handler,
        // which picks the first option.
        options.onTouch(options, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Fills step one of the personal info and goes on to step two. */
    private static UserInfoAuthStepTwoActivity stepOne(UserInfoAuthStepOneActivity one) {
        // Twelve step-one pickers, each opened and answered in turn; the wait makes sure the new
        // dialog is the one showing before its option is taken.
        for (int id : new int[]{R.id.marriage_status, R.id.user_auth_monthsalary, R.id.user_auth_education,
                R.id.user_auth_schooltype, R.id.user_auth_homePerMonthIncome, R.id.user_auth_homePerMonthPay,
                R.id.user_auth_debtCategory, R.id.user_auth_depositAndInvest, R.id.user_auth_carSituation,
                R.id.user_auth_dirvingAge, R.id.user_auth_houseType, R.id.user_auth_residentStayMonth}) {
            one.findViewById(id).performClick();
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CategoryPickerDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            pickFirst(R.id.select_option_group);
        }
        one.findViewById(R.id.user_auth_select_provice).performClick();
        ChooseProvCityActivity address = opened(one, ChooseProvCityActivity.class);
        // OK is pressed on the chooser's default selection; the test later expects the province to
        // read back as Beijing.
        address.findViewById(R.id.okBtn).performClick();
        answer(one, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        type(one, R.id.user_auth_residentDetail, "长安街1号");
        tap(one.findViewById(R.id.user_auth_btn));
        // Step one's button starts step two, and the test hands back that new activity.
        return opened(one, UserInfoAuthStepTwoActivity.class);
    }

    @Test
    public void personalInfoStepsSaveTheInfoWithTheCreditReportAndShowItAgain() throws IOException {
        // The member already has a name and ID number, as the earlier step requires.
        Member member = login(server, "13900000102");
        member.realName = "王五";
        member.idCardNo = "110101199003071234";
        UserInfoAuthStepOneActivity one = Robolectric.buildActivity(UserInfoAuthStepOneActivity.class).setup().get();
        UserInfoAuthStepTwoActivity two = stepOne(one);
        // On step two the pickers are answered right after each click, with no wait.
        for (int id : new int[]{R.id.user_auth_careerIndustry, R.id.user_auth_careerLevel, R.id.user_auth_companyType,
                R.id.user_auth_currentJobPost, R.id.user_auth_currentJobDuration, R.id.user_auth_debtorNature}) {
            two.findViewById(id).performClick();
            pickFirst(R.id.select_option_group);
        }
        type(two, R.id.user_auth_companyAddressDetail, "建国路2号");
        type(two, R.id.user_auth_companyPhone, "01088886666");
        ViewGroup contacts = two.findViewById(R.id.user_auth_contacts);
        // Each contact row gets a relation, a name and a phone ("1370000000" + i, so 13700000000,
        // 13700000001, and so on). The first row picks from the lineal group and the rest from the
        // collateral group.
        for (int i = 0; i < contacts.getChildCount(); i++) {
            View row = contacts.getChildAt(i);
            row.findViewById(R.id.contact_relation).performClick();
            pickFirst(i == 0 ? R.id.lineal_blood_group : R.id.collateral_blood_group);
            ((CEditText) row.findViewById(R.id.contact_name)).setText("联系人" + i);
            ((CEditText) row.findViewById(R.id.contact_phone)).setText("1370000000" + i);
        }
        // The intent that started step two is taken here so step two's result can later be
        // delivered to step one with receiveResult.
        Intent toTwo = shadowOf(one).getNextStartedActivity();
        two.findViewById(R.id.user_auth_creditReport).performClick();
        CreditReportActivity report = opened(two, CreditReportActivity.class);
        // Removes the credit-report start from step two's queue.
        shadowOf(two).getNextStartedActivity();
        report.findViewById(R.id.credit_record_add_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhotoBtn).performClick();
        // The report screen adds an item through the same take-photo dialog; its camera result
        // comes back with a null intent.
        Intent camera = shadowOf(report).getNextStartedActivity();
        photo(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null);
        // The list has a header, so the item count is read from the wrapped adapter; one item
        // means the photo was added.
        TestSupport.waitUntil(() -> ((HeaderViewListAdapter) ((ListView) report.findViewById(R.id.listviewid)).getAdapter()).getWrappedAdapter().getCount() == 1);
        tap(report.findViewById(R.id.user_auth_btn));
        tap(two.findViewById(R.id.user_auth_btn));
        TestSupport.waitUntil(two::isFinishing);
        shadowOf(one).receiveResult(toTwo, shadowOf(two).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());
        // The server stores the credit report as text starting with the opening of a JSON string
        // array.
        assertTrue(((Map<?, ?>) member.ext.get("cert.userInfo")).get("creditReport").toString().startsWith("[\""));

        Intent edit = new Intent().putExtra("editMode", true);
        // Reopening step one in edit mode must show what was just saved: province, address detail
        // and marital status.
        UserInfoAuthStepOneActivity again = Robolectric.buildActivity(UserInfoAuthStepOneActivity.class, edit).setup().get();
        TestSupport.waitUntil(() -> "北京市".equals(((SeletableItem) again.findViewById(R.id.user_auth_select_provice)).getOption()));
        assertEquals("长安街1号", ((CEditText) again.findViewById(R.id.user_auth_residentDetail)).getText());
        assertEquals("未婚", ((SeletableItem) again.findViewById(R.id.marriage_status)).getOption());
        // the address row draws its two dividers
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 2000, Bitmap.Config.ARGB_8888));
        again.getWindow().getDecorView().draw(canvas);
        // Only lines drawn with a paint are counted, and the address row's two dividers make 2.
        assertEquals(2, ((ShadowLegacyCanvas) Shadow.extract(canvas)).getLinePaintHistoryCount());
        tap(again.findViewById(R.id.user_auth_btn));
        // Step two opened from edit mode shows the saved relation of the first contact.
        ViewGroup named = opened(again, UserInfoAuthStepTwoActivity.class).findViewById(R.id.user_auth_contacts);
        assertEquals("父母", ((SeletableItem) named.getChildAt(0).findViewById(R.id.contact_relation)).getOption());

        // a region without cities is picked on its own
        AreaList.AreaItem region = new AreaList.AreaItem();
        // A region entry with only a district name and no cities.
        region.districtName = "香港";
        Intent regions = new Intent().putExtra("address", new ArrayList<>(Collections.singletonList(region)));
        ChooseProvCityActivity address = Robolectric.buildActivity(ChooseProvCityActivity.class, regions).setup().get();
        address.findViewById(R.id.okBtn).performClick();
        // Pressing OK returns that region itself as provName.
        assertEquals("香港", shadowOf(address).getResultIntent().getStringExtra("provName"));
    }

    @Test
    public void aSecondMemberOnTheDeviceStartsFromEmptyPersonalInfo() {
        // This phone number was also used by another test in this class. The member fills step one
        // without submitting, and then a second member logs in on the same device.
        login(server, "13900000103");
        stepOne(Robolectric.buildActivity(UserInfoAuthStepOneActivity.class).setup().get());
        login(server, "13900000104");
        UserInfoAuthStepOneActivity one = Robolectric.buildActivity(UserInfoAuthStepOneActivity.class).setup().get();
        // The condition is retried until the click is handled and the picker dialog is showing;
        // performClick returns true only when the view has a click listener.
        TestSupport.waitUntil(() -> ((SeletableItem) one.findViewById(R.id.marriage_status)).performClick()
                && ShadowDialog.getLatestDialog() instanceof CategoryPickerDialog && ShadowDialog.getLatestDialog().isShowing());
        // The second member sees an empty address detail and a disabled submit button, not the
        // first member's values.
        assertEquals("", ((CEditText) one.findViewById(R.id.user_auth_residentDetail)).getText());
        assertFalse(one.findViewById(R.id.user_auth_btn).isEnabled());
    }
}
