// Stand-in for the Cocos engine's helper (a host, not rebuilt): there is no GL thread, so work
// for the game thread is posted to the main looper.
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
