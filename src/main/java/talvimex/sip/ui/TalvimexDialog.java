package talvimex.sip.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The app's message dialog: a title, a message, and an OK button, a spinner for waiting, or a
 * Cancel button as asked. OK and Cancel dismiss it, then tell the listener, which may be null.
 */
public class TalvimexDialog extends AlertDialog {

    public interface TalvimexDialogListener {
        void onOkClick();

        void onCancelClick();
    }

    public TalvimexDialog(Context context, TalvimexDialogListener listener, String title, String message,
                          boolean showOk, boolean showWait) {
        this(context, listener, title, message, showOk, showWait, false);
    }

    public TalvimexDialog(Context context, final TalvimexDialogListener listener, String title, String message,
                          boolean showOk, boolean showWait, boolean showCancel) {
        super(context);
        setTitle(title);
        setMessage(message);
        if (showWait) {
            setView(new ProgressBar(context));
            setCancelable(false);
        }
        if (showOk) {
            setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> {
                dismiss();
                if (listener != null) {
                    listener.onOkClick();
                }
            });
        }
        if (showCancel) {
            setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> {
                dismiss();
                if (listener != null) {
                    listener.onCancelClick();
                }
            });
        }
    }
}
