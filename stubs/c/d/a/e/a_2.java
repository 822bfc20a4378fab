// Replacement for the QR encoder's writer, under the name the code imports: it hands on to zxing
// core's QRCodeWriter, with the formats, hints and levels of the same names.
package c.d.a.e;

import c.d.a.b_2;
import c.d.a.c_2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    public c.d.a.d.b_2 a(String content, c.d.a.a_2 format, int width, int height, Map<b_2, ?> hints) throws c_2 {
        Map<EncodeHintType, Object> zxingHints = new HashMap<EncodeHintType, Object>();
        // A null hints map throws NullPointerException here, unlike zxing's QRCodeWriter, which
        // treats null as no hints.
        for (Map.Entry<b_2, ?> hint : hints.entrySet()) {
            Object value = hint.getValue();
            if (value instanceof c.d.a.e.b.a_2) {
                value = ErrorCorrectionLevel.valueOf(((c.d.a.e.b.a_2) value).name());
            }
            zxingHints.put(EncodeHintType.valueOf(hint.getKey().name()), value);
        }
        try {
            return new c.d.a.d.b_2(new QRCodeWriter().encode(content, BarcodeFormat.valueOf(format.name()), width, height, zxingHints));
        } catch (WriterException e) {
            throw new c_2(e);
        }
    }
}
