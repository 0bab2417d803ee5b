/*
 * Finds the content and time text views by id in a given root view; ActivityNews fills them once
 * the item arrives from the server.
 */
package cn.lrapps.hidecall.databinding;

import android.view.View;
import android.widget.TextView;

import cn.lrapps.hidecall.R;

/** View binding of activity_news.xml, as view binding generates it. */
public final class ActivityNewsBinding {
    public final TextView tvContent;
    public final TextView tvTime;

    private ActivityNewsBinding(View root) {
        tvContent = root.findViewById(R.id.tv_content);
        tvTime = root.findViewById(R.id.tv_time);
    }

    public static ActivityNewsBinding bind(View root) {
        return new ActivityNewsBinding(root);
    }
}
