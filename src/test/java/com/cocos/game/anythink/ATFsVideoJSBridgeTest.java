/*
 * Checks the JS-facing full-screen video bridge. It covers which listener functions are called
 * with which arguments, how isAdReady and checkAdStatus answer per placement, and that events with
 * no function name call nothing.
 */
package com.cocos.game.anythink;

import com.cocos.game.AppActivity;
import com.cocos.game.Js;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ATFsVideoJSBridgeTest {
    @Before
    public void startGame() {
        Robolectric.setupActivity(AppActivity.class);
        // Running and then clearing the scripts left by the game start, such as the device-id
        // report, makes every later script list begin with this test's own calls.
        Js.scripts();
        ShadowLog.clear();
    }

    @Test
    public void loadThenShowCallsTheNamedJsFunctions() {
        ATFsVideoJSBridge.setAdListener("{\"onInterstitialAdLoaded\":\"ad.loaded\",\"onInterstitialAdLoadFail\":\"ad.failed\","
                + "\"onInterstitialAdShow\":\"ad.shown\",\"onInterstitialAdClose\":\"ad.closed\"}");
        ATFsVideoJSBridge.load("b62b41c1f4d13c", "{\"scenario\":\"revive\"}");
        // Right after load the status is still loading, because the load callback is only
        // delivered when Js.scripts idles the looper.
        assertEquals("{\"isLoading\":true,\"isReady\":false}", ATFsVideoJSBridge.checkAdStatus("b62b41c1f4d13c"));
        assertEquals(List.of("ad.loaded(\"b62b41c1f4d13c\")"), Js.scripts());
        assertTrue(ATFsVideoJSBridge.isAdReady("b62b41c1f4d13c"));
        assertFalse(ATFsVideoJSBridge.isAdReady("other-placement"));
        assertEquals("{\"isLoading\":false,\"isReady\":true}", ATFsVideoJSBridge.checkAdStatus("b62b41c1f4d13c"));

        ATFsVideoJSBridge.show("b62b41c1f4d13c");
        List<String> js = Js.scripts();
        // Index 0 is the earlier load call. show then yields the shown and closed calls, each with
        // the ad info text as its second argument.
        assertEquals(List.of("ad.shown(\"b62b41c1f4d13c\",\"placementId=b62b41c1f4d13c\")",
                "ad.closed(\"b62b41c1f4d13c\",\"placementId=b62b41c1f4d13c\")"), js.subList(1, 3));
    }

    @Test
    public void emptyPlacementFailsUnnamedEventsCallNothingAndNewListenerWaitsForTheNextLoad() {
        ATFsVideoJSBridge.setAdListener("{\"onInterstitialAdLoadFail\":\"ad.failed\"}");
        ATFsVideoJSBridge.load("", "");
        assertEquals(List.of("ad.failed(\"\",\"no fill: empty placement id\")"), Js.scripts());
        assertFalse(ATFsVideoJSBridge.isAdReady(""));

        ATFsVideoJSBridge.load("b62b41c1f4d14d", "");
        // This listener is set after the second load was requested, yet no ad.again call appears.
        // Only the following load of the same placement reports to it.
        ATFsVideoJSBridge.setAdListener("{\"onInterstitialAdLoaded\":\"ad.again\"}");
        assertEquals(1, Js.scripts().size());
        assertTrue(ATFsVideoJSBridge.isAdReady("b62b41c1f4d14d"));
        ATFsVideoJSBridge.load("b62b41c1f4d14d", "");
        assertEquals("ad.again(\"b62b41c1f4d14d\")", Js.scripts().get(1));
    }
}
