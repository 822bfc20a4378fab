/*
 * Runs the image jobs with native graphics. The jobs are QR codes written to files, pictures
 * composed from rules set through ImageCompositeRules, and pictures copied to the gallery. png
 * writes a solid-colour PNG into the app files, and readQr decodes a QR code from one rectangle of
 * a bitmap, so each test can check what was drawn where. Rules are keyed by the picture path with
 * a file: prefix, and saving with them consumes them.
 */
package com.cocos.game.utilities.img;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.cocos.game.AppActivity;
import com.cocos.game.utilities.SysTools;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR, composition and gallery jobs as the game's JS runs them, drawn for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageJobsTest {
    /**
     * Opaque mid grey, used as the background so that anything drawn on it shows up.
     */
    private static final int GREY = 0xFF808080;
    private AppActivity app;

    @Before
    public void startGame() {
        app = Robolectric.setupActivity(AppActivity.class);
    }

    private File png(String name, int width, int height, int colour) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Copies the rectangle into a pixel array and decodes it with ZXing. The call throws if no QR
     * code is found, which fails the test.
     */
    private static String readQr(Bitmap bitmap, int x, int y, int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, x, y, width, height);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    @Test
    public void qrCodeFileIsABlackAndWhitePngThatReadsBack() throws Exception {
        String path = new File(app.getFilesDir(), "qr.png").getPath();
        // The arguments are text, width 240, height 200, margin 2 and output path. The file keeps
        // the requested size even though it is not square.
        assertTrue(SysTools.createQRImageToFile("https://example.com/invite?id=7", 240, 200, 2, path));
        Bitmap qr = BitmapFactory.decodeFile(path);
        assertEquals(240, qr.getWidth());
        assertEquals(200, qr.getHeight());
        // Every third pixel along the middle row is pure black or white, so no grey or
        // anti-aliased edges are drawn.
        for (int x = 0; x < 240; x += 3) {
            int pixel = qr.getPixel(x, 100);
            assertTrue(Integer.toHexString(pixel), pixel == Color.BLACK || pixel == Color.WHITE);
        }
        assertEquals("https://example.com/invite?id=7", readQr(qr, 0, 0, 240, 200));

        // A path in a folder that does not exist makes the job return false instead of throwing.
        assertFalse(SysTools.createQRImageToFile("x", 100, 100, 1, new File(app.getFilesDir(), "no/such/dir.png").getPath()));
    }

    @Test
    public void combinedImageDrawsQrImageAndTextWhereTheRulesSay() throws Exception {
        String picture = "file:" + png("base.png", 400, 400, GREY).getPath();
        String red = "file:" + png("red.png", 40, 20, Color.RED).getPath();
        // Each addRuleStart begins a component on the picture. The setters that follow apply to
        // that component until the next start or addRuleEnd.
        ImageCompositeRules.addRuleStart(picture, ImageCompositeRules.QR, "room 42");
        ImageCompositeRules.setPostion(10, 10);
        ImageCompositeRules.setContentSize(150, 150);
        ImageCompositeRules.setMargin(1);
        ImageCompositeRules.addRuleStart(picture, ImageCompositeRules.IMG, red);
        ImageCompositeRules.setPostion(150, 150);
        ImageCompositeRules.setContentSize(80, 80);
        // Scale 2 doubles both the position and the size, so the red image is drawn from 300 to
        // 460. The saved picture therefore grows from 400 to 460 pixels square.
        ImageCompositeRules.setScale(2);
        ImageCompositeRules.addRuleStart(picture, ImageCompositeRules.TEXT, "WIN");
        ImageCompositeRules.setPostion(20, 320);
        ImageCompositeRules.setFontSize(40);
        ImageCompositeRules.setFontColor(Color.BLUE);
        ImageCompositeRules.addRuleEnd();
        // Setters after addRuleEnd have no effect: the text keeps its position and its blue
        // colour, as the pixel checks below show.
        ImageCompositeRules.setPostion(0, 0);
        ImageCompositeRules.setFontColor(Color.GREEN);

        String out = new File(app.getFilesDir(), "combined.png").getPath();
        assertTrue(SysTools.saveCombieImg(picture, out));
        assertNull(ImageCompositeRules.getComponents(picture));

        Bitmap combined = BitmapFactory.decodeFile(out);
        assertEquals(460, combined.getWidth());
        assertEquals(460, combined.getHeight());
        assertEquals("room 42", readQr(combined, 10, 10, 150, 150));
        // Grey at (190,190) shows that the red image is not at its unscaled place, 150 to 230.
        // Grey at (290,290) and red at (310,310) mark the scaled edge at 300.
        assertEquals(GREY, combined.getPixel(5, 5));
        assertEquals(GREY, combined.getPixel(190, 190));
        assertEquals(GREY, combined.getPixel(290, 290));
        assertEquals(Color.RED, combined.getPixel(310, 310));
        assertEquals(Color.RED, combined.getPixel(455, 455));
        int blue = 0;
        for (int x = 20; x < 120; x++) {
            for (int y = 320; y < 380; y++) {
                int pixel = combined.getPixel(x, y);
                // In the text box every pixel is background or bluish, because anti-aliasing
                // blends blue into grey. At least 51 pure blue pixels show the glyphs themselves.
                assertTrue(pixel == GREY || Color.blue(pixel) > Color.green(pixel));
                blue += pixel == Color.BLUE ? 1 : 0;
            }
        }
        assertTrue(blue > 50);
    }

    @Test
    public void emptyTextLeavesThePicture() throws IOException {
        String picture = "file:" + png("plain.png", 60, 60, GREY).getPath();
        // Empty text draws nothing, so every sampled pixel stays grey, yet saving still succeeds.
        ImageCompositeRules.addRuleStart(picture, ImageCompositeRules.TEXT, "");
        ImageCompositeRules.setFontSize(30);
        ImageCompositeRules.addRuleEnd();
        String out = new File(app.getFilesDir(), "plain-out.png").getPath();
        assertTrue(SysTools.saveCombieImg(picture, out));
        Bitmap saved = BitmapFactory.decodeFile(out);
        for (int x = 0; x < 60; x += 5) {
            for (int y = 0; y < 60; y += 5) {
                assertEquals(GREY, saved.getPixel(x, y));
            }
        }
    }

    @Test
    public void undecodablePicturesFailWithoutCrashing() throws IOException {
        File junk = new File(app.getFilesDir(), "junk.png");
        Files.write(junk.toPath(), "not a picture".getBytes());
        String picture = "file:" + png("base2.png", 60, 60, GREY).getPath();
        // An image component that cannot be decoded is skipped, and the base picture is still
        // saved.
        ImageCompositeRules.addRuleStart(picture, ImageCompositeRules.IMG, "file:" + junk.getPath());
        ImageCompositeRules.setContentSize(20, 20);
        ImageCompositeRules.addRuleEnd();
        String out = new File(app.getFilesDir(), "base2-out.png").getPath();
        assertTrue(SysTools.saveCombieImg(picture, out));
        assertEquals(GREY, BitmapFactory.decodeFile(out).getPixel(5, 5));

        ImageCompositeRules.addRuleStart("file:" + junk.getPath(), ImageCompositeRules.TEXT, "WIN");
        ImageCompositeRules.addRuleEnd();
        File junkOut = new File(app.getFilesDir(), "junk-out.png");
        // A base picture that cannot be decoded fails the job, writes no file and still drops its
        // rules.
        assertFalse(SysTools.saveCombieImg("file:" + junk.getPath(), junkOut.getPath()));
        assertFalse(junkOut.exists());
        assertNull(ImageCompositeRules.getComponents("file:" + junk.getPath()));
    }

    @Test
    public void galleryGetsThePictureOnlyWithWritePermission() throws IOException {
        String path = png("shot.png", 30, 30, Color.RED).getPath();
        // Without write permission, saveTextureToLocal returns 1 and shows a toast.
        assertFalse(SysTools.verifyStoragePermissions());
        assertEquals(1, SysTools.saveTextureToLocal(path));
        assertEquals("权限不足，无法保存", ShadowToast.getTextOfLatestToast());

        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(SysTools.verifyStoragePermissions());
        // With permission it returns 0, inserts a row named after the file into MediaStore images,
        // and broadcasts a media scan of the file's URI.
        assertEquals(0, SysTools.saveTextureToLocal(path));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("shot.png", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        List<Intent> broadcasts = shadowOf(app.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(path)), scan.getData());

        File junk = new File(app.getFilesDir(), "junk.png");
        Files.write(junk.toPath(), "not a picture".getBytes());
        // A file that is not a picture returns 2 and is left unchanged.
        assertEquals(2, SysTools.saveTextureToLocal(junk.getPath()));
        assertEquals("not a picture", new String(Files.readAllBytes(junk.toPath())));
    }
}
