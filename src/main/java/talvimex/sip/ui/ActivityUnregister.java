/*
 * The OK click sends the stored token and handles the answer on the UI thread. A refusal shows the
 * server's message in a dialog and keeps everything stored, while success clears the local login
 * and closes the screen.
 */
package talvimex.sip.ui;

import android.widget.Toast;

import cn.lrapps.hidecall.R;
import cn.lrapps.hidecall.databinding.ActivityUnregisterBinding;
import cn.lrapps.services.CallApiService;
import cn.lrapps.services.HttpThirdApiResponseCallback;
import cn.lrapps.services.ReturnData;

import com.umeng.analytics.MobclickAgent;
import com.zaldalor.mylibrary.util.user.LoginUtil;

import talvimex.sip.utils.CallBackPreferencesWrapper;

/** Deletes the logged-in account on the server, then clears the stored login as logout does. */
public class ActivityUnregister extends BaseActivity<ActivityUnregisterBinding> {
    private CallApiService mCallApiService = new CallApiService();

    public ActivityUnregister() {
        super(R.layout.activity_unregister);
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        showBackButton();
        setMyTitle("注销账号");
        binding.btnOk.setOnClickListener(v -> mCallApiService.unregister(LoginUtil.getToken(), new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String requestUrl, String result) {
            }

            @Override
            public void apiResponse(String requestUrl, final ReturnData result) {
                // The callback comes on OkHttp's thread, so the dialog and the preference writes
                // move to the UI thread.
                runOnUiThread(() -> {
                    if (result.getStatus() != 1) {
                        new TalvimexDialog(ActivityUnregister.this, null, "注销结果", result.getMsg(), true, false).show();
                        return;
                    }
                    // Signs off the analytics profile that login signed in.
                    MobclickAgent.onProfileSignOff();
                    // Undoes what ActivityLogin stored, apart from the username, which stays: the
                    // first-launch flag goes off, and the call key, password and token become
                    // empty strings.
                    CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("first_launch_suceeded_once_key", false);
                    CallBackPreferencesWrapper.getInstance().setPreferenceStringValue("pref_call_key", "");
                    CallBackPreferencesWrapper.getInstance().setPassword("");
                    LoginUtil.setToken("");
                    Toast.makeText(ActivityUnregister.this, "账号已注销", Toast.LENGTH_SHORT).show();
                    finish();
                });
            }
        }));
    }
}
