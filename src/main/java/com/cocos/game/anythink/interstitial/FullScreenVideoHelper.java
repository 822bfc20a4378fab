/*
 * Wraps one full-screen ad object for the JS side. setAdListener picks which JS functions hear
 * each event. loadInterstitial creates the ad on first use and starts a load, and the ad then
 * calls back into the four listener methods. isLoading is true from a load request until that load
 * succeeds or fails, and checkAdStatus reports it together with readiness as a JSON string. callJs
 * turns every event into a JS call posted to the game thread.
 */
package com.cocos.game.anythink.interstitial;

import c.b.d.b.n;
import c.b.f.b.a_2;
import c.b.f.b.b_2;

import com.cocos.game.AppActivity;
import com.cocos.game.anythink.utils.MsgTools;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The full-screen video ad of one placement. The listener JSON maps the ad's events to JS function
 * names under the keys onInterstitialAdLoaded, onInterstitialAdLoadFail, onInterstitialAdShow and
 * onInterstitialAdClose. Each named function is called on the game thread with the placement id,
 * then the error text (load failed) or the ad info (shown, closed). An event with no name calls
 * nothing.
 */
public class FullScreenVideoHelper implements b_2 {
    private a_2 mInterstitialAd;
    private String mPlacementId;
    private JSONObject mListener = new JSONObject();
    private boolean isLoading = false;

    public void setAdListener(String json) {
        try {
            // A null listener clears all names. Text that is not JSON also leaves an empty
            // listener, so every event then calls nothing.
            mListener = new JSONObject(json == null ? "{}" : json);
        } catch (JSONException e) {
            MsgTools.pirntMsg("interstitial listener is no JSON: " + json);
            mListener = new JSONObject();
        }
    }

    /**
     * The ad is made once, for the first placement id, and every call loads it again.
     */
    public void loadInterstitial(String placementId, String extra) {
        MsgTools.pirntMsg("interstitial load: " + placementId + ", extra: " + extra);
        // Later calls with another placement id still load the first ad, and mPlacementId keeps
        // the first id for every JS call.
        if (mInterstitialAd == null) {
            mPlacementId = placementId;
            mInterstitialAd = new a_2(AppActivity.getContext(), placementId, this);
        }
        isLoading = true;
        mInterstitialAd.b();
    }

    public boolean isAdReady() {
        return mInterstitialAd != null && mInterstitialAd.a();
    }

    public void showInterstitial(String extra) {
        MsgTools.pirntMsg("interstitial show: " + mPlacementId + ", extra: " + extra);
        // Showing before any load does nothing and sends no event.
        if (mInterstitialAd != null) {
            mInterstitialAd.d(AppActivity.getContext());
        }
    }

    public String checkAdStatus() {
        JSONObject status = new JSONObject();
        try {
            status.put("isLoading", isLoading);
            status.put("isReady", isAdReady());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status.toString();
    }

    private void callJs(String event, final String info) {
        // optString gives an empty string for a missing key, and that is the case that skips the
        // call.
        final String function = mListener.optString(event);
        if (function.isEmpty()) {
            return;
        }
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Both arguments are JSON-quoted so they become JS string literals, for example
                // ad.shown("p1","info"). With no info, only the placement id is passed.
                String args = JSONObject.quote(mPlacementId) + (info == null ? "" : "," + JSONObject.quote(info));
                CocosJavascriptJavaBridge.evalString(function + "(" + args + ")");
            }
        });
    }

    @Override
    public void onInterstitialAdLoaded() {
        isLoading = false;
        callJs("onInterstitialAdLoaded", null);
    }

    @Override
    public void onInterstitialAdLoadFail(n adError) {
        isLoading = false;
        callJs("onInterstitialAdLoadFail", adError.e());
    }

    @Override
    public void onInterstitialAdShow(c.b.d.b.a_2 adInfo) {
        callJs("onInterstitialAdShow", adInfo.toString());
    }

    @Override
    public void onInterstitialAdClose(c.b.d.b.a_2 adInfo) {
        callJs("onInterstitialAdClose", adInfo.toString());
    }
}
