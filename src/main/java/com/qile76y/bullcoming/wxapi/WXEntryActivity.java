/*
 * Receives WeChat's callbacks. onCreate and onNewIntent each pass the intent to a WeChat API built
 * for the stored game activity. The API calls onResp, which turns the answer into a JS call and
 * closes this activity. a must be called before WeChat can start this activity, because the API is
 * created from the static app field.
 */
package com.qile76y.bullcoming.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cocos.game.wechat.WechatConstants;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat starts this with its answer to a login or share request. The answer reaches JS as
 * window.WXMain.onLoginResp(errCode, code) or window.WXMain.onShareResp(errCode).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static Activity app;
    private IWXAPI api;

    /**
     * WXMain.init hands on the game's activity, which the WeChat API is made with.
     */
    public static void a(Activity activity) {
        app = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(app, WechatConstants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the held intent keeps getIntent in step with the answer now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // The login code is JSON-quoted into a JS string literal, while errCode goes in as a
            // bare number.
            calljs("onLoginResp(" + resp.errCode + "," + JSONObject.quote(((SendAuth.Resp) resp).code) + ")");
        } else {
            calljs("onShareResp(" + resp.errCode + ")");
        }
    }

    /**
     * Reports the call to window.WXMain on the game thread, then finishes.
     */
    void calljs(final String call) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.WXMain." + call);
            }
        });
        // finish runs right away, before the posted JS call, so this activity never stays on
        // screen.
        finish();
    }
}
