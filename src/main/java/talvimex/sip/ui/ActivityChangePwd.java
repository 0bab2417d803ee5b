/*
 * On the OK click it posts the stored token with the old and new passwords and handles the answer
 * on the UI thread. A refusal shows the server's message in a dialog and keeps the screen open,
 * while success stores the new password locally and closes the screen.
 */
package talvimex.sip.ui;

import android.widget.Toast;

import cn.lrapps.hidecall.R;
import cn.lrapps.hidecall.databinding.ActivityChangePwdBinding;
import cn.lrapps.services.CallApiService;
import cn.lrapps.services.HttpThirdApiResponseCallback;
import cn.lrapps.services.ReturnData;

import com.zaldalor.mylibrary.util.user.LoginUtil;

import talvimex.sip.utils.CallBackPreferencesWrapper;

/** Changes the logged-in account's password, from the old one to the new one. */
public class ActivityChangePwd extends BaseActivity<ActivityChangePwdBinding> {
    private CallApiService mCallApiService = new CallApiService();

    public ActivityChangePwd() {
        // BaseActivity inflates this layout and binds it through ActivityChangePwdBinding.
        super(R.layout.activity_change_pwd);
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        showBackButton();
        setMyTitle("修改密码");
        binding.btnOk.setOnClickListener(v -> {
            // Captured at click time, so an edit made while waiting does not change what gets
            // stored.
            final String newPwd = binding.etNewPwd.getText().toString();
            mCallApiService.changePwd(LoginUtil.getToken(), binding.etOldPwd.getText().toString(), newPwd, new HttpThirdApiResponseCallback() {
                @Override
                public void apiResponse(String requestUrl, String result) {
                }

                @Override
                public void apiResponse(String requestUrl, final ReturnData result) {
                    runOnUiThread(() -> {
                        if (result.getStatus() != 1) {
                            new TalvimexDialog(ActivityChangePwd.this, null, "修改密码结果", result.getMsg(), true, false).show();
                            return;
                        }
                        // Updated only after the server accepts, so the local copy matches the
                        // server's.
                        CallBackPreferencesWrapper.getInstance().setPassword(newPwd);
                        Toast.makeText(ActivityChangePwd.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    });
                }
            });
        });
    }
}
