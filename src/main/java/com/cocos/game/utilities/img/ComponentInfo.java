/*
 * A plain holder whose public fields are set one by one after construction. The constructor fills
 * only type and content.
 */
package com.cocos.game.utilities.img;

/**
 * One component drawn on a picture: a QR code, an image or a text, as ImageCompositeRules sets
 * it. scale starts at 1, so a component without setScale is drawn at its own size.
 */
public class ComponentInfo {
    public String type;
    public String content;
    public int px;
    public int py;
    public float scale = 1;
    public int width;
    public int height;
    public int margin;
    public float fontSize;
    /**
     * Holds a packed ARGB int, like the android.graphics.Color values.
     */
    public int fontColor;

    public ComponentInfo(String type, String content) {
        this.type = type;
        this.content = content;
    }
}
