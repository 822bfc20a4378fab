/*
 * Wraps a device security SDK so game JavaScript can get a device session token. init stores the
 * Context and starts SDK initialisation, and start must come after it because start returns at
 * once while the Context is null. start re-runs initialisation when initFlag is false and fetches
 * the session only once that succeeds. getSession reads the token cached in the default
 * SharedPreferences first and asks the SDK only when none is stored. Every result goes back to
 * JavaScript through calljs as window.aliSecurity.aliDeviceListener(code, session).
 */
package com.cocos.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

public class AliSecurity {
    private static final String appKey = "YOUR_ALI_SECURITY_APP_KEY";
    private static final String InitKey = "CAR_INITFLAG";
    private static final String SessionKey = "CAR_SESSION";
    /**
     * Written only by the onInitFinish callbacks and read by checkInit, so it stays false until
     * the SDK reports success.
     */
    static boolean initFlag=false;
    static String session;
    /**
     * Set only by init; saveItem and getSession use it to reach the default SharedPreferences.
     */
    static Context context;
    static void saveItem(String key,String item){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, item);
        // commit writes synchronously, which is acceptable here because saveItem is called from
        // the background thread in getSession.
        editor.commit();
        Log.d("aliSecurity", "saveItem: "+key);
    }

    public static boolean checkInit() {
        if(initFlag){
            Log.d("aliSecurity", "initSdk:"+"true ");
            return true;
        }else{
            Log.d("aliSecurity", "initSdk:"+"false ");
            return false;
        }
    }

    public static void init(Context c){
        context=c;
		SecurityDevice.getInstance().init(context,appKey, new SecurityInitListener() {
			@Override
			public void onInitFinish(int code) {
				// Only code 10000 takes the success branch; any other code is forwarded to
				// JavaScript with an empty session string.
				if (10000 != code) {
					Log.e("aliSecurity","初始化失败，继续调用getSession获取的结果是无效的.");
					initFlag=false;
					calljs("aliDeviceListener",String.valueOf(code),"");
				} else {
					Log.i("aliSecurity","初始化成功.");

					// Unlike start, init does not fetch a session after success; the caller has to
					// call start or getSession later.
					initFlag=true;
				}
			}
		});
    }
    public static void start(){
		if (context==null){
			return;
		}
        // The session is fetched inside the callback only when this new initialisation returns
        // 10000, so the SDK is never queried before it reports readiness.
        if(!checkInit()){
            SecurityDevice.getInstance().init(context,appKey, new SecurityInitListener() {
                @Override
                public void onInitFinish(int code) {
                    if (10000 != code) {
                        Log.e("aliSecurity","初始化失败，继续调用getSession获取的结果是无效的.");
                        initFlag=false;
                        calljs("aliDeviceListener",String.valueOf(code),"");
                    } else {
                        Log.i("aliSecurity","初始化成功.");

                        initFlag=true;
                       getSession();
                    }
                }
            });
        }else{
			getSession();
		}
    }
    static void calljs(final String method, final String... Arg) {
        final int     argLen = Arg.length;
        CocosHelper.runOnGameThread(new Runnable(){
            @Override
            public void run() {
                // Example: calljs("aliDeviceListener", "10000", "abc") builds
                // window.aliSecurity.aliDeviceListener("10000","abc"), and with no arguments it
                // builds window.aliSecurity.aliDeviceListener().
                String alifunction = "";
                if (argLen == 0) {
                    alifunction = "window.aliSecurity" + "." + method + "()";
                } else {
                    String argString = "";
                    for(int i = 0; i < argLen; ++i) {
                        argString = argString + "\"" + Arg[i] + "\",";
                    }
                    // Drops the trailing comma left by the loop, which is safe only because argLen
                    // is at least one in this branch.
                    argString = argString.substring(0, argString.length() - 1);
                    alifunction = "window.aliSecurity" + "." + method + "(" + argString + ")";
                }
                CocosJavascriptJavaBridge.evalString(alifunction);
            }
        });
    }

    public static void getSession(){
        // Once a token has been saved it is reused on every later call and the SDK is not asked
        // again.
        session = PreferenceManager.getDefaultSharedPreferences(context).getString(SessionKey, null);
        if(session == null) {
            new Thread(){
                public void run() {
                    // The SDK call runs on a new thread, and calljs posts the result back to the
                    // game thread.
                    SecuritySession session = SecurityDevice.getInstance().getSession();
                    if (session != null && 10000 == session.code) {
                        // The local variable shadows the static field, so the qualified name is
                        // needed to update the in-memory copy while persisting it.
                        saveItem(SessionKey,AliSecurity.session = session.session);
                        calljs("aliDeviceListener",String.valueOf(session.code),session.session);
                    } else {
                        // A null result is reported with an empty code string so the JavaScript
                        // side can tell it from an SDK error code.
                        calljs("aliDeviceListener",session == null ? "" : String.valueOf(session.code),"");
                    }
                }
            }.start();
        }else{
            Log.d("aliSecurity", "getSession: "+true);
            // The cached path reports code 10000 so JavaScript handles it like a fresh success.
            calljs("aliDeviceListener",String.valueOf(10000),session);
        }
    }
}
