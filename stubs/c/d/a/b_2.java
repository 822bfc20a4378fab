// Replacement for the QR encoder's hint type, under the name the code imports: zxing core's
// EncodeHintType of the same name does the work.
package c.d.a;

public enum b_2 {
    CHARACTER_SET,
    ERROR_CORRECTION,
    MARGIN
}
