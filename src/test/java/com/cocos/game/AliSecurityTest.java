/*
 * Checks that AliSecurity.start reports a session id to JS through
 * window.aliSecurity.aliDeviceListener. When no session is stored, start creates one and stores it
 * in the default preferences. start does nothing before init.
 */
package com.cocos.game;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AliSecurityTest {
    /**
     * Polls up to 500 times at 10 ms, five seconds in all, because the report may arrive later.
     * Only the last script counts.
     */
    private static List<String> waitForListener() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            List<String> js = Js.scripts();
            if (!js.isEmpty() && js.get(js.size() - 1).startsWith("window.aliSecurity.aliDeviceListener(")) {
                return js;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no aliDeviceListener call reached JS");
    }

    @Test
    public void startReportsTheSessionThenTheStoredOne() throws InterruptedException {
        AppActivity app = Robolectric.setupActivity(AppActivity.class);
        AliSecurity.start();
        String call = waitForListener().get(Js.scripts().size() - 1);
        String session = PreferenceManager.getDefaultSharedPreferences(app).getString("CAR_SESSION", null);
        // A new session is a 36-character dashed hex id, the shape of a random UUID string.
        assertTrue(session, session.matches("[-0-9a-f]{36}"));
        assertEquals("window.aliSecurity.aliDeviceListener(\"10000\",\"" + session + "\")", call);

        // commit writes synchronously, so the second start already reads the stored value and
        // reports it without waiting.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("CAR_SESSION", "stored-session").commit();
        AliSecurity.start();
        List<String> js = Js.scripts();
        assertEquals("window.aliSecurity.aliDeviceListener(\"10000\",\"stored-session\")", js.get(js.size() - 1));
    }

    @Test
    public void startBeforeInitDoesNothing() {
        AliSecurity.context = null;
        AliSecurity.start();
        assertTrue(Js.scripts().isEmpty());
    }
}
