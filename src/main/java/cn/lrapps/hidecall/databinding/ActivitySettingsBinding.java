package cn.lrapps.hidecall.databinding;

import android.view.View;

/** View binding of activity_settings.xml, as view binding generates it. */
public final class ActivitySettingsBinding {
    public static ActivitySettingsBinding bind(View root) {
        return new ActivitySettingsBinding();
    }
}
