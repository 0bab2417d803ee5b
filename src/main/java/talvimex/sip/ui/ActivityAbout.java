/*
 * Shows the About screen: a version label, four rows that open ActivityWebProtocol, and an
 * embedded WebView that loads the page in mUrl. initView wires the rows and initData starts the
 * WebView load. Inside the WebView only that page is kept. The first page start is let through;
 * after that, a start for any other address is opened in WebActivity and the embedded view is sent
 * back to mUrl.
 */
package talvimex.sip.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import cn.lrapps.hidecall.R;
import cn.lrapps.hidecall.databinding.ActivityAboutBinding;
import cn.lrapps.services.ApiConfig;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zaldalor.mylibrary.util.LogUtils;

import talvimex.sip.utils.ConstValues;

public class ActivityAbout extends BaseActivity<ActivityAboutBinding> implements View.OnClickListener {
    String mUrl = "https://api.example/webapi/getad.jsp?adid=161";
    /**
     * Set by the first onPageStarted call. While it is false, whatever address starts loading is
     * accepted.
     */
    boolean isLoadUrl = false;

    public ActivityAbout() {
        super(R.layout.activity_about);
    }

    @Override
    protected void initView() {
        viewInit();
    }

    @Override
    protected void initData() {
        load();
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        showBackButton();
        setMyTitle("关于我们");

        findViewById(R.id.layout_protocol).setOnClickListener(this);
        findViewById(R.id.layout_provicy).setOnClickListener(this);
        findViewById(R.id.layout_use_message).setOnClickListener(this);
        findViewById(R.id.layout_message_share).setOnClickListener(this);

        // The label is "v：" followed by the version name that MyApplication reports.
        binding.version.setText("v：" + MyApplication.getInstance().getVersionName());

    }

    @Override
    public void onClick(View v) {
        Intent it;

        // The protocol and privacy rows pass a server-side id under "data.id". The two list rows
        // instead pass a ready title and page address through the ConstValues keys, so
        // ActivityWebProtocol receives one form or the other.
        switch (v.getId()) {
            case R.id.layout_protocol:
                it = new Intent(this, ActivityWebProtocol.class);
                it.putExtra("data.id", ApiConfig.getProtocolId());
                startActivity(it);
                break;
            case R.id.layout_provicy:
                it = new Intent(this, ActivityWebProtocol.class);
                it.putExtra("data.id", ApiConfig.getPrivacyId());
                startActivity(it);
                break;
            case R.id.layout_use_message:
                it = new Intent(this, ActivityWebProtocol.class);
                it.putExtra(ConstValues.DATA_WEB_TITLE, "个人信息收集与使用清单");
                it.putExtra(ConstValues.DATA_WEB_URL, "https://api.example/webapi/getad.jsp?adid=221");
                startActivity(it);
                break;
            case R.id.layout_message_share:
                it = new Intent(this, ActivityWebProtocol.class);
                it.putExtra(ConstValues.DATA_WEB_TITLE, "个人第三方信息共享清单");
                it.putExtra(ConstValues.DATA_WEB_URL, "https://api.example/webapi/getad.jsp?adid=222");
                startActivity(it);
                break;
        }
    }

    private void load() {
        binding.webBrowser.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        binding.webBrowser.setBackgroundColor(Color.parseColor("#ffffff"));
        WebSettings webSettings = binding.webBrowser.getSettings();

        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);// 把图片调整到适合webview的大小
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Pages are never served from the cache, so the content is fetched fresh on each visit.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        binding.webBrowser.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        binding.webBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 首次加载放行，其它链接交给WebActivity打开
                if (!isLoadUrl) {
                    // Example: when the screen opens, mUrl starts loading, the flag becomes true
                    // and the same address is loaded again. If that second start reports mUrl, the
                    // else-if below skips it.
                    isLoadUrl = true;
                    view.loadUrl(url);
                } else if (!url.equals(mUrl)) {
                    view.loadUrl(mUrl);
                    LogUtils.e(url, "url====");
                    WebActivity.start(view.getContext(), url, "");
                }
            }
        });
        binding.webBrowser.setLongClickable(true);
        binding.webBrowser.setScrollbarFadingEnabled(true);
        binding.webBrowser.setDrawingCacheEnabled(true);
        // Loading starts only after the client is set, so the very first page start reaches
        // onPageStarted.
        binding.webBrowser.loadUrl(mUrl);
    }
}
