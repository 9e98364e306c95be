package com.chen.hongxunchatapp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chen.hongxunchatapp.R;
import com.chen.hongxunchatapp.widget.ClearableEditTextWithIcon;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dialog.LoadingDialog;
import dialog.MessageDialog;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What the password and SMS-code login screens do, against a MockWebServer at the base URL
 * settings' port on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Its shared preferences are the files the app code reads, so tests seed and inspect them
     * directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        // The fixed address and port must match the configured base URLs; the fast route reaches
        // this server as localhost and the normal route as 127.0.0.1.
        server.start(InetAddress.getByName("127.0.0.1"), 18080);
    }

    @After
    public void stopServer() throws Exception {
        // The static loading dialog is closed before shutdown so it does not carry a finished
        // screen into the next test.
        LoadingDialog.dismiss();
        server.shutdown();
    }

    /**
     * MockWebServer answers requests in queue order, so replies must be queued in the order the
     * screen sends requests.
     */
    private void reply(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /**
     * The login reply for account acc_1 with the given IM token, then its user info.
     */
    private void replyLogin(String imToken) {
        // Replies with code 200, accid acc_1 and http token t1; an empty imToken drives the IM
        // sign-in failure path.
        reply("{\"code\":200,\"data\":{\"accid\":\"acc_1\",\"imToken\":\"" + imToken + "\",\"token\":\"t1\"}}");
        reply("{\"code\":200,\"data\":{\"accid\":\"acc_1\",\"mobile\":\"13800000001\"}}");
    }

    /**
     * Writes a one-entry history list marked current, in the JSON shape getLoginUser parses;
     * commit is synchronous, so the screen sees it when it opens.
     */
    private void saveCurrentUser(String accid, String mobile) {
        app.getSharedPreferences("preferences", 0).edit().putString("key_history_user_list",
                "[{\"accid\":\"" + accid + "\",\"mobile\":\"" + mobile + "\",\"currUser\":true}]").commit();
    }

    private RecordedRequest take() throws InterruptedException {
        // Waits up to ten seconds because requests are sent from OkHttp's own threads.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no request", request);
        return request;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for at most 10 s; each pass idles the main looper so that Retrofit
        // callbacks posted there by ApiClient actually run.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private LoginActivity login(String phone, String password) {
        LoginActivity screen = open(LoginActivity.class, null);
        screen.phoneInput.setText(phone);
        screen.passwordInput.setText(password);
        // addConfirm starts login; the inputs are validated before any request is sent.
        screen.findViewById(R.id.addConfirm).performClick();
        return screen;
    }

    private String pref(String file, String key) {
        // Returns null rather than an empty string for an unsaved key, so an assertion can tell
        // the two apart.
        return app.getSharedPreferences(file, 0).getString(key, null);
    }

    @Test
    public void loginScreenOpensWithItsViewsSavedPhoneAndRoute() {
        // Both values are seeded before opening because the screen reads them while it is created.
        app.getSharedPreferences("preferences", 0).edit().putInt("key_url_fast", 1).commit();
        app.getSharedPreferences("user_cache", 0).edit().putString("last_user_name", "13900000002").commit();
        LoginActivity screen = open(LoginActivity.class, null);

        assertNotNull(screen.toolbar);
        assertEquals("13900000002", screen.phoneInput.getText().toString());
        assertNotNull(screen.phoneInput.getCompoundDrawablesRelative()[0]);
        assertNotNull(screen.passwordInput.getCompoundDrawablesRelative()[0]);
        // The checkbox reflects the stored key_url_fast value of 1.
        assertTrue(screen.fastUrlCheckBox.isChecked());
    }

    @Test
    public void passwordLoginStoresTokensMovesCurrentUserAndSignsIn() throws Exception {
        // An older current user is stored first, so the test can check that it gets demoted.
        saveCurrentUser("acc_old", "13900000002");
        replyLogin("im1");
        // The spaces around the phone number must be trimmed before the number is sent.
        LoginActivity screen = login(" 13800000001 ", "secret1");
        // The screen finishes only at the end of the chain: login, user info, then IM sign-in.
        waitFor(screen::isFinishing);

        RecordedRequest loginRequest = take();
        assertEquals("/login", loginRequest.getPath());
        // Parameters arrive in insertion order, as BaseRequestBean keeps them.
        assertEquals("username=13800000001&password=secret1", loginRequest.getBody().readUtf8());
        RecordedRequest userRequest = take();
        assertEquals("/getUserInfo", userRequest.getPath());
        // The second request already carries t1 from the first reply, so the token must be saved
        // before getUserInfo is sent.
        assertEquals("t1", userRequest.getHeader("token"));
        assertEquals("t1", pref("preferences", "http_token"));
        assertEquals("acc_1", pref("preferences", "api_key_user_accid"));
        assertEquals("im1", pref("user_cache", "token"));
        assertEquals("13800000001", pref("user_cache", "last_user_name"));
        // The old entry stays first and unmarked, and acc_1 is appended as the current user.
        JSONArray history = JSON.parseArray(pref("preferences", "key_history_user_list"));
        assertEquals(2, history.size());
        assertFalse(history.getJSONObject(0).getBooleanValue("currUser"));
        assertEquals("acc_1", history.getJSONObject(1).getString("accid"));
        assertTrue(history.getJSONObject(1).getBooleanValue("currUser"));
    }

    @Test
    public void loginErrorsShowToastAndKeepScreen() throws Exception {
        // A 401 goes through onFailure, and the server's msg becomes the toast text.
        reply("{\"code\":401,\"msg\":\"密码错误\"}");
        LoginActivity refused = login("13800000001", "wrong12");
        waitForToast("密码错误");
        assertFalse(refused.isFinishing());
        // The loading dialog must be closed once the request completes, even on failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An empty IM token ends in a toast starting with the login-failed text, and the screen
        // stays open.
        replyLogin("");
        LoginActivity noImToken = login("13800000001", "secret1");
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertFalse(noImToken.isFinishing());

        // With the server down, the request fails at the network level; the reset ensures that the
        // toast waited for below is a new one.
        server.shutdown();
        ShadowToast.reset();
        login("13800000001", "secret1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void invalidInputShowsToastAndSendsNothing() {
        // Ten digits fails the phone check; none of the invalid cases may send a request.
        login("1380000000", "secret1");
        assertEquals("请输入正确手机号码！", ShadowToast.getTextOfLatestToast());
        // Passwords of 5 and 21 characters sit just outside the accepted 6 to 20 range.
        login("13800000001", "12345");
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());
        login("13800000001", "123456789012345678901");
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());

        LoginByCodeActivity codeScreen = open(LoginByCodeActivity.class, null);
        // Eleven digits starting with 2 still fail the leading-1 rule.
        codeScreen.phoneInput.setText("23800000001");
        codeScreen.findViewById(R.id.send_code_text).performClick();
        assertEquals("请输入正确手机号码！", ShadowToast.getTextOfLatestToast());
        codeScreen.phoneInput.setText("13800000001");
        // The code field uses the same 6-20 length rule and the same message as the password
        // field.
        codeScreen.codeInput.setText("12345");
        codeScreen.findViewById(R.id.addConfirm).performClick();
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());
        // Every invalid case stops before the network.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void fastRouteIsSavedAndPicksTheBaseUrl() throws Exception {
        // Two refusals are queued, one for each route, so each click gets an answer.
        reply("{\"code\":401,\"msg\":\"no\"}");
        reply("{\"code\":401,\"msg\":\"no\"}");
        LoginActivity screen = open(LoginActivity.class, null);
        screen.phoneInput.setText("13800000001");
        screen.passwordInput.setText("secret1");

        // performClick toggles the box and fires FastUrlCheckedListener, which stores 1.
        screen.fastUrlCheckBox.performClick();
        assertEquals(1, app.getSharedPreferences("preferences", 0).getInt("key_url_fast", -1));
        screen.findViewById(R.id.addConfirm).performClick();
        // The Host header shows which base URL was used: localhost for the fast route.
        assertEquals("localhost:18080", take().getHeader("Host"));
        // Waiting for the toast lets the first request finish before the route is switched.
        waitForToast("no");

        screen.fastUrlCheckBox.performClick();
        assertEquals(0, app.getSharedPreferences("preferences", 0).getInt("key_url_fast", -1));
        screen.findViewById(R.id.addConfirm).performClick();
        assertEquals("127.0.0.1:18080", take().getHeader("Host"));
    }

    @Test
    public void kickedOutDialogNamesTheClientAndConfirmClosesIt() {
        // The intent this call starts is captured and reused to open a screen for each case.
        LoginActivity.start(app, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Each case pairs a kicked client type with the client name the dialog message must
        // contain.
        String[][] cases = {{"64", "电脑端"}, {"32", "服务端"}, {"0", "移动端"}};
        for (String[] c : cases) {
            // The value is set before opening, because the screen reads it while it builds the
            // dialog.
            NIMClient.getService(AuthService.class).kickedClientType = Integer.parseInt(c[0]);
            open(LoginActivity.class, intent);
            MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
            assertEquals("下线通知", dialog.titleView.getText().toString());
            assertTrue(dialog.messageView.getText().toString().contains(c[1]));
            // Tapping confirm must dismiss the dialog.
            dialog.positiveButton.performClick();
            assertFalse(dialog.isShowing());
        }
        // Reset so that later tests in the same process see the default value.
        NIMClient.getService(AuthService.class).kickedClientType = 0;
    }

    @Test
    public void addAccountModeTitlesToolbarHandsFlagOnAndGoesBack() {
        // With the ADD_ACCOUNT extra, the toolbar shows the login title and a navigation icon.
        LoginActivity screen = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("ADD_ACCOUNT", true));
        assertEquals("登录", screen.toolbar.getTitle().toString());

        // The code-login link must pass the ADD_ACCOUNT flag on to the next screen.
        screen.loginByCodeText.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("ADD_ACCOUNT", false));

        // The toolbar's navigation button is found by its type, ImageButton, and clicking it must
        // finish the screen.
        for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
            if (screen.toolbar.getChildAt(i) instanceof ImageButton) {
                screen.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void navigationTextsOpenTheirScreens() {
        LoginActivity screen = open(LoginActivity.class, null);
        // The phone number is entered with spaces and must be passed on untrimmed, as the final
        // assertion on USER_PHONE checks.
        screen.phoneInput.setText(" 138 ");
        Object[][] cases = {{screen.registerText, RegisterActivity.class}, {screen.forgetPasswordText, ForgetPasswordActivity.class},
                {screen.loginByCodeText, LoginByCodeActivity.class}, {screen.clearDeviceIdText, ClearDeviceIdActivity.class}};
        Intent intent = null;
        for (Object[] c : cases) {
            ((View) c[0]).performClick();
            // getNextStartedActivity pops the intent, so each click is checked on its own.
            intent = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
            // Opening each target with its intent checks that it builds and stays open.
            assertFalse(open(((Class<?>) c[1]).asSubclass(Activity.class), intent).isFinishing());
        }
        // intent now holds the last case, the ClearDeviceIdActivity one, the screen that reads
        // USER_PHONE.
        assertEquals(" 138 ", intent.getStringExtra("USER_PHONE"));
    }

    @Test
    public void sendCodeCountsDownAndIgnoresTapsUntilItEnds() throws Exception {
        // Two successes are queued: one for the first send and one for the send after the
        // countdown.
        reply("{\"code\":200,\"msg\":\"ok\"}");
        reply("{\"code\":200,\"msg\":\"ok\"}");
        LoginByCodeActivity screen = open(LoginByCodeActivity.class, null);
        screen.phoneInput.setText("13800000001");

        screen.sendCodeText.performClick();
        waitForToast("发送成功");
        RecordedRequest request = take();
        assertEquals("/sendSmsCode", request.getPath());
        assertEquals("phone=13800000001", request.getBody().readUtf8());
        // Right after a successful send, the countdown starts at 60 seconds.
        assertEquals("60s", screen.sendCodeText.getText().toString());
        // A tap during the countdown must not send anything, so the request count stays at 1.
        screen.sendCodeText.performClick();
        assertEquals(1, server.getRequestCount());

        // Advancing the main looper 61 seconds lets the 60-second timer run to onFinish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // onFinish restored the label and cleared codeSent, so the next tap sends again.
        assertEquals("获取验证码", screen.sendCodeText.getText().toString());
        screen.sendCodeText.performClick();
        assertEquals("/sendSmsCode", take().getPath());
    }

    @Test
    public void codeLoginSendsCaptchaClosesLoginScreenAndSignsIn() throws Exception {
        // The stored current user fills in the code screen's phone field.
        saveCurrentUser("acc_1", "13800000001");
        replyLogin("im1");
        // The password screen is opened first so the test can check that code login also closes
        // it.
        LoginActivity loginScreen = open(LoginActivity.class, null);
        LoginByCodeActivity screen = open(LoginByCodeActivity.class, null);
        assertEquals("13800000001", screen.phoneInput.getText().toString());

        screen.codeInput.setText("123456");
        screen.findViewById(R.id.addConfirm).performClick();
        waitFor(screen::isFinishing);
        // The code is sent both as password and as captcha, along with an empty validate and type
        // captchaLogin.
        assertEquals("username=13800000001&password=123456&captcha=123456&validate=&type=captchaLogin",
                take().getBody().readUtf8());
        assertTrue(loginScreen.isFinishing());
        assertEquals("acc_1", pref("preferences", "api_key_user_accid"));
    }

    @Test
    public void backIconClosesCodeScreen() {
        // The first child of the back title bar is the back icon, and tapping it finishes the
        // screen.
        LoginByCodeActivity screen = open(LoginByCodeActivity.class, null);
        ((ViewGroup) screen.findViewById(R.id.back_title_bar)).getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void clearIconShowsWithTextAndEmptiesTheField() {
        ClearableEditTextWithIcon field = open(LoginByCodeActivity.class, null).phoneInput;
        // While the field is empty, there is no end drawable.
        assertNull(field.getCompoundDrawablesRelative()[2]);
        field.setText("138");
        assertNotNull(field.getCompoundDrawablesRelative()[2]);

        long now = SystemClock.uptimeMillis();
        // An ACTION_UP two pixels inside the right edge falls within the clear icon's hit area;
        // dispatchTouchEvent passes it to onTouchEvent.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 2, field.getHeight() / 2f, 0));
        assertEquals("", field.getText().toString());
        // Clearing the text also removes the clear icon.
        assertNull(field.getCompoundDrawablesRelative()[2]);
    }
}
