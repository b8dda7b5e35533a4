package com.melvirio.guxiangshangcheng;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import zm.http.volley.ZmVolley;

/** Runs the app's screens under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Seeded from the clock and spaced by 1000 so separate runs against one backend start far
     * apart. Example: a nanoTime ending in 427 starts at 427000.
     */
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000) * 1000);
    /**
     * Counts requests queued minus requests finished in the app's Volley queue. settle waits for
     * this to reach zero.
     */
    private static final AtomicInteger pending = new AtomicInteger();
    private static RequestQueue watched;
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.get();
        System.setProperty("api.host", server.baseUrl());
        // ZmVolley keeps its queue in a private static field, so reflection is used to reach it.
        Field field = ZmVolley.class.getDeclaredField("queue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(null);
        // The listener is added once per queue instance, because adding it per test would count
        // every event twice. A new queue restarts the count at 0.
        if (queue != watched) {
            watched = queue;
            pending.set(0);
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.decrementAndGet();
            });
        }
    }

    /**
     * Closes the windows the test left open. The app's resend countdowns tick on for a minute on their own threads;
     * a tick that reaches an open window between two tests lays it out before the next test's app exists.
     */
    @After
    public void closeWindows() {
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        // Runs what closing the windows posted, so it does not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until every request sent so far has been answered and delivered (at most 15 s). */
    protected static void settle() {
        // The extra idle afterwards runs callbacks that the last delivered replies posted.
        waitUntil(() -> pending.get() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(BooleanSupplier condition) {
        // Past 15 s the assertion below fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Volley delivers and finishes requests on the main thread, so pending drops only
            // while this looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A 5 ms pause lets the network threads progress without a busy spin.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <A extends Activity> A start(Class<A> type) {
        return start(type, null);
    }

    protected static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup() runs the activity through create, start and resume and makes it visible. settle
        // then waits for the requests those steps sent.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        try {
            // Starts with the very intent that was sent, so the new activity sees its extras.
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static Intent nextStarted(Activity from) {
        // Each call removes the intent it returns, so a second call gives a later start or null.
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Sets the text directly and waits for no requests, unlike click.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void click(View v) {
        // performClick runs the listeners synchronously, and settle then waits for any requests
        // they sent.
        v.performClick();
        settle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        // This is the latest toast of the whole test, so an older toast still matches when no new
        // one appears.
        return ShadowToast.getTextOfLatestToast();
    }

    /** All texts shown in the view tree, one line each. */
    protected static String screen(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A hidden view hides its whole subtree, even children marked visible.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts add no line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    protected static String screen(Activity a) {
        return screen(a.getWindow().getDecorView());
    }

    protected static String newPhone() {
        // Example: counter 427001 gives "13900427001".
        return "139" + String.format("%08d", phones.incrementAndGet());
    }

    /** Posts a form to the backend stand-in, as another client would, and returns the reply. */
    protected String post(String path, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Values are URL-encoded but keys are not, so keys must be plain. Arguments must come
            // in key and value pairs.
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/rest/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream completes the exchange. An error status throws here.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Registers a new member with password "abc123" (and the given inviter code, if any); returns the phone. */
    protected String newMember(String inviteCode) throws Exception {
        String phone = newPhone();
        post("getSysSmsCode", "phone", phone, "codeType", "1");
        post("memberRegister", "phone", phone, "passWord", "abc123", "code", server.smsCode(phone),
                "inviteCode", inviteCode == null ? "" : inviteCode);
        return phone;
    }

    /** Logs in through the login screen with phone and password, as a user does. */
    protected static LoginActivity login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_passwprd, password);
        // The login request goes out on this click. click settles, so the reply has arrived when
        // login returns.
        click(login, R.id.tv_login_busine);
        return login;
    }

    /** A new member, logged in. */
    protected String loggedIn() throws Exception {
        String phone = newMember(null);
        login(phone, "abc123");
        // Fails here if the login did not take, before any later step depends on it.
        assertTrue(API.isLogin());
        return phone;
    }
}
