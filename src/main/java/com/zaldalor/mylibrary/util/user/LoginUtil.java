package com.zaldalor.mylibrary.util.user;

/** The login token that the server issued, kept in SPUtil's preferences. */
public class LoginUtil {
    private static final String TOKEN = "token";

    public static void setToken(String token) {
        SPUtil.getInstance().putString(TOKEN, token);
    }

    public static String getToken() {
        return SPUtil.getInstance().getString(TOKEN);
    }
}
