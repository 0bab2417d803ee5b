package talvimex.sip.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import cn.lrapps.services.ApiConfig;

/** The launcher: a "more" tab (ActivityMoreSettings) and a recharge tab (the recharge page). */
public class TabHomeActivity extends TabActivity {
    /** Set in onCreate and cleared in onDestroy, as ActivityMoreSettings does. */
    private static TabHomeActivity instance;

    public static TabHomeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("more").setIndicator("更多")
                .setContent(new Intent(this, ActivityMoreSettings.class)));
        tabHost.addTab(tabHost.newTabSpec("recharge").setIndicator("充值")
                .setContent(new Intent(this, ActivityWebProtocol.class).putExtra("data.id", ApiConfig.getRechargeId())));
    }

    public void selectRechargesTab() {
        getTabHost().setCurrentTabByTag("recharge");
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
