/* Stand-in for the MSA device-identifier SDK (download-only, native): the identifiers it hands out. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
