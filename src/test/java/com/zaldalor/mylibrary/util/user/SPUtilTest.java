/*
 * Tests SPUtil against Robolectric's application: typed values read back, absent keys give
 * defaults, and remove, clear and contains work. It also checks that the no-argument getInstance
 * works only after a call that takes a context. Each test first sets the static instance back to
 * null, so the tests can run in any order.
 */
package com.zaldalor.mylibrary.util.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

    /** Drops the instance that an earlier test's application made, as a new process would. */
    @Before
    public void resetInstance() throws Exception {
        // Reflection reaches the private static field. Setting it to null makes getInstance()
        // throw again, which the last test depends on.
        Field instance = SPUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void valuesOfEachKindReadBackAndAbsentKeysGiveDefaults() {
        SPUtil sp = SPUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.putInt("i", 7);
        sp.putString("s", "v");
        sp.putBoolean("b", true);
        sp.putFloat("f", 1.5f);
        // 1L << 40 is 1,099,511,627,776, which is outside int range, so reading it back proves the
        // value was kept as a full long.
        sp.putLong("l", 1L << 40);
        assertEquals(7, sp.getInt("i"));
        assertEquals("v", sp.getString("s"));
        assertTrue(sp.getBoolean("b", false));
        assertEquals(1.5f, sp.getFloat("f", 0f), 0f);
        assertEquals(1L << 40, sp.getLong("l", 0L));
        // For absent keys, the one-argument getters give 0 and the empty string, and the
        // two-argument getters return the default passed in.
        assertEquals(0, sp.getInt("none"));
        assertEquals(3, sp.getInt("none", 3));
        assertEquals("", sp.getString("none"));
        assertEquals("d", sp.getString("none", "d"));
        assertFalse(sp.getBoolean("none", false));
        assertEquals(2f, sp.getFloat("none", 2f), 0f);
        assertEquals(9L, sp.getLong("none", 9L));
    }

    @Test
    public void removeClearAndContainsCoverKeysWrittenOutsideTheClass() {
        SPUtil sp = SPUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.putString("a", "1");
        sp.putString("b", "2");
        sp.remove("a");
        assertFalse(sp.contains("a"));
        assertTrue(sp.contains("b"));
        // This writes straight to the SP_APP_INFO file without going through SPUtil. contains then
        // sees the key and clear removes it, so SPUtil works on that same file.
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_APP_INFO", Context.MODE_PRIVATE)
                .edit().putString("outside", "x").commit();
        assertTrue(sp.contains("outside"));
        sp.clear();
        assertFalse(sp.contains("b"));
        assertFalse(sp.contains("outside"));
    }

    @Test
    public void getInstanceThrowsUntilInitialisedWithAContext() {
        assertThrows(IllegalStateException.class, SPUtil::getInstance);
        SPUtil sp = SPUtil.getInstance(RuntimeEnvironment.getApplication());
        assertSame(sp, SPUtil.getInstance());
    }
}
