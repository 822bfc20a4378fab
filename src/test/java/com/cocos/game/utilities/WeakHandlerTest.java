/*
 * Checks that a WeakHandler passes messages on its looper to its IHandler. It also checks that
 * handleMessage called with null never reaches the IHandler and does not throw.
 */
package com.cocos.game.utilities;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeakHandlerTest {
    @Test
    public void messagesReachTheLiveHandlerButNullDoesNot() {
        final List<Integer> received = new ArrayList<>();
        WeakHandler.IHandler target = new WeakHandler.IHandler() {
            @Override
            public void handleMsg(Message msg) {
                received.add(msg.what);
            }
        };
        WeakHandler handler = new WeakHandler(Looper.getMainLooper(), target);
        handler.sendEmptyMessage(7);
        shadowOf(Looper.getMainLooper()).idle();
        // This is called directly with null after the 7 was delivered, and the list must still
        // hold only 7.
        handler.handleMessage(null);
        assertEquals(List.of(7), received);
    }
}
