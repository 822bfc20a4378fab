/*
 * Starts the game and keeps the running instance in a static field, for helpers that have no
 * context of their own. onCreate sets that field before it starts SysTools, AliSecurity and the
 * device-id lookup. The lookup gets this activity as its AppIdsUpdater and later calls
 * OnIdsAvalid.
 */
package com.cocos.game;

import android.os.Bundle;

import com.cocos.game.utilities.SysTools;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

/**
 * The game's activity. getContext() gives the running instance to the static helpers, and the
 * device ids reach JS as window.OnIdsAvalid({support, OAID, VAID, AAID}).
 */
public class AppActivity extends CocosActivity implements OAIDHelper.AppIdsUpdater {
    private static AppActivity app;

    public static AppActivity getContext() {
        return app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        SysTools.init(this);
        AliSecurity.init(this);
        new OAIDHelper(this).getDeviceIds(this);
    }

    @Override
    public void OnIdsAvalid(final String ids) {
        // evalString runs on the game thread. ids is inserted as written, so it must already be a
        // JS object literal.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.OnIdsAvalid(" + ids + ")");
            }
        });
    }
}
