/*
 * Robolectric tests that drive the start-up and account flows: splash routing, phone-code and
 * WeChat sign-in, agreement pages, token expiry, the settings rows, nickname and phone changes.
 * Each test opens screens through the base class's start, clicks views, then runs the main looper
 * with waitFor until the server's answer on another thread has arrived. It then checks toasts,
 * shared preferences, push channels, started intents and services, and the users the server holds.
 * The lookup helpers pop the shadow's queues of started intents, so each call consumes intents up
 * to its match and a later call sees only what follows. Static player state a test changes is put
 * back in a finally block, so a failed assertion does not leak into later tests.
 */
package lemi.top.babybooks;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.PushService;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.prefs.SpUtils;
import app.prefs.FormatUtils;
import app.remote.AppConstants;
import app.widget.BottomDialog;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.mvp.ui.BindPhoneActivity;
import lemi.top.babybooks.mvp.ui.NickActivity;
import lemi.top.babybooks.mvp.ui.PrizeActivity;
import lemi.top.babybooks.mvp.ui.SettingActivity;
import player.PlayerState;
import stubs.server.StoryServer;
import lemi.top.babybooks.mvp.ui.FirstInActivity;
import lemi.top.babybooks.mvp.ui.LoginActivity;
import lemi.top.babybooks.mvp.ui.MainActivity;
import lemi.top.babybooks.mvp.ui.ProtocolActivity;
import lemi.top.babybooks.mvp.ui.VipActivity;
import lemi.top.babybooks.mvp.ui.SplashActivity;
import lemi.top.babybooks.service.HistoryService;
import lemi.top.babybooks.service.StoryPlayService;
import lemi.top.babybooks.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up and account jobs. */
public class AccountJobsTest extends AppTest {

    /**
     * A well-formed number for code requests and sign-in; the error tests rely on the server
     * having no code recorded for it until a test sends one.
     */
    private static final String PHONE = "13912345678";

    /** The device's task list as getRunningTasks reports it: the top task holding this many screens. */
    private void taskHolds(int activities) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = activities;
        // Only the count matters: the list holds one task, which becomes the top task. With 2 the
        // login screen is expected to finish with RESULT_OK, with 1 to open home.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Pops started-activity intents until one targets cls; intents skipped on the way are
     * consumed, and null means the queue ran dry without a match.
     */
    private Intent nextStartedOf(Class<?> cls) {
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            // Intents without an explicit component cannot name a class, so they are passed over
            // instead of failing on getClassName.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    /**
     * Same draining as nextStartedOf, but over started services; only a yes or no is returned, so
     * the matching intent itself is dropped.
     */
    private boolean serviceStarted(Class<?> cls) {
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return true;
        }
        return false;
    }

    /**
     * Sets the text directly, without key events; the cast fails if the id names a view that is
     * not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // First start routes to the first-run screen, a later one to home; version, push set up, intro sound.
    @Test
    public void splashShowsVersionSetsUpPushAndRoutes() throws Exception {
        // Gathers the shadow of every MediaPlayer created during the test, so the intro sound can
        // be watched until it reaches STARTED.
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // ShadowMediaPlayer needs media info for each data source; a default MediaInfo for any
        // source lets the player prepare and start instead of failing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        PlayerState.release();
        SpUtils.put(app, "config", "first", true);
        // Dropping the signed-out channel first means the later contains check proves this splash
        // subscribed it.
        PushService.unsubscribe(app, "story0");
        SplashActivity splash = start(SplashActivity.class);
        // The version text is compared whole, so a change to the app version or to the label
        // format breaks this line.
        assertEquals("版本 1.1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        assertEquals(MainActivity.class, PushService.getDefaultPushCallback());
        // With no login stored the channel suffix is 0; after signIn the same check expects the
        // user id, as in "story" + uid below.
        assertTrue(PushService.getSubscribedChannels().contains("story0"));
        // Waits both for a player to exist and for the first one to have started, since the sound
        // may begin after the screen is already up.
        waitFor(() -> !sounds.isEmpty() && sounds.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        waitFor(splash::isFinishing);
        assertNotNull(nextStartedOf(FirstInActivity.class));

        // A stored login makes the second splash set the crash reporter's user id and subscribe
        // the per-user channel.
        long uid = signIn().getId();
        // With the first-run flag cleared the same splash routes to home instead of the first-run
        // screen.
        SpUtils.put(app, "config", "first", false);
        SplashActivity again = start(SplashActivity.class);
        assertEquals(String.valueOf(uid), CrashReport.getUserId());
        assertTrue(PushService.getSubscribedChannels().contains("story" + uid));
        waitFor(again::isFinishing);
        assertNotNull(nextStartedOf(MainActivity.class));
    }

    // Permissions not yet granted are asked for; on denial the flow still goes on, without push channels.
    @Test
    public void splashAsksPermissionsAndGoesOnWhenDenied() {
        // Denied permissions force the splash to request them rather than go straight on.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        PushService.unsubscribe(app, "story0");
        SplashActivity splash = start(SplashActivity.class);
        // The last request Robolectric recorded holds the code and the permissions to answer with.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)));
        // One denied result per requested permission, in the same order, delivered as the system
        // would answer the dialog.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        waitFor(splash::isFinishing);
        assertNotNull(nextStartedOf(FirstInActivity.class));
        // After denial the signed-out channel must not appear, so push set-up was skipped.
        assertFalse(PushService.getSubscribedChannels().contains("story0"));
    }

    // Error path: another activity sits below the splash in its task.
    @Test
    public void splashClosesWhenNotTaskRoot() {
        // Built by hand rather than through start, because isTaskRoot must be false before setup
        // runs onCreate.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        shadowOf(controller.get()).setIsTaskRoot(false);
        // Recorded in started so closeScreens tears this screen down after the test.
        started.add(controller);
        controller.setup();
        idle();
        assertTrue(controller.get().isFinishing());
        // The splash closes without routing anywhere, so no activity start is queued.
        assertNull(nextStarted());
    }

    // The first-run screen marks the first run done, then opens home or login.
    @Test
    public void firstRunScreenOpensHomeOrLogin() {
        SpUtils.put(app, "config", "first", true);
        FirstInActivity first = start(FirstInActivity.class);
        // The default here is true, so reading false proves the screen wrote the flag.
        assertFalse(SpUtils.getBoolean(app, "config", "first", true));
        click(first, R.id.go_main);
        assertNotNull(nextStartedOf(MainActivity.class));
        assertTrue(first.isFinishing());

        // A second screen is needed for the login branch, since the first has already finished.
        FirstInActivity second = start(FirstInActivity.class);
        click(second, R.id.go_login);
        Intent login = nextStartedOf(LoginActivity.class);
        // The login screen is told where it came from through the "from" extra.
        assertEquals("first", login.getStringExtra("from"));
    }

    // A code is sent to the phone and the button counts down 60 seconds.
    @Test
    public void sendLoginCodeStartsCountdown() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone, PHONE);
        click(login, R.id.send_code);
        // The code is recorded by the server on its own thread, and the timer is created only
        // after the answer, so both are awaited.
        waitFor(() -> server.lastCode(PHONE) != null && login.timer != null);
        assertEquals(app.getString(R.string.send_code_success), lastToast());
        // Accepts 50 to 60 seconds, because waitFor may have moved the clock a few seconds; for
        // example "60s" and "57s" match, "49s" does not.
        assertTrue(login.sendCode.getText().toString().matches("(5\\d|60)s"));
        // Moving the virtual clock 61 seconds past the 60-second countdown lets it finish, which
        // restores the label and clears hasSend.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(app.getString(R.string.get_code_txt), login.sendCode.getText().toString());
        assertFalse(login.hasSend);
    }

    // Code request error paths: empty, badly formed, the test number, a server failure.
    @Test
    public void sendLoginCodeErrors() {
        LoginActivity login = start(LoginActivity.class);
        // An empty phone is refused on the spot, before any request.
        click(login, R.id.send_code);
        assertEquals(app.getString(R.string.phone_not_null), lastToast());
        // Five digits fail the format check, so again no request is sent.
        type(login, R.id.phone, "12345");
        click(login, R.id.send_code);
        assertEquals(app.getString(R.string.phone_format_err), lastToast());

        // The app's test number is handled locally: the code field gets a fixed value and the
        // server records no code for it.
        type(login, R.id.phone, app.getString(R.string.test_phone));
        click(login, R.id.send_code);
        assertEquals("该账号仅测试用", lastToast());
        assertEquals("1111", login.editCode.getText().toString());
        assertNull(server.lastCode(app.getString(R.string.test_phone)));

        // Port 1 on loopback refuses connections, so the request fails, hasSend returns to false
        // and no countdown timer is created.
        SpUtils.putString(app, "config", AppConstants.API_HOST, "http://127.0.0.1:1");
        type(login, R.id.phone, PHONE);
        click(login, R.id.send_code);
        waitFor(() -> !login.hasSend);
        assertNull(login.timer);
        // With the host put back, the same screen can send again, which shows the failure left it
        // usable.
        SpUtils.putString(app, "config", AppConstants.API_HOST, server.baseUrl());
        click(login, R.id.send_code);
        waitFor(() -> server.lastCode(PHONE) != null);
    }

    // Sign in with phone and code; login stored, push subscribed, history pulled, back to the caller.
    @Test
    public void signInWithPhoneCode() {
        // Two screens in the task mean the login screen returns to its caller with RESULT_OK
        // instead of opening home.
        taskHolds(2);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone, PHONE);
        click(login, R.id.send_code);
        waitFor(() -> server.lastCode(PHONE) != null);
        // The code entered is the one the server issued for this phone.
        type(login, R.id.code, server.lastCode(PHONE));
        click(login, R.id.login_phone);
        waitFor(login::isFinishing);
        // The server maps the phone to the user it created or found, whose id and token must match
        // what was stored.
        long uid = server.userIdByPhone(PHONE);
        assertEquals(uid, SpUtils.getLong(app, "uid", 0L));
        assertEquals(server.user(uid).get("token").getAsString(), SpUtils.getString(app, "token", ""));
        assertTrue(SpUtils.getString(app, "user_info", "").contains(PHONE));
        assertTrue(PushService.getSubscribedChannels().contains("story" + uid));
        // A started HistoryService shows history is pulled after sign-in.
        assertTrue(serviceStarted(HistoryService.class));
        assertEquals(app.getString(R.string.login_success), lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    // Phone sign-in error paths: empty code; a wrong code answered by the server.
    @Test
    public void signInWithPhoneCodeErrors() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone, PHONE);
        // With a phone but no code, sign-in is refused locally.
        click(login, R.id.login_phone);
        assertEquals(app.getString(R.string.code_not_null), lastToast());
        // "0000" is not a code the server issued, so it rejects the sign-in and no token gets
        // stored.
        type(login, R.id.code, "0000");
        click(login, R.id.login_phone);
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertEquals("", SpUtils.getString(app, "token", ""));
    }

    /** Puts WeChat on the device as the SDK's install check looks for it (package with WeChat's signature). */
    private void installWeChat() throws Exception {
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // The constant is private to the SDK class, so reflection is needed to read it.
        sign.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // The package must carry exactly this signature, or the SDK's install check treats WeChat
        // as absent.
        info.signatures = new Signature[]{new Signature((String) sign.get(null))};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** WeChat answers an auth request: it opens wxapi.WXEntryActivity with the granted code. */
    private void deliverWxCode(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // ERR_OK marks the auth as granted, so the app goes on to send the code to the server.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent(app, WXEntryActivity.class);
        // These extras form the envelope the SDK reads from an incoming message; content "auth",
        // version 1 and the package are also the checksum call's arguments, so they must change
        // together.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", "auth");
        intent.putExtra("_mmessage_sdkVersion", 1);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("auth", 1, "com.tencent.mm"));
        // The response fields are added after the envelope, in the same intent.
        intent.putExtras(bundle);
        start(WXEntryActivity.class, intent);
    }

    // WeChat sign-in from a login screen alone in its task; home opens.
    @Test
    public void signInWithWeChat() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Without WeChat on the device the tap only shows the install toast.
        click(login, R.id.login_wx);
        assertEquals(app.getString(R.string.install_wx), lastToast());

        installWeChat();
        // One screen in the task makes the login screen open home after signing in, not return to
        // a caller.
        taskHolds(1);
        click(login, R.id.login_wx);
        deliverWxCode("c0de");
        waitFor(login::isFinishing);
        long uid = SpUtils.getLong(app, "uid", 0L);
        // The server's auth field is 2 after a WeChat sign-in; bindWeChatFromSettings expects 3
        // after binding to a signed-in account.
        assertEquals(2, server.user(uid).get("auth").getAsInt());
        assertEquals(server.user(uid).get("token").getAsString(), SpUtils.getString(app, "token", ""));
        assertNotNull(nextStartedOf(MainActivity.class));
    }

    // Agreement and privacy links of the login screen, and the membership terms, open the stand-in's pages.
    @Test
    public void agreementPagesOpenInProtocolScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        Spanned text = (Spanned) login.textViewPrivacy.getText();
        // Exactly two links are expected: the first opens the agreement, the second the privacy
        // policy.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(login.textViewPrivacy);
        // nextStartedOf consumes the intent, so the second link's intent is the next one found.
        assertProtocolPage(nextStartedOf(ProtocolActivity.class), "/agreement");
        links[1].onClick(login.textViewPrivacy);
        assertProtocolPage(nextStartedOf(ProtocolActivity.class), "/privacy-policy");

        VipActivity vip = start(VipActivity.class);
        click(vip, R.id.member);
        Intent terms = nextStartedOf(ProtocolActivity.class);
        // The membership terms screen gets its title through the "title" extra.
        assertEquals("会员协议", terms.getStringExtra("title"));
        assertProtocolPage(terms, "/subscribe");
    }

    /**
     * Checks the intent's URL, opens the protocol screen with it, compares title, loaded URL and
     * mixed-content mode, then fetches the page directly to show the server serves markup.
     */
    private void assertProtocolPage(Intent intent, String path) throws Exception {
        assertEquals(server.baseUrl() + path, intent.getStringExtra("url"));
        ProtocolActivity page = start(ProtocolActivity.class, intent);
        assertEquals(intent.getStringExtra("title"), page.textViewTitle.getText().toString());
        assertEquals(server.baseUrl() + path, shadowOf(page.webView).getLastLoadedUrl());
        // Mixed content is never allowed, so plain http resources inside an https page would not
        // load.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        assertEquals(200, c.getResponseCode());
        // Reading the body and finding "<" shows a page came back, not just a status.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<"));
    }

    // A 40103 answer closes every screen but home, and home clears the stored login.
    @Test
    public void expiredTokenClosesScreensAndLogsOut() throws Exception {
        // A real login is made first, then its token is replaced by one the server rejects with
        // 40103.
        signIn();
        SpUtils.putValue(app, "token", "expired");
        SettingActivity setting = start(SettingActivity.class);
        // Both screens are open when the rejected answer comes: settings must finish while home
        // stays up.
        MainActivity main = start(MainActivity.class);
        waitFor(setting::isFinishing);
        waitFor(() -> SpUtils.getString(app, "token", "").isEmpty());
        assertFalse(main.isFinishing());
        // The stored user id falls back to its default 0 once home clears the login.
        assertEquals(0L, SpUtils.getLong(app, "uid", 0L));
    }

    private static BottomDialog dialog() {
        // The most recent dialog shown; the cast fails if it is not a BottomDialog.
        return (BottomDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok(BottomDialog dialog) {
        // The click is followed by idle, so the confirmed action has run before the caller checks
        // its effects.
        dialog.findViewById(R.id.ok).performClick();
        idle();
    }

    // Settings shows the signed-in profile and its rows open their screens.
    @Test
    public void settingsShowsProfileAndOpensRows() throws Exception {
        // The first sign-in only yields the id needed to add points and membership on the server.
        long uid = signIn().getId();
        server.addIntegral(uid, 42);
        server.grantVip(uid, 30);
        // Signing in again stores a user_info that already carries the points and the membership
        // expiry.
        User user = signIn();
        SettingActivity setting = start(SettingActivity.class);
        assertEquals("用户0000", setting.textViewName.getText().toString());
        assertEquals("ID:" + user.getNo(), setting.textViewNo.getText().toString());
        assertEquals("42", setting.textViewScore.getText().toString());
        assertEquals("138****0000", setting.textViewPhone.getText().toString());
        assertEquals("未绑定", setting.textViewWx.getText().toString());
        // The expiry is compared through the app's own formatter, so the test does not depend on
        // the date format.
        assertEquals(FormatUtils.formatExpiryDate(user.getVip_exp_time()), setting.textViewVip.getText().toString());
        // The cache size is computed asynchronously, so the test waits until a value in megabytes
        // is shown.
        waitFor(() -> setting.textViewSize.getText().toString().endsWith("M"));

        // rows[i] must open screens[i]; the arrays are read in step, so keep their order and
        // length equal.
        int[] rows = {R.id.name, R.id.phone_fl, R.id.score_fl, R.id.vip_fl};
        Class<?>[] screens = {NickActivity.class, BindPhoneActivity.class, PrizeActivity.class, VipActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(setting, rows[i]);
            assertNotNull(nextStartedOf(screens[i]));
        }
    }

    // Settings signed out: placeholders, and rows lead to login.
    @Test
    public void settingsSignedOutShowsPlaceholdersAndAsksLogin() {
        // No sign-in here, so the screen shows signed-out placeholders.
        SettingActivity setting = start(SettingActivity.class);
        assertEquals("尚未登录", setting.textViewName.getText().toString());
        assertEquals("登录", setting.textViewLogin.getText().toString());
        assertEquals("马上加入会员", setting.textViewVip.getText().toString());
        assertEquals("未绑定", setting.textViewPhone.getText().toString());
        assertEquals("0", setting.textViewScore.getText().toString());
        // Rows that need an account lead to the login screen while signed out.
        click(setting, R.id.score_fl);
        assertNotNull(nextStartedOf(LoginActivity.class));
        click(setting, R.id.login);
        assertNotNull(nextStartedOf(LoginActivity.class));
    }

    // Log out while a story plays: confirm stopping, playback stops, push channel dropped, login cleared.
    @Test
    public void logOutStopsPlaybackAfterConfirmation() throws Exception {
        long uid = signIn().getId();
        // Subscribed explicitly, so its removal on logout can be checked.
        PushService.subscribe(app, "story" + uid, MainActivity.class);
        SettingActivity setting = start(SettingActivity.class);
        int mode = PlayerState.mode;
        // Sets the mode under which logout asks to stop the playing story; the old value is
        // restored in finally even if an assertion fails.
        PlayerState.mode = 1;
        try {
            click(setting, R.id.login);
            assertEquals("确定退出登录需要停止播放故事?", dialog().title);
            ok(dialog());
        } finally {
            PlayerState.mode = mode;
        }
        // Every started service is scanned and the last StoryPlayService intent kept, since the
        // stop command is the latest one sent.
        Intent stop = null;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(StoryPlayService.class.getName())) stop = i;
        }
        // The stop is sent as an option extra on the service intent, not as a separate action.
        assertEquals(PlayerState.OPTION_STOP, stop.getIntExtra(PlayerState.EXTRA_OPTION, 0));
        assertFalse(PushService.getSubscribedChannels().contains("story" + uid));
        assertEquals("", SpUtils.getString(app, "token", ""));
        // The open settings screen refreshes to the signed-out name without being reopened.
        assertEquals("尚未登录", setting.textViewName.getText().toString());
    }

    // Clear cache (not playing: the plain confirmation); the size shown drops.
    @Test
    public void clearCacheShrinksShownSize() throws Exception {
        File cached = new File(app.getCacheDir(), "audio-cache/story.mp3");
        cached.getParentFile().mkdirs();
        // A 3 MiB file in the cache dir makes the shown size at least 3.00M.
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        SettingActivity setting = start(SettingActivity.class);
        // Matches a units part of 3 to 9, or two or more digits, then two decimals: "3.00M" and
        // "12.34M" match, "2.99M" does not.
        waitFor(() -> setting.textViewSize.getText().toString().matches("([3-9]|\\d\\d+)\\.\\d\\dM"));
        int mode = PlayerState.mode;
        // A stopped player gets the plain confirmation instead of the stop-playback one.
        PlayerState.mode = PlayerState.MODE_STOPPED;
        try {
            click(setting, R.id.cache_fl);
            assertEquals("确定清除缓存的故事吗?", dialog().title);
            ok(dialog());
        } finally {
            PlayerState.mode = mode;
        }
        // After clearing, the size is recomputed and must read exactly "0.00M".
        waitFor(() -> setting.textViewSize.getText().toString().equals("0.00M"));
        assertFalse(cached.exists());
    }

    // Contact support copies the address.
    @Test
    public void contactSupportCopiesAddress() {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.contact_us);
        // The copy happens only once the dialog is confirmed.
        ok(dialog());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The support address must be the clip's first item, as plain text.
        assertEquals("support@contact.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", lastToast());
    }

    // Bind WeChat from settings with the auth code WeChat returns.
    @Test
    public void bindWeChatFromSettings() throws Exception {
        long uid = signIn().getId();
        installWeChat();
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.wx_fl);
        // send is set when the auth request goes out, before WeChat answers.
        assertTrue(setting.send);
        deliverWxCode("b1nd");
        // Waits until the server has the account bound and the row's label has switched, both done
        // after async answers.
        waitFor(() -> server.user(uid).get("auth").getAsInt() == 3 && setting.editWx.getText().toString().equals("更换"));
        // The stored user_info is rewritten with the new auth value, not only the server's copy.
        assertTrue(SpUtils.getString(app, "user_info", "").contains("\"auth\":3"));
    }

    // Change nickname; empty is refused.
    @Test
    public void changeNickname() throws Exception {
        long uid = signIn().getId();
        NickActivity nick = start(NickActivity.class);
        assertEquals("用户0000", nick.editName.getText().toString());
        // An empty name is refused before any request.
        nick.editName.setText("");
        click(nick, R.id.ok);
        assertEquals(app.getString(R.string.nick_not_null), lastToast());
        nick.editName.setText("小明");
        click(nick, R.id.ok);
        waitFor(nick::isFinishing);
        assertEquals("小明", server.user(uid).get("username").getAsString());
        assertTrue(SpUtils.getString(app, "user_info", "").contains("小明"));
        // The new name is handed back to the caller in the result intent.
        assertEquals("小明", shadowOf(nick).getResultIntent().getStringExtra("name"));
    }

    // Bind another phone with a code.
    @Test
    public void changePhoneWithCode() throws Exception {
        long uid = signIn().getId();
        BindPhoneActivity bind = start(BindPhoneActivity.class);
        // The field starts with the current phone, here the server's test phone.
        assertEquals(StoryServer.TEST_PHONE, bind.editPhone.getText().toString());
        type(bind, R.id.phone, PHONE);
        click(bind, R.id.send_code);
        // The server records the code, and the timer exists only after its answer.
        waitFor(() -> server.lastCode(PHONE) != null && bind.timer != null);
        type(bind, R.id.code, server.lastCode(PHONE));
        click(bind, R.id.ok);
        waitFor(bind::isFinishing);
        assertEquals(PHONE, server.user(uid).get("phone").getAsString());
        assertEquals(PHONE, shadowOf(bind).getResultIntent().getStringExtra("phone"));
        assertTrue(SpUtils.getString(app, "user_info", "").contains(PHONE));
    }

    // Phone change error paths: empty, badly formed, same as the current phone, empty code.
    @Test
    public void changePhoneErrors() throws Exception {
        signIn();
        BindPhoneActivity bind = start(BindPhoneActivity.class);
        // The field still holds the current phone, so the first send is refused as equal to it.
        click(bind, R.id.send_code);
        assertEquals(app.getString(R.string.phone_is_equal), lastToast());
        type(bind, R.id.phone, "");
        click(bind, R.id.send_code);
        assertEquals(app.getString(R.string.phone_not_null), lastToast());
        type(bind, R.id.phone, "1381234");
        click(bind, R.id.send_code);
        assertEquals(app.getString(R.string.phone_format_err), lastToast());
        type(bind, R.id.phone, PHONE);
        // A valid phone with no code is refused locally at confirm.
        click(bind, R.id.ok);
        assertEquals(app.getString(R.string.code_not_null), lastToast());
        // No step in this test reached the server, so no code was ever issued for PHONE.
        assertNull(server.lastCode(PHONE));
    }
}
