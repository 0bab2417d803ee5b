/*
 * Finds the OK button by id in a given root view; a click on it makes ActivityUnregister send the
 * account deletion request.
 */
package cn.lrapps.hidecall.databinding;

import android.view.View;
import android.widget.Button;

import cn.lrapps.hidecall.R;

/** View binding of activity_unregister.xml, as view binding generates it. */
public final class ActivityUnregisterBinding {
    public final Button btnOk;

    private ActivityUnregisterBinding(View root) {
        btnOk = root.findViewById(R.id.btn_ok);
    }

    public static ActivityUnregisterBinding bind(View root) {
        return new ActivityUnregisterBinding(root);
    }
}
