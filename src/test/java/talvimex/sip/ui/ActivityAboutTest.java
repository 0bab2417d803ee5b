/*
 * Tests the about screen: the version label, and the rows that open ActivityWebProtocol with
 * either a page id or a title and URL. It also checks the embedded browser's link handling: a page
 * start at about:blank goes through. Any other URL sends the browser back to the screen's own mUrl
 * and opens that link in WebActivity.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import cn.lrapps.hidecall.R;
import cn.lrapps.services.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import talvimex.sip.utils.ConstValues;

@RunWith(RobolectricTestRunner.class)
public class ActivityAboutTest {

    /**
     * Clicks a row, checks that it started ActivityWebProtocol, and returns the intent so the
     * caller can read its extras.
     */
    private static Intent click(ActivityAbout about, int id) {
        about.findViewById(id).performClick();
        Intent it = shadowOf(about).getNextStartedActivity();
        assertEquals(ActivityWebProtocol.class.getName(), it.getComponent().getClassName());
        return it;
    }

    @Test
    public void showsVersionAndRowsOpenTheirPages() {
        ActivityAbout about = Robolectric.setupActivity(ActivityAbout.class);
        assertEquals("v：1.0", about.binding.version.getText().toString());
        // The protocol and privacy rows pass a page id in data.id. The two list rows pass a title
        // and a full URL under the ConstValues keys instead.
        assertEquals(ApiConfig.getProtocolId(), click(about, R.id.layout_protocol).getStringExtra("data.id"));
        assertEquals(ApiConfig.getPrivacyId(), click(about, R.id.layout_provicy).getStringExtra("data.id"));
        Intent use = click(about, R.id.layout_use_message);
        assertEquals("个人信息收集与使用清单", use.getStringExtra(ConstValues.DATA_WEB_TITLE));
        assertEquals("https://api.example/webapi/getad.jsp?adid=221", use.getStringExtra(ConstValues.DATA_WEB_URL));
        Intent share = click(about, R.id.layout_message_share);
        assertEquals("个人第三方信息共享清单", share.getStringExtra(ConstValues.DATA_WEB_TITLE));
        assertEquals("https://api.example/webapi/getad.jsp?adid=222", share.getStringExtra(ConstValues.DATA_WEB_URL));
    }

    @Test
    public void aLinkReloadsThePageAndOpensWebActivity() {
        ActivityAbout about = Robolectric.setupActivity(ActivityAbout.class);
        ShadowActivity shadow = shadowOf(about);
        android.webkit.WebView inner = (android.webkit.WebView) about.binding.webBrowser.getView();
        WebViewClient client = shadowOf(inner).getWebViewClient();
        // Calling the client's onPageStarted directly acts as a navigation without loading
        // anything over the network.
        client.onPageStarted(inner, "about:blank", null);
        assertEquals("about:blank", shadowOf(inner).getLastLoadedUrl());
        assertNull(shadow.getNextStartedActivity());

        client.onPageStarted(inner, "https://api.example/webapi/getad.jsp?adid=9", null);
        // Reloading mUrl keeps the about page in place, while the link's own URL opens in a
        // separate WebActivity.
        assertEquals(about.mUrl, shadowOf(inner).getLastLoadedUrl());
        Intent it = shadow.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("https://api.example/webapi/getad.jsp?adid=9", it.getStringExtra(ConstValues.DATA_WEB_URL));
    }
}
