package talvimex.sip.ui;

import cn.lrapps.hidecall.R;
import cn.lrapps.hidecall.databinding.ActivitySettingsBinding;

/** The settings screen. No setting is named yet, so it shows only its title. */
public class ActivitySettings extends BaseActivity<ActivitySettingsBinding> {

    public ActivitySettings() {
        super(R.layout.activity_settings);
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        showBackButton();
        setMyTitle("设置");
    }
}
