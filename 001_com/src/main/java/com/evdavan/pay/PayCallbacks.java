package com.evdavan.pay;

/** What a payment tells the platform. */
public final class PayCallbacks {
    private PayCallbacks() {
    }

    /** The pay server refused the user's token: the user must log in again. */
    public interface LogoutListener {
        void onLogout();
    }

    /** A ResponseCode.PLATFORM_ORDER_* code. */
    public interface ResultListener {
        void onResult(int status);
    }
}
