/*
 * Finds the about screen's version text and web view by id, once, in the root view given to bind;
 * each lookup yields null when the root holds no view with that id.
 */
package cn.lrapps.hidecall.databinding;

import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import cn.lrapps.hidecall.R;

/** View binding of activity_about.xml, as view binding generates it. */
public final class ActivityAboutBinding {
    public final TextView version;
    public final WebView webBrowser;

    private ActivityAboutBinding(View root) {
        version = root.findViewById(R.id.version);
        webBrowser = root.findViewById(R.id.web_browser);
    }

    public static ActivityAboutBinding bind(View root) {
        return new ActivityAboutBinding(root);
    }
}
