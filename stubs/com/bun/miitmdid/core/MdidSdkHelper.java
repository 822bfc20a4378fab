// Stand-in for the device id service (a device service, not rebuilt): it makes the ids from the
// device's ANDROID_ID, the same each time on one device, and answers at once.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isSetDebug, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.OnSupport(true, new IdSupplier() {
            private String make(String kind) {
                return UUID.nameUUIDFromBytes((kind + androidId).getBytes()).toString();
            }

            @Override
            public String getOAID() {
                return make("OAID");
            }

            @Override
            public String getVAID() {
                return make("VAID");
            }

            @Override
            public String getAAID() {
                return make("AAID");
            }
        });
        return 0;
    }
}
