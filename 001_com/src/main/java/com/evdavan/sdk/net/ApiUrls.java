/*
 * Builds each account-server address once, at class load, by appending a fixed path to BASE. Apart
 * from FORUM_API, each path is the constant's name in lower case with underscores turned into
 * slashes, as RESET_PASSWORD_BY_EMAIL gives "/reset/password/by/email". BASE comes from
 * getProperty rather than a literal, so the constants are computed when the class initialises, not
 * inlined into callers. The property must therefore be set before ApiUrls is first used; setting
 * it later changes no address.
 */
package com.evdavan.sdk.net;

/**
 * The account server's addresses. The base is read from the system property "url.account.example"
 * (the real base by default); the forum lives under UrlConstants.URL_BASE.
 */
public final class ApiUrls {
    /**
     * An unset property gives the default. Paths below start with a slash, so the base must not
     * end in one: a base B/ would give B//account/verified.
     */
    static final String BASE = System.getProperty("url.account.example", "https://account.example");

    /**
     * Captcha addresses for the email and phone routes, named by channel; the verify ones are
     * further down.
     */
    public static final String ACCOUNT_EMAIL_CAPTCHA = BASE + "/account/email/captcha";
    public static final String ACCOUNT_PHONE_CAPTCHA = BASE + "/account/phone/captcha";
    public static final String ACCOUNT_VERIFIED = BASE + "/account/verified";
    public static final String ACTIVITY_PASSPORT = BASE + "/activity/passport";
    public static final String ACTIVITY_REWARD = BASE + "/activity/reward";
    public static final String ACTIVITY_STATE = BASE + "/activity/state";
    /**
     * Binding, changing and unbinding of the account's contact details and third-party links.
     */
    public static final String BIND_EMAIL = BASE + "/bind/email";
    public static final String BIND_PHONE = BASE + "/bind/phone";
    public static final String BIND_THIRD_PARTY = BASE + "/bind/third/party";
    /**
     * The QR login pair: cancel and confirm, with QR_CODE_IMAGE and QR_VALIDATE further down.
     */
    public static final String CANCEL_QR_LOGIN = BASE + "/cancel/qr/login";
    public static final String CHANGE_EMAIL = BASE + "/change/email";
    public static final String CHANGE_PASSWORD = BASE + "/change/password";
    public static final String CHANGE_PHONE = BASE + "/change/phone";
    public static final String CHECK_APP_UPDATE = BASE + "/check/app/update";
    public static final String CHECK_PHONE = BASE + "/check/phone";
    public static final String CHECK_USERNAME = BASE + "/check/username";
    public static final String CONFIRM_QR_LOGIN = BASE + "/confirm/qr/login";
    public static final String COUNTRY_CODES = BASE + "/country/codes";
    public static final String FRIEND = BASE + "/friend";
    public static final String INIT_CONFIG = BASE + "/init/config";
    /**
     * Login routes are spread through the list (by token, page, third party, password, code);
     * searching by the LOGIN_ prefix misses THIRD_PARTY_LOGIN.
     */
    public static final String LOGIN_BY_TOKEN = BASE + "/login/by/token";
    public static final String LOGIN_PAGE = BASE + "/login/page";
    /**
     * Message and session addresses: plain, media, reply and system variants each have their own
     * path.
     */
    public static final String MESSAGES = BASE + "/messages";
    public static final String MESSAGE_MEDIA = BASE + "/message/media";
    public static final String NOTIFICATIONS = BASE + "/notifications";
    public static final String OFFLINE_DEVICE = BASE + "/offline/device";
    public static final String ONLINE_DEVICES = BASE + "/online/devices";
    public static final String ORDER_INFO = BASE + "/order/info";
    public static final String PAY_PAGE = BASE + "/pay/page";
    public static final String QR_CODE_IMAGE = BASE + "/qr/code/image";
    public static final String REGISTER_CONFIG = BASE + "/register/config";
    public static final String REPLY_MESSAGE = BASE + "/reply/message";
    public static final String REPORT_OS_TYPE = BASE + "/report/os/type";
    public static final String RESET_PASSWORD_BY_EMAIL = BASE + "/reset/password/by/email";
    public static final String RESET_PASSWORD_BY_PHONE = BASE + "/reset/password/by/phone";
    public static final String ROLE_INFO = BASE + "/role/info";
    public static final String SDK_CONFIG = BASE + "/sdk/config";
    public static final String SEND_EMAIL_CODE = BASE + "/send/email/code";
    public static final String SEND_MEDIA_MESSAGE = BASE + "/send/media/message";
    public static final String SEND_MEDIA_REPLY = BASE + "/send/media/reply";
    public static final String SEND_MESSAGE = BASE + "/send/message";
    public static final String SEND_PHONE_CAPTCHA = BASE + "/send/phone/captcha";
    public static final String SESSION = BASE + "/session";
    public static final String SESSIONS = BASE + "/sessions";
    public static final String SUBMIT_CAPTCHA = BASE + "/submit/captcha";
    public static final String SUBMIT_PHONE_VERIFICATION = BASE + "/submit/phone/verification";
    public static final String SYSTEM_MESSAGES = BASE + "/system/messages";
    public static final String SYSTEM_SESSIONS = BASE + "/system/sessions";
    public static final String THIRD_PARTY_LOGIN = BASE + "/third/party/login";
    public static final String UNBIND_LINK_PHONE = BASE + "/unbind/link/phone";
    public static final String UNBIND_WM_PASSPORT = BASE + "/unbind/wm/passport";
    public static final String UPLOAD_AVATAR = BASE + "/upload/avatar";
    public static final String USER_SETTINGS = BASE + "/user/settings";
    public static final String VERIFY_AREA_PHONE = BASE + "/verify/area/phone";
    public static final String VERIFY_CODE = BASE + "/verify/code";
    public static final String VERIFY_EMAIL_CAPTCHA = BASE + "/verify/email/captcha";
    public static final String VERIFY_IDENTITY = BASE + "/verify/identity";
    public static final String VERIFY_PHONE_CAPTCHA = BASE + "/verify/phone/captcha";
    public static final String LOGIN_PASSWORD = BASE + "/login/password";
    public static final String LOGIN_CODE = BASE + "/login/code";
    /**
     * Identity checks: the AUTH_ group, with the FACE_ pair below posted to by FaceApi.
     */
    public static final String AUTH_CONFIG = BASE + "/auth/config";
    public static final String AUTH_IDENTITY_CONFIG = BASE + "/auth/identity/config";
    public static final String AUTH_BIND_MOBILE = BASE + "/auth/bind/mobile";
    public static final String AUTH_VERIFY_FACIAL = BASE + "/auth/verify/facial";
    public static final String AUTH_RESULT = BASE + "/auth/result";
    /**
     * ORDER_CREATE sits apart from ORDER_INFO and PAY_PAGE above; all three share the base.
     */
    public static final String ORDER_CREATE = BASE + "/order/create";
    public static final String QR_VALIDATE = BASE + "/qr/validate";
    public static final String FACE_USER_INFO = BASE + "/face/user/info";
    public static final String FACE_VERIFY = BASE + "/face/verify";
    public static final String LOGIN_TORTATIX = BASE + "/login/tortatix";
    /**
     * Built on UrlConstants.URL_BASE, so it follows the "url.bbs.example" property and not the
     * account one. Reading it here initialises UrlConstants, so that property must also be set
     * before ApiUrls loads.
     */
    public static final String FORUM_API = UrlConstants.URL_BASE + "/api/mobile/index.php";

    /**
     * Holds constants only; no instances.
     */
    private ApiUrls() {
    }
}
