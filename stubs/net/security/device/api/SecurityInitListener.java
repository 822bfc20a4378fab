// Stand-in for the device security service's init listener (a service, not rebuilt).
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
