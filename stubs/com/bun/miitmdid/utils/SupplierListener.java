/* Stand-in for the device id service's (MSA OAID SDK) listener type, which IdSupplierImpl.a takes. */
package com.bun.miitmdid.utils;

public interface SupplierListener {
}
