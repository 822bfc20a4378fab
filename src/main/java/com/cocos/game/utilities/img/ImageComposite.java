/*
 * Builds composite bitmaps by downloading a base image and layering QR codes, downloaded pictures
 * and text on it, and also writes standalone QR PNG files. generateBitmap decodes the base and
 * fetches the ordered component list that ImageCompositeRules stores under the same URL. It then
 * passes the bitmap through compositeComponent once per component. compositeComponent chooses
 * compositeImage or compositeText by component type; each draws onto a fresh ARGB_8888 bitmap, and
 * the caller then recycles the bitmap it was given. createQRImage turns the matrix returned for
 * the content into black and white pixels, serving both the QR component and createQRImageToFile.
 */
package com.cocos.game.utilities.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import c.d.a.b_2;
import c.d.a.c_2;
import c.d.a.e.b.a_2;

import com.cocos.game.utilities.SysTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageComposite {

    // 合成组件
    private static Bitmap compositeComponent(ComponentInfo component, Bitmap bitmap) {
        // On success this returns a new bitmap and recycles the input. If the QR cannot be built,
        // the download fails or the text is empty, the input itself comes back unrecycled. Callers
        // should therefore keep only the returned reference. An unmatched type yields null.
        Bitmap ret = null;

        if(component.type.equals(ImageCompositeRules.QR)){
            Bitmap qr_bmp = createQRImage(component.content, component.width, component.height, component.margin);

            if(qr_bmp != null){
                ret = compositeImage(qr_bmp, component.px, component.py, component.scale, bitmap);
                qr_bmp.recycle();
                bitmap.recycle();
            } else {
                ret = bitmap;
            }

        } else if(component.type.equals(ImageCompositeRules.IMG)){
            try {
                // The download runs on the calling thread. Any IOException, including the
                // non-image case below, leaves the base bitmap unchanged.
                InputStream in = new URL(component.content).openStream();
                Bitmap pic_bmp=  BitmapFactory.decodeStream(in);
                in.close();
                if (pic_bmp == null) {
                    throw new IOException("not an image: " + component.content);
                }
                Matrix matrix = new Matrix();
                // The matrix stretches the picture to exactly width by height, ignoring its aspect
                // ratio: a 100×50 picture with width and height 200 gets factors 2 and 4.
                matrix.postScale(((float)component.width / pic_bmp.getWidth()), ((float)component.height / pic_bmp.getHeight()));
                Bitmap dst_pic_bmp = Bitmap.createBitmap(pic_bmp, 0, 0, pic_bmp.getWidth(), pic_bmp.getHeight(), matrix, true);

                ret = compositeImage(dst_pic_bmp, component.px, component.py, component.scale, bitmap);
                pic_bmp.recycle();
                dst_pic_bmp.recycle();
                bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
                ret = bitmap;
            }

        } else if(component.type.equals(ImageCompositeRules.TEXT)){
            // Empty text skips drawing and returns the base untouched, without allocating a copy.
            if(component.content.equals("")){
                return bitmap;
            }
            ret = compositeText(component.content, component.px, component.py, component.fontSize, component.fontColor, bitmap);
            bitmap.recycle();
        } else {
            ret = null;
        }

        return ret;
    }

    // 合成图片
    private static Bitmap compositeImage(Bitmap one, int px, int py, float scale, Bitmap two) {

        // The result is large enough for both images, the overlay and its offset scaled: a 200×200
        // overlay at (50,50) on a 220×300 base gives 250×300, and 500×500 with scale 2. The base is
        // drawn first so the overlay lies on top.
        int w1 = one.getWidth();
        int h1 = one.getHeight();
        int w2 = two.getWidth();
        int h2 = two.getHeight();

        // 创建一个位图，该位图需同时能容纳两个被合成的图片
        Bitmap retBitmap = Bitmap.createBitmap(Math.max((int) Math.ceil((w1+px) * scale), w2),
                Math.max((int) Math.ceil((h1+py) * scale), h2), Bitmap.Config.ARGB_8888);
        // 根据位图创建一个画布
        Canvas canvas = new Canvas(retBitmap);
        // 画入被合成图片
        canvas.drawBitmap(two, 0, 0, null);

        // The scale affects only the drawing calls after it, so the base stays unscaled and px, py
        // are given in the overlay's unscaled coordinates.
        canvas.scale(scale, scale);

        // 画入要合成的图片
        canvas.drawBitmap(one, px, py, null);
        // 保存画布
        canvas.save();
        canvas.restore();

        return retBitmap;
    }

    // 文字合成图片
    private static Bitmap compositeText(String one, int px, int py, float fontSize, int fontColor, Bitmap two) {

        // The output keeps the base's size, so text running past the right or bottom edge is
        // clipped.
        int w2 = two.getWidth();
        int h2 = two.getHeight();

        // 创建一个与被合成图片同样大小的位图
        Bitmap retBitmap = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
        // 根据位图创建一个画布
        Canvas canvas = new Canvas(retBitmap);
        // 画入被合成图片
        canvas.drawBitmap(two, 0, 0, null);

        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.LEFT); // 左对齐
        paint.setTextSize(fontSize);  //绘制的字体大小
        paint.setColor(fontColor);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // drawText places the baseline, so adding the full ascent-to-descent height keeps the line
        // below py. With ascent -28 and descent 7 the height is 35, and py 20 gives a baseline at
        // 55.
        float textHeight = fm.descent - fm.ascent;

        Log.d("ImageComposite", "***************************************************" + fm.leading);

        // 画入文字
        canvas.drawText(one, px, py + textHeight, paint);
        // 保存画布
        canvas.save();
        canvas.restore();

        return retBitmap;
    }


    /**
     * Returns null, after a toast, when the matrix call throws c_2. Otherwise it returns a
     * width×height bitmap built from the matrix, using the given character set, error correction
     * level and margin as hints.
     */
    private static Bitmap createQRImage(String content, int width, int height, int margin) {

        //配置参数
        Map<b_2, Object> hints = new HashMap<b_2, Object>();
        hints.put(b_2.CHARACTER_SET, "utf-8");
        //容错级别
        hints.put(b_2.ERROR_CORRECTION, a_2.M);
        //设置空白边距的宽度
        hints.put(b_2.MARGIN, margin);

        //生成图片
        //图片数据
        c.d.a.d.b_2 bitMatrix = null;
        try {
            bitMatrix = new c.d.a.e.a_2().a(content,
                    c.d.a.a_2.QR_CODE, width, height, hints);
        } catch (c_2 e) {
            e.printStackTrace();
            SysTools.showToast("二维码生成错误");
            return null;
        }
        // Pixels are stored row-major, one int each, so cell (x, y) sits at y*width + x: in a
        // 200-wide code, (3, 2) maps to 403. Cells where bitMatrix.d(x, y) is true are black; all
        // others are white.
        int[] pixels = new int[width * height];
        //逐行扫描位矩阵，生成二维码的像素
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.d(x, y)) {
                    pixels[y * width + x] = Color.BLACK;
                } else {
                    pixels[y * width + x] = Color.WHITE;
                }
            }
        }

        //生成二维码图片的格式，使用ARGB_8888
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * Returns true only when the PNG was written, flushed and closed. A null QR or an IOException
     * returns false. The QR bitmap is recycled on both the success and the exception path.
     */
    public static boolean createQRImageToFile(String content, int width, int height, int margin, String outFilePath){

        Log.d("====================" , "createQRImageToFile: " + outFilePath);
        //生成图片
        Bitmap bitmap = createQRImage(content, width, height, margin);
        if(bitmap == null){
            return false;
        }
        //将二维码图片存储到指定路径

        File imageFile = new File(outFilePath);

        FileOutputStream os = null;

        try {
            os = new FileOutputStream(imageFile);

            //指定图片输出格式
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
            os.flush();
            os.close();
            bitmap.recycle();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            bitmap.recycle();
        }

        return false;

    }

    /**
     * Decodes the image at pic_url, then applies the components stored under that same URL string
     * in the order they were added, each output feeding the next. Returns null if the download
     * fails or is not an image, and the plain image when no rules exist.
     */
    public static Bitmap generateBitmap(String pic_url){
        Bitmap pic_bmp = null;
        try {
            InputStream in = new URL(pic_url).openStream();
            pic_bmp=  BitmapFactory.decodeStream(in);
            in.close();
            if (pic_bmp == null) {
                throw new IOException("not an image: " + pic_url);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        List<ComponentInfo> _components = ImageCompositeRules.getComponents(pic_url);
        if(_components == null){
            return pic_bmp;
        }

        // Each pass replaces pic_bmp with the previous result, so list order is drawing order and
        // later components cover earlier ones.
        for (int i = 0; i < _components.size(); i++) {
            pic_bmp = compositeComponent(_components.get(i), pic_bmp);
        }

        return pic_bmp;
    }
}
