package talvimex.sip.ui;

import android.content.Context;
import android.content.Intent;

import talvimex.sip.utils.ConstValues;

/** Shows a link's page, with the given title, in ActivityWebProtocol's form. */
public class WebActivity extends ActivityWebProtocol {

    public static void start(Context context, String url, String title) {
        Intent it = new Intent(context, WebActivity.class);
        it.putExtra(ConstValues.DATA_WEB_URL, url);
        it.putExtra(ConstValues.DATA_WEB_TITLE, title);
        context.startActivity(it);
    }
}
