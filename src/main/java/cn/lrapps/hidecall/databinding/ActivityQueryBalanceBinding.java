/*
 * Finds the one text view by id in a given root view; ActivityQueryBalance writes either the
 * balance or the server's message into it.
 */
package cn.lrapps.hidecall.databinding;

import android.view.View;
import android.widget.TextView;

import cn.lrapps.hidecall.R;

/** View binding of activity_query_balance.xml, as view binding generates it. */
public final class ActivityQueryBalanceBinding {
    public final TextView tvBalance;

    private ActivityQueryBalanceBinding(View root) {
        tvBalance = root.findViewById(R.id.tv_balance);
    }

    public static ActivityQueryBalanceBinding bind(View root) {
        return new ActivityQueryBalanceBinding(root);
    }
}
