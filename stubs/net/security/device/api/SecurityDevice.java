// Stand-in for the device security service (a service, not rebuilt): init answers 10000 when it
// has a context and an app key; after that getSession gives code 10000 and a token it made.
package net.security.device.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class SecurityDevice {
    private static final SecurityDevice instance = new SecurityDevice();
    private String token;

    public static SecurityDevice getInstance() {
        return instance;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            listener.onInitFinish(10001);
            return;
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        listener.onInitFinish(10000);
    }

    public SecuritySession getSession() {
        SecuritySession result = new SecuritySession();
        result.code = token == null ? 10002 : 10000;
        result.session = token;
        return result;
    }
}
