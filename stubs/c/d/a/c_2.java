// Replacement for the QR encoder's checked exception, under the name the code imports.
package c.d.a;

public class c_2 extends Exception {
    public c_2(Throwable cause) {
        super(cause);
    }
}
