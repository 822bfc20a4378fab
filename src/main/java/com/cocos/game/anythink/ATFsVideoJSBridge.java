/*
 * Static bridge that routes JavaScript calls about full-screen video ads to one
 * FullScreenVideoHelper per placement ID. Each helper is created on first use and reused for that
 * ID. load attaches the listener JSON most recently given to setAdListener, so setAdListener has
 * to be called before load to take effect. The other methods delegate directly to the helper.
 */
package com.cocos.game.anythink;

import com.cocos.game.anythink.interstitial.FullScreenVideoHelper;
import com.cocos.game.anythink.utils.MsgTools;

import java.util.HashMap;

public class ATFsVideoJSBridge {
    private static final HashMap<String, FullScreenVideoHelper> sHelperMap = new HashMap<>();

    /**
     * Always returns a non-null helper because it creates and stores one for an unknown ID. Even
     * isAdReady or checkAdStatus on a new ID adds an entry, so the null checks below always pass.
     */
    private static FullScreenVideoHelper getHelper(String placementId){
        FullScreenVideoHelper helper;
        if (!sHelperMap.containsKey(placementId)){
            helper = new FullScreenVideoHelper();
            sHelperMap.put(placementId, helper);
        }else {
            helper = sHelperMap.get(placementId);
        }
        return helper;
    }


    public static void load(String placementId, String extra){
        FullScreenVideoHelper helper = getHelper(placementId);
        if (helper != null){
            // Passes null if setAdListener has not been called yet, and a later setAdListener does
            // not reach a helper that is already loaded until load runs again.
            helper.setAdListener(listenerJson);
            helper.loadInterstitial(placementId, extra);
        }
    }

    public static boolean isAdReady(String placementId){
        FullScreenVideoHelper helper = getHelper(placementId);
        if (helper != null){
            return helper.isAdReady();
        }
        return false;
    }

    public static void show(String placementId){
        // Uses an empty extra string when the caller gives none.
        show(placementId, "");
    }

    public static void show(String placementId, String extra){
        FullScreenVideoHelper helper = getHelper(placementId);
        if (helper != null){
            helper.showInterstitial(extra);
        }
    }

    public static String checkAdStatus(String placementId){
        FullScreenVideoHelper helper = getHelper(placementId);
        if (helper!=null){
            return helper.checkAdStatus();
        }
        return "";
    }


    //listener
    private static String listenerJson;
    public static void setAdListener(String json){
        MsgTools.pirntMsg("interstitial setAdListener >>> " + json);
        // Only stores the JSON; it reaches a helper on the next load for that placement.
        listenerJson = json;
    }

}
