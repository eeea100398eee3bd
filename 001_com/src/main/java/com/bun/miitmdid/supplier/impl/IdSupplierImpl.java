/*
 * Holds an Android context, a flag that starts false and four identifier strings that start empty,
 * while every method, including the static helpers that take an instance, runs in native code; the
 * Java side only supplies this state.
 */
package com.bun.miitmdid.supplier.impl;

import android.content.Context;

import com.bun.miitmdid.supplier.InnerIdSupplier;
import com.bun.miitmdid.utils.SupplierListener;

public class IdSupplierImpl implements InnerIdSupplier {
    private Context context;
    private boolean loaded = false;

    /**
     * The identifier fields start as empty strings rather than null.
     */
    private String oaid = "";
    private String vaid = "";
    private String aaid = "";
    private String udid = "";

    /**
     * The constructor only stores the context and does no identifier work, so all fields keep
     * their initial values until native code runs.
     */
    public IdSupplierImpl(Context context) {
        this.context = context;
    }

    // Field accessors, implemented in native code.
    static native Context access$7100(IdSupplierImpl supplier);

    static native String access$7200(IdSupplierImpl supplier, String value);

    static native boolean access$7300(IdSupplierImpl supplier, boolean value);

    static native String access$7500(IdSupplierImpl supplier);

    static native boolean access$7600(IdSupplierImpl supplier);

    @Override
    public native void a(SupplierListener supplierListener);

    @Override
    public native boolean b();

    @Override
    public native String getOAID();

    @Override
    public native String getVAID();

    @Override
    public native String getAAID();

    @Override
    public native String getUDID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();
}
