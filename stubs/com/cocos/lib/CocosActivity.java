// Stand-in for the Cocos engine's activity (a host, not rebuilt): there is no renderer, so it
// shows a plain solid-colour view where the game would draw.
package com.cocos.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class CocosActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View surface = new View(this);
        surface.setBackgroundColor(Color.rgb(32, 96, 160));
        setContentView(surface);
    }
}
