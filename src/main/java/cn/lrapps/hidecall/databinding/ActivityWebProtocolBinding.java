/*
 * Finds the web view by id in a given root view; ActivityWebProtocol, and MainWebviewActivity
 * through it, load their page into it.
 */
package cn.lrapps.hidecall.databinding;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import cn.lrapps.hidecall.R;

/** View binding of activity_web_protocol.xml, as view binding generates it. */
public final class ActivityWebProtocolBinding {
    public final WebView webBrowser;

    private ActivityWebProtocolBinding(View root) {
        webBrowser = root.findViewById(R.id.web_browser);
    }

    public static ActivityWebProtocolBinding bind(View root) {
        return new ActivityWebProtocolBinding(root);
    }
}
