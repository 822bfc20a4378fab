/*
 * Mutable app and partner IDs that WXMain.init overwrites.
 */
package com.cocos.game.wechat;

public class WechatConstants {

    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
}
