/*
 * The button and the find-password link share onClick, which tells them apart by view id. The
 * entered number and password go out as typed, and the answer is handled on the UI thread.
 */
package talvimex.sip.ui;

import android.content.Intent;
import android.view.View;

import cn.lrapps.hidecall.R;
import cn.lrapps.hidecall.databinding.ActivityLoginBinding;
import cn.lrapps.services.CallApiService;
import cn.lrapps.services.GsonTools;
import cn.lrapps.services.HttpThirdApiResponseCallback;
import cn.lrapps.services.ReturnData;

import com.umeng.analytics.MobclickAgent;
import com.zaldalor.mylibrary.util.user.LoginUtil;

import talvimex.sip.utils.CallBackPreferencesWrapper;

/**
 * Login by phone number and password. On success the login is stored, the screen closes with
 * RESULT_OK, and otherwise the server's msg is shown.
 */
public class ActivityLogin extends BaseActivity<ActivityLoginBinding> implements View.OnClickListener {
    private CallApiService mCallApiService = new CallApiService();

    public ActivityLogin() {
        super(R.layout.activity_login);
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        showBackButton();
        setMyTitle("登录");
        binding.btnOk.setOnClickListener(this);
        binding.tvFindPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view counts as the OK button.
        if (v.getId() == R.id.tv_find_pwd) {
            startActivity(new Intent(this, ActivityFindPwd.class));
            return;
        }
        // Captured here so the answer stores exactly the values that were sent.
        final String number = binding.etNumber.getText().toString();
        final String password = binding.etPassword.getText().toString();
        mCallApiService.login(number, password, new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String requestUrl, String result) {
            }

            @Override
            public void apiResponse(String requestUrl, final ReturnData result) {
                // The callback runs on OkHttp's thread, so the dialog and the stores move to the
                // UI thread.
                runOnUiThread(() -> {
                    if (result.getStatus() != 1) {
                        new TalvimexDialog(ActivityLogin.this, null, "登录结果", result.getMsg(), true, false).show();
                        return;
                    }
                    // Success signs the number in to analytics, then stores the number, password,
                    // call key and token, the last two taken from datas, and marks a completed
                    // first launch; a missing callkey or token is stored as null.
                    MobclickAgent.onProfileSignIn(number);
                    CallBackPreferencesWrapper.getInstance().setUsername(number);
                    CallBackPreferencesWrapper.getInstance().setPassword(password);
                    CallBackPreferencesWrapper.getInstance().setPreferenceStringValue("pref_call_key",
                            GsonTools.parseJsonNodeAsString(result.getDatas(), "callkey"));
                    CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("first_launch_suceeded_once_key", true);
                    LoginUtil.setToken(GsonTools.parseJsonNodeAsString(result.getDatas(), "token"));
                    // RESULT_OK lets the screen that started this one know that a login now
                    // exists.
                    setResult(RESULT_OK);
                    finish();
                });
            }
        });
    }
}
