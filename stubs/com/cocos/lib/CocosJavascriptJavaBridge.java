// Stand-in for the Cocos engine's JS bridge (a host, not rebuilt): there is no JS engine, so each
// script is written to the log under the tag CocosJavascriptJavaBridge, showing what reached JS.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("CocosJavascriptJavaBridge", script);
    }
}
