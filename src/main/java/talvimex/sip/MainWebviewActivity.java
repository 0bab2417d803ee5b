/*
 * Reuses ActivityWebProtocol's screen, supplying only its page id and title through the launching
 * intent's extras.
 */
package talvimex.sip;

import android.os.Bundle;

import cn.lrapps.services.ApiConfig;

import talvimex.sip.ui.ActivityWebProtocol;
import talvimex.sip.utils.ConstValues;

/** The customer-service page, shown in ActivityWebProtocol's form. */
public class MainWebviewActivity extends ActivityWebProtocol {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These must be set before super.onCreate, which runs viewInit and initData, and both of
        // those read these extras.
        getIntent().putExtra("data.id", ApiConfig.getKefuId());
        getIntent().putExtra(ConstValues.DATA_WEB_TITLE, "在线客服");
        super.onCreate(savedInstanceState);
    }
}
