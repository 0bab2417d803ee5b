package talvimex.sip.ui;

import cn.lrapps.hidecall.R;
import cn.lrapps.hidecall.databinding.ActivityWebProtocolBinding;
import cn.lrapps.services.ApiConfig;

import com.tencent.smtt.sdk.WebViewClient;

import talvimex.sip.utils.ConstValues;

/**
 * A web page: the page for the id under "data.id", or else the URL under DATA_WEB_URL, titled with
 * DATA_WEB_TITLE when that is given.
 */
public class ActivityWebProtocol extends BaseActivity<ActivityWebProtocolBinding> {

    public ActivityWebProtocol() {
        super(R.layout.activity_web_protocol);
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        showBackButton();
        String title = getIntent().getStringExtra(ConstValues.DATA_WEB_TITLE);
        if (title != null) {
            setMyTitle(title);
        }
        binding.webBrowser.getSettings().setJavaScriptEnabled(true);
        // Links open in this page, not in another browser.
        binding.webBrowser.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("data.id");
        binding.webBrowser.loadUrl(id != null ? ApiConfig.getPageUrl(id) : getIntent().getStringExtra(ConstValues.DATA_WEB_URL));
    }
}
