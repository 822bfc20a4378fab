// Stand-in for the ad SDK's error (an ad service, not rebuilt): e() gives its text.
package c.b.d.b;

public class n {
    private final String text;

    public n(String text) {
        this.text = text;
    }

    public String e() {
        return text;
    }
}
