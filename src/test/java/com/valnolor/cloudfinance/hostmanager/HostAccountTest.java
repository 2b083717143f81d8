/*
 * Checks recharge, withdrawal, the polling of trade results, bound cards, trade records,
 * credit-report pictures and the picture cache against one BackendServer started for the whole
 * class. The tests set member state on the server directly and read it back after each flow.
 * Helpers do what a browser and the system would: pay reads the bank page from the web view,
 * submits its form over HTTP and feeds the end URL to the WebViewClient. answer passes results
 * back up the chain of screens, and forgetStarted empties the shared record of started activities.
 * pay sets payScreen and toResult, and answer reads them, so answer only works after pay in the
 * same test.
 */
package com.valnolor.cloudfinance.hostmanager;

import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.LruCache;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.model.auth.QueryUserInfo;
import com.valnolor.baselib.widget.CListView;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.baselib.widget.edittext.WexEditTextSms;
import com.valnolor.cashcredit.view.page.checkstand.WebViewH5Pay;
import com.valnolor.cashcredit.view.page.checkstand.payresult.InvestResultActivity;
import com.valnolor.cashcredit.view.page.navi.HomeTestSupport;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;
import com.valnolor.cloudfinance.hostmanager.view.RechargeActivity;
import com.valnolor.cloudfinance.hostmanager.view.WithDrawActivity;
import com.valnolor.cloudfinance.hostmanager.view.bank.BoundCardListActivity;
import com.valnolor.cloudfinance.hostmanager.view.creditreport.CreditItemImage;
import com.valnolor.cloudfinance.hostmanager.view.creditreport.CreditReportActivity;
import com.valnolor.cloudfinance.hostmanager.view.info.InvestNoteActivity;
import com.valnolor.cloudfinance.hostmanager.view.transactions.TransRecordDetailActivity;
import com.valnolor.cloudfinance.hostmanager.view.transactions.TransactionRecordsActivity;
import com.valnolor.cloudfinance.hostmanager.view.verify.AccountIndentityWithSmsActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BackendServer;
import stubserver.Member;
import unnamed.AppContext;
import unnamed.BaseTradeResultHandler;
import unnamed.ImageCacheLoader;
import unnamed.UserInfoStore;

/** The hosted account's jobs, from their screens through the app's presenters to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HostAccountTest {

    /**
     * Started once in start() and stopped once in stop(), so all tests and members share it.
     */
    private static BackendServer server;
    /**
     * Counts members made so far, so each test logs in with a fresh phone number.
     */
    private static int phones;
    /**
     * The pay screen built by the latest pay call; answer needs it to relay results.
     */
    private WebViewH5Pay payScreen;
    /**
     * What the pay screen started for the result screen, also set by pay and used by answer.
     */
    private ShadowActivity.IntentForResult toResult;

    @BeforeClass
    public static void start() {
        server = HomeTestSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** A member logged in through the login screen, with an ID number, a name, a hosted card and pay password 123456. */
    private static Member member(String balance) {
        // Pre-increment means the first member is "1390000" plus "0001", that is 13900000001, the
        // next 13900000002.
        Member m = login(server, "1390000" + String.format("%04d", ++phones));
        // The balance is set on the server's member object, which the recharge and withdraw flows
        // change.
        m.balance = new BigDecimal(balance);
        m.payPassword = "123456";
        return m;
    }

    /**
     * The cast means this helper only works on fields that are CEditText widgets.
     */
    private static void type(Activity activity, int id, String text) {
        ((CEditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Forgets the activities started so far: all screens share one record of them. */
    private static void forgetStarted(Activity any) {
        // Each call in the condition removes one started intent, plain ones first and then
        // for-result ones, so the empty body is enough; the loop stops when both queues are empty.
        while (shadowOf(any).getNextStartedActivity() != null || shadowOf(any).getNextStartedActivityForResult() != null) {
            // drained
        }
    }

    /** What the activity started for a result, once it has. */
    private static ShadowActivity.IntentForResult started(Activity from) {
        // Screens start the next one only after asynchronous work, so this waits before taking the
        // intent.
        waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** An amount typed on the recharge or withdraw screen, tapped through to the H5 pay page. */
    private static ShadowActivity.IntentForResult submit(Activity screen, int button, String amount) {
        // Both the recharge and withdraw screens use inputAmount for the amount.
        type(screen, R.id.inputAmount, amount);
        screen.findViewById(button).performClick();
        return started(screen);
    }

    private static String get(String url) throws IOException {
        // The \A delimiter makes the Scanner return the whole body as one token.
        try (InputStream in = new URL(url).openStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.next();
        }
    }

    private static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // Fails with the pattern as message when nothing matches, and returns the first capture
        // group, so every pattern passed here needs one group.
        assertTrue(regex, m.find());
        return m.group(1);
    }

    /**
     * Plays the bank's page on the pay screen: confirms it (a password field gets the given pay password)
     * or, with null, leaves it undone by its back link; returns the result screen that the page's end opens.
     */
    private InvestResultActivity pay(ShadowActivity.IntentForResult toPay, String payPassword) throws IOException {
        payScreen = Robolectric.buildActivity(WebViewH5Pay.class, toPay.intent).setup().get();
        WebView web = payScreen.findViewById(com.valnolor.cashcredit.R.id.webview);
        // The page may have been loaded as inline data or as a URL; in the second case it is
        // fetched over HTTP.
        String page = shadowOf(web).getLastLoadData() != null ? shadowOf(web).getLastLoadData().data : get(shadowOf(web).getLastLoadedUrl());
        // The first href on the page is taken as the end URL, which is the back link when no
        // password is given.
        String end = find("href=\"([^\"]+)\"", page);
        if (payPassword != null) {
            // The trade number comes from the form's tradeNo field; recharge passes an empty
            // password, which still takes this branch because only null skips it.
            String query = "?tradeNo=" + find("name=\"tradeNo\" value=\"(\\d+)\"", page) + "&payPassword=" + payPassword;
            // The form's action is requested with the query, and the url= target in the reply
            // becomes the end URL.
            end = find("url=([^\"]+)\"", get(find("action=\"([^\"]+)\"", page) + query));
        }
        // Reporting the end URL as a started page is how the pay screen learns the bank page is
        // done; it then starts the result screen for a result.
        shadowOf(web).getWebViewClient().onPageStarted(web, end, null);
        toResult = started(payScreen);
        return Robolectric.buildActivity(InvestResultActivity.class, toResult.intent).setup().get();
    }

    /** Hands the result screen's answer back through the pay screen to the screen that asked, as the system does. */
    private void answer(InvestResultActivity result, ShadowActivity.IntentForResult toPay, Activity caller) {
        // The result screen's code goes to the pay screen first, because the code the pay screen
        // then sets is what the caller receives next.
        shadowOf(payScreen).receiveResult(toResult.intent, shadowOf(result).getResultCode(), null);
        shadowOf(caller).receiveResult(toPay.intent, shadowOf(payScreen).getResultCode(), null);
    }

    private static WithDrawActivity withdraw(String availableAmount) {
        // The available amount comes only from this extra; the screen shows it in its balance
        // field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class).putExtra("availableAmount", availableAmount);
        return Robolectric.buildActivity(WithDrawActivity.class, intent).setup().get();
    }

    private static int rows(ListView list) {
        // Header and footer views are taken out of the adapter count, and a list without an
        // adapter counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static BoundCardListActivity cards(Member m) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoundCardListActivity.class).putExtra("name", m.realName);
        BoundCardListActivity screen = Robolectric.buildActivity(BoundCardListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.bound_cards_card_list);
        // The member from member() has one hosted card, so the screen is ready once one card row
        // shows.
        waitUntil(() -> rows(list) == 1);
        return screen;
    }

    /** Taps the first card and the unbind action of the sheet that opens. */
    private static void unbindFirstCard(BoundCardListActivity screen) {
        ListView list = screen.findViewById(R.id.bound_cards_card_list);
        // A new row view for adapter position 1 is built and clicked at position 1, the same
        // position the list test reads the first card from.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        HomeTestSupport.dialog().findViewById(R.id.bottom_dialog_top_txt).performClick();
    }

    @Test
    public void rechargeAddsTheAmountToTheBalanceOnceTheBankPageIsConfirmed() throws IOException {
        Member m = member("0");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ShadowActivity.IntentForResult toPay = submit(recharge, R.id.btnRecharge, "100.5");
        // Passing an empty password still submits the bank form, so the recharge completes.
        InvestResultActivity result = pay(toPay, "");
        waitUntil(() -> result.findViewById(R.id.sucessInfo) != null);
        assertEquals("充值成功", text(result, R.id.sucessInfo));
        // compareTo ignores scale: 0 + 100.5 must equal 100.50 whatever scale the server keeps.
        assertEquals(0, new BigDecimal("100.50").compareTo(m.balance));

        // The left button is the keep-recharging choice, so after the results come back the form
        // stays open.
        result.findViewById(R.id.btnLeft).performClick();
        answer(result, toPay, recharge);
        assertFalse("继续充值 stays on the form", recharge.isFinishing());
        recharge.findViewById(R.id.leftBackButton).performClick();
        // Leaving by the back button finishes the recharge screen with RESULT_OK.
        assertTrue(recharge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
    }

    @Test
    public void withdrawTakesTheAmountFromTheBalanceAndTellsTheCaller() throws IOException {
        Member m = member("200");
        WithDrawActivity withdraw = withdraw("200.00");
        assertEquals("200.00", text(withdraw, R.id.balance));
        ShadowActivity.IntentForResult toPay = submit(withdraw, R.id.btnWithDraw, "50");
        InvestResultActivity result = pay(toPay, "123456");
        waitUntil(() -> result.findViewById(R.id.sucessInfo) != null);
        assertEquals("提现申请成功", text(result, R.id.sucessInfo));
        // 200 − 50 leaves 150 on the server.
        assertEquals(0, new BigDecimal("150").compareTo(m.balance));

        // The right button ends the flow: once the results are passed back, the withdraw screen
        // finishes with RESULT_OK.
        result.findViewById(R.id.btnRight).performClick();
        answer(result, toPay, withdraw);
        assertTrue(withdraw.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
    }

    @Test
    public void amountsUnderTheMinimumOrOverTheAvailableBalanceAreRefusedBeforeAnythingIsSent() {
        member("200");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // 0.00 is under the recharge minimum, refused with the string resource's tip.
        type(recharge, R.id.inputAmount, "0.00");
        recharge.findViewById(R.id.btnRecharge).performClick();
        assertEquals(recharge.getString(R.string.recharge_min_tip), ShadowToast.getTextOfLatestToast());

        WithDrawActivity withdraw = withdraw("200.00");
        // 0 is under the 0.01 withdrawal minimum.
        type(withdraw, R.id.inputAmount, "0");
        withdraw.findViewById(R.id.btnWithDraw).performClick();
        assertEquals("单次提现金额不得低于0.01", ShadowToast.getTextOfLatestToast());
        // 200.01 exceeds the available 200.00 by one cent.
        type(withdraw, R.id.inputAmount, "200.01");
        withdraw.findViewById(R.id.btnWithDraw).performClick();
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());

        // Running all pending main-thread work first means a delayed start would show up in the
        // checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(recharge).peekNextStartedActivityForResult());
        assertNull(shadowOf(withdraw).peekNextStartedActivityForResult());
    }

    @Test
    public void aWrongPayPasswordFailsTheWithdrawalAndTheResultScreenSaysWhy() throws IOException {
        Member m = member("200");
        // The member's pay password is 123456, so 654321 fails the withdrawal.
        InvestResultActivity result = pay(submit(withdraw("200.00"), R.id.btnWithDraw, "50"), "654321");
        waitUntil(() -> result.findViewById(R.id.failReason) != null);
        assertEquals("提现申请失败", text(result, R.id.investResult));
        assertEquals("失败原因： 支付密码错误", text(result, R.id.failReason));
        // A failed withdrawal leaves the balance at 200.
        assertEquals(0, new BigDecimal("200").compareTo(m.balance));
    }

    @Test
    public void aTradeStillProcessingIsQueriedFiveTimesASecondApartThenTheUserIsSentHome() throws IOException {
        member("0");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // With null the back link is followed, so the trade is never confirmed and stays in
        // processing.
        InvestResultActivity result = pay(submit(recharge, R.id.btnRecharge, "10"), null);
        // Earlier starts are emptied so the peek below sees only what the result screen starts
        // while polling.
        forgetStarted(result);
        long start = android.os.SystemClock.uptimeMillis();
        waitUntil(() -> {
            // Each round moves the main looper's clock 200 ms, so queries that are a second apart
            // run as time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(result).peekNextStartedActivity() != null;
        });
        // At least 5000 ms of looper time must pass before the user is sent home, matching five
        // queries a second apart.
        assertTrue(android.os.SystemClock.uptimeMillis() - start >= 5000);
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("服务器繁忙，请稍后查看交易记录", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
    }

    @Test
    public void aFailedTradeQueryLetsTheUserLeave() {
        member("0");
        // Trade number "0" is unknown to the server, so the query fails; the delegate class is
        // passed by name in the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvestResultActivity.class)
                .putExtra("payResDelegate", BaseTradeResultHandler.class.getName()).putExtra("tradeNo", "0");
        InvestResultActivity result = Robolectric.buildActivity(InvestResultActivity.class, intent).setup().get();
        waitUntil(result::isFinishing);
        assertEquals("交易不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boundCardsAreListedAndTheAccountDetailPageOpens() throws IOException {
        // The card list held in the member's ext under host.cards is changed in place, so the
        // screen shows the new bank name.
        Member m = member("0");
        ((List<Map<String, String>>) m.ext.get("host.cards")).get(0).put("bankName", "工商银行");
        BoundCardListActivity screen = cards(m);
        ListView list = screen.findViewById(R.id.bound_cards_card_list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("工商银行", ((TextView) row.findViewById(R.id.card_name)).getText().toString());
        // The row shows the card's last four digits, 0001 here.
        assertEquals("0001", ((TextView) row.findViewById(R.id.card_num)).getText().toString());

        forgetStarted(screen);
        screen.findViewById(R.id.rightButton).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The detail page's URL is fetched, and its page names the bank with the tail number 0001.
        assertTrue(get(shadowOf(screen).getNextStartedActivity().getStringExtra("URL")).contains("工商银行 尾号0001"));
    }

    @Test
    public void aCardIsUnboundWithTheIdNumberAndTheSmsCodeAndAWrongCodeIsRefused() {
        Member m = member("0");
        BoundCardListActivity screen = cards(m);
        unbindFirstCard(screen);
        ShadowActivity.IntentForResult toVerify = started(screen);
        AccountIndentityWithSmsActivity verify = Robolectric.buildActivity(AccountIndentityWithSmsActivity.class, toVerify.intent).setup().get();
        type(verify, R.id.account_indentity_card, m.idCardNo);
        WexEditTextSms sms = verify.findViewById(R.id.account_indentity_sms_verify);
        sms.getRightBtn().performClick();
        // Waits until the server has recorded a code and the loading dialog has closed, so the
        // code is final before it is read.
        waitUntil(() -> server.state.sms.last(m.phone) != null && !ShadowDialog.getLatestDialog().isShowing());
        String code = server.state.sms.last(m.phone);

        // A code that cannot match: 111111 if the real one is 000000, else 000000.
        sms.setText("000000".equals(code) ? "111111" : "000000");
        verify.findViewById(R.id.account_indentity_ok_button).performClick();
        waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the verify screen open.
        assertFalse(verify.isFinishing());

        sms.setText(code);
        verify.findViewById(R.id.account_indentity_ok_button).performClick();
        waitUntil(verify::isFinishing);
        // After the right code the member's card list on the server is empty.
        assertTrue(((List<?>) m.ext.get("host.cards")).isEmpty());
        // Passing the verify screen's result back to the list screen brings up the unbind-success
        // toast.
        shadowOf(screen).receiveResult(toVerify.intent, shadowOf(verify).getResultCode(), null);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardIsNotOfferedForUnbindingWhileMoneyIsLeftInTheAccount() {
        // Any money left in the account (10 here) blocks unbinding with a toast, and no verify
        // screen is started.
        Member m = member("10");
        BoundCardListActivity screen = cards(m);
        unbindFirstCard(screen);
        waitUntil(() -> "账户余额不为零，不能解绑银行卡".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).peekNextStartedActivityForResult());
    }

    @Test
    public void tradeRecordsComeInPagesOfTwentyARefreshStartsAgainFromTheFirstAndARecordOpensItsDetail() {
        member("0");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // 21 recharges are submitted but never paid, leaving 21 records in processing, one more
        // than a page.
        for (int i = 0; i < 21; i++) {
            submit(recharge, R.id.btnRecharge, "1");
        }
        TransactionRecordsActivity records = Robolectric.buildActivity(TransactionRecordsActivity.class).setup().get();
        CListView list = records.findViewById(R.id.listviewid);
        waitUntil(() -> rows(list) == 20);
        // The last adapter view is the load-more footer; tapping it loads the 21st record and the
        // footer then says there is no more.
        TextView more = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
        more.performClick();
        waitUntil(() -> rows(list) == 21);
        assertEquals("没有更多", more.getText().toString());

        // Picking the month range reloads from page one, so the list falls back to 20.
        records.findViewById(R.id.month).performClick();
        waitUntil(() -> rows(list) == 20);

        forgetStarted(records);
        list.getAdapter().getView(0, null, list).findViewById(R.id.transaction_records_id).performClick();
        // The first record is one of the 1.00 recharges, still in processing.
        TransRecordDetailActivity detail = Robolectric.buildActivity(TransRecordDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("1.00元", text(detail, R.id.amount));
        assertEquals("充值处理中", text(detail, R.id.status));

        ListView types = records.findViewById(R.id.secondMenu);
        // Position 2 in the type menu is a type this member has no records of, so the empty view
        // shows.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        waitUntil(() -> records.findViewById(R.id.noRecordLayout).getVisibility() == View.VISIBLE);
        assertEquals("暂无交易记录", text(records, R.id.noRecordText));
    }

    @Test
    public void aRangeTappedBeforeTheTradeTypesHaveLoadedListsEveryType() {
        member("0");
        // Only create() runs, so the trade types have not loaded when the week range is tapped;
        // records must still be listed, here showing the empty view.
        TransactionRecordsActivity records = Robolectric.buildActivity(TransactionRecordsActivity.class).create().get();
        records.findViewById(R.id.week).performClick();
        waitUntil(() -> records.findViewById(R.id.noRecordLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void creditReportPicturesAreUploadedAndShownAgainFromTheirFileIds() throws IOException {
        member("0");
        // The camera permission and an empty user record in UserInfoStore let the report screen
        // take a photo and store the result.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoStore.getInstance().setUserInfo(new QueryUserInfo.UserInfoData());
        CreditReportActivity report = Robolectric.buildActivity(CreditReportActivity.class).setup().get();
        report.findViewById(R.id.credit_record_add_item).performClick();
        HomeTestSupport.dialog().findViewById(R.id.takePhotoBtn).performClick();
        ShadowActivity.IntentForResult camera = started(report);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The screen reads the photo from the EXTRA_OUTPUT path it chose, so a 40×30 JPEG is
        // written there before RESULT_OK is returned.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(report).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil(() -> rows(report.findViewById(R.id.listviewid)) == 1);
        report.findViewById(R.id.user_auth_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
        // Confirming returns RESULT_OK and leaves one uploaded picture in the stored user info.
        assertEquals(1, UserInfoStore.getInstance().getUserInfo().creditReport.size());

        // A new screen must load the picture again from its stored file id.
        CreditReportActivity again = Robolectric.buildActivity(CreditReportActivity.class).setup().get();
        ListView list = again.findViewById(R.id.listviewid);
        CreditItemImage picture = (CreditItemImage) list.getAdapter().getView(0, null, list);
        waitUntil(() -> ((ImageView) picture.getChildAt(0)).getDrawable() != null);
        // Measured 480 px wide with no height limit, the short picture still gets its 144 dp
        // minimum height.
        picture.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals("a short picture still takes 144 dp", AppContext.getInstance().dpToPx(144F), picture.getMeasuredHeight());
        // Laid out from 20 to 500, the 480 px row must keep its close button within its own width.
        picture.layout(20, 0, 500, picture.getMeasuredHeight());
        assertTrue("the close button stays inside a row set in from the left", picture.getChildAt(1).getRight() <= picture.getWidth());
    }

    @Test
    public void overlappingPictureLoadsAreEachCachedUnderTheirOwnFileIdAndGiveBackTheirSize() {
        Member m = member("0");
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        for (int width : new int[]{40, 30}) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Width 40 gives a 40×30 picture and width 30 gives 30×40, so the reported widths tell
            // the two apart.
            Bitmap.createBitmap(width, 70 - width, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            files.put("picture" + width, jpeg.toByteArray());
        }
        m.ext.put("files", files);
        // The loader's static memory cache is read by reflection, and its size is noted so the
        // check below compares against it.
        LruCache<String, SoftReference<Bitmap>> cache = ReflectionHelpers.getStaticField(ImageCacheLoader.class, "memoryCache");
        int before = cache.size();
        List<String> shown = new ArrayList<>();
        // The callback records each key with its bitmap's width, so a load cached under the wrong
        // key shows up.
        ImageCacheLoader loader = new ImageCacheLoader(Robolectric.setupActivity(CommonActivity.class), (bitmap, key) -> shown.add(key + " " + bitmap.getWidth()));
        loader.load("picture40");
        loader.load("picture30");
        waitUntil(() -> shown.size() == 2);
        assertTrue(shown.containsAll(Arrays.asList("picture40 40", "picture30 30")));
        // the collector clears both, then the pictures are closed
        cache.get("picture40").clear();
        // Once both soft references are cleared and both entries removed, the cache is back to its
        // starting size.
        cache.get("picture30").clear();
        loader.removeBitmap("picture40");
        loader.removeBitmap("picture30");
        assertEquals(before, cache.size());
    }

    @Test
    public void theInvestNoteShowsItsPage() {
        InvestNoteActivity note = Robolectric.buildActivity(InvestNoteActivity.class).setup().get();
        // The note screen's title is its only check.
        assertEquals("借款须知", text(note, R.id.center_text));
    }
}
