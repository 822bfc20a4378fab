/*
 * Drives the splash screen through its three exits to the game: the skip button, the end of the
 * countdown, and a load with no ad. It then checks the game activity that follows. launch starts
 * the splash as the launcher would and idles the looper so the ad has been shown. The first test
 * also starts AppActivity from the intent the splash sent and reads the device ids it passes to
 * JS.
 */
package com.cocos.game;

import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import c.b.d.b.n;

import com.cocos.game.utilities.SysTools;
import com.qile76y.bullcoming.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashAdShowActivityTest {
    private ActivityController<SplashAdShowActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.qile76y.bullcoming", SplashAdShowActivity.class.getName());
        // setup runs create, start and resume. The idle after it runs anything the splash posted
        // to the main looper.
        ActivityController<SplashAdShowActivity> controller = Robolectric.buildActivity(SplashAdShowActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startShowsAdThenSkipOpensGameOnceAndGameSetsUp() throws JSONException {
        SplashAdShowActivity splash = launch().get();
        FrameLayout container = splash.findViewById(R.id.splash_ad_container);
        assertEquals("AD", ((TextView) container.getChildAt(0)).getText().toString());
        TextView skip = splash.findViewById(R.id.splash_ad_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("5 | 跳过", skip.getText().toString());

        skip.performClick();
        // Dismissing the ad after the skip click must not start a second game activity, which the
        // null next start below checks.
        splash.onAdDismiss(new c.b.d.b.a_2("b608abab07d7af"));
        ShadowActivity shadow = shadowOf(splash);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // The intent the splash sent is reused, so the game starts just as it would on the device.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        assertSame(game, AppActivity.getContext());
        assertEquals("1.0.0", SysTools.getProgramVersion());
        List<String> js = Js.scripts();
        String call = js.get(js.size() - 1);
        assertTrue(call, call.startsWith("window.OnIdsAvalid({") && call.endsWith("})"));
        // The argument between the parentheses is parsed as JSON. support is the text true, OAID
        // has the 36-character UUID shape, and the three ids differ.
        JSONObject ids = new JSONObject(call.substring("window.OnIdsAvalid(".length(), call.length() - 1));
        assertEquals("true", ids.getString("support"));
        assertTrue(ids.getString("OAID").matches("[-0-9a-f]{36}"));
        assertNotEquals(ids.getString("OAID"), ids.getString("VAID"));
        assertNotEquals(ids.getString("VAID"), ids.getString("AAID"));
    }

    @Test
    public void adFillsWidthAnd85PercentAndCountdownEndOpensGame() {
        SplashAdShowActivity splash = launch().get();
        FrameLayout container = splash.findViewById(R.id.splash_ad_container);
        DisplayMetrics metrics = splash.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, container.getLayoutParams().width);
        // The ad area takes the full screen width and 85 percent of its height, cut to an int. On
        // a 1920-pixel-tall screen that is 1632.
        assertEquals((int) (metrics.heightPixels * 0.85), container.getLayoutParams().height);

        assertNull(shadowOf(splash).getNextStartedActivity());
        // Before five seconds pass, no activity has started. Advancing the clock five seconds ends
        // the countdown and opens the game.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAdOpensGameAtOnceAndDestroyReleasesTheAd() {
        // Only create is run, so the no-ad error reaches the splash before it is shown, and the
        // game starts at once.
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).create().get();
        splash.onNoAdError(new n("no fill"));
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ActivityController<SplashAdShowActivity> shown = launch();
        FrameLayout container = shown.get().findViewById(R.id.splash_ad_container);
        assertEquals(1, container.getChildCount());
        // Destroying the splash empties the ad container, which held one child while shown.
        shown.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
    }
}
