/*
 * Stores the app's login and call settings as keys in SPUtil's shared preferences and holds no
 * state itself. Each method calls SPUtil.getInstance() without a context, which throws until
 * SPUtil has been set up with one, so that must happen first.
 */
package talvimex.sip.utils;

import com.zaldalor.mylibrary.util.user.SPUtil;

/** The stored login and call settings, kept in SPUtil's preferences. */
public class CallBackPreferencesWrapper {
    private static final CallBackPreferencesWrapper instance = new CallBackPreferencesWrapper();

    public static CallBackPreferencesWrapper getInstance() {
        return instance;
    }

    public String getUsername() {
        return SPUtil.getInstance().getString("username");
    }

    public void setUsername(String username) {
        SPUtil.getInstance().putString("username", username);
    }

    public void setPassword(String password) {
        SPUtil.getInstance().putString("password", password);
    }

    /**
     * Generic access for keys other than username and password, such as the pref_call_key value
     * the tests read.
     */
    public String getPreferenceStringValue(String key) {
        return SPUtil.getInstance().getString(key);
    }

    public void setPreferenceStringValue(String key, String value) {
        SPUtil.getInstance().putString(key, value);
    }

    public void setPreferenceBooleanValue(String key, boolean value) {
        SPUtil.getInstance().putBoolean(key, value);
    }
}
