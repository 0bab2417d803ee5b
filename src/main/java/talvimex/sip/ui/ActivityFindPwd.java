/*
 * Lets a user recover a password with a phone number and an image captcha. viewInit fetches the
 * first captcha image, and tapping the image fetches a new one. On confirm, the input is checked
 * locally, a progress dialog is shown and findPwd is called. Its string reply is moved to the UI
 * thread, wrapped in a Message and passed to handler. handler reads the reply as a number and
 * shows either a success dialog that closes the screen or an error text.
 */
package talvimex.sip.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.lrapps.hidecall.R;
import cn.lrapps.hidecall.databinding.ActivityFindPwdBinding;
import cn.lrapps.services.CallApiService;
import cn.lrapps.services.HttpThirdApiResponseCallback;
import cn.lrapps.services.ReturnData;

import java.io.IOException;

import talvimex.sip.ui.utils.ActionModeCallbackInterceptor;
import talvimex.sip.utils.StringTools;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActivityFindPwd extends BaseActivity<ActivityFindPwdBinding> implements View.OnClickListener {
    private ImageView ivImCode;
    private EditText et_im_code;
    private EditText etNumber;
    /**
     * One service object serves both the captcha requests and the recovery request.
     */
    private CallApiService mCallApiService = new CallApiService();

    public ActivityFindPwd() {
        super(R.layout.activity_find_pwd);
    }

    @Override
    protected void initView() {
        viewInit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void viewInit() {
        super.viewInit();

        showBackButton();
        setMyTitle("找回密码");
        ivImCode = findViewById(R.id.iv_im_code);
        et_im_code = findViewById(R.id.et_im_code);
        etNumber = findViewById(R.id.et_number);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        //----禁止复制粘贴功能---
        etNumber.setLongClickable(false);
        // Long-click is turned off on every version. The action mode interceptor is added only
        // when MyApplication.isCompatible accepts API level M.
        if(MyApplication.isCompatible(Build.VERSION_CODES.M)){
            etNumber.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
        }
        ivImCode.setOnClickListener(this);

        // The first captcha is requested as soon as the views exist, so one is shown before the
        // user types.
        getImCodeImage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_im_code:
                getImCodeImage();
                break;
            case R.id.btn_ok:
                String number = etNumber.getText().toString();
                String imCode = et_im_code.getText().toString();
                // Checks run in this order: phone empty, phone format, captcha empty. The first
                // failure shows a dialog, focuses that field and returns before any request or
                // progress dialog is made.
                if (StringTools.isNull(number)) {
                    new TalvimexDialog(this, null, "找回密码结果", getString(R.string.register_number_null), true, false, false).show();
                    etNumber.requestFocus();
                    return;
                }
                if (!StringTools.isChinaMobilePhoneNumber(number)) {
                    new TalvimexDialog(this, null, "找回密码结果", "请输入11位手机号码！", true, false, false).show();
                    etNumber.requestFocus();
                    return;
                }
                if (StringTools.isNull(imCode)) {
                    new TalvimexDialog(this, null, "获取验证码结果", "请输入图形验证码！", true, false, false).show();
                    et_im_code.requestFocus();
                    return;
                }

                TalvimexDialog mFindPwdDialog = new TalvimexDialog(this, null, getString(R.string.title_warning), "正在处理，请稍后...", false, true);
                mFindPwdDialog.show();
                // Only the String overload of the callback handles this request; the ReturnData
                // overload is left empty.
                mCallApiService.findPwd(number, imCode, new HttpThirdApiResponseCallback() {
                    @Override
                    public void apiResponse(final String requestUrl, final String result) {
                        ActivityFindPwd.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = Message.obtain();
                                msg.what = FIND_PWD_RESULT;
                                Bundle b = new Bundle();
                                b.putString(DATA_FIND_PWD_RESULT, result);
                                msg.setData(b);
                                // The progress dialog is dismissed first, and only then is the
                                // reply queued for handler.
                                if(mFindPwdDialog != null){
                                    mFindPwdDialog.dismiss();
                                }
                                handler.sendMessage(msg);
                            }
                        });
                    }

                    @Override
                    public void apiResponse(String requestUrl, ReturnData result) {
                    }
                });
                break;
        }
    }

    private void getImCodeImage() {
        mCallApiService.getSmsImCodeImage(new Callback() {
            // A failed request is ignored, so the current captcha image stays in place.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on the HTTP callback thread. The body is decoded and the response
                // closed here, and only setImageBitmap is posted to the UI thread. If decoding
                // yields null, the image view is cleared.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                // 下面的代码表示从主线程中更新UI
                ActivityFindPwd.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 下面开始写UI的更新
                        ivImCode.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * The sender in apiResponse and handler both use this message code and bundle key, so they
     * must stay the same pair.
     */
    private final int FIND_PWD_RESULT = 1000;
    private final String DATA_FIND_PWD_RESULT = "data.find.pwd.result"; // 找回密码返回数值
    /**
     * 处理找回密码返回结果
     */
    private Handler handler = new Handler() {
        // The Handler is built with the looper of the thread that creates the Activity, so
        // handleMessage runs there and can show dialogs.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FIND_PWD_RESULT:
                    String result = msg.getData().getString(DATA_FIND_PWD_RESULT);
                    Double findPwdResult = 0.0;
                    try {
                        // Any numeric reply of zero or more counts as success; for example "5"
                        // gives 5.0. A non-numeric or null reply makes parseDouble throw and is
                        // treated as -1.0.
                        findPwdResult = Double.parseDouble(result);
                    } catch (Exception e) {
                        findPwdResult = -1.0;
                    }
                    if (findPwdResult >= 0) {
                        new TalvimexDialog(ActivityFindPwd.this, new TalvimexDialog.TalvimexDialogListener() {
                            @Override
                            public void onOkClick() {
                                ActivityFindPwd.this.finish();
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        }, "找回密码结果", "密码已通过信息下发，请注意查收信息！", true, false, false).show();
                    } else { // 返回错误信息
                        // Known error codes are mapped to readable texts. For example, "-1"
                        // (parsed as -1.0) becomes the user-does-not-exist message and "-3" the
                        // wrong-parameters message. A reply that StringTools.isNull reports empty
                        // becomes the too-frequent-requests text, and any other reply is shown as
                        // received.
                        if(StringTools.isNull(result)){
                            result = "请求太频繁，请稍后再试！";
                        }else if(result.equals("0")){
                            result = "收到请求，以信息的方式下发！";
                        }else if(result.equals("-1")){
                            result = "用户不存在！";
                        }else if(result.equals("-3")){
                            result = "参数不对！";
                        }
                        new TalvimexDialog(ActivityFindPwd.this, null, "找回密码结果", result, true, false, false).show();
                    }
                    break;
            }
        }
    };
}
