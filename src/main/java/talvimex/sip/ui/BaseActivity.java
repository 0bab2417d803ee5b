package talvimex.sip.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the app's screens: sets the layout given to the constructor, binds it through the
 * binding class B's static bind(View), then calls initView() and initData().
 */
public abstract class BaseActivity<B> extends Activity {
    private final int layoutId;
    protected B binding;

    protected BaseActivity(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(layoutId, null);
        setContentView(root);
        // B is the type argument of the first generic superclass, which may lie above a subclass.
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        try {
            Class<?> bindingClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            binding = (B) bindingClass.getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        initView();
        initData();
    }

    /** Sets up the screen's views; by default through viewInit(). */
    protected void initView() {
        viewInit();
    }

    protected void initData() {
    }

    protected void viewInit() {
    }

    /** Shows the action bar's up arrow, which closes the screen. */
    protected void showBackButton() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setMyTitle(String title) {
        setTitle(title);
    }

    /** Hides the status bar when full is true, and shows it again when false. */
    protected void fullWindow(boolean full) {
        if (full) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
