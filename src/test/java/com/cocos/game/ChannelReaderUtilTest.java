/*
 * Checks that the channel read from an APK is the zip file comment. It is null when the zip has no
 * comment or when the file is not a zip at all.
 */
package com.cocos.game;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ChannelReaderUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a one-entry zip whose only purpose is to carry the given comment. A null comment
     * leaves none.
     */
    private String apk(String comment) throws IOException {
        File file = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
            zip.setComment(comment);
        }
        return file.getPath();
    }

    @Test
    public void channelIsTheApkCommentOrNull() throws IOException {
        assertEquals("huawei_store", ChannelReaderUtil.getChannel(apk("huawei_store")));
        assertNull(ChannelReaderUtil.getChannel(apk(null)));
        // An empty temporary file, with no zip structure.
        assertNull(ChannelReaderUtil.getChannel(folder.newFile().getPath()));
    }
}
