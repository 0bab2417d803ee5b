/*
 * Finds the old and new password fields and the OK button by id in a given root view, for
 * ActivityChangePwd to read and listen on.
 */
package cn.lrapps.hidecall.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.lrapps.hidecall.R;

/** View binding of activity_change_pwd.xml, as view binding generates it. */
public final class ActivityChangePwdBinding {
    public final EditText etOldPwd;
    public final EditText etNewPwd;
    public final Button btnOk;

    private ActivityChangePwdBinding(View root) {
        etOldPwd = root.findViewById(R.id.et_old_pwd);
        etNewPwd = root.findViewById(R.id.et_new_pwd);
        btnOk = root.findViewById(R.id.btn_ok);
    }

    /**
     * BaseActivity finds this method by reflection, so its name and its View parameter must stay
     * as they are.
     */
    public static ActivityChangePwdBinding bind(View root) {
        return new ActivityChangePwdBinding(root);
    }
}
