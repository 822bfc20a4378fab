// Replacement for the QR encoder's bit matrix, under the name the code imports: it hands on to
// zxing core's BitMatrix.
package c.d.a.d;

import com.google.zxing.common.BitMatrix;

public class b_2 {
    private final BitMatrix matrix;

    public b_2(BitMatrix matrix) {
        this.matrix = matrix;
    }

    public boolean d(int x, int y) {
        return matrix.get(x, y);
    }
}
