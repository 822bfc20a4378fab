/*
 * Returns a channel string for an APK file by calling a_2.b and, if that returns null, a_2.a; the
 * path overload wraps the path in a File.
 */
package com.cocos.game;

import c.e.a.b.a_2;

import java.io.File;

public class ChannelReaderUtil {

    public static String getChannel(File file){
        String chan = a_2.b(file);
        if(null==chan){
            chan = a_2.a(file);
        }
        return chan;
    }

    public static String getChannel(String path){
        File file = new File(path);
        return getChannel(file);
    }
}
