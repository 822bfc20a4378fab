// Stand-in for the device security service's session answer (a service, not rebuilt).
package net.security.device.api;

public class SecuritySession {
    public int code;
    public String session;
}
