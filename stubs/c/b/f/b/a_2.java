// Stand-in for the ad SDK's full-screen ad (an ad service, not rebuilt): b() loads, or fails for
// an empty placement id; nothing is rendered, so d() posts shown, then closed. Listener calls are
// posted to the main looper, as an SDK answers later.
package c.b.f.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import c.b.d.b.n;

public class a_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final b_2 listener;
    private boolean ready;

    public a_2(Context context, String placementId, b_2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public boolean a() {
        return ready;
    }

    public void b() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onInterstitialAdLoadFail(new n("no fill: empty placement id"));
                } else {
                    ready = true;
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    public void d(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final c.b.d.b.a_2 info = new c.b.d.b.a_2(placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdShow(info);
                listener.onInterstitialAdClose(info);
            }
        });
    }
}
