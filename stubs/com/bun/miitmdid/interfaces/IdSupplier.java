// Stand-in for the device id service's id supplier (a device service, not rebuilt).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
