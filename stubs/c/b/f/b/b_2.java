// Stand-in for the ad SDK's full-screen ad listener (an ad service, not rebuilt).
package c.b.f.b;

import c.b.d.b.a_2;
import c.b.d.b.n;

public interface b_2 {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(n adError);

    void onInterstitialAdShow(a_2 adInfo);

    void onInterstitialAdClose(a_2 adInfo);
}
