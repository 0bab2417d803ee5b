package cn.lrapps.hidecall.databinding;

import android.view.View;

/** View binding of activity_more_settings.xml, as view binding generates it. */
public final class ActivityMoreSettingsBinding {
    public static ActivityMoreSettingsBinding bind(View root) {
        return new ActivityMoreSettingsBinding();
    }
}
