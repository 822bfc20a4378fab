/*
 * Writes ad-module messages to the Android debug log under the tag anythink.
 */
package com.cocos.game.anythink.utils;

import android.util.Log;

public class MsgTools {
    public static void pirntMsg(String msg) {
        Log.d("anythink", msg);
    }
}
