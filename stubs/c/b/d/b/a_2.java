// Stand-in for the ad SDK's ad info (an ad service, not rebuilt): it names the placement.
package c.b.d.b;

public class a_2 {
    private final String placementId;

    public a_2(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "placementId=" + placementId;
    }
}
