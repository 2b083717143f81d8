/*
 * Exercises inviting friends: RecommendActivity loads a QR code and passes its share material to
 * CustomShareActivity. That screen offers three targets in a grid and refuses a target whose app
 * is not installed. Missing or body-less material gives a system-error toast before any share.
 * WXEntryActivity either shows the text it was given or opens the main screen, depending on the
 * intent's action. Installed apps are simulated through Robolectric's shadow package manager.
 */
package com.valnolor.cashcredit.view.page.share;

import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.server;
import static testsupport.TestSupport.waitUntil;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.login;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.ImageView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.share.ShareMaterialListRes;
import com.valnolor.cashcredit.view.page.MainActivity;
import com.valnolor.cashcredit.view.page.login.AccountsTestSupport;
import com.valnolor.cashcredit.wcf.WXEntryActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Member;

@RunWith(RobolectricTestRunner.class)
public class AccountsShareTest {

    /**
     * As a class rule it wraps the whole class, so the tests share its setup and each uses its own
     * phone number.
     */
    @ClassRule
    public static final TestRule standIn = AccountsTestSupport.standIn();

    @Test
    public void recommendShowsTheInvitationQrCodeAndSharesItToQq() {
        // The Member is kept so the share URL can be checked against its userId.
        Member member = member("13800000031", "abc12345");
        login("13800000031", "abc12345");
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        ImageView qrCode = recommend.findViewById(R.id.qrCode);
        // The QR code arrives asynchronously, so the test waits for the drawable.
        waitUntil(() -> qrCode.getDrawable() != null);

        recommend.findViewById(R.id.rightButton).performClick();
        // This intent is taken from the queue here and reused to build the share screen below.
        Intent shareIntent = shadowOf(recommend).getNextStartedActivity();
        ShareMaterialListRes material = (ShareMaterialListRes) shareIntent.getSerializableExtra("shareMaterial");
        // The first material entry's shareUrl must end in /invite?inviter= followed by the
        // member's userId, so invitations are tied to the inviter.
        assertTrue(material.body.data.get(0).shareUrl.endsWith("/invite?inviter=" + member.userId));

        CustomShareActivity share = Robolectric.buildActivity(CustomShareActivity.class, shareIntent).setup().get();
        GridView grid = share.findViewById(R.id.custom_share_gridview);
        // There are three targets; positions 2 and 1 are refused with install-first messages
        // naming QQ and WeChat.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 0);
        assertEquals("请先安装QQ后重新邀请好友", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 1, 0);
        assertEquals("请先安装微信后重新邀请好友", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once the QQ package is registered with the shadow package manager, the same tap at
        // position 2 goes through and the success toast arrives asynchronously.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        grid.performItemClick(null, 2, 0);
        waitUntil(() -> "推荐好友成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareWithoutMaterialOrItsBodyReportsASystemError() {
        // Built without extras, so there is no shareMaterial at all.
        CustomShareActivity share = Robolectric.buildActivity(CustomShareActivity.class).setup().get();
        ((GridView) share.findViewById(R.id.custom_share_gridview)).performItemClick(null, 0, 0);
        assertEquals("系统错误", ShadowToast.getTextOfLatestToast());
        // The toasts are reset so the second assert cannot pass on the first screen's toast.
        ShadowToast.reset();
        // Material is present but freshly constructed, the case the test name calls material
        // without its body.
        share = Robolectric.buildActivity(CustomShareActivity.class, new Intent().putExtra("shareMaterial", new ShareMaterialListRes())).setup().get();
        ((GridView) share.findViewById(R.id.custom_share_gridview)).performItemClick(null, 0, 0);
        assertEquals("系统错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatEntryShowsItsMessageOrOpensTheApp() {
        // Action "show" toasts the extInfo text exactly as given.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent("show").putExtra("extInfo", "邀请码 10001")).setup();
        assertEquals("邀请码 10001", ShadowToast.getTextOfLatestToast());
        // Action "get" starts MainActivity instead of showing anything.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent("get")).setup().get();
        Intent launched = shadowOf(entry).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals(MainActivity.class.getName(), launched.getComponent().getClassName());
    }
}
