/*
 * Starts the app's androidx startup initialisers, opens TabHomeActivity, then builds the current
 * tab's activity from that tab's intent and waits for its time field to fill. It prints the tab
 * tag, the title and every non-empty text in the window. It then renders the window into a 720 by
 * 1280 bitmap saved as PNG.
 */
package talvimex.sip.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, with Robolectric as the host: the server stand-in, the startup provider, the launcher,
 * then the shown tab's activity, which Robolectric's TabHost does not launch. It prints what the
 * tab shows and saves target/start.png. Not part of the test run; README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTestBase {

    @Test
    public void start() throws Exception {
        // Setting up InitializationProvider runs the app's startup initialisers before the first
        // activity is created.
        Robolectric.setupContentProvider(InitializationProvider.class);
        TabHomeActivity home = Robolectric.setupActivity(TabHomeActivity.class);
        Intent tab = shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        // The tab's own intent is reused, so ActivityMoreSettings gets the same extras the TabHost
        // would give it.
        ActivityMoreSettings more = Robolectric.buildActivity(ActivityMoreSettings.class, tab).setup().get();
        TextView time = more.findViewById(cn.lrapps.hidecall.R.id.tv_time);
        await(() -> time.length() > 0);

        System.out.println("== " + home.getTabHost().getCurrentTabTag() + " tab: " + more.getTitle());
        print(more.getWindow().getDecorView());
        View root = more.getWindow().getDecorView();
        // Measuring with EXACTLY specs and laying out at 0,0 gives the decor view a fixed size. It
        // needs that size before it can draw into the bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/start.png");
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView. Empty ones and views of
     * other kinds print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
