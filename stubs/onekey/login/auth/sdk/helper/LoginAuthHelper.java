/*
 * Stand-in for the carrier one-key login SDK (onekey.login.auth.sdk.helper.LoginAuthHelper): reads the
 * SIM's phone number through the mobile carrier. No carrier service is reachable here, so it declines
 * every request: the listener hears a failure and the screens fall back to code login.
 */
package onekey.login.auth.sdk.helper;

import android.content.Context;

public class LoginAuthHelper {
    /** The SDK's answer: code 0 with the phone or auth token on success. */
    public interface AuthListener {
        void onResult(int code, String message, String data);
    }

    public static final int CODE_UNAVAILABLE = 200023;

    private final AuthListener listener;

    public LoginAuthHelper(Context context, AuthListener listener) {
        this.listener = listener;
    }

    /** Pre-fetches the masked phone number. */
    public void getPhoneInfo(int timeoutMillis) {
        listener.onResult(CODE_UNAVAILABLE, "one-key login unavailable", null);
    }

    /** Asks the carrier for a login token for the SIM's number. */
    public void loginAuth(int timeoutMillis) {
        listener.onResult(CODE_UNAVAILABLE, "one-key login unavailable", null);
    }
}
