/*
 * Shows a splash screen in front of the game before opening AppActivity. onCreate sizes the
 * container to the full screen width and 85% of the height, then builds splashAd with this
 * activity as its listener. If splashAd.a() is true it calls d at once; otherwise it calls b, and
 * onAdLoaded calls d later. onAdShow starts a five-second countdown with a skip button. Dismissal,
 * onNoAdError, the end of the countdown and the skip click all lead to jumpToMainActivity, which
 * runs only once.
 */
package com.cocos.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import c.b.d.b.n;
import c.b.h.b.a_2;
import c.b.h.b.b_2;

import com.qile76y.bullcoming.R;

public class SplashAdShowActivity extends FragmentActivity implements b_2 {
    a_2 splashAd;
    FrameLayout container = null;
    /**
     * Several callbacks can fire for the same screen, for example dismissal, the countdown ending
     * and a skip click, so this flag lets only the first one start AppActivity.
     */
    boolean hasHandleJump = false;// 防止重复跳转

    private void skipViewSetting() {
        final TextView skip = findViewById(R.id.splash_ad_skip);

        // Ticks every 1000 ms for 5000 ms; integer division floors the label, so 4999 ms left
        // shows "4 | 跳过".
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skip.setText(millisUntilFinished / 1000 + " | 跳过");
            }

            @Override
            public void onFinish() {
                // Leaves the splash when the countdown ends, even if no dismiss callback has
                // arrived.
                jumpToMainActivity();
            }
        }.start();
        skip.setVisibility(View.VISIBLE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToMainActivity();
            }
        });
    }

    public void jumpToMainActivity() {
        if (!hasHandleJump) {
            Intent intent = new Intent(this, AppActivity.class);
            startActivity(intent);
            hasHandleJump = true;
            // Finishing removes the splash from the back stack, so pressing back from the game
            // does not return here.
            finish();
        }
    }

    @Override
    public void onAdClick(c.b.d.b.a_2 adEvent) {
        Log.i("SplashAdShowActivity", "onAdClick:\n" + adEvent.toString());
    }

    @Override
    public void onAdDismiss(c.b.d.b.a_2 adEvent) {
        Log.i("SplashAdShowActivity", "onAdDismiss:\n" + adEvent.toString());
        jumpToMainActivity();
    }

    @Override
    public void onAdLoaded() {
        // container is assigned in onCreate; d is called only when a container is present.
        if (container != null) {
            splashAd.d(this, container);
        }

        Log.i("SplashAdShowActivity", "onAdLoaded---------");
    }

    @Override
    public void onAdShow(c.b.d.b.a_2 adEvent) {
        Log.i("SplashAdShowActivity", "onAdShow:\n" + adEvent.toString());
        skipViewSetting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);
        container = this.findViewById(R.id.splash_ad_container);
        // Adjust the size of the container of splash AD.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        params.width = displayMetrics.widthPixels;
        // Example: on a 1920-pixel-high screen the container gets (int)(1920 * 0.85) = 1632
        // pixels, leaving the rest of the screen below it.
        int heightMax = (int) (displayMetrics.heightPixels * 0.85);
        params.height = heightMax;


        splashAd = new a_2(this, "b608abab07d7af", null, this, 3 * 1000);// 3s as timeout.
        // Check the preload status.
        if (splashAd.a()) {
            Log.i("SplashAdShowActivity", "SplashAd is ready to show.");
            splashAd.d(this, container);
        } else {
            Log.i("SplashAdShowActivity", "SplashAd isn't ready to show, start to request.");
            // When b succeeds, onAdLoaded calls d; when it fails, onNoAdError leaves for the game.
            splashAd.b();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            // Calls c on splashAd when the activity is destroyed, but only if the object was
            // created.
            splashAd.c();
        }
    }

    @Override
    public void onNoAdError(n adError) {
        Log.i("SplashAdShowActivity", "onNoAdError---------:" + adError.e());
        jumpToMainActivity();
    }
}
