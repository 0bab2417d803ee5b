/*
 * Started, never bound, it sends one update query, moves the answer to the main thread and stops
 * itself after showing the result. It reaches the More screen through that screen's static
 * instance and public dialog field.
 */
package talvimex.sip.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import cn.lrapps.services.CallApiService;
import cn.lrapps.services.GsonTools;
import cn.lrapps.services.HttpThirdApiResponseCallback;
import cn.lrapps.services.ReturnData;

import talvimex.sip.ui.ActivityMoreSettings;
import talvimex.sip.ui.MyApplication;
import talvimex.sip.ui.TalvimexDialog;

/**
 * Asks the server for the latest version, closes the More screen's checking dialog and tells the
 * result: a newer version offers its download, else a toast says the app is up to date.
 */
public class UpdateService extends Service {
    private CallApiService mCallApiService = new CallApiService();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mCallApiService.getUpdateInfo(new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String requestUrl, String result) {
            }

            @Override
            public void apiResponse(String requestUrl, final ReturnData result) {
                // The answer arrives on OkHttp's thread, but dialogs and toasts need the main one.
                new Handler(Looper.getMainLooper()).post(() -> showResult(result));
            }
        });
        // If the process dies before the answer arrives, the system does not restart the service.
        return START_NOT_STICKY;
    }

    private void showResult(ReturnData result) {
        // The More screen may be gone by now, so its instance and its dialog are each checked for
        // null.
        final ActivityMoreSettings more = ActivityMoreSettings.getInstance();
        if (more != null && more.dialog != null) {
            more.dialog.dismiss();
        }
        // Read before the status check; when datas is absent, both fields come back null.
        String version = GsonTools.parseJsonNodeAsString(result.getDatas(), "version");
        final String url = GsonTools.parseJsonNodeAsString(result.getDatas(), "url");
        if (result.getStatus() != 1) {
            Toast.makeText(this, "检查更新失败：" + result.getMsg(), Toast.LENGTH_SHORT).show();
        } else if (!isNewer(version, MyApplication.getInstance().getVersionName())) {
            Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
        } else if (more != null) {
            new TalvimexDialog(more, new TalvimexDialog.TalvimexDialogListener() {
                @Override
                public void onOkClick() {
                    more.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }

                @Override
                public void onCancelClick() {
                }
            }, "发现新版本", "最新版本 v" + version + "，是否下载更新？", true, false, true).show();
        }
        // Reached on every branch, so the service ends after one result.
        stopSelf();
    }

    /** Compares dotted version names number by number; a missing part counts as 0. */
    private static boolean isNewer(String latest, String current) {
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            // For 1.10 against 1.9: 1 equals 1, then 10 beats 9, so true; for 2.0 against 2 the
            // missing part counts as 0, all parts match, so false.
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
