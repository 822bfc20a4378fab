/*
 * Robolectric tests call WXMain's static methods on a started AppActivity and check what each one
 * hands the WeChat API. The setup runs WXMain.init, then replaces its private static wxapi field
 * with a proxy that records every call into sent before passing it on, so each test reads sent in
 * call order. The sharing tests write pictures with png() and check thumbnails with
 * assertThumb150; toasts and broadcasts only take effect once the main looper is idled. The last
 * test feeds answers to the entry activities and compares the last scripts given by Js.scripts().
 */
package com.cocos.game.wechat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.cocos.game.AppActivity;
import com.cocos.game.Js;
import com.cocos.game.utilities.img.ImageCompositeRules;
import com.qile76y.bullcoming.wxapi.WXEntryActivity;
import com.qile76y.bullcoming.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * There is no WeChat app here: the API that WXMain.init made from the real SDK is wrapped, so what
 * reaches it is recorded, then handed on to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WXMainTest {
    /**
     * Record of what reached the API, in call order: the method name for a call without arguments,
     * "name arg" for a single String argument, otherwise the first argument itself, such as a
     * request object. JUnit makes a new instance per test, so each test starts with it empty.
     */
    private final List<Object> sent = new ArrayList<>();

    private AppActivity app;

    @Before
    public void startGameAndInit() throws ReflectiveOperationException {
        // Started before init; png() writes into this activity's files dir, and the refresh test
        // sends its broadcast through it.
        app = Robolectric.setupActivity(AppActivity.class);
        WXMain.init("wx0123456789abcdef", "1900000109");
        // The swap comes after init, because init is what creates the object being wrapped; it
        // needs reflection because wxapi is private and static.
        Field field = WXMain.class.getDeclaredField("wxapi");
        field.setAccessible(true);
        // The object init made is kept, so the proxy can forward every call to it.
        final Object real = field.get(null);
        field.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // For example, openWXApp() is recorded as "openWXApp" and
                // registerApp("wx0123456789abcdef") as "registerApp wx0123456789abcdef", while
                // sendReq(req) stores req itself. A call with several arguments keeps only the
                // first one.
                sent.add(args == null ? method.getName() : args.length == 1 && args[0] instanceof String ? method.getName() + " " + args[0] : args[0]);
                // Forwarding keeps the SDK's own handling and hands its return value back to
                // WXMain. An exception the SDK throws arrives wrapped in
                // InvocationTargetException.
                return method.invoke(real, args);
            }
        }));
    }

    /**
     * Saves a solid green bitmap of the given size as a PNG and returns "file:" plus its path, the
     * form the WXMain share methods take. For example, png("icon.png", 64, 48) gives
     * "file:<filesDir>/icon.png". The quality of 100 has no effect for PNG.
     */
    private String png(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file:" + file.getPath();
    }

    /**
     * Thumbnails must be exactly 150 by 150 whatever the source size, so both the 64x48 icon and
     * the 300x200 picture come out square. Bytes that do not decode give a null bitmap, and the
     * test then fails with a NullPointerException.
     */
    private static void assertThumb150(byte[] thumb) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        assertEquals(150, bitmap.getWidth());
        assertEquals(150, bitmap.getHeight());
    }

    @Test
    public void initRegistersAgainOnWeChatsRefresh() {
        // init stores both ids in WechatConstants.
        assertEquals("wx0123456789abcdef", WechatConstants.APP_ID);
        assertEquals("1900000109", WechatConstants.PARTNER_ID);
        // Broadcasts are only delivered when the main looper runs, so it is idled next. That sent
        // holds only this one registerApp shows that init's own registration happened before the
        // proxy went in.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("registerApp wx0123456789abcdef"), sent);
    }

    @Test
    public void openTextAuthAndPayRequests() {
        WXMain.openWXApp();
        WXMain.sendText(SendMessageToWX.Req.WXSceneSession, "join room 42", "title", "desc");
        WXMain.sendWechatAuthReq();
        // The last argument is the partner id; the second call leaves it empty.
        WXMain.sendWechatPayReq("wx201410272009395522657a690389285100", "1414411784", "5K8264ILTKCH16CQ", "C380BEC2BFD727A4", "1900000200");
        WXMain.sendWechatPayReq("wx201410272009395522657a690389285100", "1414411784", "5K8264ILTKCH16CQ", "C380BEC2BFD727A4", "");

        // The indexes follow the call order above: open, text, auth, then the two payments.
        assertEquals("openWXApp", sent.get(0));
        SendMessageToWX.Req text = (SendMessageToWX.Req) sent.get(1);
        assertEquals("join room 42", ((WXTextObject) text.message.mediaObject).text);
        assertEquals(SendMessageToWX.Req.WXSceneSession, text.scene);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(2)).scope);
        PayReq pay = (PayReq) sent.get(3);
        assertEquals("wx0123456789abcdef", pay.appId);
        assertEquals("1900000200", pay.partnerId);
        assertEquals("wx201410272009395522657a690389285100", pay.prepayId);
        // packageValue is always the fixed "Sign=WXPay", whatever the arguments were.
        assertEquals("Sign=WXPay", pay.packageValue);
        // When the partner id is empty, the request falls back to the one given to init.
        assertEquals("1900000109", ((PayReq) sent.get(4)).partnerId);
    }

    @Test
    public void webPageWithAndWithoutIcon() throws IOException {
        // Three cases: an icon that loads, no icon at all, and a file that exists but is not an
        // image.
        WXMain.sendWebPage(SendMessageToWX.Req.WXSceneTimeline, "https://example.com/game", png("icon.png", 64, 48), "t", "d");
        WXMain.sendWebPage(SendMessageToWX.Req.WXSceneTimeline, "https://example.com/game", "", "t", "d");
        File junk = new File(app.getFilesDir(), "junk.png");
        Files.write(junk.toPath(), "not a picture".getBytes());
        WXMain.sendWebPage(SendMessageToWX.Req.WXSceneTimeline, "https://example.com/game", "file:" + junk.getPath(), "t", "d");
        shadowOf(Looper.getMainLooper()).idle();
        // The failed icon only shows a toast: the page is still sent, as the third entry in sent
        // proves, but without a thumbnail.
        assertEquals("图标加载异常", ShadowToast.getTextOfLatestToast());
        SendMessageToWX.Req withIcon = (SendMessageToWX.Req) sent.get(0);
        assertEquals("https://example.com/game", ((WXWebpageObject) withIcon.message.mediaObject).webpageUrl);
        assertThumb150(withIcon.message.thumbData);
        assertNull(((SendMessageToWX.Req) sent.get(1)).message.thumbData);
        assertNull(((SendMessageToWX.Req) sent.get(2)).message.thumbData);
    }

    @Test
    public void composedImageIsSharedWithThumbOrToastWhenItCannotLoad() throws IOException {
        String picture = png("share.png", 300, 200);
        // The text rule, with font size 30, is bracketed by addRuleStart and addRuleEnd and keyed
        // by the picture's location.
        ImageCompositeRules.addRuleStart(picture, ImageCompositeRules.TEXT, "room 42");
        ImageCompositeRules.setFontSize(30);
        ImageCompositeRules.addRuleEnd();
        WXMain.sendImg(SendMessageToWX.Req.WXSceneSession, picture, "t", "d");
        SendMessageToWX.Req img = (SendMessageToWX.Req) sent.get(0);
        byte[] data = ((WXImageObject) img.message.mediaObject).imageData;
        // The shared image keeps its full 300-pixel width; only the thumbnail is scaled down.
        assertEquals(300, BitmapFactory.decodeByteArray(data, 0, data.length).getWidth());
        assertThumb150(img.message.thumbData);
        // Sending removes the rules for that picture, so a second send of it would not compose
        // again.
        assertNull(ImageCompositeRules.getComponents(picture));

        // A file that does not exist shows a toast and sends nothing, so sent stays at the one
        // request from before.
        WXMain.sendImg(SendMessageToWX.Req.WXSceneSession, "file:/no/such/picture.png", "t", "d");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享图片加载异常", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent.size());
    }

    @Test
    public void answersReachJsAndTheEntryActivitiesFinish() {
        // Each answer goes to a freshly built activity with an empty Intent.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = 0;
        login.code = "061Abc";
        entry.onResp(login);
        assertTrue(entry.isFinishing());
        WXEntryActivity share = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // -2 is the SDK's ErrCode.ERR_USER_CANCEL.
        shared.errCode = -2;
        share.onResp(shared);
        WXPayEntryActivity payEntry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        payEntry.onResp(paid);
        assertTrue(payEntry.isFinishing());

        // Only the last three scripts are compared, so scripts recorded earlier do not matter.
        // Their order matches the order of the onResp calls.
        List<String> js = Js.scripts();
        assertEquals(List.of("window.WXMain.onLoginResp(0,\"061Abc\")", "window.WXMain.onShareResp(-2)", "window.WXMain.onPayResp(0)"),
                js.subList(js.size() - 3, js.size()));
    }
}
