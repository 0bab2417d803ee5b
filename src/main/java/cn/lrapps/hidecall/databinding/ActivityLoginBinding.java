/*
 * Finds the number and password fields, the OK button and the find-password link by id in a given
 * root view; ActivityLogin listens on both the button and the link.
 */
package cn.lrapps.hidecall.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lrapps.hidecall.R;

/** View binding of activity_login.xml, as view binding generates it. */
public final class ActivityLoginBinding {
    public final EditText etNumber;
    public final EditText etPassword;
    public final Button btnOk;
    public final TextView tvFindPwd;

    private ActivityLoginBinding(View root) {
        etNumber = root.findViewById(R.id.et_number);
        etPassword = root.findViewById(R.id.et_password);
        btnOk = root.findViewById(R.id.btn_ok);
        tvFindPwd = root.findViewById(R.id.tv_find_pwd);
    }

    /**
     * A new binding is built on each call; nothing is cached.
     */
    public static ActivityLoginBinding bind(View root) {
        return new ActivityLoginBinding(root);
    }
}
