package cn.lrapps.hidecall.databinding;

import android.view.View;

/** View binding of activity_find_pwd.xml, as view binding generates it. */
public final class ActivityFindPwdBinding {
    public static ActivityFindPwdBinding bind(View root) {
        return new ActivityFindPwdBinding();
    }
}
