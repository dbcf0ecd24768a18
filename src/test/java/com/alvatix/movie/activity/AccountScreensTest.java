/*
 * Drives the account screens through Robolectric: login from the main tab and from LoginActivity,
 * third-party web login through LoginUnionActivity, the three-step RegiestActivity for both
 * registering and resetting a password, and the captcha path after a wrong password. setUp gets a
 * StubServer from TestServer.start before each test, and asynchronous replies are awaited with
 * TestServer.waitFor or flushed with TestServer.idle. Screens reach each other with
 * startActivityForResult, so a test takes the started intent off the shadow, builds the next
 * activity from it, and hands its result back with receiveResult so the caller can finish. The
 * started field carries that intent from openRegister to the test that returns the result, and
 * outcomes are read from toasts, view texts and what PrefsHelper stored.
 */
package com.alvatix.movie.activity;

import static com.alvatix.movie.TestServer.str;
import static com.alvatix.movie.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.alvatix.movie.R;
import com.alvatix.movie.TestServer;
import com.alvatix.movie.entity.CategoryGroup;
import com.alvatix.movie.server.StubServer;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.thirdparty.auth.AuthToken;
import com.alvatix.movie.util.PriceFormatter;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Login (with captcha), third-party web login, register and password reset, against the stand-in
 * server. Each test uses its own account, since the server keeps its state between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Application context shared with PrefsHelper, so assertions read the same preferences the
     * screens wrote.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp; tests ask it for the SMS and captcha codes it handed out, which a real user
     * would read off a phone or an image.
     */
    private StubServer server;
    /** The intent the last openRegister started, for handing its result back. */
    private Intent started;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /**
     * setup() runs create, start and resume, so the fragment and its views exist before any click.
     */
    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Casts the view to EditText, so an id of any other view type fails with ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Plain HTTP GET returning the whole body as UTF-8; used to read the sign-in page the WebView
     * would have shown.
     */
    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // The "\A" delimiter matches only at the start of input, so one next() returns the entire
        // stream.
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        // An empty body has no token, so hasNext is false and "" is returned instead of next()
        // throwing.
        String body = s.hasNext() ? s.next() : "";
        in.close();
        return body;
    }

    /** Opens RegiestActivity as the login screen's link starts it. */
    private RegiestActivity openRegister(LoginActivity login, int link, int type) {
        click(login, link);
        // getNext consumes the queued intent; it is kept in started so the test can later pass the
        // same intent to receiveResult, which matches it to the pending request.
        started = shadowOf(login).getNextStartedActivityForResult().intent;
        // The link chooses the mode: the tests expect 10 from the register link and 12 from the
        // forgotten-password link.
        assertEquals(type, started.getIntExtra("extra_type", 0));
        return Robolectric.buildActivity(RegiestActivity.class, started).setup().get();
    }

    /** Steps 1 to 3 of RegiestActivity with the SMS code the server sent. */
    private void runSteps(final RegiestActivity r, String phone, String password) {
        type(r, R.id.regist_write_edit, phone);
        click(r, R.id.regist_commit_btn);
        // Step 2 is reached only after the server accepts the number, so this polls; waitFor
        // returns false if the step never changes.
        assertTrue(TestServer.waitFor(() -> r.step == 2));
        // The prompt shows the number as PriceFormatter.formatPhone renders it, not as typed.
        assertEquals(str(R.string.register_commit_code_send, PriceFormatter.formatPhone(phone)),
                text(r, R.id.regist_toast_text));
        // Asks the server for the code it sent to this number, as the user would read it from the
        // SMS.
        type(r, R.id.regist_write_edit, server.lastSmsCode(phone));
        click(r, R.id.regist_commit_btn);
        assertTrue(TestServer.waitFor(() -> r.step == 3));
        type(r, R.id.regist_write_edit, password);
        click(r, R.id.regist_commit_btn);
        // Submitting the password in step 3 ends the screen with RESULT_OK in both register and
        // reset mode.
        assertTrue(TestServer.waitFor(r::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
    }

    // ---- one test a job

    @Test
    public void loginOnMainTabChecksFieldsThenSavesUserAndShowsMyTab() throws Exception {
        // Must run before MainActivity is built so its first requests reach the test server; the
        // saved area gives the app a city.
        TestServer.startApp();
        PrefsHelper.saveArea(app, 1, "北京");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
        // Lets the tab switch and fragment transaction finish before the fragment is looked up.
        TestServer.idle();
        // Tab index 2 is registered under tag "2" and shows LoginFragment while nobody is logged
        // in.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof LoginFragment);

        // With both fields empty the name prompt is toasted first; the password prompt only once a
        // name is typed, and nothing is sent until both are filled.
        click(main, R.id.login_login);
        assertEquals(str(R.string.login_name), ShadowToast.getTextOfLatestToast());
        type(main, R.id.login_uname, "fan");
        click(main, R.id.login_login);
        assertEquals(str(R.string.login_password), ShadowToast.getTextOfLatestToast());
        type(main, R.id.login_password, "654321");
        click(main, R.id.login_login);

        // A successful login swaps the same tag to MyFragment, which needs the server reply, hence
        // the wait.
        assertTrue(TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("2") instanceof MyFragment));
        assertEquals("fan", PrefsHelper.getUser(app).getName());
        // The username history puts the latest login at index 0.
        assertEquals("fan", PrefsHelper.getUnameHistory(app).get(0));
    }

    @Test
    public void thirdPartyLoginCompletesWithTheCallbackCodeAndLoginReturnsOk() throws Exception {
        // Bare LoginActivity, not the main tab, so its result code can be checked at the end.
        LoginActivity login = login();
        // Alipay's client check runs first; nothing is installed, so the web sign-in goes on.
        click(login, R.id.login_union_alipay);
        // The click does asynchronous work before launching the web screen; peek waits without
        // consuming the intent that the next line takes.
        assertTrue(TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        // The channel travels under the extra key "channal", spelled as the screens use it.
        assertEquals("alipay", next.intent.getStringExtra("channal"));

        final LoginUnionActivity union = Robolectric.buildActivity(LoginUnionActivity.class, next.intent).setup().get();
        WebView web = (WebView) union.findViewById(R.id.union_login_web);
        // The web screen loads exactly the url extra it was started with.
        String signIn = shadowOf(web).getLastLoadedUrl();
        assertEquals(next.intent.getStringExtra("url"), signIn);
        // The user taps "allow" on the sign-in page; the WebView starts loading its link.
        Matcher link = Pattern.compile("href='([^']+)'").matcher(get(signIn));
        // The sign-in page served by the test server holds one single-quoted href, the callback
        // link its allow button leads to.
        assertTrue(link.find());
        // Calling onPageStarted with the callback link plays the WebView navigating there; the
        // screen's client intercepts it instead of loading a page.
        shadowOf(web).getWebViewClient().onPageStarted(web, link.group(1), null);

        assertTrue(TestServer.waitFor(union::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(union).getResultCode());
        // The user saved is the one the server returned for this third-party sign-in.
        assertEquals("支付宝用户", PrefsHelper.getUser(app).getName());
        // Hands the web screen's RESULT_OK back to the login screen, which then closes with
        // RESULT_OK too.
        shadowOf(login).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(TestServer.waitFor(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("支付宝用户", PrefsHelper.getUnameHistory(app).get(0));
    }

    @Test
    public void callbacksMissingOptionalPartsStillComplete() {
        // Built by hand with the server URL and channel "12" to feed the callback directly,
        // without the login screen.
        Intent i = new Intent(app, LoginUnionActivity.class).putExtra("url", server.url()).putExtra("channal", "12");
        LoginUnionActivity union = Robolectric.buildActivity(LoginUnionActivity.class, i).setup().get();
        WebView web = (WebView) union.findViewById(R.id.union_login_web);
        // The callback carries the token in the fragment part; expires_in is present but empty and
        // no user name is given.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/cb#access_token=t12&openid=7&expires_in=", null);
        // Token callbacks finish synchronously, so no wait is needed here.
        assertTrue(union.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(union).getResultCode());
        AuthToken token = (AuthToken) shadowOf(union).getResultIntent().getSerializableExtra("share");
        assertEquals("t12", token.accessToken);
        // An empty expires_in yields expiresTime 0 instead of a parse failure, and the missing
        // name leaves userName null.
        assertEquals(0, token.expiresTime);
        assertNull(token.userName);

        // 360 whose start reply carried no cookies: the sign-in still goes to the server
        i.putExtra("channal", "360");
        // Reuses the same intent with channel 360 to reach the other callback branch.
        final LoginUnionActivity q = Robolectric.buildActivity(LoginUnionActivity.class, i).setup().get();
        web = (WebView) q.findViewById(R.id.union_login_web);
        // A loginconfirm URL carrying an oauth token and verifier goes to the server, which
        // answers with a failure here.
        shadowOf(web).getWebViewClient().onPageStarted(web, server.url() + "connect/loginconfirm?oauth_token=x&oauth_verifier=ok", null);
        assertTrue(TestServer.waitFor(q::isFinishing));
        // The failed sign-in still closes the screen, and the failure is reported in a toast.
        assertEquals("第三方登录失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginStateChangesBeforeTheMyTabWasOpenedKeepTheMainScreen() throws Exception {
        TestServer.startApp();
        PrefsHelper.saveArea(app, 1, "北京");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both callbacks run while tab 2 has never been opened, so no fragment of that tab exists
        // yet when they fire.
        main.onLogout();
        TestServer.idle();
        main.onLoginSuccess();
        TestServer.idle();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
        TestServer.idle();
        // Opening the tab afterwards still works and shows LoginFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof LoginFragment);
    }

    @Test
    public void registerThreeStepsStoresTheUserAndTheLoginScreenTakesIt() {
        LoginActivity login = login();
        final RegiestActivity r = openRegister(login, R.id.login_reg, 10);
        type(r, R.id.regist_write_edit, "13900001111");
        // With an eleven-digit number but the agreement box unchecked, the tip asks for agreement
        // and step 1 does not advance.
        click(r, R.id.regist_commit_btn);
        assertEquals(str(R.string.register_agree_tip), text(r, R.id.regist_toast_text));
        ((CheckBox) r.findViewById(R.id.regist_protocol_box)).setChecked(true);

        runSteps(r, "13900001111", "secret888");
        assertEquals("13900001111", PrefsHelper.getUser(app).getName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Passes the intent openRegister kept, so the login screen treats it as the register
        // result and finishes.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(TestServer.waitFor(login::isFinishing));
        // The newly registered number becomes the latest entry of the username history.
        assertEquals("13900001111", PrefsHelper.getUnameHistory(app).get(0));
    }

    @Test
    public void findPasswordResetsItAndTheNewOneLogsIn() {
        LoginActivity login = login();
        // Type 12 runs the same three steps against the reset endpoint, with a different closing
        // toast.
        RegiestActivity r = openRegister(login, R.id.login_forget_passwrod, 12);
        runSteps(r, "13800138004", "newpass88");
        assertEquals("修改密码成功，请使用新密码重新登录", ShadowToast.getTextOfLatestToast());

        // A fresh login screen proves the new password is accepted by the server.
        LoginActivity again = login();
        type(again, R.id.login_uname, "13800138004");
        type(again, R.id.login_password, "newpass88");
        click(again, R.id.login_login);
        assertTrue(TestServer.waitFor(again::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    // ---- rules and error paths

    @Test
    public void wrongPasswordShowsCaptchaTapRefreshesItIsRequiredAndInactiveAccountStays() {
        final LoginActivity a = login();
        // This account exists on the server but is not activated, so even a right password ends in
        // an error rather than a login.
        type(a, R.id.login_uname, "dormant");
        type(a, R.id.login_password, "wrong");
        click(a, R.id.login_login);
        assertTrue(TestServer.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A failed password reveals the captcha row and loads an image together with its token.
        assertTrue(a.findViewById(R.id.login_check_code_parent).isShown());
        // LoginActivity hosts its fragment in the container with id 1.
        final LoginFragment f = (LoginFragment) a.getSupportFragmentManager().findFragmentById(1);
        String firstKey = f.checkCodeToken;
        assertNotNull(((ImageView) a.findViewById(R.id.login_check_code_img)).getDrawable());

        // Tapping the image asks for a new captcha; the wait ends once the token differs from the
        // first one.
        click(a, R.id.login_check_code_img);
        assertTrue(TestServer.waitFor(() -> !firstKey.equals(f.checkCodeToken)));
        type(a, R.id.login_password, "123456");
        click(a, R.id.login_login);
        // With the captcha row shown and its field empty, the check happens before sending, so the
        // tip appears without waiting.
        assertEquals(str(R.string.register_commit_code_tip), ShadowToast.getTextOfLatestToast());

        // The text of the latest captcha comes from the server, as a user would read it from the
        // image.
        type(a, R.id.login_check_code, server.lastCaptchaCode());
        click(a, R.id.login_login);
        assertTrue(TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("尚未激活")));
        // The inactive-account answer leaves the login screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerRulesAgreementPageAndBackStepsBack() throws Exception {
        RegiestActivity r = openRegister(login(), R.id.login_reg, 10);
        click(r, R.id.regist_protocol_link);
        // The agreement link starts a plain activity, not one for a result.
        Intent page = shadowOf(r).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The agreement is a bundled asset shown through WebViewActivity.
        assertEquals("file:///android_asset/protocol.html", page.getStringExtra("web_view_url"));
        // Opening the asset throws if protocol.html is not packaged, so this proves the URL points
        // at a real file.
        app.getAssets().open("protocol.html").close();

        type(r, R.id.regist_write_edit, "1380013800");
        click(r, R.id.regist_commit_btn);
        // A ten-digit number gets the phone tip even though the box is still unchecked, so the
        // number is checked before the agreement.
        assertEquals(str(R.string.register_phone_tip), text(r, R.id.regist_toast_text));
        ((CheckBox) r.findViewById(R.id.regist_protocol_box)).setChecked(true);
        type(r, R.id.regist_write_edit, "13800138000");
        click(r, R.id.regist_commit_btn);
        // A number the server already knows is rejected by the server, with its message shown in
        // the tip line.
        assertTrue(TestServer.waitFor(() -> "您的手机号已经注册，请直接登录或找回密码".equals(text(r, R.id.regist_toast_text))));

        type(r, R.id.regist_write_edit, "13900002222");
        click(r, R.id.regist_commit_btn);
        assertTrue(TestServer.waitFor(() -> r.step == 2));
        click(r, R.id.title_backAndLogo_parent);
        // Back in step 2 returns to step 1 and restores the get-code label instead of leaving.
        assertEquals(1, r.step);
        assertEquals(str(R.string.register_get_code), text(r, R.id.regist_commit_btn));
        click(r, R.id.title_backAndLogo_parent);
        // Back in step 1 closes the screen.
        assertTrue(r.isFinishing());
    }

    @Test
    public void thirdPartyStartWithEmptyUrlClosesItsDialog() {
        LoginActivity a = login();
        LoginFragment f = (LoginFragment) a.getSupportFragmentManager().findFragmentById(1);
        // An indeterminate dialog the listener is expected to close.
        ProgressDialog dialog = ProgressDialog.show(a, null, "…", true);
        CategoryGroup reply = new CategoryGroup();
        reply.setName("");
        // A reply with an empty name dismisses the dialog and starts no web screen.
        new LoginUnionListener(f, "qq", dialog).onSuccess(reply);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
