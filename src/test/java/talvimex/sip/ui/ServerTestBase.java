package talvimex.sip.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaldalor.mylibrary.util.user.SPUtil;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import stubs.StubServer;

/** Runs each test against a fresh server stand-in on 127.0.0.1, with no stored login. */
public abstract class ServerTestBase {
    protected StubServer stub;

    @Before
    public void startStub() throws Exception {
        stub = new StubServer(0);
        System.setProperty("api.base", "http://127.0.0.1:" + stub.port());
        SPUtil.getInstance().clear();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Lets OkHttp's threads answer and the main looper run, until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
