// Replacement for the QR encoder's barcode format, under the name the code imports: zxing core's
// BarcodeFormat of the same name does the work.
package c.d.a;

public enum a_2 {
    QR_CODE
}
