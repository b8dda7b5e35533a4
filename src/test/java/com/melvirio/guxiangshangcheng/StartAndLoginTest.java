/*
 * Robolectric tests for what a user meets before and while logging in: the main screen's login
 * prompts, the agreement dialog, the guide pages, password, SMS and WeChat login, registration,
 * phone binding and password reset. They drive the real activities with clicks and typed text,
 * then check toasts, started intents and the test server's member records. For refusals, refused
 * compares the number of Volley requests queued before and after a click, which tells a check the
 * app makes apart from one the server makes. The login screen opens RegisterActivity from one link
 * to register and from another to reset a password, and WeChat login opens it to bind a phone;
 * fill completes that form in each case.
 */
package com.melvirio.guxiangshangcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.ui.GuideActivity;
import com.melvirio.guxiangshangcheng.ui.LoginActivity;
import com.melvirio.guxiangshangcheng.ui.RegisterActivity;
import com.melvirio.guxiangshangcheng.ui.WebViewActivity;
import com.melvirio.guxiangshangcheng.ui.first.FirstFragment;
import com.melvirio.guxiangshangcheng.ui.second.SecondFragment;
import com.melvirio.guxiangshangcheng.ui.third.ThirdFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import cn.melvirio.aframework.utils.SpUtils;
import cn.sharesdk.wechat.friends.Wechat;
import zm.http.volley.ZmVolley;

/** Main screen, agreement, guide, login (password, SMS, WeChat), register, bind phone, reset password. */
public class StartAndLoginTest extends AppTestBase {
    /**
     * Counts requests queued on each queue watched so far; it is static and never reset, so
     * callers compare counts taken before and after instead of reading one value.
     */
    private static final AtomicInteger sent = new AtomicInteger();
    /**
     * The queue the listener was added to, so that a listener is added once per queue instance.
     */
    private static RequestQueue counted;

    /** Number of requests the app has sent so far. */
    private static int sent() throws Exception {
        // Reads ZmVolley's private static queue by reflection.
        Field field = ZmVolley.class.getDeclaredField("queue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(null);
        if (queue != counted) {
            counted = queue;
            queue.addRequestEventListener((request, event) -> {
                // Counts a request as soon as it is added to the queue.
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.incrementAndGet();
            });
        }
        return sent.get();
    }

    /** Clicks and checks that only the given toast came and no request was sent. */
    private static void refused(Activity a, int id, String message) throws Exception {
        int before = sent();
        click(a, id);
        assertEquals(message, toast());
        // An unchanged count means the click was refused without a request being queued.
        assertEquals(before, sent());
    }

    private static boolean visible(Activity a, Class<?> fragment) {
        // True when any fragment of that class in MainActivity's fragment manager is visible.
        return ((MainActivity) a).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> fragment.isInstance(f) && f.isVisible());
    }

    /** The agreement dialog, if showing. */
    private static Dialog policy() {
        // The first showing dialog whose layout has tv_hint_title, or null.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_hint_title) != null).findFirst().orElse(null);
    }

    private static void back(Activity a) {
        // Sends a back key-down to onKeyDown instead of calling onBackPressed, so the activity's
        // key handling runs; settle then runs what it posted.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private static String startedClass(Activity a) {
        Intent next = nextStarted(a);
        // Null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Opens RegisterActivity through the login screen's link. */
    private static RegisterActivity registerScreen(int link) {
        LoginActivity login = start(LoginActivity.class);
        click(login, link);
        return (RegisterActivity) follow(login);
    }

    /** Types the phone, sends it a code, types the code and the password. */
    private void fill(RegisterActivity form, String phone, String password) {
        type(form, R.id.et_register_phone, phone);
        // The code has to be sent before server.smsCode can return it.
        click(form, R.id.tv_register_code);
        type(form, R.id.et_register_code, server.smsCode(phone));
        type(form, R.id.et_register_password, password);
    }

    @Test
    public void mainScreenAsksForLoginAndBackTwiceExits() throws Exception {
        MainActivity main = start(MainActivity.class);
        assertTrue(visible(main, FirstFragment.class));
        click(main, R.id.iv_my_service);
        // Logged out, the service icon opens login instead.
        assertEquals(LoginActivity.class.getName(), startedClass(main));
        click(main, R.id.btn_main_tab2);
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginScreen = start(LoginActivity.class, login);
        back(loginScreen); // posts CarEvent: the main screen goes back to the tab it came from
        assertTrue(visible(main, FirstFragment.class));
        click(main, R.id.btn_main_tab3);
        // The third tab opens without a login, but its order entry asks for one.
        assertTrue(visible(main, ThirdFragment.class));
        click(main, R.id.tv_third_order);
        assertEquals(LoginActivity.class.getName(), startedClass(main));
        // Logged out, no agreement dialog is shown.
        assertNull(policy());
        back(main);
        // The first back only toasts; a second back right after it finishes the activity.
        assertEquals("再按一次返回键退出程序", toast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void agreementShowsUntilAgreed() throws Exception {
        // A logged-in member who has not agreed yet sees the agreement dialog on the main screen.
        String phone = loggedIn();
        MainActivity main = start(MainActivity.class);
        Dialog dialog = policy();
        TextView message = dialog.findViewById(R.id.tv_hint_message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        Intent agreement = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("type", 0));
        click(dialog.findViewById(R.id.tv_hint_cancel));
        // Cancel leaves the dialog showing.
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_hint_confirm));
        assertFalse(dialog.isShowing());
        // Confirming is stored on the server as showFlag 0, so a new MainActivity shows no dialog.
        assertEquals(0, server.member(phone).getIntValue("showFlag"));
        start(MainActivity.class);
        assertNull(policy());
    }

    @Test
    public void firstLoginShowsGuideThenMain() throws Exception {
        // A member with no inviter, not yet logged in; the first login leads to the guide.
        String phone = newMember(null);
        GuideActivity guide = (GuideActivity) follow(login(phone, "abc123"));
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // The expected page count is the size of imgList in the first data entry of the server's
        // appIndexNavImages reply.
        int pages = JSON.parseObject(post("appIndexNavImages")).getJSONArray("data").getJSONObject(0).getJSONArray("imgList").size();
        assertEquals(pages, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.findViewById(R.id.tv_confirm).getVisibility());
        // Tapping a page's image moves to the next page.
        click(pager.getChildAt(0).findViewById(R.id.iv_guide));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(pages - 1);
        settle();
        // The confirm button shows only on the last page.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tv_confirm).getVisibility());
        click(guide, R.id.tv_confirm);
        assertEquals(MainActivity.class.getName(), startedClass(guide));
        assertTrue(guide.isFinishing());
        // A second login skips the guide and goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), startedClass(login(phone, "abc123")));
    }

    @Test
    public void passwordLogin() throws Exception {
        String phone = newMember(null);
        LoginActivity login = start(LoginActivity.class);
        // An empty phone and an empty password are refused in the app; the wrong password abc124
        // is sent, the server refuses it, and the member stays logged out.
        refused(login, R.id.tv_login_busine, "请输入手机号");
        type(login, R.id.et_login_phone, phone);
        refused(login, R.id.tv_login_busine, "请输入密码");
        type(login, R.id.et_login_passwprd, "abc124");
        click(login, R.id.tv_login_busine);
        assertEquals("手机号或密码错误", toast());
        assertFalse(API.isLogin());
        type(login, R.id.et_login_passwprd, "abc123");
        click(login, R.id.tv_login_busine);
        assertEquals("登录成功", toast());
        JSONObject member = server.member(phone);
        assertTrue(API.isLogin());
        assertEquals(member.getString("id"), API.getUserId());
        // A first successful login goes to the guide.
        assertEquals(GuideActivity.class.getName(), startedClass(login));
    }

    @Test
    public void smsLogin() throws Exception {
        String phone = newMember(null);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_note);
        // tv_note switches the form to code login and shows the code row.
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_login_code).getVisibility());
        refused(login, R.id.tv_login_code, "请输入手机号");
        type(login, R.id.et_login_phone, phone);
        refused(login, R.id.tv_login_busine, "请输入验证码");
        click(login, R.id.tv_login_code);
        // Waits until the first send has started the countdown text.
        waitUntil(() -> text(login, R.id.tv_login_code).endsWith("秒后重发"));
        click(login, R.id.tv_login_code); // sent again: one countdown, from 60 again
        Thread.sleep(2500);
        settle();
        // A countdown restarted at 60 reads 59 or 58 after the 2.5 s sleep; one left running from
        // the first send would be lower.
        assertTrue(text(login, R.id.tv_login_code).matches("5[89]秒后重发"));
        // Types a code sure to differ from the one sent: 111111 if the real code is 000000, else
        // 000000.
        type(login, R.id.et_login_code, "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        click(login, R.id.tv_login_busine);
        assertEquals("验证码错误", toast());
        assertFalse(API.isLogin());
        type(login, R.id.et_login_code, server.smsCode(phone));
        click(login, R.id.tv_login_busine);
        assertEquals("登录成功", toast());
        assertEquals(server.member(phone).getString("id"), API.getUserId());
        click(login, R.id.tv_note); // back to password mode: stops the countdown
    }

    @Test
    public void wechatLoginAsksToBindThenLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.rl_login_weixin);
        assertEquals("授权失败", toast());
        assertNull(nextStarted(login));
        // The openId gets a suffix from newPhone so that it differs from other tests' members.
        String openId = "wx" + newPhone(), phone = newPhone();
        Wechat.signInForTest(openId, "微信用户", server.baseUrl() + "/img/wx.png");
        // With a WeChat user signed in, the login opens RegisterActivity as the bind form.
        click(login, R.id.rl_login_weixin);
        RegisterActivity bind = (RegisterActivity) follow(login);
        fill(bind, phone, "abc123");
        // Clearing the code after fill checks that submit refuses without queuing a request.
        type(bind, R.id.et_register_code, "");
        refused(bind, R.id.tv_register_submit, "请输入验证码");
        type(bind, R.id.et_register_code, server.smsCode(phone));
        click(bind, R.id.tv_register_submit);
        assertEquals("登录成功", toast());
        JSONObject member = server.member(phone);
        // Binding stores the WeChat openId and nickname on the new member and logs it in.
        assertEquals(openId, member.getString("openId"));
        assertEquals("微信用户", member.getString("nickName"));
        assertEquals(member.getString("id"), API.getUserId());
        assertTrue(bind.isFinishing());
        SpUtils.clearData(RuntimeEnvironment.getApplication());
        // After SpUtils.clearData, a second WeChat sign-in with the same openId logs straight into
        // the bound member and opens MainActivity, with no bind form.
        Wechat.signInForTest(openId, "微信用户", "");
        login = start(LoginActivity.class);
        click(login, R.id.rl_login_weixin);
        assertEquals("登录成功", toast());
        assertEquals(member.getString("id"), API.getUserId());
        assertEquals(MainActivity.class.getName(), startedClass(login));
    }

    @Test
    public void register() throws Exception {
        String inviter = newMember(null), phone = newPhone();
        RegisterActivity register = registerScreen(R.id.tv_register);
        fill(register, phone, "abc123");
        // Clears the password fill typed to check the refusal, then types it again.
        type(register, R.id.et_register_password, "");
        refused(register, R.id.tv_register_submit, "请输入密码");
        type(register, R.id.et_register_password, "abc123");
        // The inviter's code is recorded as inviterId on the new member.
        type(register, R.id.et_register_invite, server.member(inviter).getString("inviteCode"));
        click(register, R.id.tv_register_submit);
        assertEquals("登录成功", toast());
        JSONObject member = server.member(phone);
        assertEquals(server.member(inviter).getString("id"), member.getString("inviterId"));
        assertEquals(member.getString("id"), API.getUserId());
        assertEquals(GuideActivity.class.getName(), startedClass(register));
    }

    @Test
    public void forgotPassword() throws Exception {
        String phone = newMember(null);
        RegisterActivity reset = registerScreen(R.id.tv_login_forgetpasswprd);
        fill(reset, phone, "xyz789");
        // The reset form refuses an empty phone in the app.
        type(reset, R.id.et_register_phone, "");
        refused(reset, R.id.tv_register_submit, "请输入手机号");
        type(reset, R.id.et_register_phone, phone);
        click(reset, R.id.tv_register_submit);
        assertEquals("登录成功", toast());
        // Submitting sets the new password on the server and logs the member in.
        assertEquals("xyz789", server.member(phone).getString("passWord"));
        assertEquals(server.member(phone).getString("id"), API.getUserId());
    }

    @Test
    public void loginReachesMainScreenAndIsKept() throws Exception {
        String phone = newMember(null);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_main_tab3);
        // Logged out, the mine tab shows the login prompt, and the wallet entry opens login.
        assertEquals("请登录", text(main, R.id.tv_third_name));
        click(main, R.id.tv_third_wallet);
        LoginActivity login = (LoginActivity) follow(main);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_passwprd, "abc123");
        click(login, R.id.tv_login_busine); // LoginEvent: the mine tab shows the member
        assertEquals(server.member(phone).getJSONObject("userInfo").getString("nickName"), text(main, R.id.tv_third_name));
        // A new MainActivity keeps the login: the second tab opens and no login screen is started.
        main = start(MainActivity.class);
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.btn_main_tab2);
        assertTrue(visible(main, SecondFragment.class));
        assertNull(nextStarted(main));
    }

    @Test
    public void registerRefusals() throws Exception {
        // The phone is already a member with an inviter.
        String inviter = newMember(null), phone = newMember(server.member(inviter).getString("inviteCode"));
        RegisterActivity register = registerScreen(R.id.tv_register);
        fill(register, phone, "abc123"); // the code's reply names the phone's inviter
        assertEquals(server.member(inviter).getString("inviteCode"), text(register, R.id.et_register_invite));
        click(register, R.id.tv_register_submit);
        // Submit is refused with the already-registered toast; nobody logs in and nothing starts.
        assertEquals("该手机号已注册", toast());
        assertFalse(API.isLogin());
        assertNull(nextStarted(register));
    }
}
