/*
 * Keeps the application object in a static field and, at start, initialises SPUtil with this
 * context and hooks one lifecycle observer to both the process lifecycle and every activity's
 * lifecycle.
 */
package talvimex.sip.ui;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.zaldalor.mylibrary.util.user.SPUtil;

import talvimex.sip.utils.point.AppLifecycleObserver;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    /** True when the device runs the given SDK level or a later one. */
    public static boolean isCompatible(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works for the services and screens started later.
        instance = this;
        SPUtil.getInstance(this);
        AppLifecycleObserver observer = new AppLifecycleObserver(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
        registerActivityLifecycleCallbacks(observer);
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty name instead of an exception.
            return "";
        }
    }
}
