/*
 * Robolectric test that starts an activity, pauses and stops it, then checks that the messages
 * logged under the tag "AppLifecycleObserver" begin with the foreground notice and end with the
 * background notice.
 */
package talvimex.sip.utils.point;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import java.time.Duration;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import talvimex.sip.ui.ActivitySettings;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleObserverTest {

    @Test
    public void startingAndStoppingAnActivityLogsForegroundThenBackground() {
        // Runs the androidx.startup initializers declared in the manifest, as a real app start
        // would.
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.buildActivity(ActivitySettings.class).setup().pause().stop();
        // Advances the paused main looper by 800 ms so that delayed tasks run before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        String log = ShadowLog.getLogsForTag("AppLifecycleObserver").stream()
                .map(item -> item.msg).collect(Collectors.joining("\n"));
        // With (?s), .* spans newlines, and matches() needs the whole log to fit, so it must start
        // with the foreground line and end with the background line.
        assertTrue(log, log.matches("(?s)App is returning to foreground\\..*\nApp is going to background\\."));
    }
}
