/*
 * Builds the account and settings page: it shows the current username, a news headline with its
 * content, and rows that open other screens or act on the account. On each onResume the username
 * is refreshed and initData fetches the latest news item. Once that item's id is known, query
 * fetches its full content; both replies are parsed on the UI thread. A static instance is
 * published in initView and cleared in onDestroy, so other code can reach the live page through
 * getInstance(). Logout and unregister work on the login data stored through
 * CallBackPreferencesWrapper and LoginUtil.
 */
package talvimex.sip.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.lrapps.hidecall.R;
import cn.lrapps.hidecall.databinding.ActivityMoreSettingsBinding;
import cn.lrapps.hidecall.models.AdItem;
import cn.lrapps.services.ApiConfig;
import cn.lrapps.services.CallApiService;
import cn.lrapps.services.GsonTools;
import cn.lrapps.services.HttpThirdApiResponseCallback;
import cn.lrapps.services.ReturnData;
import cn.lrapps.services.TimeTools;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.zaldalor.mylibrary.util.user.LoginUtil;

import talvimex.sip.MainWebviewActivity;
import talvimex.sip.services.UpdateService;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.StringTools;

public class ActivityMoreSettings extends BaseActivity<ActivityMoreSettingsBinding> implements View.OnClickListener {
    /**
     * This is null before initView runs and after onDestroy, so callers of getInstance() must
     * check for null.
     */
    private static ActivityMoreSettings instance;
    private TextView tvUserId;
    private TextView tvNews;
    private TextView tvContent;
    private TextView tvTime;
    private CallApiService mCallApiService = new CallApiService();
    /**
     * Holds the id of the news item from initData. query() reads it, so it must be set before
     * query() runs.
     */
    private String adId;

    /**
     * The progress dialog shown while UpdateService checks for updates. It is public, so it can be
     * reached through getInstance().
     */
    public TalvimexDialog dialog;

    public ActivityMoreSettings() {
        super(R.layout.activity_more_settings);
    }

    @Override
    protected void initView() {
        viewInit();
        instance = this;
        fullWindow(true);
    }

    public static ActivityMoreSettings getInstance() {
        return instance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvUserId.setText(CallBackPreferencesWrapper.getInstance().getUsername());
        // Because initData runs on every resume, coming back to this page fetches the news and its
        // content again.
        initData();
    }

    @Override
    protected void viewInit() {
        super.viewInit();

        setMyTitle(" ");
        tvUserId = findViewById(R.id.tv_user_id);
        tvNews = findViewById(R.id.tv_news);
        tvContent = findViewById(R.id.tv_content);
        tvTime = findViewById(R.id.tv_time);

        findViewById(R.id.layout_query_balance).setOnClickListener(this);
        findViewById(R.id.layout_change_pwd).setOnClickListener(this);
        findViewById(R.id.layout_kefu).setOnClickListener(this);
        findViewById(R.id.layout_help).setOnClickListener(this);
        findViewById(R.id.layout_recharge).setOnClickListener(this);
        findViewById(R.id.layout_about).setOnClickListener(this);
        findViewById(R.id.layout_provicy).setOnClickListener(this);
        findViewById(R.id.layout_unregister).setOnClickListener(this);
        findViewById(R.id.layout_update).setOnClickListener(this);
        findViewById(R.id.layout_logout).setOnClickListener(this);
        findViewById(R.id.layout_set).setOnClickListener(this);
        findViewById(R.id.tv_jump).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mCallApiService.get(ApiConfig.getNewsUrl(), new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(final String requestUrl, final String result) {
                ActivityMoreSettings.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject jo = GsonTools.fromJson(result, JsonObject.class);

                        // Only a reply whose status is 1 is used. Any other reply, including one
                        // without a status, leaves the views unchanged.
                        Integer status = GsonTools.parseJsonNodeAsInt(jo, "status");
                        if (status != null && status.equals(1)) {
                            // The "datas" node is written back to JSON text and parsed as an
                            // AdItem. For example, a node with id 7 sets adId to 7 and then
                            // requests the content for that id.
                            final AdItem adItem = GsonTools.fromJson(
                                    GsonTools.toJson(GsonTools.parseJsonNodeAsObject(jo, "datas")), AdItem.class);
                            if (adItem != null) {
                                String title = adItem.getTitle();
                                // An empty title is replaced by the no-news placeholder, so the
                                // headline row always shows text.
                                if (StringTools.isNull(title)) {
                                    title = "暂无消息";
                                }
                                if (!StringTools.isNull(title)) {
                                    tvNews.setText(title);
                                    adId = adItem.getId();
                                    query();

                                    // The listener captures this adItem, so tapping the headline
                                    // opens ActivityNews for the item fetched most recently.
                                    tvNews.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent it = new Intent(ActivityMoreSettings.this, ActivityNews.class);
                                            it.putExtra("data.id", adItem.getId());
                                            startActivity(it);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void apiResponse(String requestUrl, ReturnData result) {
            }
        });

    }

    private void query() {
        // Requests the content for the adId set by initData. Unlike initData, a status other than
        // 1 here shows a toast with the server's msg.
        mCallApiService.get(ApiConfig.getContentUrl(adId), new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(final String requestUrl, final String result) {
                ActivityMoreSettings.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject jo = GsonTools.fromJson(result, JsonObject.class);
                        Integer status = GsonTools.parseJsonNodeAsInt(jo, "status");
                        if (status != null && status.equals(1)) {
                            AdItem adItem = GsonTools.fromJson(
                                    GsonTools.toJson(GsonTools.parseJsonNodeAsObject(jo, "datas")), AdItem.class);
                            if (adItem != null) {
                                String title = adItem.getTitle();
                                if (!StringTools.isNull(title)) {
                                    // A non-empty item title replaces the page title set in
                                    // viewInit; an empty one keeps the current title.
                                    setMyTitle(title);
                                }
                                tvContent.setText(adItem.getText());
                                // The item's createTime is formatted by TimeTools before display.
                                tvTime.setText(TimeTools.getDateTimeString(adItem.getCreateTime()));
                            }
                        } else {
                            String msg = GsonTools.parseJsonNodeAsString(jo, "msg");
                            Toast.makeText(ActivityMoreSettings.this, "获取数据失败：" + msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void apiResponse(String requestUrl, ReturnData result) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.tv_jump:
                it = new Intent(this, ActivityWebProtocol.class);
                // The web page is opened with the fixed id "241" as its data.id.
                it.putExtra("data.id", "241");
                startActivity(it);
                break;
            case R.id.layout_update:
                // The service is started first and the dialog is shown after. The dialog is stored
                // in the dialog field rather than in a local variable.
                startService(new Intent(this, UpdateService.class));
                dialog = new TalvimexDialog(ActivityMoreSettings.this, null, getString(R.string.title_warning),
                        getString(R.string.text_checking_update), false, true);
                dialog.show();
                break;
            case R.id.layout_query_balance:
                startActivity(new Intent(this, ActivityQueryBalance.class));
                break;
            case R.id.layout_help:
                it = new Intent(this, ActivityNews.class);
                it.putExtra("data.id", ApiConfig.getHelpId());
                startActivity(it);
                break;
            case R.id.layout_kefu:
                startActivity(new Intent(this, MainWebviewActivity.class));
                break;
            case R.id.layout_about:
                startActivity(new Intent(this, ActivityAbout.class));
                break;
            case R.id.layout_change_pwd:
                startActivity(new Intent(this, ActivityChangePwd.class));
                break;
            case R.id.layout_recharge:
                // If no TabHomeActivity is alive, nothing happens; otherwise the recharge tab is
                // selected in that activity.
                if (TabHomeActivity.getInstance() == null) {
                    return;
                }
                TabHomeActivity.getInstance().selectRechargesTab();
                break;
            case R.id.layout_logout:
                // Logout clears, in this order, the analytics profile, the first-launch flag, the
                // stored call key, the password and the token, and then opens ActivityLogin. Any
                // exception is swallowed, so a throw part way through silently skips the later
                // steps.
                try {
                    MobclickAgent.onProfileSignOff();
                    CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("first_launch_suceeded_once_key", false);
                    CallBackPreferencesWrapper.getInstance().setPreferenceStringValue("pref_call_key", "");
                    CallBackPreferencesWrapper.getInstance().setPassword("");

                    LoginUtil.setToken("");

                    // If TabHomeActivity is alive, it starts login for a result with request code
                    // 101, so the result goes back to it. Otherwise this page starts login without
                    // asking for a result.
                    if(TabHomeActivity.getInstance() != null){
                        TabHomeActivity.getInstance().startActivityForResult(new Intent(TabHomeActivity.getInstance(), ActivityLogin.class), 101);  
                    }else{
                        startActivity(new Intent(this, ActivityLogin.class));
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.layout_unregister:
                // An empty pref_call_key, the same value logout clears, counts as not logged in.
                // In that case a toast is shown, login is opened the same way as in logout, and
                // ActivityUnregister is not started.
                if(StringTools.isNull(CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_call_key"))){
                    Toast.makeText(this, "请先登录后再操作！", Toast.LENGTH_SHORT).show();
                    if(TabHomeActivity.getInstance() != null){
                        TabHomeActivity.getInstance().startActivityForResult(new Intent(TabHomeActivity.getInstance(), ActivityLogin.class), 101);  
                    }else{
                        startActivity(new Intent(this, ActivityLogin.class));
                    }
                    return;
                }
                startActivity(new Intent(this, ActivityUnregister.class));
                break;
            case R.id.layout_provicy:
                it = new Intent(this, ActivityWebProtocol.class);
                it.putExtra("data.id", ApiConfig.getPrivacyId());
                startActivity(it);
                break;
            case R.id.layout_set:
                startActivity(new Intent(this, ActivitySettings.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The instance is cleared before super.onDestroy, so getInstance() stops returning this
        // page once it is being destroyed.
        instance = null;
        super.onDestroy();
    }
}
