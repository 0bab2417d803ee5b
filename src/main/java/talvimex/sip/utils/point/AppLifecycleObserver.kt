package talvimex.sip.utils.point

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zaldalor.mylibrary.util.ad.AdConfigUtil
import java.util.concurrent.TimeUnit

/**
 * Watches the app move between foreground and background, and follows activity lifecycles. The
 * lifecycle side stamps the time in onStop and, in onStart, logs the time away together with
 * AdConfigUtil.adTime before clearing the stamp. The activity side counts started activities and
 * keeps the last resumed one.
 */
class AppLifecycleObserver(private val application: Application) : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    private var activityStartCount = 0
    private var backgroundTimestamp: Long = 0
    private var currentActivity: Activity? = null

    companion object {
        private const val TAG = "AppLifecycleObserver"
        private val AD_SHOW_INTERVAL = TimeUnit.SECONDS.toMillis(10)  // 10秒
    }

    /**
     * The log runs before the reset, so it shows the time since the last onStop. Before any onStop
     * the stamp is 0, so the gap is the whole epoch time.
     */
    override fun onStart(owner: LifecycleOwner) {
        Log.d(
            TAG,
            "App is returning to foreground. System.currentTimeMillis() - backgroundTimestamp = ${System.currentTimeMillis() - backgroundTimestamp} getAdTime = ${AdConfigUtil.adTime}"
        )
        backgroundTimestamp = 0
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.d(TAG, "App is going to background.")
        // 应用进入后台时记录时间
        backgroundTimestamp = System.currentTimeMillis()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        activityStartCount++
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        activityStartCount--

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // This clears only when the destroyed activity is the remembered one, so a newer resumed
        // activity is kept.
        if (currentActivity == activity) {
            currentActivity = null
        }
    }

}
