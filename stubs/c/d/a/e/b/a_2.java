// Replacement for the QR encoder's error-correction level, under the name the code imports:
// zxing core's ErrorCorrectionLevel of the same name does the work.
package c.d.a.e.b;

public enum a_2 {
    M
}
