/*
 * Robolectric tests that run the whole app against the stub SDKs. Each test gets the application,
 * a set-up and resumed MainActivity, and the React context and both modules the host built during
 * that setup. Callback arguments and promise values are collected in results. WeChat requests are
 * read back from the intents the module starts, and WeChat replies are fed in by creating an entry
 * activity. JPush events arrive as broadcasts to the app, delivered by idling the main looper.
 */
package com.renlerel.client;

import static cn.jpush.android.api.JPushInterface.*;
import static com.tencent.mm.opensdk.openapi.WXAPIFactory.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.*;
import android.os.Looper;

import cn.jpush.android.api.*;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.renlerel.client.push.*;
import com.renlerel.client.wxapi.*;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The map the push module is expected to build from notificationOpened's broadcast, with the
     * extras JSON parsed into a map.
     */
    private static final Map<String, Object> OPENED = Map.of("messageID", "m1", "title", "T", "content", "Body", "extras", Map.of("k", "v"));
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();
    /**
     * setup() runs create, start and resume. MainActivity sets Helper.isAppForeground, and the
     * stub ReactActivity makes the host build the context before the next field reads it.
     */
    private final ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
    private final ReactApplicationContext react = ((ReactApplication) app).getReactNativeHost().getReactContext();
    private final WechatModule wechat = react.getNativeModule(WechatModule.class);
    private final PushModule push = react.getNativeModule(PushModule.class);

    /**
     * Makes the shadow package manager report WeChat's package as installed.
     */
    private void installWechat() {
        PackageInfo info = new PackageInfo();
        info.packageName = WECHAT_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Pops the next started intent, checks that it is aimed at WeChat, and returns the request it
     * carries. The cast is unchecked, so the caller's type must match the request that was sent.
     */
    private <T> T sentToWechat() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WECHAT_PACKAGE, intent.getPackage());
        return (T) intent.getSerializableExtra(EXTRA_REQ);
    }

    /**
     * create() runs the entry activity's onCreate, which passes the reply extra to the WeChat API
     * and so to onResp.
     */
    private void wechatAnswers(Class<? extends Activity> entry, BaseResp resp) {
        Robolectric.buildActivity(entry, new Intent(app, entry).putExtra(EXTRA_RESP, resp)).create();
    }

    /**
     * setPackage makes the broadcast explicit to this app's receivers; idling the main looper runs
     * them before the caller asserts.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void notificationOpened() {
        broadcast(new Intent(ACTION_NOTIFICATION_OPENED).putExtra(EXTRA_MSG_ID, "m1").putExtra(EXTRA_NOTIFICATION_TITLE, "T")
                .putExtra(EXTRA_ALERT, "Body").putExtra(EXTRA_EXTRA, "{\"k\":\"v\"}"));
    }

    /**
     * Class name of the next started activity, or null when none was started since the last pop.
     */
    private Object started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void appStartCreatesBothModulesAndTheLiveContext() {
        assertSame(react, Helper.reactContext);
        assertEquals(List.of("Wechat", "Push"), List.of(wechat.getName(), push.getName()));
    }

    @Test
    public void isWXAppInstalledFollowsThePackageManager() {
        wechat.isWXAppInstalled(results::add);
        installWechat();
        wechat.isWXAppInstalled(results::add);
        // Each callback call adds its argument array: first null, then the install flag, false
        // before the install and true after.
        assertArrayEquals(new Object[]{new Object[]{null, false}, new Object[]{null, true}}, results.toArray());
    }

    @Test
    public void payIsRefusedWithoutWechatAndAnsweredOnceWithIt() {
        wechat.pay("pa", "pr", "Sign=WXPay", "n", 1700000000, "s", results::add);
        // Without WeChat, pay calls back at once with no arguments, giving an empty array.
        assertArrayEquals(new Object[0], (Object[]) results.remove(0));
        installWechat();
        wechat.pay("pa", "pr", "Sign=WXPay", "n", 1700000000, "s", results::add);
        PayReq req = sentToWechat();
        // The int timestamp 1700000000 reaches the request as the string "1700000000".
        assertEquals(List.of("YOUR_WECHAT_APP_ID", "pa", "pr", "Sign=WXPay", "n", "1700000000", "s"),
                List.of(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign));
        assertEquals(0, results.size());
        PayResp resp = new PayResp();
        resp.errCode = -2;
        resp.errStr = "cancelled";
        wechatAnswers(WXPayEntryActivity.class, resp);
        // The second identical answer finds the stored callback already cleared, so results keeps
        // one entry.
        wechatAnswers(WXPayEntryActivity.class, resp);
        assertArrayEquals(new Object[]{new Object[]{null, Map.of("errCode", -2, "errStr", "cancelled")}}, results.toArray());
    }

    @Test
    public void loginAnswerReachesTheCallback() {
        installWechat();
        wechat.sendAuthReq("snsapi_userinfo", "s1", results::add);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sentToWechat()).scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errStr = "ok";
        resp.code = "code1";
        resp.state = "s1";
        wechatAnswers(WXEntryActivity.class, resp);
        // errCode was never set on the reply, so it is 0.
        assertArrayEquals(new Object[]{null, Map.of("errCode", 0, "errStr", "ok", "code", "code1", "state", "s1")}, (Object[]) results.get(0));
    }

    @Test
    public void sharesAndMiniProgramsReachWechat() {
        installWechat();
        wechat.sendTextMessage("hello", 0, results::add);
        assertEquals("hello", ((WXTextObject) ((SendMessageToWX.Req) sentToWechat()).message.mediaObject).text);
        wechat.sendImageMessage("/sdcard/a.png", 0, results::add);
        assertEquals("/sdcard/a.png", ((WXImageObject) ((SendMessageToWX.Req) sentToWechat()).message.mediaObject).imagePath);
        // Text and image shares call back at send time, one entry each, without waiting for a
        // WeChat reply.
        assertEquals(2, results.size());

        wechat.openMiniProgram("gh_1", "pages/index");
        WXLaunchMiniProgram.Req mini = sentToWechat();
        assertEquals(List.of("gh_1", "pages/index"), List.of(mini.userName, mini.path));
        wechat.openMiniProgram("gh_1", "");
        // An empty path is sent as null rather than as an empty string.
        assertNull(((WXLaunchMiniProgram.Req) sentToWechat()).path);
    }

    private String thumbOf(String thumb) {
        wechat.sendWebpageMessage("Title", "Desc", "https://example.org/", thumb, 0, results::add);
        byte[] data = ((SendMessageToWX.Req) sentToWechat()).message.thumbData;
        // null means the request went out without a thumbnail.
        if (data == null) return null;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Bytes 1 to 3 of a PNG file are the letters PNG, so this gives the encoding followed by
        // the decoded size, for example "PNG 150x150".
        return new String(data, 1, 3) + " " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /**
     * Native graphics mode gives real PNG encoding and decoding, which the thumbnail checks need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void webpageThumbIsScaledOnlyWhenLarge() throws Exception {
        installWechat();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path names the size, so /300x600 serves a 300 by 600 PNG; port 0 let the
            // system pick a free port.
            String[] size = exchange.getRequestURI().getPath().substring(1).split("x");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            Bitmap.createBitmap(Integer.parseInt(size[0]), Integer.parseInt(size[1]), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, body);
            exchange.sendResponseHeaders(200, body.size());
            body.writeTo(exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // 300x600 comes back as 150x150, so the aspect ratio is not kept; 100x50 and 150x150 pass
        // unchanged.
        assertEquals("PNG 150x150", thumbOf(base + "/300x600"));
        assertEquals("PNG 100x50", thumbOf(base + "/100x50"));
        assertEquals("PNG 150x150", thumbOf(base + "/150x150"));
        server.stop(0);
        // With the server stopped the download fails, and an empty thumb URL is skipped; both give
        // no thumbnail.
        assertNull(thumbOf(base + "/300x600"));
        assertNull(thumbOf(""));
    }

    @Test
    public void moduleStartRegistersTheTokenWithTheManifestAppKey() {
        // For a non-empty key, the stub registerToken answers code 0 with the token
        // packageName:appId, so the first PUSH log line reads "0
        // com.renlerel.client:YOUR_JPUSH_APPKEY".
        assertEquals("0 com.renlerel.client:YOUR_JPUSH_APPKEY", ShadowLog.getLogsForTag("PUSH").get(0).msg);
    }

    @Test
    public void registrationIdWaitsForTheSdk() {
        // Promise values go into results directly; while no id is stored, both requests wait.
        push.getRegistrationId(results::add);
        push.getRegistrationId(r -> results.add("second " + r));
        assertEquals(List.of(), results);
        // The stub receiver stores rid1 and calls onRegister, which resolves both waiting requests
        // in order; the third call is answered at once.
        broadcast(new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, "rid1"));
        push.getRegistrationId(results::add);
        assertEquals(List.of("rid1", "second rid1", "rid1"), results);

        // Queued while the id was missing: a connection resolves it, a disconnection does not.
        preferences(app).edit().remove(EXTRA_REGISTRATION_ID).commit();
        push.getRegistrationId(results::add);
        preferences(app).edit().putString(EXTRA_REGISTRATION_ID, "rid2").commit();
        broadcast(new Intent(ACTION_CONNECTION_CHANGE).putExtra(EXTRA_CONNECTION_CHANGE, false));
        // A false connection change leaves the waiting request pending.
        assertEquals(3, results.size());
        broadcast(new Intent(ACTION_CONNECTION_CHANGE).putExtra(EXTRA_CONNECTION_CHANGE, true));
        assertEquals("rid2", results.get(3));
    }

    @Test
    public void notificationThatLaunchedTheAppIsGivenOnce() {
        // Clearing the context makes the app look as if it had not started yet.
        Helper.reactContext = null;
        notificationOpened();
        assertEquals(MainActivity.class.getName(), started());
        push.getNotificationOnLaunch(results::add);
        push.getNotificationOnLaunch(results::add);
        // The saved notification is given once; the second call resolves null.
        assertEquals(Arrays.asList(OPENED, null), results);
    }

    @Test
    public void setBadgeClampsNegativeCounts() {
        push.setBadge(3);
        assertEquals(3, preferences(app).getInt("badge", -1));
        push.setBadge(-2);
        assertEquals(0, preferences(app).getInt("badge", -1));
    }

    @Test
    public void notificationOpenedWhileLiveBecomesAnEventAndBringsTheAppBack() {
        notificationOpened();
        // While MainActivity is resumed, an opened notification sends an event and starts no
        // activity.
        assertNull(started());
        activity.pause();
        notificationOpened();
        assertEquals(MainActivity.class.getName(), started());
        // Both openings emitted an event; the second is notificationOpened carrying the OPENED
        // payload.
        assertEquals(2, react.jsEvents.size());
        assertArrayEquals(new Object[]{"notificationOpened", OPENED}, react.jsEvents.get(1));
    }

    @Test
    public void convertedExtrasAreAFlatMapOfStrings() {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = "{\"n\":1,\"o\":{\"k\":\"v\"}}";
        // Numbers become strings ("n":1 becomes "1") and nested objects stay as JSON text.
        assertEquals(Map.of("n", "1", "o", "{\"k\":\"v\"}"), PushHelper.convertNotificationToMap(message).get("extras"));
        // Empty, blank and malformed extras all give an empty map.
        for (String extras : new String[]{"{}", "", "{bad"}) {
            message.notificationExtras = extras;
            assertEquals(Map.of(), PushHelper.convertNotificationToMap(message).get("extras"));
        }
    }

    @Test
    public void convertedJPushMessageHasTheFieldsOfItsType() {
        JPushMessage message = new JPushMessage();
        message.sequence = 7;
        message.alias = "alias1";
        message.tags = new LinkedHashSet<>(List.of("a", "b"));
        message.checkTag = "a";
        message.tagCheckStateResult = true;
        // Type 1 adds tags, 2 adds the tag and its check result, 3 adds the alias, and any other
        // type gives only code and sequence; code 0 is errorCode's default.
        assertEquals(Map.of("code", 0, "sequence", 7, "tags", List.of("a", "b")), PushHelper.convertJPushMessageToMap(1, message));
        assertEquals(Map.of("code", 0, "sequence", 7, "tagEnable", true, "tag", "a"), PushHelper.convertJPushMessageToMap(2, message));
        assertEquals(Map.of("code", 0, "sequence", 7, "alias", "alias1"), PushHelper.convertJPushMessageToMap(3, message));
        assertEquals(Map.of("code", 0, "sequence", 7), PushHelper.convertJPushMessageToMap(0, message));
        message.tags = null;
        // Null tags give an empty list.
        assertEquals(List.of(), PushHelper.convertJPushMessageToMap(1, message).get("tags"));
    }
}
