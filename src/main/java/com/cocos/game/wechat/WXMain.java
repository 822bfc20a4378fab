/*
 * Wraps the WeChat open SDK for the game. init stores the app and partner IDs, creates the shared
 * IWXAPI and registers the app. Every later call sends through that instance, so init must run
 * first. The sharing methods wrap text, a web page or a composited image in a WXMediaMessage, with
 * a timestamped transaction id and a scene chosen by the caller. The other methods open the WeChat
 * app, request login authorization and start a payment.
 */
package com.cocos.game.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cocos.game.AppActivity;
import com.cocos.game.utilities.SysTools;
import com.cocos.game.utilities.img.ImageComposite;
import com.cocos.game.utilities.img.ImageCompositeRules;
import com.qile76y.bullcoming.wxapi.WXEntryActivity;
import com.qile76y.bullcoming.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WXMain {
    private final static String TAG = "WXMain";

    private static Activity app;
	private static IWXAPI wxapi;

	/**
	 * Encodes the bitmap as PNG bytes. With needRecycle set, the bitmap is released after
	 * encoding, so the caller must not use it afterwards.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	private static String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, so "img" becomes "img" followed by
		// the millis. A null type gives just the millis.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public static void init(String appID, String partnerID){
        app = AppActivity.getContext();

	    WechatConstants.APP_ID = appID;
        WechatConstants.PARTNER_ID = partnerID;

        wxapi = WXAPIFactory.createWXAPI(app, WechatConstants.APP_ID, true);
        wxapi.registerApp(WechatConstants.APP_ID);

        // Re-registers the app each time the WeChat refresh action is broadcast, using the same
        // APP_ID stored above.
        final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                wxapi.registerApp(WechatConstants.APP_ID);
            }
        };

        app.registerReceiver(broadcastReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        WXEntryActivity.a(app);
        WXPayEntryActivity.a(app);
    }

    public static void openWXApp() {
	    Log.d(TAG, "openWXApp: ");
        wxapi.openWXApp();
    }

	public static void sendImg(int scene, final String url, final String title, final String desc) {
		// The rules stored under url are deleted right after the image is built and before the
		// null check, so a failed download also discards them.
		Bitmap bmp = ImageComposite.generateBitmap(url);
		Log.d("sendImg", "sendImg: 0");
		ImageCompositeRules.delRule(url);
		Log.d("sendImg", "sendImg: 1");
		if(bmp == null){
			SysTools.showToast("分享图片加载异常");
			return;
		}

		Log.d("sendImg", "sendImg: 2");
		WXImageObject imgObj = new WXImageObject(bmp);
		Log.d("sendImg", "sendImg: 3");
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.title = title;
		msg.description = desc;
		msg.mediaTagName = "img";
		Log.d("sendImg", "sendImg: 4");
		// The 150×150 thumbnail is copied from bmp before bmp is recycled. The thumbnail itself is
		// recycled inside bmpToByteArray.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		bmp.recycle();
		msg.thumbData = bmpToByteArray(thumbBmp, true);  // 设置缩略图

		Log.d("sendImg", "sendImg: 5");
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = scene;
		wxapi.sendReq(req);
		Log.d("sendImg", "sendImg: 6");
	}

	/**
	 * The url argument becomes the message text itself; no link object is built.
	 */
	public static void sendText(int scene, final String url, final String title, final String desc) {
		WXTextObject text = new WXTextObject();
		text.text = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = text;
		msg.title = title;
		msg.description = desc;
		msg.mediaTagName = "text";

		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = scene;
		wxapi.sendReq(req);
		Log.d("sendText", "sendText: finish");
	}

	public static void sendWebPage(int scene, final String url, final String icon, final String title, final String desc) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;
		msg.title = title;
		msg.description = desc;
		msg.mediaTagName = "webpage";

		// With an empty icon the page is sent without a thumbnail. A failed or non-image download
		// shows a toast and still sends the page without one.
		if (icon.length() > 0) {
			try {
				InputStream in = new URL(icon).openStream();
				Bitmap bmp=  BitmapFactory.decodeStream(in);
				in.close();
				if (bmp == null) {
					throw new IOException("not an image: " + icon);
				}
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				bmp.recycle();
				msg.thumbData = bmpToByteArray(thumbBmp, true);
			} catch (IOException e) {
				e.printStackTrace();
				SysTools.showToast("图标加载异常");
			}
		}

		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		wxapi.sendReq(req);
	}

    public static void sendWechatAuthReq() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "MAYTHEFORCEBEWITHU";

        wxapi.sendReq(req);
        Log.d("js waper", "sendWechatAuthReq: " );
    }

	public static void sendWechatPayReq(String prepay_id, String time_stamp, String nonce_str, String sign, String partner_id){

	    // An empty partner_id falls back to the ID stored by init.
	    if(partner_id.equals("")){
	        partner_id = WechatConstants.PARTNER_ID;
        }

		PayReq req = new PayReq();
		req.appId = WechatConstants.APP_ID;
		req.partnerId = partner_id;
		req.prepayId = prepay_id;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonce_str;
		req.timeStamp = time_stamp;
		req.sign = sign;

        Log.d(TAG, "==================== Wechat order info start ====================");
        Log.d(TAG, WechatConstants.APP_ID);
        Log.d(TAG, partner_id);
        Log.d(TAG, prepay_id);
        Log.d(TAG, time_stamp);
        Log.d(TAG, nonce_str);
        Log.d(TAG, sign);
        Log.d(TAG, "==================== Wechat order info end ====================");

		wxapi.sendReq(req);
	}
}
