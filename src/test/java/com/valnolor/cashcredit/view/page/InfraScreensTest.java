/*
 * Logs a member in against a started BackendServer, takes a loan, then builds each manifest
 * activity with one shared set of extras plus that loan's applyId. It records any screen that
 * throws, or whose content view is empty while it is not finishing, and the test passes only if
 * that list ends empty.
 */
package com.valnolor.cashcredit.view.page;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList;
import com.valnolor.cashcredit.mode.installment.CreditProductsRes;
import com.valnolor.cashcredit.mode.message.MessageQueryRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.valnolor.cashcredit.view.page.navi.HomeTestSupport;
import com.valnolor.cloudfinance.hostmanager.model.TransactionRecordsResponse;

import stubserver.BackendServer;
import stubserver.Member;
import unnamed.RechargeResultHandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every activity the manifest declares opens under Robolectric with the extras its callers give:
 * it shows its layout, or hands on to another screen and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class InfraScreensTest {

    @Test
    public void everyDeclaredScreenOpensWithItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the face screens are opened once the camera is allowed
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Gathers failures instead of asserting at once, so one run reports every broken screen
        // with its reason.
        List<String> broken = new ArrayList<String>();
        BackendServer server = HomeTestSupport.startServer();
        try {
            Member member = HomeTestSupport.login(server, "13800138000");
            // Creates the loan, so the member has an order whose applyId the screens can use.
            HomeTestSupport.loan("1000", "3");
            Object order = ((List<?>) member.ext.get("loan.orders")).get(0);
            // The order is reachable only as an Object from member.ext, so its applyId field is
            // read by reflection; setAccessible allows this even if the field is not public.
            Field applyId = order.getClass().getDeclaredField("applyId");
            applyId.setAccessible(true);
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
                try {
                    // Gives each activity a fresh intent addressed to it, carrying the same extras
                    // and applyId; setup drives it through its start-up lifecycle.
                    Activity activity = Robolectric.buildActivity(screen, extras(new Intent(app, screen), (String) applyId.get(order))).setup().get();
                    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                    // isFinishing is checked because a screen that finishes during setup may never
                    // set a layout.
                    if (content.getChildCount() == 0 && !activity.isFinishing()) {
                        broken.add(info.name + ": no layout");
                    }
                } catch (Throwable e) {
                    // Catches any Throwable, so one failing screen does not stop the loop over the
                    // rest.
                    broken.add(info.name + ": " + e);
                }
            }
        } finally {
            // Stops the server in finally, so it shuts down even if login or the loan fails.
            server.stop();
        }
        // Comparing with an empty list makes the failure message show every collected entry.
        assertEquals(new ArrayList<String>(), broken);
    }

    /**
     * What the screens' callers hand on, for a logged-in member with a loan: a certification list
     * with every step done, the member's name, ID and phone, a product, a message, an area list,
     * a page, the order and a trade.
     */
    private static Intent extras(Intent intent, String applyId) {
        AuthList.Body auth = new AuthList.Body();
        auth.data = new AuthList.Data();
        auth.data.identity = auth.data.borrowerInfo = auth.data.bindCard = auth.data.setPayPwdFlag = "1";
        auth.data.bankName = "工商银行";
        auth.data.bankAccountNo = "6222020000000000";
        auth.data.userScoreAuth = true;
        auth.data.thirdPartAuths = new ArrayList<AuthList.ThirdPartAuth>();
        CreditProductsRes.Data product = new CreditProductsRes.Data();
        product.productNo = "P1";
        product.productCategory = "XinYong";
        MessageQueryRes.Message message = new MessageQueryRes.Message();
        message.id = "1";
        message.title = "title";
        message.content = "content";
        message.gmtCreate = "1700000000000";
        AreaList.AreaItem area = new AreaList.AreaItem();
        area.districtCode = "110000";
        area.districtName = "北京市";
        area.subAreas = new ArrayList<AreaList.AreaItem>();
        // Adds the area as its own sub-area, so each level of the tree that is walked down has one
        // entry.
        area.subAreas.add(area);
        ArrayList<AreaList.AreaItem> areas = new ArrayList<AreaList.AreaItem>();
        areas.add(area);
        // Android ignores keys a screen does not read, so one intent serves every screen.
        return intent.putExtra("authlist", auth).putExtra("thridPartAuths", auth.data.thirdPartAuths).putExtra("productData", product).putExtra("message", message)
                .putExtra("address", areas).putExtra("username", "张三").putExtra("usercert", "110101199001011234")
                .putExtra("userphone", "13800138000").putExtra("phoneNum", "13800138000").putExtra("applyId", applyId).putExtra("name", "张三")
                .putExtra("transRecordDetail", new TransactionRecordsResponse.TransactionRecordsItem())
                .putExtra("payResDelegate", RechargeResultHandler.class.getName()).putExtra("tradeNo", "T1")
                .putExtra("redirectContent", "<html><body>pay</body></html>");
    }
}
