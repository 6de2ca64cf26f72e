package lemi.top.babybooks;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.avos.avoscloud.PushService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.RequestBuilder;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;

import java.util.stream.Collectors;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSoundPool;

import app.prefs.SoundManager;
import app.prefs.SpUtils;
import app.push.PushChannelManager;
import app.remote.AppConstants;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.mvp.ui.MainActivity;
import lemi.top.babybooks.mvp.ui.SetDetailActivity;
import lemi.top.babybooks.mvp.ui.SettingActivity;
import lemi.top.babybooks.mvp.ui.SplashActivity;
import lemi.top.babybooks.mvp.ui.UpgradeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background and system jobs: upgrade, push, WeChat registration, images. */
public class SystemJobsTest extends AppTest {

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** Bugly's Beta has no upgrade info here, so the upgrade screen closes at once. */
    @Test
    public void upgradeScreenClosesWithoutUpgradeInfo() {
        assertNull(Beta.getUpgradeInfo());
        UpgradeActivity upgrade = start(UpgradeActivity.class);
        assertTrue(upgrade.isFinishing());
    }

    /** A PayOk push reloads the user from the server and posts a notification opening the settings. */
    @Test
    public void payOkPushRefreshesUserAndNotifiesSettings() throws Exception {
        User me = signIn();
        SpUtils.putValue(app, "user_info", "{}");   // marks the stored user until the home screen reloads it
        start(SplashActivity.class);   // subscribes the push channels, then opens the home screen
        start(MainActivity.class);
        String channel = "story" + me.getId();
        assertTrue(PushService.getSubscribedChannels().contains(channel));
        waitFor(() -> !SpUtils.getString(app, "user_info", "{}").equals("{}"));
        assertTrue(SpUtils.getString(app, "user_info", "").contains("\"is_vip\":false"));
        server.grantVip(me.getId(), 30);

        assertTrue(PushService.deliver(app, channel, "{\"title\":\"支付成功\",\"alert\":\"会员已开通\",\"PushKey\":\"PayOk\"}"));
        waitFor(() -> SpUtils.getString(app, "user_info", "").contains("\"is_vip\":true"));

        Notification n = notifications().getNotification(1);
        assertEquals("支付成功", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("会员已开通", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SettingActivity.class.getName(), opens(n).getComponent().getClassName());
    }

    /** A push without data or without a key shows nothing; any other key opens the home screen. */
    @Test
    public void otherPushesNotifyHomeOrNothing() throws Exception {
        start(SplashActivity.class);
        PushChannelManager.unsubscribePushChannels();   // signed out: no channel of its own to drop

        PushService.deliver(app, "story0", null);
        PushService.deliver(app, "story0", "{\"title\":\"新故事\",\"alert\":\"上新了\"}");
        idle();
        assertEquals(0, notifications().size());

        PushService.deliver(app, "story0", "{\"alert\":\"上新了\",\"PushKey\":\"News\"}");
        idle();
        Notification n = notifications().getNotification(1);
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), opens(n).getComponent().getClassName());
    }

    /** Two sounds asked for at once each play once their own sample has loaded. */
    @Test
    public void soundManagerPlaysTheSampleThatLoaded() {
        SoundManager sounds = SoundManager.getInstance();
        sounds.release();
        sounds.playSound(R.raw.intro);
        sounds.playSound(R.raw.member);
        ShadowSoundPool pool = shadowOf(sounds.soundPool);
        pool.notifyResourceLoaded(R.raw.intro, true);
        assertTrue(pool.wasResourcePlayed(R.raw.intro));
        assertFalse(pool.wasResourcePlayed(R.raw.member));
    }

    /** WeChat's refresh broadcast reaches AppRegister, which registers the app with the SDK. */
    @Test
    public void weChatRefreshBroadcastRegistersApp() throws Exception {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        app.sendBroadcast(refresh);
        idle();
        // The SDK logs each step: the API made for the app id, then registerApp, which fails here
        // because no signed WeChat is installed.
        String sdk = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .map(item -> item.msg).collect(Collectors.joining("\n"));
        assertTrue(sdk, sdk.contains("appId = YOUR_WECHAT_APP_ID"));
        assertTrue(sdk, sdk.contains("register app failed for wechat app signature check failed"));
    }

    /** A set's cover loads from the stand-in's CDN through ImageLoader, with StoryGlideModule's options. */
    @Test
    public void setCoverLoadsFromCdnWithModuleOptions() throws Exception {
        SetDetailActivity detail = start(SetDetailActivity.class, new Intent(app, SetDetailActivity.class).putExtra("id", 1L));
        ImageView cover = detail.findViewById(R.id.cover);
        waitFor(() -> cover.getDrawable() != null);
        assertTrue(cover.getDrawable() instanceof BitmapDrawable);

        // Every request starts from the module's default options.
        RequestBuilder<Drawable> request = Glide.with(cover).load(AppConstants.cdnBaseUrl + "/101/image/1");
        assertEquals(DiskCacheStrategy.ALL, request.getDiskCacheStrategy());
        assertEquals(DecodeFormat.PREFER_ARGB_8888, request.getOptions().get(Downsampler.DECODE_FORMAT));
        assertEquals(false, request.getOptions().get(Downsampler.ALLOW_HARDWARE_CONFIG));
    }
}
