/*
 * Drives the account screens against the test server: login, a rejected login, balance, password
 * change, unregistering, logout, and the login prompt on the settings screen. ServerTestBase
 * clears the preferences before each test, so any test that needs an account calls login first.
 * The settings rows reach the login screen through the live TabHomeActivity, which starts it for
 * result with code 101, or from the settings screen itself once that activity is destroyed.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.lrapps.hidecall.R;

import com.zaldalor.mylibrary.util.user.LoginUtil;
import com.zaldalor.mylibrary.util.user.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import talvimex.sip.utils.CallBackPreferencesWrapper;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

    /** Logs in through the login screen; true when it closed with RESULT_OK. */
    private boolean login(String number, String password) throws Exception {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.et_number)).setText(number);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Clearing the recorded dialogs first means the await below reacts only to a dialog from
        // this attempt, not one left over from an earlier login.
        ShadowAlertDialog.reset();
        login.findViewById(R.id.btn_ok).performClick();
        // Waits until the screen closes or shows a dialog. Any result other than RESULT_OK then
        // counts as a failed login.
        await(() -> login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(login).getResultCode() == Activity.RESULT_OK;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String pref(String key) {
        return CallBackPreferencesWrapper.getInstance().getPreferenceStringValue(key);
    }

    @Test
    public void loginStoresTheLogin() throws Exception {
        // A successful login is expected to store the number, the password and a call key, and to
        // leave a non-empty token in LoginUtil.
        assertTrue(login("13800138000", "123456"));
        assertEquals("13800138000", CallBackPreferencesWrapper.getInstance().getUsername());
        assertEquals("123456", pref("password"));
        assertEquals("ck-38000", pref("pref_call_key"));
        assertFalse(LoginUtil.getToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServerMsgAndForgetOpensFindPwd() throws Exception {
        assertFalse(login("13800138000", "bad"));
        assertEquals("手机号码或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        click(login, R.id.tv_find_pwd);
        assertEquals(ActivityFindPwd.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void balanceChangePasswordAndUnregister() throws Exception {
        login("13800138000", "123456");
        TextView balance = Robolectric.setupActivity(ActivityQueryBalance.class).findViewById(R.id.tv_balance);
        // The balance arrives asynchronously, so the test waits for the text view to fill before
        // it compares the text.
        await(() -> balance.length() > 0);
        assertEquals("账户余额：88.50 元", balance.getText().toString());

        ActivityChangePwd change = Robolectric.setupActivity(ActivityChangePwd.class);
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("123456");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("abc123");
        click(change, R.id.btn_ok);
        await(change::isFinishing);
        // After the change, the old password must be refused and the new one accepted. This shows
        // the account changed on the server, not only in local storage.
        assertFalse(login("13800138000", "123456"));
        assertTrue(login("13800138000", "abc123"));

        ActivityUnregister unregister = Robolectric.setupActivity(ActivityUnregister.class);
        click(unregister, R.id.btn_ok);
        await(unregister::isFinishing);
        // Unregistering must clear the token and call key locally. It must also make that
        // account's login fail afterwards.
        assertEquals("", LoginUtil.getToken());
        assertEquals("", pref("pref_call_key"));
        assertFalse(login("13800138000", "abc123"));
    }

    @Test
    public void logoutClearsTheLoginAndOpensLogin() throws Exception {
        login("13800138000", "123456");
        ActivityController<TabHomeActivity> home = Robolectric.buildActivity(TabHomeActivity.class).setup();
        ActivityMoreSettings more = Robolectric.setupActivity(ActivityMoreSettings.class);
        click(more, R.id.layout_logout);
        assertEquals("", LoginUtil.getToken());
        assertEquals("", pref("pref_call_key"));
        assertEquals("", pref("password"));
        // While TabHomeActivity is alive, logout goes through it: the login screen is started for
        // result with request code 101.
        ShadowActivity.IntentForResult forResult = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(101, forResult.requestCode);
        assertEquals(ActivityLogin.class.getName(), forResult.intent.getComponent().getClassName());
        home.destroy();
        // Destroying home clears TabHomeActivity's static instance. A second logout is then
        // expected to start the login screen directly from the settings screen.
        click(more, R.id.layout_logout);
        assertEquals(ActivityLogin.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unregisterRowAsksForLoginFirst() {
        ActivityController<TabHomeActivity> home = Robolectric.buildActivity(TabHomeActivity.class).setup();
        ActivityMoreSettings more = Robolectric.setupActivity(ActivityMoreSettings.class);
        // No call key is stored yet, so the row is expected to show a toast and ask for a login
        // instead of opening the unregister screen.
        click(more, R.id.layout_unregister);
        assertEquals("请先登录后再操作！", ShadowToast.getTextOfLatestToast());
        assertEquals(101, shadowOf(home.get()).getNextStartedActivityForResult().requestCode);
        home.destroy();
        click(more, R.id.layout_unregister);
        assertEquals(ActivityLogin.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        // Storing a call key, with no real login, is enough for the row to open the unregister
        // screen.
        SPUtil.getInstance().putString("pref_call_key", "ck-38000");
        click(more, R.id.layout_unregister);
        assertEquals(ActivityUnregister.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
