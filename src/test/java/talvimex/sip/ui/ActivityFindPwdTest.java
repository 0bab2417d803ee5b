/*
 * Tests the password-recovery screen against the test server. The captcha loads on open and
 * reloads on tap. Local checks on the captcha and the number stop any request from being sent.
 * Each server answer ends in its own dialog message. open() waits for the first captcha, so the
 * server log already holds one captcha request when each test starts.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import cn.lrapps.hidecall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityFindPwdTest extends ServerTestBase {
    private ActivityFindPwd screen;
    private ImageView captcha;

    @Before
    public void open() throws Exception {
        screen = Robolectric.setupActivity(ActivityFindPwd.class);
        captcha = screen.findViewById(R.id.iv_im_code);
        await(() -> captcha.getDrawable() != null);
    }

    private String submit(String number, String code) throws Exception {
        ((EditText) screen.findViewById(R.id.et_number)).setText(number);
        ((EditText) screen.findViewById(R.id.et_im_code)).setText(code);
        screen.findViewById(R.id.btn_ok).performClick();
        // The dialog first shows a waiting message. The helper waits until a different message
        // replaces it and returns that outcome.
        await(() -> !"正在处理，请稍后...".equals(message()));
        return message();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void captchaIsFetchedOnOpenAndOnTap() throws Exception {
        Drawable first = captcha.getDrawable();
        captcha.performClick();
        await(() -> captcha.getDrawable() != first);
        // One fetch on open plus one on the tap gives a count of two.
        assertEquals(2, stub.log.stream().filter("GET imcode"::equals).count());
    }

    @Test
    public void inputChecksShowTheirDialogFocusTheirFieldAndSendNothing() throws Exception {
        assertEquals("请输入图形验证码！", submit("13800138000", ""));
        assertTrue(screen.findViewById(R.id.et_im_code).isFocused());
        assertEquals(screen.getString(R.string.register_number_null), submit("", "1234"));
        assertTrue(screen.findViewById(R.id.et_number).isFocused());
        // Both a ten-digit number and an eleven-digit number starting with 2 get the same
        // rejection.
        assertEquals("请输入11位手机号码！", submit("1380013800", "1234"));
        assertEquals("请输入11位手机号码！", submit("23800138000", "1234"));
        assertTrue(stub.log.stream().noneMatch("POST findpwd"::equals));
    }

    @Test
    public void serverResultsMapToTheirDialogs() throws Exception {
        assertEquals("验证码错误", submit("13800138000", "x"));
        // Reads from the stub the captcha it issued to this client, so the submissions that follow
        // pass the captcha check.
        String code = stub.captchas.get("127.0.0.1");
        assertEquals("用户不存在！", submit("13700137000", code));
        assertEquals("密码已通过信息下发，请注意查收信息！", submit("13800138000", code));
        assertTrue(stub.log.contains("message to 13800138000: 您的密码是 123456"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(screen::isFinishing);
        // A repeat request right after a success is expected to be turned away as too frequent.
        assertEquals("请求太频繁，请稍后再试！", submit("13800138000", code));
    }
}
