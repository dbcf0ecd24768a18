/*
 * Robolectric tests drive the settings, feedback, about and main screens against a stub server
 * that is started before each test. Each test clicks views, then checks the intents started, the
 * dialogs and toasts shown, the stored preferences, the cookies and the notifications. Work that
 * finishes later is awaited through TestServer.waitFor or TestServer.idle rather than assumed done
 * after a click. Tests change static AppConfig fields and the stub's upgrade reply, and restore
 * them in tearDown, in finally blocks or by hand. The update tests follow one path: the check, the
 * offer dialog, the UpdateService download, then a notification that carries the install intent.
 */
package com.alvatix.movie.activity;

import static com.alvatix.movie.TestServer.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.TestServer;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.server.StubServer;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.update.UpdateService;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings (cache, logout, rating), feedback, about and the app update. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Application context, used for preferences, strings, system services and the content
     * resolver.
     */
    private Context app;
    /**
     * Stub backend; tests read what it received (lastFeedback) and swap its upgrade reply
     * (setUpgrade).
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh stub per test, so replies changed by one test do not leak into the next unless
        // they were left unrestored.
        server = TestServer.startApp();
        // Every test starts with area 1 saved.
        PrefsHelper.saveArea(app, 1, "北京");
    }

    @After
    public void tearDown() {
        // useTestServer is static and several tests set it, so it is reset here. The other
        // AppConfig fields are restored inside the tests that change them.
        AppConfig.useTestServer = false;
    }

    // ---- helpers

    private static SettingActivity settings() {
        // setup() runs the activity through create, start and resume, so its views are laid out
        // and clickable.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String nextClass(android.app.Activity a) {
        // Each call removes one started intent from the shadow's queue, so calling it right after
        // each click pairs the click with the screen it opened.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The newest dialog that is not a progress dialog, once it shows. */
    private static AlertDialog dialogAfter(final AlertDialog before) {
        // The progress dialog shown during a check would otherwise count as the newest dialog. The
        // before argument skips a dialog that was already there, so only a new, showing dialog
        // ends the wait.
        assertTrue(TestServer.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != before && !(d instanceof ProgressDialog) && d.isShowing();
        }));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog d) {
        // valueOf turns a missing title into the text "null" instead of throwing, so a failed
        // assertion still shows a readable value.
        return String.valueOf(shadowOf(d).getTitle());
    }

    private static String message(AlertDialog d) {
        return String.valueOf(shadowOf(d).getMessage());
    }

    /** Taps "check update" and waits for the toast; no update dialog follows the progress dialog. */
    private static void toastAfterCheck(SettingActivity s, String toast) {
        // Without the reset, a toast left from an earlier check would end the wait at once.
        ShadowToast.reset();
        s.findViewById(R.id.setting_check_update).performClick();
        assertTrue(TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the progress dialog, which shows that no update offer opened
        // after it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    // ---- the rows, the cache and the logout

    @Test
    public void rowsOpenTheirScreensAndClearCacheEmptiesTheDiscCache() throws Exception {
        // Old files are removed first so that the only content is the one 1536-byte file and the
        // shown size is predictable.
        File dir = StorageUtils.getCacheDirectory(app);
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        File image = new File(dir, "image1");
        FileOutputStream out = new FileOutputStream(image);
        // 1536 bytes is 1536 / 1024 = 1.5 KB, which the cache row shows as "1.50K".
        out.write(new byte[1536]);
        out.close();

        final SettingActivity s = settings();
        assertEquals("设置", text(s, R.id.title_name));
        // With no signed-in user and the test server off, both the logout row and the update row
        // stay hidden.
        assertEquals(View.GONE, s.findViewById(R.id.setting_logout).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.setting_check_update).getVisibility());
        s.findViewById(R.id.setting_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextClass(s));
        s.findViewById(R.id.setting_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextClass(s));

        // The size is computed off the main thread, so the test waits for the text rather than
        // reading it once.
        assertTrue(TestServer.waitFor(() -> "1.50K".equals(text(s, R.id.setting_cache_size))));
        s.findViewById(R.id.setting_clean_cache).performClick();
        // Clearing happens only after the confirm dialog's positive button; the click alone opens
        // the warning.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.setting_clear_cache_warning), message(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty size text together with the deleted file shows that the disc cache itself was
        // emptied, not just the label.
        assertTrue(TestServer.waitFor(() -> text(s, R.id.setting_cache_size).isEmpty()));
        assertFalse(image.exists());
    }

    @Test
    public void logoutFromMainsGearClearsTheUserAndTurnsTab2BackToLogin() throws Exception {
        TestServer.signIn("fan");
        // A favorite and a cookie are stored so the logout has something to clear; both are
        // checked afterwards.
        PrefsHelper.addCinemaFavorite(app, "1");
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "sid=1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tab_index", 2)).setup().get();
        // Lets the main screen finish its pending work before the fragment for tag "2" is
        // inspected.
        TestServer.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof MyFragment);

        main.findViewById(R.id.title_func_btn).performClick();
        // The gear opens settings for a result. Building SettingActivity from that same intent
        // lets its result be fed back to main later.
        ShadowActivity.IntentForResult gear = shadowOf(main).getNextStartedActivityForResult();
        final SettingActivity s = Robolectric.buildActivity(SettingActivity.class, gear.intent).setup().get();
        s.findViewById(R.id.setting_logout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.setting_logout_warning), message(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The logout row hides once the logout has completed, so the checks below run only after
        // that.
        assertTrue(TestServer.waitFor(() -> s.findViewById(R.id.setting_logout).getVisibility() == View.GONE));

        // The screen hands back result code 100. Feeding it to main below is what turns tab 2 back
        // into the login fragment.
        assertEquals(100, shadowOf(s).getResultCode());
        assertNull(PrefsHelper.getUser(app));
        assertFalse(app.getSharedPreferences("com.alvatix.prefs", 0).contains("cinema_favorite"));
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
        // Logout also clears WebView form data, besides the user, the favorites preference and the
        // cookies.
        assertTrue(shadowOf(WebViewDatabase.getInstance(app)).wasClearFormDataCalled());

        shadowOf(main).receiveResult(gear.intent, shadowOf(s).getResultCode(), null);
        TestServer.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof LoginFragment);
    }

    // ---- rating

    @Test
    public void ratingOpensThisPackagesMarketPage() {
        SettingActivity s = settings();
        s.findViewById(R.id.setting_praise).performClick();
        Intent market = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI is built from the app's own package name.
        assertEquals(Uri.parse("market://details?id=com.alvatix.movie"), market.getData());
    }

    // ---- feedback

    @Test
    public void feedbackRefusesShortTextThenSendsAndCloses() throws Exception {
        // A known ANDROID_ID, so the "system" field of the sent feedback can be checked exactly.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        final FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The last feedback before sending; assertNotSame later shows that a new one arrived.
        JSONObject before = server.lastFeedback();
        ((EditText) f.findViewById(R.id.feedback_content)).setText("   太短了也不行   ");
        f.findViewById(R.id.feedback_commit).performClick();
        assertEquals("反馈内容至少在10字以上", ShadowToast.getTextOfLatestToast());
        // The field now shows the trimmed text, 6 characters, below the 10 the toast asks for. The
        // activity stays open and nothing is sent.
        assertEquals("太短了也不行", text(f, R.id.feedback_content));
        assertFalse(f.isFinishing());

        // 20 characters, over the minimum, so this text passes.
        String msg = "选座页面在小屏手机上按钮太小了，希望改进";
        ((EditText) f.findViewById(R.id.feedback_content)).setText(msg);
        ((EditText) f.findViewById(R.id.feedback_mail)).setText("fan@example.com");
        f.findViewById(R.id.feedback_commit).performClick();
        // Sending is asynchronous; the screen closes only after the stub answers.
        assertTrue(TestServer.waitFor(f::isFinishing));
        assertEquals("谢谢您的宝贵意见，我们会认真考虑并以此提高我们的服务。", ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.lastFeedback();
        assertNotSame(before, sent);
        assertEquals(msg, sent.getString("msg"));
        assertEquals("fan@example.com", sent.getString("emailphone"));
        // The device id set above comes back in "system".
        assertEquals("device-42", sent.getString("system"));
    }

    // ---- about

    @Test
    public void aboutShowsVersionOpensGuideAndAgreementDialsAndEightTapsSwitchTheServer() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about title is formatted from the installed version, 3.2.0.
        assertEquals(app.getString(R.string.about_app_name_format, "3.2.0"), text(a, R.id.about_app_name));
        a.findViewById(R.id.welcome_page).performClick();
        assertEquals(GuideActivity.class.getName(), nextClass(a));
        a.findViewById(R.id.about_call_service).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        a.findViewById(R.id.about_agreement).performClick();
        Intent agreement = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("file:///android_asset/protocol.html", agreement.getStringExtra("web_view_url"));
        assertEquals(app.getString(R.string.setting_agreement), agreement.getStringExtra("web_view_title"));

        // Seven taps on the icon open nothing; the eighth opens the environment dialog.
        for (int i = 0; i < 7; i++) a.findViewById(R.id.about_icon).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        a.findViewById(R.id.about_icon).performClick();
        AlertDialog env = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(env.isShowing());
        assertTrue(((TextView) env.findViewById(R.id.env_info)).getText().toString().contains("channal: official"));
        // The server field shows the URL the app currently uses, here the stub's.
        assertEquals(server.url(), ((EditText) env.findViewById(R.id.env_server)).getText().toString());
        env.findViewById(R.id.env_change2staging).performClick();
        assertFalse(env.isShowing());
        // The staging button points productionUrl at intranetUrl and closes the dialog.
        assertEquals(AppConfig.intranetUrl, AppConfig.productionUrl);

        for (int i = 0; i < 7; i++) a.findViewById(R.id.about_icon).performClick();
        // After the dialog fires the count starts over. Seven more taps create no new dialog, so
        // the old one is still the latest.
        assertSame(env, ShadowAlertDialog.getLatestAlertDialog());
        a.findViewById(R.id.about_icon).performClick();
        AlertDialog eighth = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(env, eighth);
        eighth.findViewById(R.id.env_change2realtest).performClick();
        // The real-test button points productionUrl at testUrl.
        assertEquals(AppConfig.testUrl, AppConfig.productionUrl);
        // productionUrl is static and tearDown does not reset it, so it is pointed back at the
        // stub for the tests that follow.
        AppConfig.productionUrl = server.url();
    }

    // ---- the update

    @Test
    public void checkUpdateOffersTheNewVersionDownloadsItAndOffersTheInstall() throws Exception {
        // With the test server on, the check-update row is visible, unlike the hidden row in the
        // first test.
        AppConfig.useTestServer = true;
        // The download runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity s = settings();
        assertEquals(View.VISIBLE, s.findViewById(R.id.setting_check_update).getVisibility());
        s.findViewById(R.id.setting_check_update).performClick();
        AlertDialog offer = dialogAfter(null);
        assertEquals("软件更新", title(offer));
        assertTrue(message(offer).contains("影院收藏在多台设备间同步"));
        assertEquals("更新", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.idle();

        Intent start = shadowOf(s).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // The service receives the full APK URL on the stub, built from the offered version 3.3.0.
        assertEquals(server.url() + "files/movie-3.3.0.apk", start.getStringExtra("file"));
        // The update button only starts the service, so it is built and given one start command
        // (flags 0, start id 1) by hand.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download runs in the background; success shows as the ticker text of the
        // notification with id R.string.app_name.
        assertTrue(TestServer.waitFor(() -> {
            Notification n = shadowOf(nm).getNotification(R.string.app_name);
            return n != null && "下载成功".equals(String.valueOf(n.tickerText));
        }));
        // The notification's pending intent holds the install intent, which is unwrapped here.
        Intent install = shadowOf(shadowOf(nm).getNotification(R.string.app_name).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        InputStream apk = app.getContentResolver().openInputStream(install.getData());
        byte[] head = new byte[4];
        // The first four bytes 'P','K',3,4 are the ZIP local-file header, which every APK starts
        // with, so real archive bytes were served through the content URI.
        assertEquals(4, apk.read(head));
        // not closed: Robolectric's close of a ParcelFileDescriptor needs java.io opened to it on JDK 17
        assertArrayEquals(new byte[] {'P', 'K', 3, 4}, head);

        // the system restarts the killed sticky service with no intent: it stops itself, no crash
        UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
        restarted.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void silentCheckAtMainStartOffersTheUpdateAndLaterOnAForcedOneCloses() throws Exception {
        AppConfig.useTestServer = true;
        // setUpgrade returns the previous reply, which the finally block puts back.
        JSONObject old = server.setUpgrade(new JSONObject().put("version", "3.3.0").put("describe", "必须更新").put("force", true));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog offer = dialogAfter(null);
            // The description follows the first line break of the message; only that part comes
            // from the reply.
            assertEquals("必须更新", message(offer).substring(message(offer).indexOf('\n') + 1));
            // On a forced update, declining closes the main screen.
            offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            TestServer.idle();
            assertTrue(main.isFinishing());
        } finally {
            server.setUpgrade(old);
        }
    }

    // ---- the rules the update rests on

    @Test
    public void checkAnswersUpToDateForAnOlderOfferOrNoOffer() throws Exception {
        AppConfig.useTestServer = true;
        SettingActivity s = settings();
        // installed 3.4 against the offered 3.3.0: the common parts decide, not the part count
        AppConfig.appVersion = "3.4";
        toastAfterCheck(s, "已经是最新版本");
        // Restores the installed version to one below the offer, so only the missing reply makes
        // the next check say up to date.
        AppConfig.appVersion = "3.2.0";

        // a reply without "upgrade": up to date, and the silent check at the main screen stays quiet
        JSONObject old = server.setUpgrade(null);
        try {
            toastAfterCheck(s, "已经是最新版本");
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // About one second of idling gives the silent check time to answer. The absence of a
            // dialog cannot be awaited, only checked after the wait.
            for (int i = 0; i < 40; i++) {
                TestServer.idle();
                Thread.sleep(25);
            }
            // The latest dialog is the same one as before, so the silent check showed nothing and
            // main stays open.
            assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
            assertFalse(main.isFinishing());
        } finally {
            server.setUpgrade(old);
        }
    }
}
