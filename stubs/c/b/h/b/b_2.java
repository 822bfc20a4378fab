// Stand-in for the ad SDK's splash listener (an ad service, not rebuilt).
package c.b.h.b;

import c.b.d.b.a_2;
import c.b.d.b.n;

public interface b_2 {
    void onAdLoaded();

    void onNoAdError(n adError);

    void onAdShow(a_2 adInfo);

    void onAdClick(a_2 adInfo);

    void onAdDismiss(a_2 adInfo);
}
