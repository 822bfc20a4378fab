/*
 * Collects every script sent through CocosJavascriptJavaBridge so far, read from the messages
 * logged under that tag.
 */
package com.cocos.game;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What reached JS: runs the game thread's posted work, then reads the engine stand-in's log. */
public class Js {
    public static List<String> scripts() {
        // Idling first runs work posted with runOnGameThread, so its scripts are logged before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CocosJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }
}
