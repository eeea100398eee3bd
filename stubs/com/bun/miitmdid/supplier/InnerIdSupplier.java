/*
 * Stand-in for the device's id service (MSA OAID SDK, outside code with a native library): the type that
 * the tree's IdSupplierImpl implements. On this machine the native part is absent, so the device gives no
 * ids (see DeviceUtils).
 */
package com.bun.miitmdid.supplier;

import com.bun.miitmdid.utils.SupplierListener;

public interface InnerIdSupplier {
    void a(SupplierListener supplierListener);

    boolean b();

    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();

    boolean isSupported();

    void shutDown();
}
