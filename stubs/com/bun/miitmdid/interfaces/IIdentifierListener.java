/* Stand-in for the MSA device-identifier SDK (download-only, native): the listener it answers. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
