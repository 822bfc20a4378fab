// Stand-in for the ad SDK's splash ad (an ad service, not rebuilt): b() loads, or fails for an
// empty placement id; d() shows a plain "AD" placeholder in the container; a click on it is the
// ad click. Listener calls are posted to the main looper, as an SDK answers later.
package c.b.h.b;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.b.d.b.n;

public class a_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private b_2 listener;
    private boolean loaded;
    private View adView;

    public a_2(Context context, String placementId, Object localExtra, b_2 listener, int fetchTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onNoAdError(new n("no fill: empty placement id"));
                } else {
                    loaded = true;
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void d(Activity activity, ViewGroup container) {
        final c.b.d.b.a_2 info = new c.b.d.b.a_2(placementId);
        TextView view = new TextView(activity);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setTextSize(48);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(200, 60, 40));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClick(info);
                        }
                    }
                });
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView = view;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(info);
                }
            }
        });
    }

    public void c() {
        listener = null;
        loaded = false;
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
