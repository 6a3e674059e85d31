/*
 * Drives the account screens through Robolectric against the server reached by AppTest's helpers:
 * SMS registration, WeChat login, the domain login over RadarService, and logout. Each test checks
 * the result in two places, the values SharePreCacheHelper holds and what the server reports
 * through get and server.lastSmsCode. wechatAnswer builds the extras the WeChat SDK hands to the
 * callback activity. gender waits for an async update, and personal reads a user's profile JSON.
 */
package com.cyvovo.hyper.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvovo.hyper.AppTest;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.HyperManager;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.db.AccountHelper;
import com.cyvovo.hyper.db.AuthHelper;
import com.cyvovo.hyper.db.dao.impl.AuthDaoImpl;
import com.cyvovo.hyper.domain.BaseCall;
import com.cyvovo.hyper.domain.BaseResp;
import com.cyvovo.hyper.domain.Login;
import com.cyvovo.hyper.domain.PersonalInfoManage;
import com.cyvovo.hyper.domain.ReqFactory;
import com.cyvovo.hyper.domain.server.User;
import com.cyvovo.hyper.server.RadarProxy;
import com.cyvovo.hyper.server.RadarService;
import com.cyvovo.hyper.ui.WelcomeLogin;
import com.cyvovo.hyper.ui.WelcomePhoneRegister;
import com.cyvovo.hyper.ui.settings.ActivityPersonalInfo;
import com.cyvovo.hyper.util.GsonUtil;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/**
 * Account jobs: phone + SMS code, WeChat login, the domain login through the radar service, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * Taken when the test instance is built; every intent, preference read and login check in this
     * class goes through it.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Follows start_login from the welcome screen into the phone register screen and on to a
     * stored login, checking the rejected number, the countdown, a wrong code and the right code
     * in that order.
     */
    @Test
    public void phoneAndSmsCodeRegisterLogsIn() throws Exception {
        WelcomeLogin login = start(WelcomeLogin.class, new Intent(mApp, WelcomeLogin.class)).get();
        login.findViewById(R.id.start_login).performClick();
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        WelcomePhoneRegister reg = start(WelcomePhoneRegister.class, next).get();
        EditText phone = reg.findViewById(R.id.et_phone);
        EditText code = reg.findViewById(R.id.et_smsCode);
        TextView getCode = reg.findViewById(R.id.tv_code);

        // a number the rule rejects: its toast, nothing sent, no countdown
        phone.setText("12100000001");
        // The device rejects this number before any request, so the server keeps no code for it
        // and the button keeps its normal label.
        getCode.performClick();
        assertEquals("手机号码输入有误！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode("12100000001"));
        assertEquals(reg.getString(R.string.get_sms_code), getCode.getText().toString());

        phone.setText("17100000001");
        getCode.performClick();
        waitFor(() -> server.lastSmsCode("17100000001") != null);
        // A countdown reading between 50 and 58 proves the timer started only seconds ago, after
        // the code was sent; the button stays unclickable while it runs.
        waitFor(() -> getCode.getText().toString().matches("重新发送\\(5[0-8]\\)"));
        assertFalse(getCode.isClickable());

        // a wrong code
        String sent = server.lastSmsCode("17100000001");
        // Picks a code that surely differs from the sent one: if the server sent 0000 the test
        // types 1111, otherwise 0000.
        code.setText(sent.equals("0000") ? "1111" : "0000");
        reg.findViewById(R.id.start_login).performClick();
        // The server's refusal surfaces as the generic request-error toast, and the screen stays
        // open for another try.
        waitFor(() -> "请求错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());

        code.setText(sent);
        reg.findViewById(R.id.start_login).performClick();
        waitFor(reg::isFinishing);
        assertEquals("17100000001", SharePreCacheHelper.getUserID(mApp));
        assertEquals("17100000001", SharePreCacheHelper.getUserName(mApp));
        // The nickname in preferences must equal the one the server holds for this user, so the
        // register reply's user content was copied over.
        JsonObject held = personal("17100000001");
        assertEquals("success", held.get("status").getAsString());
        assertEquals(held.getAsJsonObject("userContent").get("nickname").getAsString(),
                SharePreCacheHelper.getNickname(mApp));

        // the title's back icon leaves the screen
        WelcomePhoneRegister again = start(WelcomePhoneRegister.class, next).get();
        // The same intent is reused to open the screen again, here only to check the back icon in
        // the title.
        again.findViewById(R.id.vg_left).performClick();
        assertTrue(again.isFinishing());

        // logged in: the login screen closes at once and the protected screens open
        assertTrue(start(WelcomeLogin.class, new Intent(mApp, WelcomeLogin.class)).get().isFinishing());
        assertTrue(HyperManager.getInstance(mApp).checkLogin());
    }

    @Test
    public void wechatLoginStoresTheUserOfTheAuthCode() throws Exception {
        WelcomeLogin login = start(WelcomeLogin.class, new Intent(mApp, WelcomeLogin.class)).get();
        login.findViewById(R.id.start_login_wechat).performClick();
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());

        // the user cancels in WeChat: nothing is asked or stored
        Activity cancelled = start(WXEntryActivity.class, wechatAnswer(null, ErrCode.ERR_USER_CANCEL)).get();
        assertTrue(cancelled.isFinishing());
        // An empty user id afterwards shows the cancelled answer stored nothing and sent no login
        // request.
        assertEquals("", SharePreCacheHelper.getUserID(mApp));

        // two WeChat accounts, each logged in as the user the server keeps for its auth code
        for (String code : new String[] {"wx-auth-131-a", "wx-auth-131-b"}) {
            Activity wx = start(WXEntryActivity.class, wechatAnswer(code, ErrCode.ERR_OK)).get();
            waitFor(wx::isFinishing);
            String id = JsonParser.parseString(get("hyper/c_wxLogin?code=" + code)).getAsJsonObject()
                    .getAsJsonObject("userContent").get("userId").getAsString();
            assertEquals(id, SharePreCacheHelper.getUserID(mApp));
            assertEquals(id, SharePreCacheHelper.getUserName(mApp));
            assertTrue(HyperManager.getInstance(mApp).checkLogin());
        }
    }

    @Test
    public void domainLoginThroughRadarServiceStoresToken() throws Exception {
        // Registers the service's binder with the shadow application, so that the bindService call
        // made by RadarProxy.bindServer receives this binder.
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, RadarService.class),
                Robolectric.setupService(RadarService.class).onBind(null));
        RadarProxy.getInstance(mApp).bindServer();
        // Every callback value is kept; a correct login delivers two answers, so progress is
        // checked by the list's size.
        final List<Login.LoginResp> got = new ArrayList<>();
        BaseCall<Login.LoginResp> call = new BaseCall<Login.LoginResp>() {
            @Override
            public void call(Login.LoginResp value) {
                got.add(value);
            }
        };

        // a wrong password: FAILED, no token
        String before = HttpConstant.TOKEN;
        ReqFactory.buildInterface(mApp, Login.class).loginAsync(new Login.LoginReq("13800000000", "654321"), call);
        waitFor(() -> got.size() == 1);
        assertFalse(got.get(0).isSuccess());
        assertEquals("FAILED", got.get(0).getStatus());
        assertEquals(before, HttpConstant.TOKEN);

        got.clear();
        ReqFactory.buildInterface(mApp, Login.class).loginAsync(new Login.LoginReq("13800000000", "123456"), call);
        // A correct password gives two callbacks: first one with status SUCCESS, then one with the
        // user id, level 2 and a new token.
        waitFor(() -> got.size() == 2);
        assertEquals("SUCCESS", got.get(0).getStatus());
        assertTrue(got.get(1).isSuccess());
        assertEquals("13800000000", got.get(1).getUserId());
        assertEquals(2, got.get(1).getLevel());
        String token = HttpConstant.TOKEN;
        // The new token must be non-null, non-empty and different from the old one, and the same
        // value must sit in preferences and in the first account row.
        assertFalse(token == null || token.isEmpty() || token.equals(before));
        assertEquals(token, SharePreCacheHelper.getUserToken(mApp));
        assertEquals("13800000000", SharePreCacheHelper.getUserID(mApp));
        assertEquals("测试用户", SharePreCacheHelper.getNickname(mApp));
        // AccountHelper.getFirst returns the stored user as JSON, read back with the app's own
        // Gson.
        User stored = GsonUtil.getGson().fromJson(AccountHelper.getFirst(), User.class);
        assertEquals(token, stored.getToken());

        // the gender call carries the token; the server then holds it
        assertEquals("SUCCESS", gender("2").getStatus());
        assertEquals("2", personal("13800000000").getAsJsonObject("userContent").get("sex").getAsString());
        assertEquals("SUCCESS", gender("1").getStatus());

        // the same database: the user row is updated, the auth pairs are saved until a bad entry
        stored.setUserId("13800000000");
        assertTrue(AccountHelper.updateUser(GsonUtil.getGson().toJson(stored)));
        assertEquals("13800000000", GsonUtil.getGson().fromJson(AccountHelper.getFirst(), User.class).getUserId());
        // Of the three role and action pairs, the middle one lacks an action; only one row reaches
        // the auth table, so saving stops at that entry and the third pair is never written.
        AuthHelper.saveAuthForList("[{\"role\":\"user\",\"action\":\"order\"},{\"role\":\"user\"},"
                + "{\"role\":\"user\",\"action\":\"pay\"}]");
        AuthDaoImpl db = new AuthDaoImpl(mApp);
        // The auth table is read directly through AuthDaoImpl; the cursor and the helper are both
        // closed after the count.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT action_name FROM auth", null);
        assertEquals(1, c.getCount());
        c.close();
        db.close();
    }

    @Test
    public void logoutClearsTheAccount() throws Exception {
        // Creates the user on the server with the request-code and register endpoints, then stores
        // its id, name and nickname in preferences as a login would.
        String phone = "13100000003";
        get("smsmobile/requestCode?userId=" + phone);
        JsonObject user = JsonParser.parseString(get("smsmobile/c_register?userId=" + phone + "&code="
                + server.lastSmsCode(phone) + "&codeTime=null")).getAsJsonObject().getAsJsonObject("userContent");
        SharePreCacheHelper.setUserID(mApp, user.get("userId").getAsString());
        SharePreCacheHelper.setUserName(mApp, user.get("userId").getAsString());
        SharePreCacheHelper.setNickname(mApp, user.get("nickname").getAsString());

        ActivityPersonalInfo info = start(ActivityPersonalInfo.class, new Intent(mApp, ActivityPersonalInfo.class)).get();
        info.findViewById(R.id.settings_logout).performClick();
        assertTrue(info.isFinishing());
        assertEquals("", SharePreCacheHelper.getUserID(mApp));
        assertEquals("", SharePreCacheHelper.getNickname(mApp));
        // After logout the login screen stays open, the reverse of the logged-in check in the SMS
        // test.
        assertFalse(HyperManager.getInstance(mApp).checkLogin());
        assertFalse(start(WelcomeLogin.class, new Intent(mApp, WelcomeLogin.class)).get().isFinishing());
    }

    private BaseResp gender(String value) {
        // The list is only a holder the anonymous callback can write to; the method waits for the
        // one answer and returns it.
        final List<BaseResp> got = new ArrayList<>();
        ReqFactory.buildInterface(mApp, PersonalInfoManage.class).updateGenderAsync(value, new BaseCall<BaseResp>() {
            @Override
            public void call(BaseResp v) {
                got.add(v);
            }
        });
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    /** The auth answer as the WeChat app sends it to the callback activity. */
    private Intent wechatAnswer(String code, int errCode) {
        // Packs the response with toBundle, then adds the message extras the SDK expects: content,
        // SDK version, package, and a checksum the SDK computes from those three values, so the
        // four must stay consistent.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        resp.state = "wechat_sdk_demo_test";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = 638058496;
        Intent intent = new Intent(mApp, WXEntryActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdk);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        return intent;
    }

    private static JsonObject personal(String userId) throws Exception {
        // The reply is a JSON object whose status and userContent fields the tests read.
        return JsonParser.parseString(get("hyper/req_personal?userId=" + userId)).getAsJsonObject();
    }

}
