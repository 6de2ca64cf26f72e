/*
 * Tests membership purchase, the prize shop, freight payment, invite codes and listening points
 * against `server` under Robolectric. Each test signs in and then opens screens with start(). It
 * waits for their network results and checks three things: the screen's fields and dialogs, the
 * signed-in user the app stores as JSON under "user_info", and the server's own records. call()
 * posts forms to the server directly with a user's token, so tests can create state from "another
 * device" that the app has not seen. The dialog helpers find CommonDialog instances by title among
 * the shown dialogs.
 */
package lemi.top.babybooks;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.PushService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.prefs.BitmapUtils;
import app.prefs.CurrentUser;
import app.prefs.SpUtils;
import app.widget.CommonDialog;
import stubs.server.StoryServer;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.mvp.ui.AddressActivity;
import lemi.top.babybooks.mvp.ui.CodeActivity;
import lemi.top.babybooks.mvp.ui.DurationActivity;
import lemi.top.babybooks.mvp.ui.ExchangeActivity;
import lemi.top.babybooks.mvp.ui.InviteFriendActivity;
import lemi.top.babybooks.mvp.ui.LoginActivity;
import lemi.top.babybooks.mvp.ui.MainActivity;
import lemi.top.babybooks.mvp.ui.PrizeActivity;
import lemi.top.babybooks.mvp.ui.SplashActivity;
import lemi.top.babybooks.mvp.ui.VipActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Membership purchase, prizes, invites and listening points. */
public class PointsJobsTest extends AppTest {

    // ---- helpers -------------------------------------------------------------------------------

    /** The test phone signed in with the given points, refreshed as a new login stores the user. */
    private User withPoints(long points) throws Exception {
        // Points are added on the server, then a second sign-in stores a user that carries them.
        // The first user object would still hold the old total.
        server.addIntegral(signIn().getId(), points);
        return signIn();
    }

    /** A call to the stand-in as another device or user makes it; returns the answer's data. */
    private JsonElement call(String path, String token, String form) throws Exception {
        // Posts a URL-encoded form to the server path. The token header is set only when a token
        // is given, so signing in can be called without one.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        if (token != null) c.setRequestProperty("token", token);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Only the "data" member of the JSON answer is returned. A failed HTTP status throws
            // from getInputStream rather than returning.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        }
    }

    /** Another user, signed in with WeChat at the stand-in. */
    private JsonObject friend(String openid) throws Exception {
        // Signs in a separate account with grant_type WX and a profile whose openid is given.
        // Distinct openids give distinct users.
        return call("user/signIn", null, "grant_type=WX&profile="
                + URLEncoder.encode("{\"openid\":\"" + openid + "\"}", "UTF-8")).getAsJsonObject();
    }

    private static User storedUser() {
        // Parses the user the app stores under "user_info". If none is stored, "{}" gives a User
        // with default fields.
        return new Gson().fromJson(SpUtils.getString(StoryApp.instance, "user_info", "{}"), User.class);
    }

    private static void layout(RecyclerView list, int height) {
        // Measures and lays out the list at 1080 wide and the given height. A tall height binds
        // every row of a short list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** Lays the list out and clicks the row's own view. */
    private static void clickRow(RecyclerView list, int position) {
        layout(list, 20000);
        // The row must exist after layout, or this throws a NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Scrolls a short list down to its end, as a finger does. */
    private static void scrollDown(RecyclerView list) {
        idle();
        // A 100000 px scroll reaches the end of any list these tests build, which is expected to
        // trigger the next page load.
        list.scrollBy(0, 100000);
        idle();
    }

    /** The showing CommonDialog with this title, or null. */
    private static CommonDialog dialog(String title) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first, so a repeated title returns the latest dialog. Dismissed dialogs
        // stay in the shown list, so isShowing() filters them out.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof CommonDialog && d.isShowing() && title.equals(((CommonDialog) d).title)) {
                return (CommonDialog) d;
            }
        }
        return null;
    }

    private static void ok(String title) {
        // Waits for the dialog to appear, then presses its ok button and runs the follow-up work.
        waitFor(() -> dialog(title) != null);
        dialog(title).findViewById(R.id.ok).performClick();
        idle();
    }

    /** Clicks a view of the latest shown (bottom sheet) dialog. */
    private static void clickInDialog(int id) {
        // Takes the most recent dialog even if it is no longer showing, so it relies on the sheet
        // being the last dialog opened.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    // ---- membership ----------------------------------------------------------------------------

    @Test
    public void membershipOrderGoesToAlipayAndWeChatNeedsItsApp() throws Exception {
        User user = signIn();
        VipActivity vip = start(VipActivity.class);
        // Two membership goods load, and the freight good does not appear in the list.
        waitFor(() -> vip.goodsList.size() == 2);
        assertTrue(texts(vip.recyclerView).contains("年度会员"));
        assertFalse(texts(vip.recyclerView).contains("奖品运费"));

        layout(vip.recyclerView, 20000);
        // Clicking row 1 creates an order. WeChat is selected before the order's answer arrives,
        // so the answer goes through the Alipay path that was chosen at click time. Payment fails,
        // leaving one unpaid order.
        vip.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((RadioButton) vip.findViewById(R.id.pay_wx)).setChecked(true);   // before the order's answer
        waitFor(() -> "支付失败".equals(lastToast()));
        List<String> orders = server.orderIds(user.getId());
        assertEquals(1, orders.size());
        assertFalse(server.isOrderPaid(orders.get(0)));

        // With WeChat now selected and not installed, row 0 only toasts and creates no second
        // order.
        clickRow(vip.recyclerView, 0);
        assertEquals(app.getString(R.string.install_wx), lastToast());
        assertEquals(1, server.orderIds(user.getId()).size());
    }

    @Test
    public void payOkPushRefreshesTheUserAsMember() throws Exception {
        User user = signIn();
        start(SplashActivity.class);
        start(MainActivity.class);
        VipActivity vip = start(VipActivity.class);
        waitFor(() -> vip.goodsList.size() == 2);
        clickRow(vip.recyclerView, 0);
        // An order exists and the stored user is not yet a member.
        waitFor(() -> server.lastOrderId() != null);
        assertFalse(storedUser().isIs_vip());

        // The order is paid and 30 days of membership are granted on the server. Then a push with
        // PushKey "PayOk" arrives on the user's "story<id>" channel.
        server.markOrderPaid(server.lastOrderId());
        server.grantVip(user.getId(), 30);
        assertTrue(PushService.deliver(app, "story" + user.getId(),
                "{\"PushKey\":\"PayOk\",\"title\":\"会员\",\"alert\":\"支付成功\"}"));
        waitFor(() -> storedUser().isIs_vip());
        // The membership expiry is in epoch seconds, so it is compared with the current time
        // divided by 1000.
        assertTrue(storedUser().getVip_exp_time() > System.currentTimeMillis() / 1000);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("支付成功", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
    }

    // ---- prizes --------------------------------------------------------------------------------

    @Test
    public void prizeMallShowsPointsAndRedeemsAPrize() throws Exception {
        // 40 points, and prize row 1 costs 30, so redeeming leaves 10 in the header, in the stored
        // user and on the server.
        User user = withPoints(40);
        PrizeActivity prize = start(PrizeActivity.class);
        waitFor(() -> prize.prizeList.size() == 3);
        assertEquals("40", prize.textViewScore.getText().toString());
        assertTrue(texts(prize.recyclerView).contains("电子贺卡"));

        clickRow(prize.recyclerView, 1);
        ok("确认兑换电子贺卡\n消耗30积分");
        waitFor(() -> dialog("兑换成功") != null);
        assertEquals("10", prize.textViewScore.getText().toString());
        assertEquals(10, storedUser().getIntegral());
        assertEquals(10, server.user(user.getId()).get("integral").getAsLong());
        assertEquals(1, server.prizeRecords(user.getId()).size());
    }

    @Test
    public void redeemErrors_signedOut_tooFewPoints_serverSaysTooFew() throws Exception {
        // Signed out, the score shows "0" and redeeming opens LoginActivity.
        PrizeActivity out = start(PrizeActivity.class);
        waitFor(() -> out.prizeList.size() == 3);
        assertEquals("0", out.textViewScore.getText().toString());
        clickRow(out.recyclerView, 1);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        User user = withPoints(40);
        PrizeActivity prize = start(PrizeActivity.class);
        waitFor(() -> prize.prizeList.size() == 3);
        // Row 2 costs more than 40 points, so the shortage dialog appears without asking the
        // server.
        clickRow(prize.recyclerView, 2);
        assertNotNull(dialog("当前积分不足"));
        // The points are spent on another device; the stored user still says 40.
        call("prize/exchange", user.getToken(), "goods_id=2");
        // The server now holds 10 points but the stored user still says 40, so row 1 (30) passes
        // the local check. The server refuses, and a second shortage dialog shows beside the
        // first, which is still open.
        clickRow(prize.recyclerView, 1);
        ok("确认兑换电子贺卡\n消耗30积分");
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && d instanceof CommonDialog && "当前积分不足".equals(((CommonDialog) d).title)).count() == 2);
        // Only the exchange made by the direct call was recorded.
        assertEquals(1, server.prizeRecords(user.getId()).size());
    }

    @Test
    public void physicalPrizeTakesAddressAndFreightOrder() throws Exception {
        // 100 points buys row 0, a physical prize. Confirming opens the address form with the
        // intent the prize screen built.
        User user = withPoints(100);
        PrizeActivity prize = start(PrizeActivity.class);
        waitFor(() -> prize.prizeList.size() == 3);
        clickRow(prize.recyclerView, 0);
        ok("确认兑换故事书签一套（实物）\n消耗100积分");
        Intent form = nextStarted();
        assertEquals(AddressActivity.class.getName(), form.getComponent().getClassName());

        AddressActivity address = start(AddressActivity.class, form);
        address.editTextName.setText("张三");
        address.editTextPhone.setText("13900000000");
        click(address, R.id.province);
        // The province picker's row 0 fills in the first entry of R.array.province.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0);
        String province = app.getResources().getStringArray(R.array.province)[0];
        assertEquals(province, address.textViewProvince.getText().toString());
        address.editTextAddress.setText("幸福路1号");
        click(address, R.id.ok);
        // Submitting spends the points (stored user 0) and creates a prize record with status 0.
        // It then shows a dialog asking for 10 yuan of freight.
        waitFor(() -> address.payDialog != null);
        assertEquals("支付10元运费", ((TextView) address.payDialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(0, storedUser().getIntegral());
        JsonObject record = server.prizeRecords(user.getId()).get(0);
        assertEquals(0, record.get("status").getAsInt());

        // WeChat pay only toasts. Submitting again reopens the pay dialog, and Alipay fails. The
        // result is one unpaid order and still one prize record.
        address.payDialog.findViewById(R.id.pay_wx).performClick();
        assertEquals("请先安装微信", lastToast());
        click(address, R.id.ok);
        address.payDialog.findViewById(R.id.pay_ali).performClick();
        waitFor(() -> "支付失败".equals(lastToast()));
        assertEquals(1, server.orderIds(user.getId()).size());
        assertFalse(server.isOrderPaid(server.lastOrderId()));
        assertEquals(1, server.prizeRecords(user.getId()).size());
    }

    @Test
    public void addressFormNeedsEveryField() throws Exception {
        withPoints(100);
        AddressActivity address = start(AddressActivity.class,
                new Intent(app, AddressActivity.class).putExtra("id", 1).putExtra("price", 100));
        // Fields are checked in order (name, phone, province, detail), and each press reports only
        // the first empty one. No prize record is created.
        click(address, R.id.ok);
        assertEquals("收货人姓名不能为空", lastToast());
        address.editTextName.setText("张三");
        click(address, R.id.ok);
        assertEquals("收货人手机不能为空", lastToast());
        address.editTextPhone.setText("13900000000");
        click(address, R.id.ok);
        assertEquals("省份不能为空", lastToast());
        address.textViewProvince.setText("北京");
        click(address, R.id.ok);
        assertEquals("地址详情不能为空", lastToast());
        assertTrue(server.prizeRecords(server.userIdByPhone(StoryServer.TEST_PHONE)).isEmpty());
    }

    @Test
    public void exchangeRecordsPageAndShowEmpty() throws Exception {
        User user = signIn();
        ExchangeActivity empty = start(ExchangeActivity.class);
        // With no exchanges the empty-state text is shown.
        waitFor(() -> "暂无兑换记录".equals(empty.noData.getText().toString()));
        assertEquals(View.VISIBLE, empty.noData.getVisibility());

        // 21 exchanges of goods 2 at 30 points each, made directly on the server.
        server.addIntegral(user.getId(), 21 * 30);
        for (int i = 0; i < 21; i++) call("prize/exchange", user.getToken(), "goods_id=2");
        ExchangeActivity records = start(ExchangeActivity.class);
        // Page 1 holds 20 records. Scrolling to the end loads the 21st and leaves page at 2.
        waitFor(() -> records.prizeList.size() == 20);
        assertEquals(View.GONE, records.noData.getVisibility());
        scrollDown(records.recyclerView);
        waitFor(() -> records.prizeList.size() == 21);
        assertEquals(2, records.page);
    }

    @Test
    public void recordPaysFreightThenShowsShipping() throws Exception {
        User user = withPoints(100);
        // A physical prize exchanged directly with its address fields, so its record waits for
        // freight.
        call("prize/exchange", user.getToken(), "goods_id=1&name=张三&phone=13900000000&province=北京&detail=幸福路1号");
        ExchangeActivity records = start(ExchangeActivity.class);
        waitFor(() -> records.prizeList.size() == 1);

        // An unpaid record opens the freight pay dialog, and Alipay fails, leaving the order
        // unpaid.
        clickRow(records.recyclerView, 0);
        assertEquals("支付运费", ((TextView) records.payDialog.findViewById(R.id.dialog_title)).getText().toString());
        records.payDialog.findViewById(R.id.pay_ali).performClick();
        waitFor(() -> "支付失败".equals(lastToast()));
        String order = server.lastOrderId();
        assertFalse(server.isOrderPaid(order));

        // Once the order is paid the record's status is 1, and clicking it shows the shipping-soon
        // notice.
        server.markOrderPaid(order);
        ExchangeActivity paid = start(ExchangeActivity.class);
        waitFor(() -> paid.prizeList.size() == 1);
        assertEquals(1, paid.prizeList.get(0).getStatus());
        clickRow(paid.recyclerView, 0);
        assertNotNull(dialog("亲，两周内发货哦"));

        // With a tracking number set on the server, the record's dialog shows it. Pressing ok
        // copies the number to the clipboard.
        server.shipExchange(server.prizeRecords(user.getId()).get(0).get("id").getAsInt(), "ZT0012345");
        ExchangeActivity shipped = start(ExchangeActivity.class);
        waitFor(() -> shipped.prizeList.size() == 1);
        clickRow(shipped.recyclerView, 0);
        ok("中通运单号\nZT0012345");
        assertEquals("复制成功", lastToast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZT0012345", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---- invites -------------------------------------------------------------------------------

    @Test
    public void inviteCodeGivesPoints() throws Exception {
        JsonObject inviter = friend("inviter");
        User user = signIn();
        CodeActivity code = start(CodeActivity.class);
        // The inviter's "no" field is the code typed in.
        code.editCode.setText(inviter.get("no").getAsString());
        click(code, R.id.ok);
        waitFor(() -> dialog("积分领取成功") != null);
        // Entering the code links the inviter on the server and gives the stored user 50 points
        // and the inviter's id.
        assertEquals(inviter.get("id").getAsLong(), server.user(user.getId()).get("inviter_id").getAsLong());
        assertEquals(50, storedUser().getIntegral());
        assertEquals(inviter.get("id").getAsLong(), storedUser().getInviter_id());
    }

    @Test
    public void inviteCodeErrors_emptyAndAlreadyEntered() throws Exception {
        JsonObject inviter = friend("inviter");
        User user = signIn();
        // The code is used directly, then a new sign-in stores a user that already has an inviter.
        call("invite/use", user.getToken(), "code=" + inviter.get("no").getAsString());
        signIn();
        CodeActivity code = start(CodeActivity.class);
        // An empty code is refused locally. A second code is refused because an inviter is already
        // set, and the first inviter stays.
        click(code, R.id.ok);
        assertEquals(app.getString(R.string.code_not_null), lastToast());
        code.editCode.setText(friend("other").get("no").getAsString());
        click(code, R.id.ok);
        assertEquals("您已经输入过邀请码了哦", lastToast());
        assertEquals(inviter.get("id").getAsLong(), server.user(user.getId()).get("inviter_id").getAsLong());
    }

    @Test
    public void invitedFriendsPagedByLastId() throws Exception {
        User user = signIn();
        // 21 friends enter this user's code, in order.
        for (int i = 0; i < 21; i++) {
            call("invite/use", friend("f" + i).get("token").getAsString(), "code=" + user.getNo());
        }
        InviteFriendActivity invite = start(InviteFriendActivity.class);
        // 20 friends load first, and scrolling loads the 21st. Consecutive ids across the page
        // break show the second page starts right after the last id shown.
        waitFor(() -> invite.userList.size() == 20);
        scrollDown(invite.recyclerView);
        waitFor(() -> invite.userList.size() == 21);
        assertFalse(invite.refresh);
        assertEquals(invite.userList.get(19).getId() + 1, invite.userList.get(20).getId());
    }

    @Test
    public void shareNeedsWeChat() throws Exception {
        signIn();
        InviteFriendActivity invite = start(InviteFriendActivity.class);
        // Both share targets in the bottom sheet need WeChat, so each only toasts.
        click(invite, R.id.share);
        clickInDialog(R.id.share_friends);
        assertEquals("请先安装微信", lastToast());
        click(invite, R.id.share);
        clickInDialog(R.id.share_friend);
        assertEquals("请先安装微信", lastToast());
    }

    @Test
    public void posterComposedFromStoredUser() throws Exception {
        signIn();
        User user = storedUser();
        // The avatar URL comes from the stored user, and it must download to a bitmap.
        Bitmap head = BitmapUtils.downloadBitmap(user.getAvatar());
        assertNotNull(head);
        Bitmap bg = BitmapFactory.decodeStream(app.getAssets().open("1.png"));
        // The poster keeps the background's size.
        Bitmap poster = BitmapUtils.composePoster(bg, head, user.getUsername() + "正在使用", user.getNo());
        assertEquals(bg.getWidth(), poster.getWidth());
        assertEquals(bg.getHeight(), poster.getHeight());
        String drawn = shadowOf(poster).getDescription();
        // The avatar (64 px at the stand-in) is drawn as the 108 px circle at (34,51); Robolectric's
        // legacy canvas records bitmaps, not text, so the name and number are not read back here.
        assertTrue(drawn, drawn.contains("Bitmap (64 x 64) scaled to 108 x 108 with filter true at (34,51)"));
    }

    // ---- listening points ---------------------------------------------------------------------

    /** Today's listening seconds, kept as StoryPlayService keeps them. */
    private void listened(int seconds) {
        // Saves the seconds under the user-id file and today's date key.
        SpUtils.put(app, CurrentUser.getUserId(app), CurrentUser.getDate(), seconds);
    }

    @Test
    public void listeningTimeClaimsPoints() throws Exception {
        User user = signIn();
        // 360 s shows as 6 minutes. Claiming gives 10 points on the server and in the stored user,
        // and adds one entry to the claim list.
        listened(360);
        DurationActivity duration = start(DurationActivity.class);
        assertEquals("今日已收听6分钟，满5分钟可领取积分", duration.textViewDuration.getText().toString());
        click(duration, R.id.get_score);
        waitFor(() -> dialog("领取成功") != null);
        assertEquals(10, storedUser().getIntegral());
        assertEquals(10, server.user(user.getId()).get("integral").getAsLong());
        assertEquals(1, duration.durationList.size());
    }

    @Test
    public void claimErrors_underFiveMinutes_alreadyClaimed() throws Exception {
        User user = signIn();
        // 299 s is under the 300 s needed, so the claim is refused locally and no points are
        // given.
        listened(299);
        DurationActivity duration = start(DurationActivity.class);
        click(duration, R.id.get_score);
        assertNotNull(dialog("请先收听五分钟故事哦"));
        assertEquals(0, server.user(user.getId()).get("integral").getAsLong());

        // A claim made directly on the server. The new screen learns of it when loading, so a
        // second claim is refused and the total stays 10.
        call("integral/claim", user.getToken(), "duration=300");
        DurationActivity again = start(DurationActivity.class);
        waitFor(() -> again.gained);
        click(again, R.id.get_score);
        assertNotNull(dialog("已经领取过了哦，请明天继续"));
        assertEquals(10, server.user(user.getId()).get("integral").getAsLong());
    }
}
