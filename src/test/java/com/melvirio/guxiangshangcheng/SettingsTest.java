/*
 * Robolectric tests that drive the settings screen as a user would, then check the toasts, views
 * and started intents as well as the member record the test server holds. Most tests go through
 * settings(), which logs a new member in, opens the mine tab and its settings entry from
 * MainActivity, and keeps the phone and that MainActivity in fields for later checks. A screen
 * opened by a click is started with follow or from the intent nextStarted returns, so each step
 * runs the real activity. The liveness tests pair frontCamera, which grants the camera permission
 * and adds a front camera, with faceCheck, which draws the SDK's liveness screen and closes it
 * before its result reaches the caller. One test calls the liveness processor directly and feeds
 * it result broadcasts.
 */
package com.melvirio.guxiangshangcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.processor.FaceLivenessProcessor;
import com.alibaba.security.biometrics.broadcast.LocalBroadcaster;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.rp.RPSDK;

import com.melvirio.guxiangshangcheng.ui.NewNavigationActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.AutonymActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.SttingActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UpDatePayPasswordActivity;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings screen, what it opens, and the face-liveness SDK behind real-name verification. */
public class SettingsTest extends AppTestBase {
    /**
     * Phone of the member settings() logged in; password() and the server lookups read it, so a
     * test must call settings() before using it.
     */
    private String phone;
    /**
     * The MainActivity settings() opened; verifiesRealName opens a new settings screen from it to
     * check that the verified state shows there too.
     */
    private MainActivity main;

    /** A new member, logged in, on the settings screen reached from the "mine" tab. */
    private SttingActivity settings() throws Exception {
        phone = loggedIn();
        main = start(MainActivity.class);
        click(main, R.id.btn_main_tab3);
        click(main, R.id.tv_third_setting);
        SttingActivity settings = (SttingActivity) follow(main);
        // Forgets the activities started on the way in, so a later nextStarted(settings) returns
        // only what the test's own clicks started, or null.
        shadowOf(settings).clearNextStartedActivities();
        return settings;
    }

    /** Clicks the view and starts the activity that click started. */
    private static Activity open(Activity from, int id) {
        click(from, id);
        return follow(from);
    }

    private String password() {
        // Reads the password from the server's member record, not from the app, so assertions
        // check what the request changed.
        return server.member(phone).getString("passWord");
    }

    @Test
    public void changesLoginPassword() throws Exception {
        Activity form = open(settings(), R.id.tv_stting_password);
        // abc123 is the password the logged-in member starts with; loginPasswordChecks relies on
        // the same value.
        type(form, R.id.et_former_passorwd, "abc123");
        type(form, R.id.et_new_passorwd, "xyz789");
        click(form, R.id.tv_affirm);
        assertEquals("修改密码成功", toast());
        assertTrue(form.isFinishing());
        assertEquals("xyz789", password());
    }

    @Test
    public void loginPasswordChecks() throws Exception {
        Activity form = open(settings(), R.id.tv_stting_password);
        // The form refuses an empty old password, then an empty new one, and only then sends the
        // old password to the server, which rejects wrong1; the order of the three toasts follows
        // that.
        click(form, R.id.tv_affirm);
        assertEquals("请输入旧密码", toast());
        type(form, R.id.et_former_passorwd, "wrong1");
        click(form, R.id.tv_affirm);
        assertEquals("请输入新密码", toast());
        type(form, R.id.et_new_passorwd, "xyz789");
        click(form, R.id.tv_affirm);
        assertEquals("旧密码错误", toast());
        // A rejected change keeps the form open and leaves the server password as it was.
        assertFalse(form.isFinishing());
        assertEquals("abc123", password());
    }

    @Test
    public void changesPhoneWithSmsCode() throws Exception {
        SttingActivity settings = settings();
        Activity form = open(settings, R.id.tv_stting_updatephone);
        String newPhone = newPhone();
        type(form, R.id.et_passorwd, "abc123");
        type(form, R.id.et_phone, newPhone);
        // The code has to be requested before server.smsCode can return it for the new phone.
        click(form, R.id.tv_phone_code);
        type(form, R.id.et_phone_code, server.smsCode(newPhone));
        click(form, R.id.tv_affirm);
        assertEquals("修改成功", toast());
        assertTrue(form.isFinishing());
        // The server moves the member to the new phone: the old phone finds no record and the
        // password carries over.
        assertNull(server.member(phone));
        assertEquals("abc123", server.member(newPhone).getString("passWord"));
        Activity verify = open(settings, R.id.tv_stting_paypassword);
        // The phone is shown masked: for 13812345678, substring(0, 3) is 138 and substring(7) is
        // 5678, giving 138****5678; expecting the new phone checks that the screen uses the
        // changed number.
        assertEquals(newPhone.substring(0, 3) + "****" + newPhone.substring(7), text(verify, R.id.tv_phone));
    }

    @Test
    public void phoneChangeChecks() throws Exception {
        Activity form = open(settings(), R.id.tv_stting_updatephone);
        // With no phone typed, the code button refuses with its own toast; the trailing space is
        // part of the expected text.
        click(form, R.id.tv_phone_code);
        assertEquals("请输入手机号 ", toast());
        click(form, R.id.tv_affirm);
        assertEquals("请输入登录密码", toast());
        type(form, R.id.et_passorwd, "abc123");
        click(form, R.id.tv_affirm);
        assertEquals("请输入新手机号", toast());
        String newPhone = newPhone();
        type(form, R.id.et_phone, newPhone);
        click(form, R.id.tv_affirm);
        assertEquals("请输入验证码", toast());
        // Dropping the first digit leaves ten digits, which the code button rejects as a bad
        // format.
        type(form, R.id.et_phone, newPhone.substring(1));
        click(form, R.id.tv_phone_code);
        assertEquals("手机号格式不正确", toast());
        type(form, R.id.et_phone, newPhone);
        click(form, R.id.tv_phone_code);
        // Types a code that is sure to differ from the one sent: 111111 if the real code happens
        // to be 000000, else 000000.
        type(form, R.id.et_phone_code, server.smsCode(newPhone).equals("000000") ? "111111" : "000000");
        click(form, R.id.tv_affirm);
        assertEquals("验证码错误", toast());
        assertFalse(form.isFinishing());
        // After a wrong code no member exists under the new phone, so the record was not moved.
        assertNull(server.member(newPhone));
    }

    @Test
    public void setsPayPassword() throws Exception {
        Activity verify = open(settings(), R.id.tv_stting_paypassword);
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(verify, R.id.tv_phone));
        click(verify, R.id.tv_affirm);
        // Submitting before any code was requested is refused with its own toast.
        assertEquals("请选获取验证码", toast());
        // Kept so the code sent below can be told apart from the one sent at registration.
        String registerCode = server.smsCode(phone);
        System.setProperty("api.host", "http://127.0.0.1:1"); // no network: the code is not sent
        click(verify, R.id.tv_code);
        System.setProperty("api.host", server.baseUrl());
        // This second click must still reach the server, so a failed send has to leave the code
        // button usable.
        click(verify, R.id.tv_code);
        assertNotEquals(registerCode, server.smsCode(phone));
        // A code was sent but none is typed, so the check moves on to the empty field.
        click(verify, R.id.tv_affirm);
        assertEquals("请输入验证码", toast());
        type(verify, R.id.mGridPasswordView, server.smsCode(phone));
        click(verify, R.id.tv_affirm);
        // A correct code opens the entry screen for the new pay password.
        Activity enter = follow(verify);
        type(enter, R.id.mGridPasswordView, "246810");
        // Typing all six digits starts the same activity again with bo set to true for the confirm
        // step; the test starts it from that intent.
        Intent again = nextStarted(enter);
        assertTrue(again.getBooleanExtra("bo", false));
        Activity confirm = start(UpDatePayPasswordActivity.class, again);
        type(confirm, R.id.mGridPasswordView, "135790");
        settle();
        // A mismatch toasts, starts nothing and leaves the server's payPassWord empty.
        assertEquals("两次输入的支付密码不一致", toast());
        assertNull(nextStarted(confirm));
        assertEquals("", server.member(phone).getString("payPassWord"));
        type(confirm, R.id.mGridPasswordView, "246810");
        settle();
        // A matching entry stores the password on the server and sends the user to MainActivity
        // with index 3.
        assertEquals("246810", server.member(phone).getString("payPassWord"));
        Intent home = nextStarted(confirm);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("index", 0));
    }

    @Test
    public void clearsCache() throws Exception {
        SttingActivity settings = settings();
        // Writes 3000 bytes into the cache directory so the first clear has something to remove.
        Files.write(new File(settings.getCacheDir(), "page.tmp").toPath(), new byte[3000]);
        click(settings, R.id.rl_stting_cache);
        assertEquals("清除成功啦！", toast());
        // The size label then reads 0.0Byte, and a second click on the empty cache gives a
        // different toast.
        assertEquals("0.0Byte", text(settings, R.id.tv_stting_cache));
        click(settings, R.id.rl_stting_cache);
        assertEquals("已清除全部缓存!", toast());
    }

    @Test
    public void checksVersion() throws Exception {
        SttingActivity settings = settings();
        assertEquals("V1.0.0", text(settings, R.id.tv_stting_versions));
        click(settings, R.id.rl_stting_versions);
        assertEquals("已是最新版本", text(settings, R.id.tv_stting_new));
    }

    /** The phone has a front camera and the user allowed the app to use it. */
    private static void frontCamera() {
        // Both parts are needed: without the permission nothing is started, and with it but no
        // front camera the processor reports an error, as the processor test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Runs the liveness screen the activity started (drawn as on a device) until it closes; then its result comes back. */
    private static void faceCheck(Activity from, boolean leaveEarly) {
        // setup takes the liveness activity through create, start and resume with the intent the
        // caller started, so its real layout is on screen.
        ActivityController<FaceLivenessActivity> face = Robolectric.buildActivity(FaceLivenessActivity.class, nextStarted(from)).setup();
        View root = face.get().getWindow().getDecorView();
        assertTrue(screen(root).contains("请眨眨眼"));
        // Canvas keeps a static compatibility version that decides how some clip calls behave; it
        // is saved here and restored in finally so later tests see the old value.
        int old = ReflectionHelpers.getStaticField(Canvas.class, "sCompatibilityVersion");
        // Matching it to the app's targetSdkVersion makes the draw below behave as on a device
        // running that target.
        setCanvasCompatibility(face.get().getApplicationInfo().targetSdkVersion);
        try {
            // Measures and lays out the whole window at 720x1280 and draws it into a bitmap of the
            // same size, so the views' drawing code actually runs.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            root.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
            // Any biometrics log line that mentions Region.Op fails the test.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("biometrics"))
                assertFalse("the mask is clipped", item.msg.contains("Region.Op"));
        } finally {
            setCanvasCompatibility(old);
        }
        // A back press ends the check early; otherwise the main looper's clock moves past WAIT_MS
        // plus 5000 ms, so the screen's own wait runs out.
        if (leaveEarly) face.get().onBackPressed();
        else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FaceLivenessActivity.WAIT_MS + 5000));
        // Either way the screen must be closing.
        assertTrue(face.get().isFinishing());
        // Ending the lifecycle and settling lets the result come back to the activity that started
        // the check.
        face.pause().stop().destroy();
        settle();
    }

    private static void setCanvasCompatibility(int version) {
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ClassParameter.from(int.class, version));
    }

    @Test
    public void verifiesRealName() throws Exception {
        SttingActivity settings = settings();
        assertEquals("未认证", text(settings, R.id.tv_setting_type));
        frontCamera();
        // passNextForTest lets the next liveness check pass; here that screen is left to run to
        // its timeout.
        RPSDK.passNextForTest();
        click(settings, R.id.rl_stting_autonym);
        faceCheck(settings, false);
        // The label changes on the same screen, and the server sets licenceFlag to 1.
        assertEquals("已认证", text(settings, R.id.tv_setting_type));
        assertEquals("1", server.member(phone).getString("licenceFlag"));
        SttingActivity again = (SttingActivity) open(main, R.id.tv_third_setting);
        assertEquals("已认证", text(again, R.id.tv_setting_type));
        shadowOf(again).clearNextStartedActivities();
        click(again, R.id.rl_stting_autonym);
        // Once the member is verified, the row starts no liveness screen.
        assertNull(nextStarted(again));
    }

    @Test
    public void failedFaceCheckLeavesMemberUnverified() throws Exception {
        SttingActivity settings = settings();
        click(settings, R.id.rl_stting_autonym);
        assertNull("camera not allowed: no liveness screen", nextStarted(settings));
        assertEquals("认证未通关", toast());
        // With the camera ready and passNextForTest set, leaving early still fails.
        frontCamera();
        RPSDK.passNextForTest();
        click(settings, R.id.rl_stting_autonym);
        faceCheck(settings, true);
        assertEquals("认证未通关", toast());
        // This third attempt has no passNextForTest call; left to its timeout it fails, so the
        // earlier call was used up by the abandoned attempt.
        click(settings, R.id.rl_stting_autonym);
        faceCheck(settings, false);
        assertEquals("认证未通关", toast());
        assertEquals("未认证", text(settings, R.id.tv_setting_type));
        // licenceFlag on the server stays 0 after all three failures.
        assertEquals("0", server.member(phone).getString("licenceFlag"));
    }

    @Test
    public void livenessProcessorTakesFaceRequestsChecksCameraAndRoutesResults() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        // Records each callback as a string so that order and codes can be compared; doRecord
        // records nothing.
        AuthContext.AuthCallback callback = new AuthContext.AuthCallback() {
            public void onSuccess(Context context, Bundle result) { got.add("success"); }
            public void onError(Context context, int code, Bundle result) { got.add("error " + code); }
            public void onMessage(Context context, String message, Bundle result) { got.add("message " + message); }
            public void doRecord(Bundle result) { }
        };
        // Only face, with SDK_TYPE 2 and no K_ACTION_T, is taken: the other three bundles make
        // process return false and add no callback.
        Bundle other = new Bundle(), detectOnly = new Bundle(), action = new Bundle(), face = new Bundle();
        other.putInt("SDK_TYPE", 3);
        detectOnly.putInt("SDK_TYPE", 1);
        detectOnly.putBoolean("K_FACEDETECT_ONLY", true);
        action.putInt("SDK_TYPE", 2);
        action.putInt("K_ACTION_T", 1);
        face.putInt("SDK_TYPE", 2);
        for (Bundle params : new Bundle[]{other, detectOnly, action})
            assertFalse(new FaceLivenessProcessor().process(new AuthContext(app, AuthContext.AuthType.BIO_FACE, params, callback)));
        // An accepted request returns true even when it fails: without the camera permission this
        // one reports error 102, and with the permission but no front camera the next reports 103;
        // neither starts an activity.
        assertTrue(new FaceLivenessProcessor().process(new AuthContext(app, AuthContext.AuthType.BIO_FACE, face, callback)));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(new FaceLivenessProcessor().process(new AuthContext(app, AuthContext.AuthType.BIO_FACE, face, callback)));
        assertEquals(Arrays.asList("error 102", "error 103"), got);
        assertNull(shadowOf(app).getNextStartedActivity());
        frontCamera();
        assertTrue(new FaceLivenessProcessor().process(new AuthContext(app, AuthContext.AuthType.BIO_FACE, face, callback)));
        // The liveness intent carries the processor name, used below as the action of the result
        // broadcasts.
        String name = shadowOf(app).getNextStartedActivity().getStringExtra("K_PROCESSOR_NAME");
        got.clear();
        // Each row holds key and value pairs for one result Bundle; the loop reads them two at a
        // time, putting Integer values with putInt and the rest with putString.
        Object[][] results = {{}, {"K_CALLBACK_TYPE", 2}, {"K_CALLBACK_TYPE", 2, "K_CALLBACK_ERRORCODE", 154},
                {"K_CALLBACK_TYPE", 3, "K_CALLBACK_MESSAGE", "请眨眼"}, {"K_CALLBACK_TYPE", 4}};
        for (Object[] result : results) {
            Bundle data = new Bundle();
            for (int i = 0; i < result.length; i += 2) {
                if (result[i + 1] instanceof Integer) data.putInt((String) result[i], (Integer) result[i + 1]);
                else data.putString((String) result[i], (String) result[i + 1]);
            }
            LocalBroadcaster.getInstance(app).sendBroadcast(new Intent(name).putExtra("K_CALLBACK_RESULTDATA", data));
        }
        // Runs the main looper until idle before the callbacks are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Traced: the empty Bundle gives onSuccess, type 2 without a code gives error -1, type 2
        // with 154 gives error 154, type 3 passes its message on, and type 4 gives no callback.
        assertEquals(Arrays.asList("success", "error -1", "error 154", "message 请眨眼"), got);
    }

    /** Picks a photo from the album for the view and crops it, as the user does. */
    private static void pickPhoto(Activity a, int id) throws Exception {
        click(a, id);
        // Item 0 of the chooser dialog is the album, as the GET_CONTENT intent checked next shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // The file name includes the view id, so the front and back photos don't overwrite each
        // other.
        File photo = new File(a.getCacheDir(), "card" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the photo back as the album's result; the activity answers by starting the cropper
        // for a result.
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // Runs CropImageActivity on the crop intent and passes its result code and Intent back to
        // the form.
        Activity cropper = start(CropImageActivity.class, crop.intent);
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void manualRealNameFormAndGuideOpen() throws Exception {
        AutonymActivity form = start(AutonymActivity.class);
        // Each row holds a name, an ID number and the expected toast: empty name, empty ID, a
        // 17-character ID, then an 18-character ID ending in X that passes the format check and
        // stops at the missing front photo.
        String[][] steps = {{"", "", "请输入姓名"}, {"张三", "", "请输入身份证号"}, {"张三", "11010119900101123", "请输入正确的身份证号"},
                {"张三", "11010119900101123X", "请设置身份证正面"}};
        for (String[] step : steps) {
            type(form, R.id.et_autonym_name, step[0]);
            type(form, R.id.et_autonym_horn, step[1]);
            click(form, R.id.tv_autonym_submit);
            assertEquals(step[2], toast());
        }
        pickPhoto(form, R.id.iv_autonym_front);
        assertNotNull(((ImageView) form.findViewById(R.id.iv_autonym_front)).getDrawable());
        click(form, R.id.tv_autonym_submit);
        // With only the front photo set, submit is still refused, with the toast text below.
        assertEquals("请再次输入手机", toast());
        pickPhoto(form, R.id.iv_autonym_reverse);
        assertNotNull(((ImageView) form.findViewById(R.id.iv_autonym_reverse)).getDrawable());
        // Clears earlier toasts, so a null toast() below means the full submit showed none.
        ShadowToast.reset();
        click(form, R.id.tv_autonym_submit);
        assertNull(toast());
        assertTrue(screen(start(NewNavigationActivity.class)).contains("新手导航"));
    }
}
