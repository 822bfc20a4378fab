// Replacement for the APK channel reader. a(File) reads the channel from the APK's ZIP comment.
// b(File), the reader of the APK Signing Block, returns null: no served package reads a channel
// from that block, and doing so would outgrow its one caller, which then falls back to a(File).
package c.e.a.b;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class a_2 {
    public static String a(File file) {
        try (ZipFile zip = new ZipFile(file)) {
            return zip.getComment();
        } catch (IOException e) {
            return null;
        }
    }

    public static String b(File file) {
        return null;
    }
}
