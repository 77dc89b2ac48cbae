package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The title bar's cancel types: BACK goes back when allowed, EXIT always closes, CLICK only calls. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    public static class Screen extends BaseFragmentActivity {
        @Override
        public Fragment createFragment() {
            return null;
        }
    }

    private int calls;

    private Screen open(int type, final boolean allowBack) {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.setTitleBarCancleType(type, new BaseFragmentActivity.SureTitleClickListener() {
            @Override
            public boolean onClick() {
                calls++;
                return allowBack;
            }
        });
        screen.findViewById(R.id.ll_title_back).performClick();
        return screen;
    }

    @Test
    public void cancelTypesGoBackExitOrOnlyCallTheListener() {
        assertFalse(open(BaseFragmentActivity.CANCEL_TYPE_BACK, false).isFinishing());
        assertTrue(open(BaseFragmentActivity.CANCEL_TYPE_BACK, true).isFinishing());
        assertTrue(open(BaseFragmentActivity.CANCEL_TYPE_EXIT, false).isFinishing());
        assertFalse(open(BaseFragmentActivity.CANCEL_TYPE_CLICK, true).isFinishing());
        assertEquals(4, calls);
    }
}
